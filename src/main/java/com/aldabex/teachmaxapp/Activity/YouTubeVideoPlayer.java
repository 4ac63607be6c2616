package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/**
 * A free YouTube lecture. "video_id" always comes; "subject_id", "faculty_name", "subject" and "topic"
 * only from FreeVideoSubjectAdapter, so they may be null.
 */
public class YouTubeVideoPlayer extends AppCompatActivity {

    Toolbar tb_youtubePlayer;
    TextView tv_subject, tv_faculty;
    String video_id, subject_id, faculty_name, subject, topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video_player);
        init();
    }

    private void init() {
        video_id = getIntent().getStringExtra("video_id");
        subject_id = getIntent().getStringExtra("subject_id");
        faculty_name = getIntent().getStringExtra("faculty_name");
        subject = getIntent().getStringExtra("subject");
        topic = getIntent().getStringExtra("topic");

        tb_youtubePlayer = findViewById(R.id.tb_youtubePlayer);
        ToolbarHelper.setUp(this, tb_youtubePlayer, topic != null ? topic : "Demo Lecture");
        tv_subject = findViewById(R.id.tv_subject);
        tv_faculty = findViewById(R.id.tv_faculty);
        if (subject != null) {
            tv_subject.setText(subject);
        }
        if (faculty_name != null) {
            tv_faculty.setText("by. " + faculty_name);
        }
    }
}
