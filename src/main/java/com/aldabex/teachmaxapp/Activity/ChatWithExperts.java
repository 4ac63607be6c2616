package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.Adapter.SliderAdapter;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

import java.util.ArrayList;

/** Chat with the experts, opened from SingleSubjetVideos (no extras): a WhatsApp chat with the support number. */
public class ChatWithExperts extends AppCompatActivity {

    Toolbar tb_chatWithExperts;
    Button btn_whatsAppChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_with_experts);
        tb_chatWithExperts = findViewById(R.id.tb_chatWithExperts);
        ToolbarHelper.setUp(this, tb_chatWithExperts, "Chat With Experts");
        btn_whatsAppChat = findViewById(R.id.btn_whatsAppChat);
        // The SliderAdapter is built with an empty list only to reach openWhatsApp, with this
        // activity as its context. It is never attached to any view.
        btn_whatsAppChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support chat that the home screen's offer slide opens.
                new SliderAdapter(ChatWithExperts.this, new ArrayList<>()).openWhatsApp();
            }
        });
    }
}
