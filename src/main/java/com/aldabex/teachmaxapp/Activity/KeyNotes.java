package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** A subject's key notes, from SingleSubjetVideos: "subject_id", "subject_name", "subscribtion_status". */
public class KeyNotes extends AppCompatActivity {

    Toolbar tb_keyNotes;
    RecyclerView rv_keyNotes;
    String subject_id, subject_name, subscribtion_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_notes);
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        subscribtion_status = getIntent().getStringExtra("subscribtion_status");

        tb_keyNotes = findViewById(R.id.tb_keyNotes);
        ToolbarHelper.setUp(this, tb_keyNotes, subject_name + " / Key Notes");
        rv_keyNotes = findViewById(R.id.rv_keyNotes);
        rv_keyNotes.setLayoutManager(new LinearLayoutManager(this));
    }
}
