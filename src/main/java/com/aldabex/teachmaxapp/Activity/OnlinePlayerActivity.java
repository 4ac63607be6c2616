package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/**
 * Streams one lecture. "video_id" and "video_length" (seconds) always come; "subject_name", "topic" and
 * "faculty" only from SingleSubjectVideosAdapter2, so they may be null.
 */
public class OnlinePlayerActivity extends AppCompatActivity {

    Toolbar tb_onlinePlayer;
    TextView tv_subjectName, tv_faculty, tv_videoLength;
    String video_id, video_length, subject_name, topic, faculty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_player);
        init();
    }

    private void init() {
        video_id = getIntent().getStringExtra("video_id");
        video_length = getIntent().getStringExtra("video_length");
        subject_name = getIntent().getStringExtra("subject_name");
        topic = getIntent().getStringExtra("topic");
        faculty = getIntent().getStringExtra("faculty");

        tb_onlinePlayer = findViewById(R.id.tb_onlinePlayer);
        ToolbarHelper.setUp(this, tb_onlinePlayer, topic != null ? topic : "Video Lecture");
        tv_subjectName = findViewById(R.id.tv_subjectName);
        tv_faculty = findViewById(R.id.tv_faculty);
        tv_videoLength = findViewById(R.id.tv_videoLength);
        if (subject_name != null) {
            tv_subjectName.setText(subject_name);
        }
        if (faculty != null) {
            tv_faculty.setText("by. " + faculty);
        }
        tv_videoLength.setText(video_length + " sec");
    }
}
