// Stand-in for the DRM video SDK (com.ralronia.aegis), which cannot be had here: only the members the app's code calls.
package com.ralronia.aegis.player;

import android.os.Parcel;
import android.os.Parcelable;

/** The player; the app only builds its start parameters. */
public interface VdoPlayer {

    /** What to play: a downloaded video by its id, or an online one by its otp and playback info. */
    class VdoInitParams implements Parcelable {

        public final String mediaId;
        public final String otp;
        public final String playbackInfo;

        private VdoInitParams(String mediaId, String otp, String playbackInfo) {
            this.mediaId = mediaId;
            this.otp = otp;
            this.playbackInfo = playbackInfo;
        }

        public static VdoInitParams createParamsForOffline(String mediaId) {
            return new VdoInitParams(mediaId, null, null);
        }

        public static VdoInitParams createParamsWithOtp(String otp, String playbackInfo) {
            return new VdoInitParams(null, otp, playbackInfo);
        }

        public boolean isOffline() {
            return mediaId != null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mediaId);
            dest.writeString(otp);
            dest.writeString(playbackInfo);
        }

        public static final Creator<VdoInitParams> CREATOR = new Creator<VdoInitParams>() {
            @Override
            public VdoInitParams createFromParcel(Parcel in) {
                return new VdoInitParams(in.readString(), in.readString(), in.readString());
            }

            @Override
            public VdoInitParams[] newArray(int size) {
                return new VdoInitParams[size];
            }
        };
    }
}
