/*
 * Bundles what an offline download needs: the asset id and title, optional media info, the online
 * manifest, license and segment urls with auth data, and optional selected track indices. equals
 * and hashCode cover every field; nullable fields are compared null-aware and the track array by
 * content. Fields are final, but the lists and the array are stored as passed and not copied.
 * Mutating them after construction therefore changes equality and the hash.
 */
package com.ralronia.aegis.offline.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralronia.aegis.media.MediaInfo;

import java.util.ArrayList;
import java.util.Arrays;

/** @exclude used internally by VdoPlayers
 * Minimum requirement by offline implementation to execute a download.
 */
public final class DownloadRequest {

    // basic info
    @NonNull public final String assetId;
    @NonNull public final String title;

    /**
     * Compared through MediaInfo's own equals and hashCode.
     */
    @Nullable public final MediaInfo mediaInfo;

    // online / emb attributes
    @Nullable public final String mediaToken;
    /**
     * Although nullable here, DownloadSizeEstimator adds it to the size list unconditionally, and
     * LicenseDownloadStep loads the DASH manifest from it.
     */
    @Nullable public final String manifestUrl;
    /**
     * When authJson is present, LicenseDownloader cuts this url at its first "/wv"; otherwise it
     * uses the url unchanged.
     */
    @Nullable public final String licenseUrl;
    /**
     * A JSON text. When it holds "snv_ak", LicenseDownloadStep fetches credentials using it
     * together with "otp". LicenseDownloader reads "otp" and "playbackInfo" from it whenever it is
     * non-null.
     */
    @Nullable public final String authJson;
    /**
     * Must not be null, because equals and hashCode call methods on it directly.
     * DownloadSizeEstimator appends every entry to its size list.
     */
    @NonNull public final ArrayList<String> audioUrls;
    @NonNull public final ArrayList<String> textUrls;
    // other embed urls
    @Nullable public final String initUrl;
    @Nullable public final String proxyUrl;
    @Nullable public final String cookie;
    @Nullable public final String userAgent;
    @Nullable public final String subtitleUrl;

    // offline only attributes
    @Nullable public final int[] selectedTracks;

    /**
     * Assigns the arguments without copying or validating them.
     */
    public DownloadRequest(
            @NonNull String assetId,
            @NonNull String title,
            @Nullable String mediaToken,
            @Nullable String manifestUrl,
            @Nullable String licenseUrl,
            @Nullable String authJson,
            @NonNull ArrayList<String> audioUrls,
            @NonNull ArrayList<String> textUrls,
            @Nullable String initUrl,
            @Nullable String proxyUrl,
            @Nullable String cookie,
            @Nullable String userAgent,
            @Nullable String subtitleUrl,
            @Nullable MediaInfo mediaInfo,
            @Nullable int[] selectedTracks
    ) {
        this.assetId = assetId;
        this.title = title;
        this.mediaToken = mediaToken;
        this.manifestUrl = manifestUrl;
        this.licenseUrl = licenseUrl;
        this.authJson = authJson;
        this.audioUrls = audioUrls;
        this.textUrls = textUrls;
        this.initUrl = initUrl;
        this.proxyUrl = proxyUrl;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.subtitleUrl = subtitleUrl;
        this.mediaInfo = mediaInfo;
        this.selectedTracks = selectedTracks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DownloadRequest that = (DownloadRequest) o;
        // assetId and title are dereferenced directly, so a null in either would throw here
        // instead of comparing.
        if (!assetId.equals(that.assetId))
            return false;
        if (!title.equals(that.title))
            return false;
        // Two nulls count as equal, while a null against a non-null differs. The same pattern
        // repeats for every nullable string below.
        if (mediaToken != null ? !mediaToken.equals(that.mediaToken) : that.mediaToken != null)
            return false;
        if (manifestUrl != null ? !manifestUrl.equals(that.manifestUrl) : that.manifestUrl != null)
            return false;
        if (licenseUrl != null ? !licenseUrl.equals(that.licenseUrl) : that.licenseUrl != null)
            return false;
        if (authJson != null ? !authJson.equals(that.authJson) : that.authJson != null)
            return false;
        if (!audioUrls.equals(that.audioUrls))
            return false;
        if (!textUrls.equals(that.textUrls))
            return false;
        if (initUrl != null ? !initUrl.equals(that.initUrl) : that.initUrl != null)
            return false;
        if (proxyUrl != null ? !proxyUrl.equals(that.proxyUrl) : that.proxyUrl != null)
            return false;
        if (cookie != null ? !cookie.equals(that.cookie) : that.cookie != null)
            return false;
        if (userAgent != null ? !userAgent.equals(that.userAgent) : that.userAgent != null)
            return false;
        if (subtitleUrl != null ? !subtitleUrl.equals(that.subtitleUrl) : that.subtitleUrl != null)
            return false;
        if (mediaInfo != null ? !mediaInfo.equals(that.mediaInfo) : that.mediaInfo != null)
            return false;
        // Compares array contents; two null arrays are equal.
        return Arrays.equals(selectedTracks, that.selectedTracks);
    }

    @Override
    public int hashCode() {
        // Combines fields in the same order as equals with the multiplier 31, and each null
        // contributes 0. Objects equal under equals therefore get equal hashes, and
        // Arrays.hashCode of a null array is also 0.
        int result = assetId.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + (mediaToken != null ? mediaToken.hashCode() : 0);
        result = 31 * result + (manifestUrl != null ? manifestUrl.hashCode() : 0);
        result = 31 * result + (licenseUrl != null ? licenseUrl.hashCode() : 0);
        result = 31 * result + (authJson != null ? authJson.hashCode() : 0);
        result = 31 * result + audioUrls.hashCode();
        result = 31 * result + textUrls.hashCode();
        result = 31 * result + (initUrl != null ? initUrl.hashCode() : 0);
        result = 31 * result + (proxyUrl != null ? proxyUrl.hashCode() : 0);
        result = 31 * result + (cookie != null ? cookie.hashCode() : 0);
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        result = 31 * result + (subtitleUrl != null ? subtitleUrl.hashCode() : 0);
        result = 31 * result + (mediaInfo != null ? mediaInfo.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(selectedTracks);
        return result;
    }
}
