/*
 * Lists the free demo lectures. On creation it colours the status bar and sets up the toolbar and
 * the list; when a connection is present, it requests the video list from the API and shows it
 * through a DemoLectAdapter. When offline, a no-connection dialog appears instead and nothing is
 * requested. A non-cancelable progress dialog covers the request; it is dismissed on every outcome
 * and again when the activity is destroyed.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.DemoLectAdapter;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoLectures extends AppCompatActivity {

    RecyclerView rv_demoLectures;
    /**
     * This instance is used only for its no-connection dialog; the connection check itself uses
     * the static method.
     */
    InternetConnection internetConnection;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    Toolbar tb_demoVidos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_lectures);

        // The status bar colour is set only on Android 6.0 (API 23) and later; older versions keep
        // the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(DemoLectures.this, R.color.black));
        }

        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this);

        internetConnection = new InternetConnection(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        tb_demoVidos = findViewById(R.id.tb_demoVidos);
        setSupportActionBar(tb_demoVidos);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Free Demo Lectures");
        }

        // The toolbar's up arrow goes through onBackPressed, the same as the hardware back button.
        tb_demoVidos.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rv_demoLectures = findViewById(R.id.rv_demoLectures);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_demoLectures.setLayoutManager(manager);

        if (InternetConnection.checkConnection(this)) {
            getYouTubeVideosURL();
        } else {

            internetConnection.showNoInternetConnDialog();
        }
    }

    /**
     * A success flag of "1" fills the list and any other flag shows "Data not available.". An HTTP
     * error shows a toast chosen by status code, and a transport failure shows "No Response From
     * Server.".
     */
    public void getYouTubeVideosURL() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<YoutubeUrlModel> youtubeUrlModelCall = apiInterface.getYouTubeVideoURL();

        Log.e("url", "YouTubeVideoURL==" + youtubeUrlModelCall.request());

        youtubeUrlModelCall.enqueue(new Callback<YoutubeUrlModel>() {
            @Override
            public void onResponse(Call<YoutubeUrlModel> call, Response<YoutubeUrlModel> response) {
                // The dialog is dismissed first, so every response branch below runs with it
                // closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        ArrayList<YoutubeUrlModel.YoutubevideosUrl> videosUrlArrayList = response.body().getList_youtubeurl();

                        // The first URL is logged only when present, since get(0) on an empty list
                        // would throw. An empty list still gets an adapter and simply shows no
                        // rows.
                        if (!videosUrlArrayList.isEmpty()) {
                            Log.e("response", "YouTubeURL==" +
                                    videosUrlArrayList.get(0).getVideo_url());
                        }

                        // A new adapter is built per response and replaces any earlier one on the
                        // list.
                        DemoLectAdapter demoLectAdapter = new DemoLectAdapter(DemoLectures.this,
                                videosUrlArrayList);

                        rv_demoLectures.setAdapter(demoLectAdapter);
                    } else {
                        Toast.makeText(DemoLectures.this, "Data not available.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Only 404 and 500 get their own messages; a 403, for example, falls through
                    // to "unknown error".
                    switch (response.code()) {
                        case 404:
                            Toast.makeText(DemoLectures.this, "not found", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(DemoLectures.this, "server broken", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(DemoLectures.this, "unknown error", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeUrlModel> call, Throwable t) {
                // Network errors and unreadable bodies both end here, after closing the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(DemoLectures.this, "No Response From Server.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so one still showing when the
        // activity ends closes with it. Dismissing a hidden dialog has no effect.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
