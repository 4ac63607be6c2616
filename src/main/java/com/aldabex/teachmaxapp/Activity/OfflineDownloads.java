/*
 * Lists the videos stored for offline play and, when opened from a video screen, fetches that
 * video's one-time code and playback info, checks whether it is already stored, lets the user pick
 * tracks and queues the download. The activity registers itself with the download manager between
 * onStart and onStop, and each queued, changed, completed, failed or deleted event edits
 * downloadStatusList, which the inner adapter reads directly. A completed event copies the title,
 * media id and timestamp into fields and then calls videoDownloadHistory, which reads them to
 * report the download to the server. Tapping a row opens a dialog that plays or deletes it, and
 * every open also checks the login status, logging out when the server says the session ended.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.OTPOfflineModel;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.ModelClass.VideoDownloadHistoryModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.DownloadNotificationService;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.OfflineVideoInterface;
import com.aldabex.teachmaxapp.Util.OptionSelector;
import com.aldabex.teachmaxapp.Util.SessionManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the download manager's EventListener only while registered in onStart; events that
 * arrive between onStop and the next onStart do not reach this screen's list.
 */
public class OfflineDownloads extends AppCompatActivity implements VdoDownloadManager.EventListener {
    private static final String TAG = "DownloadsActivity";

    /**
     * Stays null until maybeCreateManager runs in onStart or in a refresh, which is why onStop
     * checks it for null.
     */
    private volatile VdoDownloadManager vdoDownloadManager;
    private RecyclerView downloadsListView;
    private DownloadsAdapter downloadsAdapter;
    /**
     * The adapter is given this same list object, so every change here has to be followed by a
     * notify call on the adapter, and the list must be cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<DownloadStatus> downloadStatusList;
    Toolbar tb_offlineDownloads;

    SessionManager sessionManager;
    SharedPreferences preferences;
    String uId, address, email_id, mobile, name;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    OfflineVideoInterface offlineVideoInterface;
    /**
     * video_id starts as the intent extra but onCompleted overwrites it with the completed media
     * id, so later checks in refreshDownloadsList compare against whichever was set last.
     */
    String video_id, video_id_for_offline, lastModifiedTimestamp;
    String subscribtion_status;
    /**
     * True sends init down the fetch-and-download path; false only shows what is already stored.
     */
    boolean from_videos;
    String subject_id, subject_name;
    String video_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_downloads);


        // The status bar colour is set to black only on API 23 and above; older devices keep the
        // theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = getWindow();
            w.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        }

        init();
    }

    public void init() {
        tb_offlineDownloads = (Toolbar) findViewById(R.id.tb_offlineDownloads);
        setSupportActionBar(tb_offlineDownloads);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Downloads");
        }

        // The toolbar's up arrow behaves exactly like the back button.
        tb_offlineDownloads.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        sessionManager = new SessionManager(OfflineDownloads.this);
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        downloadStatusList = new ArrayList<>();

        // Values come from the private "user_data" preferences; the second argument of each call
        // is only a fallback for a missing key. mobile feeds the login status check and uId the
        // download history report.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "contact@sample.example");
        mobile = preferences.getString("mobile", "5550100000");
        name = preferences.getString("name", "sample learner");
        address = preferences.getString("address", "Springfield-000000.");

        Log.e("userData", "uId=" + uId + " email_id=" + email_id + " mobile=" + mobile + " name=" + name + " address=" + address);

        video_id = getIntent().getStringExtra("video_id");
        from_videos = getIntent().getBooleanExtra("from_videos", false);
        Log.e("video_id", " offline Downloads " + video_id);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);

        downloadsListView = findViewById(R.id.downloads_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        downloadsListView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to downloadStatusList itself, not a copy.
        downloadsAdapter = new DownloadsAdapter(downloadStatusList);
        downloadsListView.setAdapter(downloadsAdapter);

        // Without a connection only a toast is shown; the stored downloads are not queried either,
        // so the list stays empty.
        if (InternetConnection.checkConnection(OfflineDownloads.this)) {
            getUserLoginStatus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Opened from a video: fetch its code and playback info, then check and offer
                // options. Otherwise: just fill the list.
                if (from_videos) {
                    // Subject extras are read only on this path; videoDownloadHistory sends them,
                    // so on the other path they hold null.
                    subject_id = getIntent().getStringExtra("subject_id");
                    subject_name = getIntent().getStringExtra("subject_name");
                    getOTPandPlayBackInfo(video_id);

                } else {
                    refreshDownloadsListFirstTime();
                }

            } else {
                showToastAndLog("Minimum api level required is 21", Toast.LENGTH_LONG);
            }

        } else {
            Toast.makeText(OfflineDownloads.this, "Please check internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for the session state of the stored mobile number. Only a body with success
     * "1" and status "0" acts, showing a dialog whose OK logs the user out; other answers and
     * network failures are ignored.
     */
    public void getUserLoginStatus() {
        Call<UserLoginStatusModel> call = apiInterface.getLoginStatus(mobile);
        Log.e("url", "LoginStatus--" + call.request());
        call.enqueue(new Callback<UserLoginStatusModel>() {
            @Override
            public void onResponse(Call<UserLoginStatusModel> call, Response<UserLoginStatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        if (response.body().getStatus().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OfflineDownloads.this);
                            // Not cancellable, so the only way out of the dialog is OK, which logs
                            // out.
                            builder.setCancelable(false);
                            builder.setTitle("Session Expired");
                            builder.setMessage("Your previous session expired.Please login again to continue.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sessionManager.logoutUser();
                                }
                            });


                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLoginStatusModel> call, Throwable t) {

            }
        });


    }

    /**
     * Reports a finished download with the fields set by onCompleted plus uId and the subject
     * extras, under a non-cancellable progress dialog. It must run after onCompleted has filled
     * video_name, video_id and lastModifiedTimestamp.
     */
    public void videoDownloadHistory() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<VideoDownloadHistoryModel> call = apiInterface.videoDownloadHistory(uId, subject_name, subject_id, video_name, video_id, lastModifiedTimestamp);
        Log.e("url", "Offline OTP : " + call.request());
        call.enqueue(new Callback<VideoDownloadHistoryModel>() {
            @Override
            public void onResponse(Call<VideoDownloadHistoryModel> call, Response<VideoDownloadHistoryModel> response) {
                // The progress dialog cannot be cancelled by the user, so both callbacks dismiss
                // it before anything else.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A successful HTTP reply whose success field is not "1" shows no message at all.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        Toasty.info(OfflineDownloads.this, "Download Successful.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(OfflineDownloads.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<VideoDownloadHistoryModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(OfflineDownloads.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the offline code and playback info for one video id under a non-cancellable progress
     * dialog, then hands both to refreshDownloadsList, which decides whether to offer download
     * options.
     */
    private void getOTPandPlayBackInfo(String videoId) {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<OTPOfflineModel> call = apiInterface.getofflineOTP(videoId);
        Log.e("url", "Offline OTP : " + call.request());
        call.enqueue(new Callback<OTPOfflineModel>() {
            @Override
            public void onResponse(Call<OTPOfflineModel> call, Response<OTPOfflineModel> response) {
                // Only a successful reply reaches refreshDownloadsList; any other status code
                // dismisses the dialog and shows a network error toast.
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("offline", "otp- " + response.body().getOtp());
                    Log.e("offline", "getPlaybackInfo- " + response.body().getPlaybackInfo());

                    // refreshDownloadsList is marked as needing API 21, so the version check is
                    // repeated at this call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        refreshDownloadsList(response.body().getOtp(), response.body().getPlaybackInfo());

                    } else {
                        showToastAndLog("Minimum api level required is 21", Toast.LENGTH_LONG);
                    }

                } else {
                    progressDialog.dismiss();
                    Toasty.error(OfflineDownloads.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPOfflineModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(OfflineDownloads.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A newly queued download is inserted as the first row.
     */
    @Override
    public void onQueued(String mediaId, DownloadStatus status) {
        showToastAndLog("Download queued : " + mediaId, Toast.LENGTH_SHORT);
        addListItem(status);
    }

    /**
     * Replaces the row with the same media id; if no row has it, updateListItem only logs.
     */
    @Override
    public void onChanged(String mediaId, DownloadStatus status) {
        Log.e(TAG, "Download status changed: " + mediaId + " " + status.downloadPercent + "%");
        updateListItem(status);

    }

    /**
     * The three fields must be set before videoDownloadHistory runs because it reads them, not the
     * status. The timestamp is sent as its decimal text, e.g. 12345 becomes "12345".
     */
    @Override
    public void onCompleted(String mediaId, DownloadStatus status) {
        video_name = status.mediaInfo.title;
        video_id = status.mediaInfo.mediaId;
        lastModifiedTimestamp = String.valueOf(status.lastModifiedTimestamp);
        videoDownloadHistory();
        updateListItem(status);

    }

    /**
     * The failure reason is shown to the user and the row's status text becomes "Error" plus that
     * reason.
     */
    @Override
    public void onFailed(String mediaId, DownloadStatus status) {
        Log.e(TAG, mediaId + " download error: " + status.reason);
        Toast.makeText(this, " download error: " + status.reason, Toast.LENGTH_LONG).show();
        updateListItem(status);

    }

    /**
     * Fires after the manager removes a download, e.g. after DELETE in the item dialog; the row
     * disappears only here, not in the dialog itself.
     */
    @Override
    public void onDeleted(String mediaId) {
        Log.e("offline", "onDeleted : " + mediaId);
        Toasty.info(OfflineDownloads.this, "Removed from list.", Toast.LENGTH_LONG, true).show();
        removeListItem(mediaId);
    }

    // region vdoDownloadManager lifecycle

    private void startNotificationService() {
        //start a service so that download notification runs in background
        startService(new Intent(this, DownloadNotificationService.class));
    }

    /**
     * Fetches the shared manager once and keeps it; later calls reuse it. downloadSelectedOptions
     * and the DELETE button use the field without calling this, relying on an earlier call from
     * onStart or a refresh.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void maybeCreateManager() {
        if (vdoDownloadManager == null) {
            vdoDownloadManager = VdoDownloadManager.getInstance(this);
        }
    }

    /**
     * Registers for download events each time the screen becomes visible; below API 21 there is no
     * manager and no events.
     */
    @Override
    protected void onStart() {
        Log.e("offline : ", "onStart");
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maybeCreateManager();
            vdoDownloadManager.addEventListener(this);
        }
    }

    /**
     * The listener is removed before the notification service starts, so progress from then on is
     * reported only by the service and not by this screen.
     */
    @Override
    protected void onStop() {
        if (vdoDownloadManager != null) {
            vdoDownloadManager.removeEventListener(this);
        }
        startNotificationService();
        super.onStop();
    }

    // endregion
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void refreshDownloadsListFirstTime() {
        // Fills the list with every status the manager returns for a default Query, and shows a
        // "No downloads yet" toast when the result is empty.
        Log.e("Offline : ", "refreshDownloadsListFirstTime - START");
        maybeCreateManager();
        vdoDownloadManager.query(new VdoDownloadManager.Query(), new VdoDownloadManager.QueryResultListener() {
            @Override
            public void onQueryResult(List<DownloadStatus> statusList) {
                Log.e("Offline : ","onQueryResult - START");
                // Clearing and refilling keeps the list instance the adapter holds; assigning a
                // new list would leave the adapter showing the old one.
                downloadStatusList.clear();
                downloadStatusList.addAll(statusList);
                downloadsAdapter.notifyDataSetChanged();

                if (statusList.isEmpty()) {
                    Log.e("offline : ", "No query results found");
                    Toasty.info(OfflineDownloads.this, "No downloads yet.", Toast.LENGTH_LONG,true).show();
                } else {
                    Log.e("offline : ", statusList.size() + " results found");
                    StringBuilder sb = new StringBuilder("query results:");
                    sb.append("\n");
                    for (DownloadStatus status : statusList) {
                        sb.append(statusString(status)).append(" : ")
                                .append(status.mediaInfo.mediaId).append(", ")
                                .append(status.mediaInfo.title).append("\n");
                    }
                    Log.e("offline : ", sb.toString());
                    Log.e("Offline : ","onQueryResult - END ");
                }
            }
        });
        Log.e("Offline : ","refreshDownloadsListFirstTime - END");
    }

    /**
     * Queries stored downloads, starts the option fetch when video_id is not among them or shows
     * an "already downloaded" dialog when it is, and in both cases refreshes the list.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void refreshDownloadsList(String otp, String playbackInfo) {
        maybeCreateManager();
        vdoDownloadManager.query(new VdoDownloadManager.Query(), new VdoDownloadManager.QueryResultListener() {
            @Override
            public void onQueryResult(List<DownloadStatus> statusList) {

                // containsMediaId calls equals on each stored id, so a null video_id never matches
                // and options are always fetched then.
                if (!containsMediaId(statusList, video_id)) {
                    Log.e("offline", "containsMediaId -- if");
                    // getOptions is posted to the main thread; it starts its own background thread
                    // for the network request.
                    runOnUiThread(() -> getOptions(otp, playbackInfo));

                } else {
                    Log.e("offline", "containsMediaId -- else");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(OfflineDownloads.this);
                    alertDialog.setMessage("You already download this video.");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.show();
                }

                // The list is refreshed in both branches, so stored downloads are shown whether or
                // not a new download is offered.
                downloadStatusList.clear();
                downloadStatusList.addAll(statusList);
                downloadsAdapter.notifyDataSetChanged();

                if (statusList.isEmpty()) {
                    Log.e("offline : ", "No query results found");

                } else {
                    Log.e("offline : ", statusList.size() + " results found");
                    StringBuilder sb = new StringBuilder("query results:");
                    sb.append("\n");
                    for (DownloadStatus status : statusList) {
                        sb.append(statusString(status)).append(" : ")
                                .append(status.mediaInfo.mediaId).append(", ")
                                .append(status.mediaInfo.title).append("\n");

                    }
                    Log.e("offline : ", sb.toString());
                }
            }
        });
    }

    //region Options
    private boolean containsMediaId(List<DownloadStatus> list, String mediaId) {
        // Linear scan that stops at the first equal media id; an empty list returns false.
        for (DownloadStatus ds : list) {
            if (ds.mediaInfo.mediaId.equals(mediaId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests the track options for the code and playback info; on success the selection dialog
     * opens, on failure the error description is toasted. A new HandlerThread is created on every
     * call.
     */
    private void getOptions(String otp, String playbackInfo) {
        Log.e("offline : ", "In getOptions");
        // Options are downloaded on a background thread with its own Looper, which quits once the
        // options or their error have arrived
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(() -> {
            OptionsDownloader optionsDownloader = new OptionsDownloader();
            optionsDownloader.downloadOptionsWithOtp(otp, playbackInfo, new OptionsDownloader.Callback() {
                @Override
                public void onOptionsReceived(DownloadOptions options) {
                    // The thread is told to quit before the dialog is shown, so each fetch uses
                    // its own thread and none is reused.
                    handlerThread.quitSafely();
                    Log.e("offline : ", "onOptionsReceived");
                    // The media duration is passed on so the dialog can estimate the size of each
                    // track.
                    showSelectionDialog(options, options.mediaInfo.duration);
                }

                @Override
                public void onOptionsNotReceived(ErrorDescription errorDescription) {
                    handlerThread.quitSafely();
                    String error = "onOptionsNotReceived : " + errorDescription.toString();
                    Log.e("offline : ", error);
                    Toast.makeText(OfflineDownloads.this, error, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /**
     * Shows the picker with the highest-and-lowest-quality style; the user's choice comes back
     * through optionsSelectedCallback.
     */
    public void showSelectionDialog(DownloadOptions options, long videoDuration) {
        OptionSelector.OptionStyle optionStyle = OptionSelector.OptionStyle.SHOW_HIGHEST_AND_LOWEST_QUALITY;
        OptionSelector optionSelector = new OptionSelector(options, videoDuration, optionsSelectedCallback, optionStyle);
        optionSelector.showSelectionDialog(this, "Download options");
    }

    /**
     * Logs each chosen track, then accepts only exactly two indices: [0, 3] starts a download,
     * while [2] or [0, 1, 3] shows "Invalid selection".
     */
    private OptionSelector.OptionsSelectedCallback optionsSelectedCallback = new OptionSelector.OptionsSelectedCallback() {
        @Override
        public void onTracksSelected(DownloadOptions options, int[] selectedOptionIndices) {
            Log.e(TAG, selectedOptionIndices.length + " options selected: " + Arrays.toString(selectedOptionIndices));
            long videoDuration = options.mediaInfo.duration;
            Log.e(TAG, "---- selected tracks ----");
            for (int idx : selectedOptionIndices) {
                // Each selected index points into availableTracks of the same options object the
                // dialog was built from.
                Track downloadItem = options.availableTracks[idx];
                String downloadItemName = getDownloadItemName(downloadItem, videoDuration);
                Log.e(TAG, downloadItemName);
            }
            Log.e(TAG, "---- selected tracks ----");

            if (selectedOptionIndices.length != 2) {
                showToastAndLog("Invalid selection", Toast.LENGTH_LONG);
            } else {
                downloadSelectedOptions(options, selectedOptionIndices);
            }

        }
    };

    //region Download
    private void downloadSelectedOptions(DownloadOptions options, int[] selectedOptionIndices) {
        // Selections are built first; each storage step below stops with a toast at the first
        // check that fails. Files go into an "offlineVdos" folder under the app's external files
        // directory.
        final DownloadSelections downloadSelections = new DownloadSelections(options, selectedOptionIndices);

        // Only the MEDIA_MOUNTED state counts as writable.
        if (!isExternalStorageWritable()) {
            showToastAndLog("External storage is not available", Toast.LENGTH_LONG);
            return;
        }

        final String downloadDirLocation;
        try {
            // getExternalFilesDir returns null when shared storage is not available, and the
            // resulting NullPointerException is turned into a toast.
            downloadDirLocation = getExternalFilesDir(null).getPath() + File.separator + "offlineVdos";
        } catch (NullPointerException e) {
            Log.e(TAG, "external storage not available: " + Log.getStackTraceString(e));
            Toast.makeText(OfflineDownloads.this, "external storage not available", Toast.LENGTH_LONG).show();
            return;
        }
        File downloadDir = new File(downloadDirLocation);
        // Goes on if the path is already a directory, otherwise makes one level with mkdir. If the
        // path exists as a file, mkdir fails and the download stops.
        if (!(downloadDir.exists() && downloadDir.isDirectory()) && !downloadDir.mkdir()) {
            Log.e(TAG, "failed to create storage directory");
            Toast.makeText(OfflineDownloads.this, "failed to create storage directory", Toast.LENGTH_LONG).show();
            return;
        }

        Log.i(TAG, "will save media to " + downloadDirLocation);
        DownloadRequest downloadRequest = new DownloadRequest.Builder(downloadSelections, downloadDirLocation).build();

        try {
            // Progress reaches the list only through the event callbacks registered in onStart,
            // starting with onQueued.
            vdoDownloadManager.enqueue(downloadRequest);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "error enqueuing download request");
            Toast.makeText(OfflineDownloads.this, "error enqueuing download request", Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    private boolean isExternalStorageWritable() {
        // A card mounted read-only reports MEDIA_MOUNTED_READ_ONLY, so this returns false for it.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // region DownloadStatus UI helpers
    private static String statusString(DownloadStatus status) {
        // Completed is checked here and in the dialog and playback checks. Any status not listed
        // shows "Not found".
        switch (status.status) {
            // Percent is shown as stored, e.g. a download at 42 reads "Downloading 42%", and a
            // paused one at 42 reads "Paused 42%".
            case VdoDownloadManager.STATUS_DOWNLOADING:
                return "Downloading " + status.downloadPercent + "%";
            case VdoDownloadManager.STATUS_COMPLETED:
                return "Completed";
            case VdoDownloadManager.STATUS_PENDING:
                return "Queued";
            case VdoDownloadManager.STATUS_PAUSED:
                return "Paused " + status.downloadPercent + "%";
            case VdoDownloadManager.STATUS_FAILED:
                return "Error " + status.reason;
            default:
                return "Not found";
        }
    }

    private static String getDownloadItemName(Track downloadItem, long videoDuration) {
        // Video is labelled V and audio A, anything else "?". Bitrate uses integer division, for
        // example 512000 / 1024 = 500 kbps.
        String typeStr = downloadItem.type == Track.TYPE_VIDEO ? "V" : (downloadItem.type == Track.TYPE_AUDIO ? "A" : "?");
        // The size text is worked out by Utils from the bitrate and the duration.
        return typeStr + " " + (downloadItem.bitrate / 1024) + " kbps, " + Utils.getSizeString(downloadItem.bitrate, videoDuration);
    }
    //endregion


    // region UI helpers
    private void showToastAndLog(final String msg, final int duration) {
        // The toast is posted to the UI thread, so this can be called from any thread, while the
        // log line is written right away on the caller's thread.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), msg, duration)
                .show());
        Log.i(TAG, msg);
    }

    private void addListItem(DownloadStatus status) {
        // The newest queued item goes to position 0, and only that one insertion is signalled to
        // the adapter.
        downloadStatusList.add(0, status);
        downloadsAdapter.notifyItemInserted(0);
    }

    private void updateListItem(DownloadStatus status) {
        // Finds the first row with the same media id and swaps in the new status; with rows [a, b,
        // c], an update for b gives idx 1 and only row 1 is redrawn.
        String mediaId = status.mediaInfo.mediaId;
        int idx = -1;
        for (int i = 0; i < downloadStatusList.size(); i++) {
            if (downloadStatusList.get(i).mediaInfo.mediaId.equals(mediaId)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            downloadStatusList.set(idx, status);
            downloadsAdapter.notifyItemChanged(idx);
        } else {
            // Nothing changes on screen when no row matches.
            Log.e(TAG, "item not found in adapter");
        }
    }

    private void removeListItem(String mediaId) {

        // Same first-match search as updateListItem; an unknown id leaves the list unchanged.
        int idx = -1;
        for (int i = 0; i < downloadStatusList.size(); i++) {
            if (downloadStatusList.get(i).mediaInfo.mediaId.equals(mediaId)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            downloadStatusList.remove(idx);
            downloadsAdapter.notifyItemRemoved(idx);
        }
    }

    /**
     * Offers PLAY only for completed downloads and OK otherwise; DELETE is always shown. Deleting
     * only asks the manager to remove the download, and the row goes when onDeleted fires.
     */
    private void showItemSelectedDialog(DownloadStatus status) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(status.mediaInfo.title)
                .setMessage("Status: " + statusString(status).toUpperCase());
        if (status.status == VdoDownloadManager.STATUS_COMPLETED) {
            builder.setPositiveButton("PLAY", (dialog, which) -> {
                startPlayback(status);
                dialog.dismiss();
            });
        } else
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton("DELETE", (dialog, which) -> {
            // Rows exist only after a query or an event, both of which need the manager, so the
            // field is set by the time a row can be tapped.
            vdoDownloadManager.remove(status.mediaInfo.mediaId);
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void startPlayback(DownloadStatus status) {
        // Checks again so that a call for an unfinished download only shows a toast.
        if (status.status != VdoDownloadManager.STATUS_COMPLETED) {
            showToastAndLog("Download not complete", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, PlayerActivity.class);
        // Offline playback parameters are built from the media id alone and passed to
        // PlayerActivity under "vdo_params".
        VdoPlayer.VdoInitParams params = VdoPlayer.VdoInitParams.createParamsForOffline(status.mediaInfo.mediaId);
        intent.putExtra("vdo_params", params);
        startActivity(intent);
    }

    /**
     * Turns a count of seconds given as text into HH:MM:SS, e.g. "3725" gives 1 h, 3725 % 3600 =
     * 125 → 2 min, 3725 % 60 = 5 s, so "01:02:05". Text that is not a number throws
     * NumberFormatException, and 100 hours or more prints more than two digits.
     */
    public String calculateVideoLength(String time) {
        long duration = Long.parseLong(time);
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        return String.format("%02d:%02d:%02d", hours,
                minutes, seconds);
    }

    /**
     * Reads the activity's list directly, so it always shows whatever that list currently holds.
     */
    private class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
        private List<DownloadStatus> statusList;

        public DownloadsAdapter(List<DownloadStatus> statusList) {
            this.statusList = statusList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds the title, the upper-cased status text and the last-modified time. Of the
            // three date formats only dd-MM-yyyy is displayed, in the device's default time zone;
            // the other two are only logged.
            DownloadStatus status = statusList.get(position);
            holder.title.setText(status.mediaInfo.title);
            holder.status.setText(statusString(status)
                    .toUpperCase());

            SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, d MMM yyyy");
            SimpleDateFormat sdfTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Log.e("offline ", " date : " + sdfDate.format(new Date(status.lastModifiedTimestamp)));
            Log.e("offline ", " date : " + sdfTime.format(new Date(status.lastModifiedTimestamp)));
            Log.e("offline ", " date : " + sdf.format(new Date(status.lastModifiedTimestamp)));

            // tv_duration receives the last-modified date in dd-MM-yyyy form, not a duration.
            holder.tv_duration.setText(sdf.format(new Date(status.lastModifiedTimestamp)));
            // The poster is used only when it is non-null and neither "" nor " "; any other value
            // is parsed as a URI, and otherwise the loading_img drawable is shown.
            if (statusList.get(position).poster != null && !statusList.get(position).poster.equals("") && !statusList.get(position).poster.equals(" ")) {
                Uri video_poster = Uri.parse(statusList.get(position).poster);
                Log.e("offline ", " URI : " + video_poster);
                holder.img_video.setImageURI(video_poster);
            } else {
                holder.img_video.setImageResource(R.drawable.loading_img);
            }
        }

        @Override
        public int getItemCount() {
            return statusList.size();
        }

        /**
         * Holds one row's views, and the whole row view is the click target.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView title;
            public TextView status;
            public TextView tv_duration;
            ImageView img_video;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.vdo_title);
                status = view.findViewById(R.id.download_status);
                tv_duration = view.findViewById(R.id.tv_duration);
                img_video = view.findViewById(R.id.img_video);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or not yet laid out, so the tap is
                // ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;

                // The status is read at tap time, so the dialog reflects the latest update applied
                // to the list.
                DownloadStatus status = statusList.get(position);
                showItemSelectedDialog(status);
            }
        }
    }

}
