/*
 * Estimates how many bytes an offline download will take and records that figure in the
 * DownloadStore under the download key. The estimate covers the init url, manifest, audio and text
 * urls of the request. isSizeAbsent lets a caller check whether a positive reservation already
 * exists before estimating again. Estimator failures surface as OfflineException 1015 and store
 * failures as 1040.
 */
package com.ralronia.aegis.offline.download;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.ralronia.aegis.player.internal.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

/** @exclude used internally by VdoPlayers
 * Estimates the download size of an offline package and reserves it in the store.
 */
public class DownloadSizeEstimator {
    @NonNull private final DownloadStore store;
    @NonNull private final SizeEstimator sizeEstimator;
    @NonNull private final String downloadKey;
    @NonNull private final DownloadRequest request;

    public DownloadSizeEstimator(
            @NonNull DownloadStore store,
            @NonNull SizeEstimator sizeEstimator,
            @NonNull String downloadKey,
            @NonNull DownloadRequest request
    ) {
        this.store = store;
        this.sizeEstimator = sizeEstimator;
        this.downloadKey = downloadKey;
        this.request = request;
    }

    /** blocking; reserve download space by getting size estimates and storing it in the database
     */
    public void reserveDownloadSpace() throws OfflineException{
        // Urls are collected in a fixed order: init url if any, then the manifest, all audio urls
        // and all text urls.
        ArrayList<String> segmentUrls = new ArrayList<>();
        if (request.initUrl != null) {
            segmentUrls.add(request.initUrl);
        }
        segmentUrls.add(request.manifestUrl);
        segmentUrls.addAll(request.audioUrls);
        segmentUrls.addAll(request.textUrls);

        long estimatedSize;
        try {
            estimatedSize = sizeEstimator.estimate(segmentUrls);
        } catch (IOException e) {
            throw new OfflineException(1015, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
        // A zero or negative result is treated as a failure rather than being stored as a
        // reservation.
        if (estimatedSize <= 0) {
            throw new OfflineException(1015, -1, "size estimate failed", null);
        }
        Logger.debug("SizeEst", "total " + estimatedSize);
        try {
            // Database or state errors from the store are rewrapped as code 1040, the same mapping
            // isSizeAbsent uses.
            store.reserveSpace(estimatedSize, downloadKey);
        } catch (SQLiteException | IllegalStateException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /** checks saved size estimate for the downloadpackage/key */
    public boolean isSizeAbsent() throws OfflineException {
        try {
            // A stored size of zero or less counts as absent, matching the rule that only positive
            // estimates are reserved.
            return store.getReservedSize(downloadKey) <= 0;
        } catch (SQLiteException | IllegalStateException e) {
            throw new OfflineException(1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
