/* Backend stand-in (see Backend): the video service (offline OTPs, each video's download options and its tracks' media files) and the download history. */
package backend;

import static backend.Backend.DIR;
import static backend.Backend.ROUTES;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

final class VideoApi {

    private static final String MEDIA = "http://media.example/app_live_version19/video_media.php";
    private static final String IMAGES = "http://media.example/images/app/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private VideoApi() {
    }

    static void register() {
        ROUTES.put("getofflineOTP.php", r -> {
            JsonObject lecture = find("lectures", "video_id", r.p("video_id"));
            if (lecture == null) {
                return null;
            }
            String otp = String.format("%016x", RANDOM.nextLong());
            String playbackInfo = Base64.getEncoder().encodeToString(
                    json("videoId", str(lecture, "video_id")).toString().getBytes(StandardCharsets.UTF_8));
            Backend.table("video_otps").add(json("otp", otp, "video_id", str(lecture, "video_id")));
            return json("otp", otp, "playbackInfo", playbackInfo);
        });
        ROUTES.put("video_options.php", r -> {
            JsonObject lecture = lecture(r.p("otp"));
            String playbackInfo = new String(Base64.getDecoder().decode(r.p("playbackInfo")), StandardCharsets.UTF_8);
            if (!playbackInfo.equals(json("videoId", str(lecture, "video_id")).toString())) {
                throw new Backend.Refused(403, "The playback info does not belong to this otp.");
            }
            JsonArray tracks = new JsonArray();
            JsonArray rows = Backend.table("video_tracks");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject track = rows.get(i).getAsJsonObject();
                tracks.add(json("type", Integer.parseInt(str(track, "type")), "bitrate", Integer.parseInt(str(track, "bitrate")),
                        "url", MEDIA + "?otp=" + r.p("otp") + "&track=" + i));
            }
            JsonObject options = json("mediaId", str(lecture, "video_id"), "title", str(lecture, "video_title"),
                    "poster", IMAGES + str(lecture, "video_img"), "tracks", tracks);
            options.addProperty("duration", Long.parseLong(str(lecture, "video_length")) * 1000);
            return options;
        });
        ROUTES.put("video_media.php", r -> {
            lecture(r.p("otp"));
            JsonArray rows = Backend.table("video_tracks");
            int track = (int) Backend.num(r.p("track"));
            if (track < 0 || track >= rows.size()) {
                throw new Backend.Refused(404, "No such track.");
            }
            return Files.readAllBytes(DIR.resolve("media").resolve(str(rows.get(track).getAsJsonObject(), "file")));
        });
        ROUTES.put("videoDownloadHistory.php", r -> {
            if (find("users", "id", r.p("user_id")) == null || find("lectures", "video_id", r.p("video_id")) == null) {
                return json("success", "0", "message", "Unknown user or video.");
            }
            String id = Backend.nextId("download_history", "id");
            Backend.table("download_history").add(json("id", id, "user_id", r.p("user_id"), "subject_id", r.p("subject_id"),
                    "subject_name", r.p("subject_name"), "video_id", r.p("video_id"), "video_name", r.p("video_name"),
                    "downloaded_at", r.p("downloaded_at")));
            return json("success", "1", "message", "Download saved.", "id", id);
        });
    }

    /** The lecture an otp was issued for; refuses an unknown otp. */
    private static JsonObject lecture(String otp) throws Backend.Refused {
        JsonObject issued = find("video_otps", "otp", otp);
        if (otp.isEmpty() || issued == null) {
            throw new Backend.Refused(403, "Invalid otp.");
        }
        return find("lectures", "video_id", str(issued, "video_id"));
    }
}
