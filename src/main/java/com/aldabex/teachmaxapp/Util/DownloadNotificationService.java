/*
 * Keeps a notification in step with VdoDownloadManager. The service registers as the manager's
 * listener when it is created, and each queue, progress, completion or failure event rewrites one
 * notification. After every start, completion, failure or deletion it queries all statuses and
 * stops itself once none is pending or downloading.
 */
package com.aldabex.teachmaxapp.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;

/**
 * Shows the progress of the offline downloads in a notification while they run, and stops when none
 * is queued or downloading.
 */
public class DownloadNotificationService extends Service implements VdoDownloadManager.EventListener {

    private static final String CHANNEL_ID = "downloads";
    /**
     * One fixed id, so each event replaces the same notification and only the latest event's
     * download is shown.
     */
    private static final int NOTIFICATION_ID = 101;

    private VdoDownloadManager vdoDownloadManager;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        vdoDownloadManager = VdoDownloadManager.getInstance(this);
        // Registered here and removed in onDestroy; the two calls must stay paired.
        vdoDownloadManager.addEventListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start only triggers the idle check, so starting the service with nothing in progress
        // stops it again at once.
        stopWhenIdle();
        // The system does not recreate the service after killing it, so the next start has to come
        // from the app.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        vdoDownloadManager.removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopWhenIdle() {
        // The query answers through a callback. An empty status list has no pending entry, so it
        // leads straight to stopSelf.
        vdoDownloadManager.query(new VdoDownloadManager.Query(), statusList -> {
            for (DownloadStatus status : statusList) {
                if (status.status == VdoDownloadManager.STATUS_PENDING || status.status == VdoDownloadManager.STATUS_DOWNLOADING) {
                    return;
                }
            }
            stopSelf();
        });
    }

    private void showNotification(DownloadStatus status, String text, boolean ongoing) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(status.mediaInfo.title)
                .setContentText(text)
                .setOngoing(ongoing);
        // Only ongoing notifications get a determinate bar, out of 100 and fed by downloadPercent.
        if (ongoing) {
            builder.setProgress(100, status.downloadPercent, false);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onQueued(String mediaId, DownloadStatus status) {
        showNotification(status, "Queued", true);
    }

    @Override
    public void onChanged(String mediaId, DownloadStatus status) {
        showNotification(status, "Downloading " + status.downloadPercent + "%", true);
    }

    @Override
    public void onCompleted(String mediaId, DownloadStatus status) {
        // Not ongoing, so the user can swipe it away; afterwards the service checks whether any
        // download is still running.
        showNotification(status, "Downloaded " + status.mediaInfo.title, false);
        stopWhenIdle();
    }

    @Override
    public void onFailed(String mediaId, DownloadStatus status) {
        showNotification(status, "Error code " + status.reason, false);
        stopWhenIdle();
    }

    @Override
    public void onDeleted(String mediaId) {
        stopWhenIdle();
    }
}
