package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** The test on one video lecture, from SingleSubjectVideosAdapter2: "video_id", "subject_id", "subject_name". */
public class TestKnowledge extends AppCompatActivity {

    Toolbar tb_testKnowledge;
    String video_id, subject_id, subject_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_knowledge);
        video_id = getIntent().getStringExtra("video_id");
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");

        tb_testKnowledge = findViewById(R.id.tb_testKnowledge);
        ToolbarHelper.setUp(this, tb_testKnowledge, subject_name + " / Test");
    }
}
