// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.download.DownloadSizeEstimator;
import com.ralronia.aegis.offline.download.DownloadStore;
import com.ralronia.aegis.offline.download.LicenseDownloadStep;
import com.ralronia.aegis.offline.download.OfflineException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the offline downloads one after another on a worker thread: reserves their size, gets a licence
 * where the media carries a licence URL, then moves the selected tracks' files into the request's
 * folder. Keeps each download's status and reports every change to the listeners on the main thread.
 */
public class VdoDownloadManager {

    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_FAILED = 6;

    /** A track's file could not be fetched or written. */
    public static final int REASON_DOWNLOAD_ERROR = 1020;

    private static VdoDownloadManager instance;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, DownloadStatus> downloads = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, File> folders = Collections.synchronizedMap(new HashMap<>());
    private final MemoryStore store = new MemoryStore();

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

    /** Which downloads a query returns: all of them. */
    public static class Query {
    }

    private VdoDownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized VdoDownloadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VdoDownloadManager(context.getApplicationContext());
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
        List<DownloadStatus> result;
        synchronized (downloads) {
            result = new ArrayList<>(downloads.values());
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onQueryResult(result));
    }

    /** The completed download of that video whose files are still there, or null. */
    public DownloadStatus getCompletedDownload(String mediaId) {
        DownloadStatus status = downloads.get(mediaId);
        File folder = folders.get(mediaId);
        return status != null && status.status == STATUS_COMPLETED && folder != null && folder.isDirectory() ? status : null;
    }

    public void enqueue(DownloadRequest request) {
        DownloadOptions options = request.downloadSelections.downloadOptions;
        int[] selected = request.downloadSelections.selectedTracks;
        if (request.downloadDirPath == null || selected == null || selected.length == 0) {
            throw new IllegalArgumentException("no tracks or folder to download to");
        }
        for (int index : selected) {
            if (index < 0 || index >= options.availableTracks.length) {
                throw new IllegalArgumentException("no track " + index);
            }
        }
        String mediaId = options.mediaInfo.mediaId;
        DownloadStatus running = downloads.get(mediaId);
        if (running != null && (running.status == STATUS_PENDING || running.status == STATUS_DOWNLOADING)) {
            throw new IllegalStateException(mediaId + " is already being downloaded");
        }
        DownloadStatus status = new DownloadStatus(options.mediaInfo, STATUS_PENDING);
        downloads.put(mediaId, status);
        folders.put(mediaId, new File(request.downloadDirPath, mediaId));
        report(listener -> listener.onQueued(mediaId, status));
        worker.execute(() -> run(request, status));
    }

    public void remove(String... mediaIds) {
        for (String mediaId : mediaIds) {
            DownloadStatus status = downloads.remove(mediaId);
            File folder = folders.remove(mediaId);
            if (status == null) {
                continue;
            }
            store.forget(mediaId);
            worker.execute(() -> delete(folder));
            report(listener -> listener.onDeleted(mediaId));
        }
    }

    private void run(DownloadRequest request, DownloadStatus status) {
        DownloadOptions options = request.downloadSelections.downloadOptions;
        String mediaId = options.mediaInfo.mediaId;
        File folder = folders.get(mediaId);
        try {
            com.ralronia.aegis.offline.download.DownloadRequest job = job(request);
            DownloadSizeEstimator estimator = new DownloadSizeEstimator(store, this::sizeOf, mediaId, job);
            if (estimator.isSizeAbsent()) {
                estimator.reserveDownloadSpace();
            }
            if (job.licenseUrl != null) {
                LicenseDownloadStep licenseStep = new LicenseDownloadStep(context, store, job);
                if (licenseStep.needsLicenseDownload()) {
                    licenseStep.storeLicense();
                }
            }
            List<String> files = new ArrayList<>();
            files.add(job.manifestUrl);
            files.addAll(job.audioUrls);
            long total = store.getReservedSize(mediaId);
            long done = 0;
            if (folder == null || (!folder.isDirectory() && !folder.mkdirs())) {
                throw new IOException("cannot create " + folder);
            }
            for (int i = 0; i < files.size(); i++) {
                done = fetch(files.get(i), new File(folder, "track" + i), status, done, total);
            }
            if (options.poster != null) {
                File poster = new File(folder, "poster.png");
                fetch(options.poster, poster, null, 0, 0);
                status.poster = poster.getPath();
            }
            if (downloads.get(mediaId) != status) {
                return;
            }
            status.status = STATUS_COMPLETED;
            status.downloadPercent = 100;
            status.lastModifiedTimestamp = System.currentTimeMillis();
            report(listener -> listener.onCompleted(mediaId, status));
        } catch (OfflineException e) {
            fail(status, e.errorCode);
        } catch (IOException | JSONException e) {
            fail(status, REASON_DOWNLOAD_ERROR);
        }
    }

    /** The download in the form the SDK's download steps take: the video track as the media, the audio beside it. */
    private static com.ralronia.aegis.offline.download.DownloadRequest job(DownloadRequest request) throws JSONException {
        DownloadOptions options = request.downloadSelections.downloadOptions;
        String video = null;
        ArrayList<String> audio = new ArrayList<>();
        for (int index : request.downloadSelections.selectedTracks) {
            Track track = options.availableTracks[index];
            if (track.type == Track.TYPE_VIDEO && video == null) {
                video = track.url;
            } else {
                audio.add(track.url);
            }
        }
        if (video == null) {
            video = audio.remove(0);
        }
        String authJson = new JSONObject().put("otp", options.otp).put("playbackInfo", options.playbackInfo).toString();
        return new com.ralronia.aegis.offline.download.DownloadRequest(options.mediaInfo.mediaId, options.mediaInfo.title,
                options.otp, video, options.licenseUrl, authJson, audio, new ArrayList<>(), null, null, null, null, null,
                options.mediaInfo, request.downloadSelections.selectedTracks);
    }

    /** Copies one file, reporting the progress of the whole download; returns the bytes done so far. */
    private long fetch(String url, File to, DownloadStatus status, long done, long total) throws IOException {
        HttpURLConnection connection = Http.open(url, "GET");
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    if (status != null && (status.status != STATUS_DOWNLOADING || percent != status.downloadPercent)) {
                        status.status = STATUS_DOWNLOADING;
                        status.downloadPercent = percent;
                        report(listener -> listener.onChanged(status.mediaInfo.mediaId, status));
                    }
                }
            }
            return done;
        } finally {
            connection.disconnect();
        }
    }

    /** The SizeEstimator: the sizes the media server gives for the files. */
    private long sizeOf(List<String> urls) throws IOException {
        long total = 0;
        for (String url : urls) {
            HttpURLConnection connection = Http.open(url, "HEAD");
            try {
                long length = connection.getResponseCode() == 200 ? connection.getContentLengthLong() : -1;
                if (length < 0) {
                    throw new IOException("no size for " + url);
                }
                total += length;
            } finally {
                connection.disconnect();
            }
        }
        return total;
    }

    private void fail(DownloadStatus status, int reason) {
        status.status = STATUS_FAILED;
        status.reason = reason;
        status.lastModifiedTimestamp = System.currentTimeMillis();
        report(listener -> listener.onFailed(status.mediaInfo.mediaId, status));
    }

    private static void delete(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file != null) {
            file.delete();
        }
    }

    private interface Event {
        void send(EventListener listener);
    }

    private void report(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    /** The DownloadStore: licences and reserved sizes, kept while the app runs. */
    private static final class MemoryStore implements DownloadStore {
        private final Map<String, String> licenses = Collections.synchronizedMap(new HashMap<>());
        private final Map<String, String> annotationCodes = Collections.synchronizedMap(new HashMap<>());
        private final Map<String, Long> reserved = Collections.synchronizedMap(new HashMap<>());

        @Override
        public void saveLicense(String ksidBase64, String assetId) {
            licenses.put(assetId, ksidBase64);
        }

        @Override
        public void saveAnnotationCode(String annotationCode, String assetId) {
            annotationCodes.put(assetId, annotationCode);
        }

        @Override
        public boolean hasLicense(String assetId) {
            return licenses.containsKey(assetId);
        }

        @Override
        public void reserveSpace(long bytes, String downloadKey) {
            reserved.put(downloadKey, bytes);
        }

        @Override
        public long getReservedSize(String downloadKey) {
            Long bytes = reserved.get(downloadKey);
            return bytes == null ? 0 : bytes;
        }

        void forget(String key) {
            licenses.remove(key);
            annotationCodes.remove(key);
            reserved.remove(key);
        }
    }
}
