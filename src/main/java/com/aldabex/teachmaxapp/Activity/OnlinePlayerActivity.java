/*
 * Streams one lecture in the video SDK's player view. init reads the extras, fills the header
 * texts it has values for and, when a connection is reported, asks the server through Retrofit for
 * the otp and playbackInfo of video_id. A successful reply is turned into init parameters and
 * loaded into vdo_player, with this activity as LoadListener; onLoaded only logs, and onLoadError
 * shows a toast. A network failure, a non-2xx reply or no connection each end with a toast and no
 * playback.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.ModelClass.OTPOfflineModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoPlayerView;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Streams one lecture: the otp and playbackInfo of video_id from the server go to the player.
 * "video_id" and "video_length" (seconds) always come; "subject_name", "topic" and "faculty" only from
 * SingleSubjectVideosAdapter2, so they may be null.
 */
public class OnlinePlayerActivity extends AppCompatActivity implements VdoPlayerView.LoadListener {

    Toolbar tb_onlinePlayer;
    TextView tv_subjectName, tv_faculty, tv_videoLength;
    VdoPlayerView vdo_player;
    String video_id, video_length, subject_name, topic, faculty;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;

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
        // Falls back to a generic title when the launcher sent no topic.
        ToolbarHelper.setUp(this, tb_onlinePlayer, topic != null ? topic : "Video Lecture");
        tv_subjectName = findViewById(R.id.tv_subjectName);
        tv_faculty = findViewById(R.id.tv_faculty);
        tv_videoLength = findViewById(R.id.tv_videoLength);
        vdo_player = findViewById(R.id.vdo_player);
        // These null checks keep the layout's own text instead of printing "null" when a launcher
        // sends only the id and length.
        if (subject_name != null) {
            tv_subjectName.setText(subject_name);
        }
        if (faculty != null) {
            tv_faculty.setText("by. " + faculty);
        }
        // Not null-checked: a missing "video_length" shows as "null sec". Example: "540" shows
        // "540 sec".
        tv_videoLength.setText(video_length + " sec");

        // The Retrofit service is built from the shared ApiClient; the call named getofflineOTP
        // supplies the streaming otp in this screen.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);
        if (InternetConnection.checkConnection(this)) {
            getOTPandPlayBackInfo(video_id);
        } else {
            Toasty.error(this, "Please check your network connection.", Toast.LENGTH_LONG).show();
        }
    }

    private void getOTPandPlayBackInfo(String videoId) {
        progressDialog.setMessage("Please wait...");
        // Not cancelable: the dialog stays until onResponse or onFailure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<OTPOfflineModel> call = apiInterface.getofflineOTP(videoId);
        Log.e("url", "Online OTP : " + call.request());
        call.enqueue(new Callback<OTPOfflineModel>() {
            @Override
            public void onResponse(Call<OTPOfflineModel> call, Response<OTPOfflineModel> response) {
                progressDialog.dismiss();
                // isSuccessful means an HTTP 2xx status. Any other status, such as 404, goes to
                // the else branch and shows "Video not available.".
                if (response.isSuccessful()) {
                    // The otp and playbackInfo pass unchanged into createParamsWithOtp; any
                    // problem loading with them is reported through onLoadError.
                    vdo_player.load(VdoPlayer.VdoInitParams.createParamsWithOtp(response.body().getOtp(),
                            response.body().getPlaybackInfo()), OnlinePlayerActivity.this);
                } else {
                    Toasty.error(OnlinePlayerActivity.this, "Video not available.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPOfflineModel> call, Throwable t) {
                progressDialog.dismiss();
                Toasty.error(OnlinePlayerActivity.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onLoaded(MediaInfo mediaInfo) {
        Log.e("online", "playing " + mediaInfo.mediaId);
    }

    @Override
    public void onLoadError(ErrorDescription errorDescription) {
        // The error description is shown through its toString.
        Toasty.error(this, "Unable to play : " + errorDescription, Toast.LENGTH_LONG).show();
    }
}
