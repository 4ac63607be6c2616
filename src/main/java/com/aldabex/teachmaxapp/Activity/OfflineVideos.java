/*
 * Lists one subject's videos from a Retrofit call, fetches an offline OTP and playback info for a
 * chosen video, and turns them into a download enqueued on the download manager. Control runs from
 * init to getSubjectVideos, which after one second requests the OTP for the first row. A row tap
 * through offlineVideoInterface does the same for that row and stores its id in video_id1.
 * refreshDownloadsList then queries existing downloads into the list shown by DownloadsAdapter
 * and, if the id is absent, continues through getOptions, the track selection dialog and
 * downloadSelectedOptions. Manager events arrive between onStart and onStop and update rows by
 * mediaId, and tapping a row offers PLAY or DELETE.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import com.aldabex.teachmaxapp.Adapter.OfflineVideosAdapter;
import com.aldabex.teachmaxapp.ModelClass.OTPOfflineModel;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.DownloadNotificationService;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.OfflineVideoInterface;
import com.aldabex.teachmaxapp.Util.OptionSelector;
import com.aldabex.teachmaxapp.Util.Utils;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.offline.DownloadSelections;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.OptionsDownloader;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.player.VdoPlayer;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the manager's event listener only while started, since onStart registers it and onStop
 * removes it.
 */
public class OfflineVideos extends AppCompatActivity implements VdoDownloadManager.EventListener, View.OnClickListener {

