package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.ralronia.aegis.player.VdoPlayer;

/** Plays a downloaded lecture, from OfflineDownloads and OfflineVideos: "vdo_params", the video SDK's offline playback parameters. */
public class PlayerActivity extends AppCompatActivity {

    Toolbar tb_player;
    TextView tv_videoTitle;
    VdoPlayer.VdoInitParams vdo_params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        vdo_params = getIntent().getParcelableExtra("vdo_params");
        tb_player = findViewById(R.id.tb_player);
        ToolbarHelper.setUp(this, tb_player, "Offline Video");
        tv_videoTitle = findViewById(R.id.tv_videoTitle);
        tv_videoTitle.setText("Video : " + vdo_params.mediaId);
    }
}
