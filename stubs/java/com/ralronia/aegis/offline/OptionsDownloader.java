// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks the video service which tracks a video offers for download; answers on the main thread. */
public class OptionsDownloader {

    public interface Callback {
        void onOptionsReceived(DownloadOptions options);

        void onOptionsNotReceived(ErrorDescription errorDescription);
    }

    public void downloadOptionsWithOtp(String otp, String playbackInfo, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String url = Http.OPTIONS_URL + "?otp=" + Uri.encode(otp) + "&playbackInfo=" + Uri.encode(playbackInfo);
                DownloadOptions options = parse(new JSONObject(Http.get(url)), otp, playbackInfo);
                main.post(() -> callback.onOptionsReceived(options));
            } catch (Http.HttpException e) {
                main.post(() -> callback.onOptionsNotReceived(new ErrorDescription(e.code, message(e.body))));
            } catch (Exception e) {
                main.post(() -> callback.onOptionsNotReceived(new ErrorDescription(1000, String.valueOf(e.getMessage()))));
            }
        }, "OptionsDownloader").start();
    }

    static DownloadOptions parse(JSONObject json, String otp, String playbackInfo) throws JSONException {
        MediaInfo mediaInfo = new MediaInfo(json.getString("mediaId"), json.getString("title"),
                json.optString("description"), json.getLong("duration"), json.optString("type", "video"));
        JSONArray tracks = json.getJSONArray("tracks");
        Track[] available = new Track[tracks.length()];
        for (int i = 0; i < available.length; i++) {
            JSONObject track = tracks.getJSONObject(i);
            available[i] = new Track(track.getInt("type"), track.getInt("bitrate"), track.getString("url"));
        }
        return new DownloadOptions(mediaInfo, available, otp, playbackInfo, json.optString("licenseUrl", null),
                json.optString("poster", null));
    }

    private static String message(String body) {
        try {
            return new JSONObject(body).getString("message");
        } catch (JSONException e) {
            return body;
        }
    }
}
