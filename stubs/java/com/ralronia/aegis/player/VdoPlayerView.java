// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
// The player is not rebuilt: this view resolves what it is given to play (a completed download, or an
// online video through the video service) and shows the video's title in place of its picture.
package com.ralronia.aegis.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.OptionsDownloader;
import com.ralronia.aegis.offline.VdoDownloadManager;

public class VdoPlayerView extends AppCompatTextView {

    public interface LoadListener {
        void onLoaded(MediaInfo mediaInfo);

        void onLoadError(ErrorDescription errorDescription);
    }

    public VdoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void load(VdoPlayer.VdoInitParams params, LoadListener listener) {
        if (params.isOffline()) {
            DownloadStatus download = VdoDownloadManager.getInstance(getContext()).getCompletedDownload(params.mediaId);
            if (download == null) {
                fail(listener, new ErrorDescription(5101, "video is not downloaded"));
            } else {
                play(listener, download.mediaInfo);
            }
            return;
        }
        new OptionsDownloader().downloadOptionsWithOtp(params.otp, params.playbackInfo, new OptionsDownloader.Callback() {
            @Override
            public void onOptionsReceived(DownloadOptions options) {
                play(listener, options.mediaInfo);
            }

            @Override
            public void onOptionsNotReceived(ErrorDescription errorDescription) {
                fail(listener, errorDescription);
            }
        });
    }

    private void play(LoadListener listener, MediaInfo mediaInfo) {
        setText("\u25B6 " + mediaInfo.title);
        listener.onLoaded(mediaInfo);
    }

    private void fail(LoadListener listener, ErrorDescription errorDescription) {
        setText(errorDescription.errorMsg);
        listener.onLoadError(errorDescription);
    }
}
