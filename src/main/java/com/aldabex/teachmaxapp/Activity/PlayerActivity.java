/*
 * Plays a downloaded lecture from offline init parameters passed as a Parcelable. onCreate shows
 * the media id as a provisional title and loads the parameters into the player view. Once the
 * player reports onLoaded, the title is replaced with the media's own title; a load error only
 * shows a toast.
 */
package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoPlayerView;

import es.dmoral.toasty.Toasty;

/** Plays a downloaded lecture, from OfflineDownloads and OfflineVideos: "vdo_params", the video SDK's offline playback parameters. */
public class PlayerActivity extends AppCompatActivity implements VdoPlayerView.LoadListener {

    Toolbar tb_player;
    TextView tv_videoTitle;
    VdoPlayerView vdo_player;
    VdoPlayer.VdoInitParams vdo_params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        // The parameters arrive already built by the sender, so this screen makes no server call
        // and no connection check.
        vdo_params = getIntent().getParcelableExtra("vdo_params");
        tb_player = findViewById(R.id.tb_player);
        ToolbarHelper.setUp(this, tb_player, "Offline Video");
        tv_videoTitle = findViewById(R.id.tv_videoTitle);
        tv_videoTitle.setText("Video : " + vdo_params.mediaId);
        vdo_player = findViewById(R.id.vdo_player);
        vdo_player.load(vdo_params, this);
    }

    @Override
    public void onLoaded(MediaInfo mediaInfo) {
        Log.e("offline", "playing " + mediaInfo.mediaId);
        // Replaces the provisional "Video : id" text set in onCreate.
        tv_videoTitle.setText(mediaInfo.title);
    }

    @Override
    public void onLoadError(ErrorDescription errorDescription) {
        Toasty.error(this, "Unable to play : " + errorDescription, Toast.LENGTH_LONG).show();
    }
}
