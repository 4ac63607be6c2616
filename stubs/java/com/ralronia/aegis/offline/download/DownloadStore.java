// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline.download;

import org.json.JSONException;

/** Where the offline downloads keep their licences and reserved sizes. */
public interface DownloadStore {

    void saveLicense(String ksidBase64, String assetId) throws JSONException;

    void saveAnnotationCode(String annotationCode, String assetId) throws JSONException;

    boolean hasLicense(String assetId);

    void reserveSpace(long bytes, String downloadKey);

    long getReservedSize(String downloadKey);
}