    private static final String TAG = "OfflineVideos";
    Toolbar tb_offlineVideos;
    TextView tv_subjectName,tv_videoTitle;
    String subscribtion_status;
    CircleProgressView mCircleView;
    /**
     * Stays null until maybeCreateManager runs, which happens in onStart on API 21+ and at the
     * start of refreshDownloadsList.
     */
    private volatile VdoDownloadManager vdoDownloadManager;
    RecyclerView rv_subjectVideos, rv_downloadList;
    /**
     * Replaced by the response's list on success, and the delayed OTP request reads its element 0.
     */
    ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideosnew1;
    /**
     * video_id1 holds the id last delivered through offlineVideoInterface; refreshDownloadsList
     * matches it against mediaIds, and the event toasts print it instead of their mediaId
     * argument.
     */
    String subject_id, video_id, video_id1, video_length, subject_name, video_title, mobile, name;
    String uId, email_id;
    String address;
    SharedPreferences preferences;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    /**
     * Set to true once a manager query has returned, whatever its size.
     */
    boolean load_offline_videos = false;
    /**
     * Built in setOfflineVideoInterface, which init calls before getSubjectVideos, so the adapter
     * created in the response always receives a non-null callback.
     */
    OfflineVideoInterface offlineVideoInterface;
    String image_name;
    int i = 0;
    /**
     * The same list instance is handed to DownloadsAdapter, so it is only changed in place (clear,
     * addAll, set, remove) and the adapter is notified after each change; reassigning it would
     * leave the adapter showing the old list.
     */
    private ArrayList<DownloadStatus> downloadStatusList;
    private DownloadsAdapter downloadsAdapter;
    /**
     * Visible until the first manager query returns.
     */
    ProgressBar pb_dowload_list;
    Button btn_downloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_videos);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(OfflineVideos.this, R.color.black));
        }
        init();
    }

    private void init() {
        tb_offlineVideos = findViewById(R.id.tb_offlineVideos);
        setSupportActionBar(tb_offlineVideos);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Offline Videos");
        }
        tb_offlineVideos.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list_subjectVideosnew1 = new ArrayList<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(OfflineVideos.this);
        // Every value falls back to a placeholder default when its key is missing from the
        // "user_data" preferences.
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        uId = preferences.getString("uId", "demo");
        email_id = preferences.getString("email_id", "contact@demo.example");
        mobile = preferences.getString("mobile", "0000000000");
        name = preferences.getString("name", "Demo User");
        address = preferences.getString("address", "Demo City-000000.");

        // subject_id drives the videos request, while subject_name and video_title only fill the
        // two header TextViews.
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        video_title = getIntent().getStringExtra("video_title");
        video_id = getIntent().getStringExtra("video_id");
        video_length = getIntent().getStringExtra("video_length");


        tv_subjectName = findViewById(R.id.tv_subjectName);
        tv_videoTitle = findViewById(R.id.tv_videoTitle);

        rv_downloadList = findViewById(R.id.rv_downloadList);
        mCircleView = findViewById(R.id.circleView);
        pb_dowload_list = findViewById(R.id.pb_dowload_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OfflineVideos.this);
        rv_downloadList.setLayoutManager(linearLayoutManager);
        downloadStatusList = new ArrayList<>();
        downloadsAdapter = new DownloadsAdapter(downloadStatusList);
        rv_downloadList.setAdapter(downloadsAdapter);
        rv_subjectVideos = findViewById(R.id.rv_subjectVideos);
        rv_subjectVideos.setLayoutManager(new LinearLayoutManager(OfflineVideos.this));


        // The check only warns, and getSubjectVideos still sends its request without a connection.
        boolean net_status = InternetConnection.checkConnection(OfflineVideos.this);
        if (!net_status) {
            Toasty.error(OfflineVideos.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
        }

        tv_subjectName.setText(subject_name);
        tv_videoTitle.setText(video_title);
        // The interface must exist before getSubjectVideos so the adapter built in its response
        // can report taps.
        setOfflineVideoInterface();
        getSubjectVideos();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOfflineVideoInterface() {
        offlineVideoInterface = new OfflineVideoInterface() {
            @Override
            public void getVideoID(String video_id) {
                Log.e("interface", "Offline-video-id : " + video_id);
                Toasty.warning(OfflineVideos.this, video_id, Toast.LENGTH_LONG).show();
                // Stored before the OTP request because refreshDownloadsList reads video_id1 later
                // to decide whether this video is already downloaded.
                video_id1 = video_id;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getOTPandPlayBackInfo(video_id);
                } else {
                    showToastAndLog("Minimum api level required is 21", Toast.LENGTH_LONG);
                }
            }
        };
    }

    private void getOTPandPlayBackInfo(String video_id) {
        // The request runs asynchronously through enqueue, and Retrofit delivers its callbacks on
        // the Android main thread, so the toasts and views below are touched from there.
        Call<OTPOfflineModel> call = apiInterface.getofflineOTP(video_id);
        Log.e("url", "Offline OTP : " + call.request());
        call.enqueue(new Callback<OTPOfflineModel>() {
            @Override
            public void onResponse(Call<OTPOfflineModel> call, Response<OTPOfflineModel> response) {
                // A non-2xx response and a transport failure both end in the same network error
                // toast, and no download flow starts.
                if (response.isSuccessful()) {
                    Log.e("offline", "otp received");
                    Log.e("offline", "getPlaybackInfo- " + response.body().getPlaybackInfo());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The OTP and playback info travel together to refreshDownloadsList and on
                        // to getOptions, which needs both.
                        refreshDownloadsList(response.body().getOtp(), response.body().getPlaybackInfo());
                    } else {
                        showToastAndLog("Minimum api level required is 21", Toast.LENGTH_LONG);
                    }
                } else {
                    Toasty.error(OfflineVideos.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPOfflineModel> call, Throwable t) {
                Toasty.error(OfflineVideos.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void getSubjectVideos() {
        // The dialog is non-cancelable and is dismissed in both callbacks, so the screen stays
        // blocked only until the request ends.
        list_subjectVideosnew1.clear();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<SingleSubjectVideosModel> call = apiInterface.getSubjectVideos(subject_id, 1);
        Log.e("url", "SearchVideos=" + call.request());
        call.enqueue(new Callback<SingleSubjectVideosModel>() {
            @Override
            public void onResponse(Call<SingleSubjectVideosModel> call, Response<SingleSubjectVideosModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // The count is compared as the string "0"; any other value is treated as
                    // having rows.
                    if (response.body().getCount().equals("0")) {
                        Toasty.error(OfflineVideos.this, "Currently Videos Not Available.", 5000, true).show();
                    } else {
                        // The response's list replaces the field, and a new adapter is built
                        // around it on every successful call.
                        list_subjectVideosnew1 = response.body().getList_subjectVideos();
                        OfflineVideosAdapter adapter = new OfflineVideosAdapter(OfflineVideos.this, list_subjectVideosnew1, subscribtion_status, offlineVideoInterface);
                        rv_subjectVideos.setAdapter(adapter);

                        // The Handler is created on the main thread inside the callback, so after
                        // 1000 ms the OTP request for row 0 also starts there. This path does not
                        // set video_id1, so the later check compares against the id from the last
                        // row tap, or null before any tap, which no mediaId equals.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                getOTPandPlayBackInfo(list_subjectVideosnew1.get(0).getId());
                            }
                        }, 1000);
                    }
                } else {
                    Toasty.error(OfflineVideos.this, "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<SingleSubjectVideosModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(OfflineVideos.this, "Poor network connection.Please try again.", 6000).show();

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after super, so the activity ends even when the back press has already been
        // handled by super.
        finish();
    }


    @Override
    protected void onStart() {
        Log.e("offline", "onStart");
        // The notification service is started on every onStart, before super.
        startNotificationService();
        super.onStart();
        // Below API 21 no manager is created and no listener is added, so no download events reach
        // this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maybeCreateManager();
            vdoDownloadManager.addEventListener(this);
        }

    }


    @Override
    protected void onStop() {
        // The null check covers devices where onStart never created the manager.
        if (vdoDownloadManager != null) {
            vdoDownloadManager.removeEventListener(this);
        }
        super.onStop();
    }

    private void startNotificationService() {
        startService(new Intent(this, DownloadNotificationService.class));
    }

    // VdoDownloadManager.EventListener implementation

    @Override
    public void onQueued(String mediaId, DownloadStatus status) {
        showToastAndLog("Download queued : " + video_id1, Toast.LENGTH_SHORT);
    }

    @Override
    public void onChanged(String mediaId, DownloadStatus status) {
        Log.e("Offline", "Download status changed: " + video_id1 + " " + status.downloadPercent + "%");
        // The circle shows the percentage of whichever download last changed, not only the current
        // video's.
        mCircleView.setValue(status.downloadPercent);
        // The row is updated only if an earlier query already put this download in the list.
        updateListItem(status);
    }

    @Override
    public void onCompleted(String mediaId, DownloadStatus status) {
        showToastAndLog("Download complete", Toast.LENGTH_SHORT);
        updateListItem(status);
    }

    @Override
    public void onFailed(String mediaId, DownloadStatus status) {
        Log.e("Offline", video_id1 + " download error: " + status.reason);
        Toast.makeText(this, " download error: " + status.reason, Toast.LENGTH_LONG).show();
        updateListItem(status);
    }

    @Override
    public void onDeleted(String mediaId) {
        showToastAndLog("Deleted " + video_id1, Toast.LENGTH_SHORT);
        // Removing by mediaId is what makes a row vanish after DELETE in the item dialog.
        removeListItem(mediaId);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void maybeCreateManager() {
        // The instance is obtained once and reused for the activity's lifetime.
        if (vdoDownloadManager == null) {
            vdoDownloadManager = VdoDownloadManager.getInstance(this);
        }
    }

    // Updating list

    private void updateListItem(DownloadStatus updatedStatus) {
        // Rows are matched by mediaId with a linear scan that stops at the first hit.
        String mediaId = updatedStatus.mediaInfo.mediaId;
        int index = -1;
        for (int i = 0; i < downloadStatusList.size(); i++) {
            DownloadStatus downloadStatus = downloadStatusList.get(i);
            if (downloadStatus.mediaInfo.mediaId.equals(mediaId)) {
                index = i;
                break;
            }
        }
        // A download queued after the last query is not yet in the list, because onQueued adds no
        // row; its updates are only logged until the next refreshDownloadsList reloads the list.
        if (index >= 0) {
            downloadStatusList.set(index, updatedStatus);
            downloadsAdapter.notifyItemChanged(index);
        } else {
            Log.e("Offline", "item not found in adapter");
        }
    }

    private void removeListItem(String mediaId) {
        int index = -1;
        for (int i = 0; i < downloadStatusList.size(); i++) {
            DownloadStatus downloadStatus = downloadStatusList.get(i);
            if (downloadStatus.mediaInfo.mediaId.equals(mediaId)) {
                index = i;
                break;
            }
        }
        // An unknown mediaId leaves the list and adapter untouched.
        if (index >= 0) {
            downloadStatusList.remove(index);
            downloadsAdapter.notifyItemRemoved(index);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void refreshDownloadsList(String otp, String playbackInfo) {
        Log.e("Offline", "In-refreshDownloadsList");
        Log.e("Offline", "In-refreshDownloadsList - video_id1 -  " + video_id1);
        maybeCreateManager();
        // A default Query is used, and the result listener receives the manager's download
        // statuses.
        vdoDownloadManager.query(new VdoDownloadManager.Query(), new VdoDownloadManager.QueryResultListener() {
            @Override
            public void onQueryResult(List<DownloadStatus> downloadStatuses) {
                Log.e("offline", "1- " + containsMediaId(downloadStatuses, video_id1));
                Log.e("offline", "1-size " + downloadStatuses.size());
                for (DownloadStatus status : downloadStatuses) {
                    Log.e("offline", "1-mediaInfo " + status.mediaInfo);
                    Log.e("offline", "1-status " + status.status);
                    Log.e("offline", "1-lastModifiedTimestamp " + status.lastModifiedTimestamp);
                }
                pb_dowload_list.setVisibility(View.GONE);
                // The options flow starts only when no existing download has the mediaId in
                // video_id1. With video_id1 null, containsMediaId returns false and the options
                // are fetched.
                if (!containsMediaId(downloadStatuses, video_id1)) {
                    setDownloadListeners("1", "sample 1", otp, playbackInfo);
                }
                load_offline_videos = true;
                // The list is reloaded even for an empty result, so the "No Downloads." toast
                // appears over an emptied list.
                downloadStatusList.clear();
                downloadStatusList.addAll(downloadStatuses);
                downloadsAdapter.notifyDataSetChanged();
                Log.e("Offline", downloadStatuses.size() + " results found");
                if (downloadStatuses.isEmpty()) {
                    Toasty.warning(OfflineVideos.this, "No Downloads.", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("Offline",downloadStatuses.size() + " results found");
                // The summary is built only for the log; each line reads like "Completed : id,
                // description, duration, type, title".
                StringBuilder sb = new StringBuilder();
                sb.append("query results:").append("\n");
                for (DownloadStatus status : downloadStatuses) {
                    sb.append(statusString(status)).append(" : ").append(status.mediaInfo.mediaId).append(", ")
                            .append(status.mediaInfo.description).append(", ")
                            .append(status.mediaInfo.duration).append(", ")
                            .append(status.mediaInfo.type).append(", ")
                            .append(status.mediaInfo.title).append("\n");
                }
                Log.e("Offline", "builder ** : " + sb.toString());
            }
        });
    }

    /**
     * Maps the manager's status codes to labels. Completed is checked here and in the dialog, and
     * unknown codes read "Not found".
     */
    private static String statusString(DownloadStatus downloadStatus) {
        switch (downloadStatus.status) {
            case VdoDownloadManager.STATUS_PENDING:
                return "Queued";
            case VdoDownloadManager.STATUS_DOWNLOADING:
                return "Downloading " + downloadStatus.downloadPercent + "%";
            case VdoDownloadManager.STATUS_PAUSED:
                return "Paused " + downloadStatus.downloadPercent + "%";
            case VdoDownloadManager.STATUS_COMPLETED:
                return "Completed";
            case VdoDownloadManager.STATUS_FAILED:
                return "Error " + downloadStatus.reason;
            default:
                return "Not found";
        }
    }

    private boolean containsMediaId(List<DownloadStatus> downloadStatuses, String mediaId) {
        Log.e("Offline", "In-containsMediaId");
        // The method returns true at the first equal mediaId. An empty list, or a null mediaId,
        // gives false because String.equals(null) is false.
        for (DownloadStatus status : downloadStatuses) {
            if (status.mediaInfo.mediaId.equals(mediaId)) {
                Log.e("Offline", "containsMediaId - if-true");
                return true;
            } else {
                Log.e("Offline", "containsMediaId - else-false");
            }
        }
        return false;
    }


    private void setDownloadListeners(final String selectionsString,
                                      final String videoId, final String OTP, final String playbackInfo) {
        Log.e("Offline", "In-setDownloadListeners");
        // Only OTP and playbackInfo are passed on to getOptions, and that call is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOptions(OTP, playbackInfo);
            }
        });
    }

    private void getOptions(String otp, String playbackInfo) {
        Log.e("Offline", "In-getOptions");
        Log.e("Offline", "In-getOptions playbackinfo - " + playbackInfo);
        // Each call starts a fresh HandlerThread to run OptionsDownloader away from the main
        // looper; it quits once the options or their error have arrived.
        HandlerThread handlerThread = new HandlerThread("OfflineVideos");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new OptionsDownloader().downloadOptionsWithOtp(otp, playbackInfo, new OptionsDownloader.Callback() {
                    @Override
                    public void onOptionsReceived(DownloadOptions downloadOptions) {
                        handlerThread.quitSafely();
                        Log.e("Offline", "onOptionsReceived");
                        // The media duration is passed so the selector can show each track's size.
                        showSelectionDialog(downloadOptions, downloadOptions.mediaInfo.duration);
                    }

                    @Override
                    public void onOptionsNotReceived(ErrorDescription errorDescription) {
                        handlerThread.quitSafely();
                        String info = "onOptionsNotReceived : " + errorDescription.toString();
                        Log.e("Offline", "onOptionsNotReceived- " + info);
                        // The error is shown as a toast and the HandlerThread has already been
                        // stopped.
                        Toast.makeText(OfflineVideos.this, info, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }


    // Selecting options

    private OptionSelector.OptionsSelectedCallback optionsSelectedCallback = new OptionSelector.OptionsSelectedCallback() {
        @Override
        public void onTracksSelected(DownloadOptions options, int[] selectedTracks) {
            Log.e("Offline", "onTracksSelected- " + selectedTracks.length + " options selected: " + Arrays.toString(selectedTracks));
            long duration = options.mediaInfo.duration;
            Log.e("Offline", "---- selected tracks1 ----");
            for (int selected : selectedTracks) {
                Log.e("Offline", "selectedTracks : " + getDownloadItemName(options.availableTracks[selected], duration));
            }
            Log.e("Offline", "---- selected tracks2 ----");
            // Exactly two tracks must be picked; selecting one or three ends in "Invalid
            // selection" and nothing is downloaded.
            if (selectedTracks.length != 2) {
                showToastAndLog("Invalid selection", Toast.LENGTH_LONG);
                return;
            } else {
                downloadSelectedOptions(options, selectedTracks);
            }
        }
    };

    public void showSelectionDialog(DownloadOptions downloadOptions, long mediaDuration) {
        Log.e("Offline", "In-showSelectionDialog");
        // The dialog shows only the highest and lowest quality choices and reports the picks
        // through optionsSelectedCallback.
        new OptionSelector(downloadOptions, mediaDuration, optionsSelectedCallback, OptionSelector.OptionStyle.SHOW_HIGHEST_AND_LOWEST_QUALITY)
                .showSelectionDialog(this, "Download options");
    }

    /**
     * Builds labels such as "V 2000 kbps, <size>". Video gives "V", audio gives "A", and
     * anything else gives "?". Integer division truncates, so a bitrate of 2048500 shows as 2000
     * kbps.
     */
    private static String getDownloadItemName(Track track, long mediaDuration) {
        String name = track.type == Track.TYPE_VIDEO ? "V" : (track.type == Track.TYPE_AUDIO ? "A" : "?");
        name += " " + (track.bitrate / 1024) + " kbps, " + Utils.getSizeString(track.bitrate, mediaDuration);
        return name;
    }

    private void downloadSelectedOptions(DownloadOptions options, int[] selectedTracks) {
        // The selections are built before the storage checks, and any failed check returns without
        // enqueuing.
        DownloadSelections selections = new DownloadSelections(options, selectedTracks);
        if (!isExternalStorageWritable()) {
            showToastAndLog("External storage is not available", Toast.LENGTH_LONG);
            return;
        }
        String filePath;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and calling
            // getPath on it throws the NullPointerException caught below.
            filePath = getExternalFilesDir(null).getPath() + File.separator + "offlineVdos";
        } catch (NullPointerException e) {
            Log.e("Offline", "external storage not available: " + Log.getStackTraceString(e));
            Toast.makeText(this, "external storage not available", Toast.LENGTH_LONG).show();
            return;
        }
        final File mediaDir = new File(filePath);
        // An existing directory is accepted as is. Otherwise mkdir creates only the last path
        // component, which here sits directly inside the app's files directory.
        boolean ready = (mediaDir.exists() && mediaDir.isDirectory()) || mediaDir.mkdir();
        if (ready) {
            Log.e("Offline", "will save media to " + filePath);
        } else {
            Log.e("Offline", "failed to create storage directory");
            Toast.makeText(this, "failed to create storage directory", Toast.LENGTH_LONG).show();
            return;
        }

        DownloadRequest downloadRequest = new DownloadRequest.Builder(selections, filePath).build();
        try {
            // vdoDownloadManager is non-null here because refreshDownloadsList created it before
            // the options flow began. Enqueue rejections are caught and shown as a toast.
            vdoDownloadManager.enqueue(downloadRequest);
            Log.e("Offline", "vdoDownloadManager.enqueue(request)");
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e("Offline", "error enqueuing download request");
            Toast.makeText(this, "error enqueuing download request", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the state in which external storage can be both read and written.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    // Utils

    private void showToastAndLog(final String message, final int duration) {
        // The toast is posted to the UI thread, so the method can be called from any thread, while
        // the log line is written right away on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, duration).show();
            }
        });
        Log.e("Offline", message);
    }


    // RecyclerView stuff

    private class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {

        /**
         * The field refers to the activity's downloadStatusList, not a copy, so the activity's
         * changes show once it notifies the adapter.
         */
        private List<DownloadStatus> statusList;

        public DownloadsAdapter(List<DownloadStatus> statusList) {
            this.statusList = statusList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DownloadStatus downloadStatus = statusList.get(position);
            holder.title.setText(downloadStatus.mediaInfo.title);
            // The status label comes from statusString and is shown in upper case, for example
            // "DOWNLOADING 40%".
            holder.status.setText(statusString(downloadStatus).toUpperCase());
        }

        @Override
        public int getItemCount() {
            return statusList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView title;
            public TextView status;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.vdo_title);
                status = itemView.findViewById(R.id.download_status);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION is returned while an item is being removed or before layout, and
                // then the tap is ignored.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    DownloadStatus downloadStatus = statusList.get(pos);
                    showItemSelectedDialog(downloadStatus);
                }
            }
        }

    }

    /**
     * PLAY is offered only for a completed download, while DELETE is always offered. Deleting
     * only asks the manager, and the row disappears when onDeleted arrives.
     */
    private void showItemSelectedDialog(final DownloadStatus downloadStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OfflineVideos.this, R.style.AlertDialogTheme);
        // The dialog shows the same upper-cased label as the row.
        builder.setTitle(downloadStatus.mediaInfo.title).setMessage("Status: " + statusString(downloadStatus).toUpperCase());

        // positive button
        if (downloadStatus.status == VdoDownloadManager.STATUS_COMPLETED) {
            builder.setPositiveButton("PLAY", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startPlayback(downloadStatus);
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        // negative button
        builder.setNegativeButton("DELETE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                vdoDownloadManager.remove(downloadStatus.mediaInfo.mediaId);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void startPlayback(DownloadStatus downloadStatus) {
        // The status is checked again here so the method refuses a download that is not complete,
        // even when called from outside the dialog.
        if (downloadStatus.status != VdoDownloadManager.STATUS_COMPLETED) {
            showToastAndLog("Download not complete", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(this, PlayerActivity.class);
        // Offline playback parameters are built from the mediaId alone and passed to
        // PlayerActivity as the "vdo_params" extra.
        VdoPlayer.VdoInitParams vdoParams = VdoPlayer.VdoInitParams
                .createParamsForOffline(downloadStatus.mediaInfo.mediaId);
        intent.putExtra("vdo_params", vdoParams);
        startActivity(intent);
    }
}
