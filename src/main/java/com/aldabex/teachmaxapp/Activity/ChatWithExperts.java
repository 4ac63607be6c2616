package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** Chat with the experts, opened from SingleSubjetVideos (no extras). */
public class ChatWithExperts extends AppCompatActivity {

    Toolbar tb_chatWithExperts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_with_experts);
        tb_chatWithExperts = findViewById(R.id.tb_chatWithExperts);
        ToolbarHelper.setUp(this, tb_chatWithExperts, "Chat With Experts");
    }
}
