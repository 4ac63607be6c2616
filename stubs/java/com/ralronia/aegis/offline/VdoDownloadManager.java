// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Runs and keeps the offline downloads and reports their progress to listeners. */
public class VdoDownloadManager {

    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_FAILED = 6;

    private static VdoDownloadManager instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<DownloadStatus> downloads = new ArrayList<>();

    public interface EventListener {
        void onQueued(String mediaId, DownloadStatus status);

        void onChanged(String mediaId, DownloadStatus status);

        void onCompleted(String mediaId, DownloadStatus status);

        void onFailed(String mediaId, DownloadStatus status);

        void onDeleted(String mediaId);
    }

    public interface QueryResultListener {
        void onQueryResult(List<DownloadStatus> statusList);
    }

    public static class Query {
    }

    public static synchronized VdoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VdoDownloadManager();
        }
        return instance;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void query(Query query, QueryResultListener listener) {
        listener.onQueryResult(new ArrayList<>(downloads));
    }

    public void enqueue(DownloadRequest request) {
        throw new IllegalStateException("downloads are not available");
    }

    public void remove(String... mediaIds) {
    }
}
