package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** The user's history in a subject, from SingleSubjetVideos: "subject_id", "subject_name". */
public class UserHistory extends AppCompatActivity {

    Toolbar tb_userHistory;
    RecyclerView rv_history;
    String subject_id, subject_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_history);
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");

        tb_userHistory = findViewById(R.id.tb_userHistory);
        ToolbarHelper.setUp(this, tb_userHistory, subject_name + " / History");
        rv_history = findViewById(R.id.rv_history);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
    }
}
