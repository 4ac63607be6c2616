/* Backend stand-in (see Backend): a subject's subscription state, combo contents, lectures, PDFs, key notes, MCQs. */
package backend;

import static backend.Backend.DIR;
import static backend.Backend.ROUTES;
import static backend.Backend.all;
import static backend.Backend.array;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SubjectApi {

    /** Where the lecture thumbnails are served (an image path of one of the app's hosts). */
    private static final String IMAGES = "http://media.example/images/app/";
    private static final int PAGE_SIZE = 20;

    private SubjectApi() {
    }

    static void register() {
        ROUTES.put("getVideoSubscription.php", r ->
                json("success", "1", "subscribtion_status", status(r.p("user_id"), r.p("subject_id"))));
        ROUTES.put("getComboSubjetcList.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : members(find("subjects", "subject_id", r.p("subject_id")))) {
                list.add(HomeApi.row(s, null));
            }
            return json("success", list.size() == 0 ? "0" : "1", "combo", list);
        });
        ROUTES.put("getSubjectVideosNew.php", r -> {
            JsonObject subject = find("subjects", "subject_id", r.p("subject_id"));
            JsonArray data = new JsonArray();
            for (JsonObject l : page(lectures(r.p("subject_id"), r.p("search")), r.p("page"))) {
                data.add(json("id", str(l, "id"), "subject_id", str(l, "subject_id"),
                        "subject_name", subject == null ? "" : str(subject, "subject_name"), "video_id", str(l, "video_id"),
                        "video_title", str(l, "video_title"), "video_length", str(l, "video_length"),
                        "video_img", IMAGES + str(l, "video_img"), "status", str(l, "status"),
                        "test_know_status", str(l, "test_know_status")));
            }
            return json("count", data.size() == 0 ? "0" : "1", "data", data);
        });
        ROUTES.put("getSubjectVideos.php", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject l : page(lectures(r.p("subject_id"), ""), r.p("page"))) {
                if (str(l, "status").equals("1")) {
                    rows.add(json("id", str(l, "video_id"), "title", str(l, "video_title"), "length", str(l, "video_length"),
                            "status", str(l, "status"), "poster", IMAGES + str(l, "video_img")));
                }
            }
            return json("count", rows.size(), "rows", rows);
        });
        ROUTES.put("getFreeLectures.php", r -> HomeApi.videos("demo", r.p("subject_id")));
        ROUTES.put("getPDFList.php", r -> {
            JsonArray pdfs = array(all("pdfs", "subject_id", r.p("subject_id")));
            return json("success", pdfs.size() == 0 ? "0" : "1", "pdf", pdfs);
        });
        ROUTES.put("pdf/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            boolean known = find("pdfs", "pdf_title", name) != null || find("key_notes", "pdf_file", name) != null;
            return known ? Files.readAllBytes(DIR.resolve("sample.pdf")) : null;
        });
        ROUTES.put("get_key_notes.php", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject n : all("key_notes", "subject_id", r.p("subject_id"))) {
                result.add(json("id", str(n, "id"), "pdf_id", str(n, "id"), "pdf_name", str(n, "pdf_name"),
                        "pdf_file", str(n, "pdf_file"), "pdf_path", str(n, "pdf_file")));
            }
            return json("result", result);
        });
        ROUTES.put("get_mcq.php", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject q : all("mcqs", "video_id", r.p("video_id"))) {
                if (str(q, "subject_id").equals(r.p("subject_id"))) {
                    result.add(q);
                }
            }
            return json("result", result);
        });
    }

    /**
     * "1" when the user has a paid subscription, not yet expired, for the subject or for a combo that
     * contains it; otherwise "0".
     */
    static String status(String userId, String subjectId) {
        String today = LocalDate.now().toString();
        for (JsonObject s : all("subscriptions", "user_id", userId)) {
            if (str(s, "status").equals("1") && str(s, "end_date").compareTo(today) >= 0
                    && (str(s, "subject_id").equals(subjectId)
                    || members(find("subjects", "subject_id", str(s, "subject_id"))).contains(find("subjects", "subject_id", subjectId)))) {
                return "1";
            }
        }
        return "0";
    }

    /** The subjects of a combo (none for a single subject or an unknown id). */
    static List<JsonObject> members(JsonObject combo) {
        List<JsonObject> list = new ArrayList<>();
        if (combo != null && combo.has("subjects")) {
            for (JsonElement id : combo.getAsJsonArray("subjects")) {
                JsonObject s = find("subjects", "subject_id", id.getAsString());
                if (s != null) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    /** A subject's lectures whose title contains the search text. */
    private static List<JsonObject> lectures(String subjectId, String search) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : all("lectures", "subject_id", subjectId)) {
            if (str(l, "video_title").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                list.add(l);
            }
        }
        return list;
    }

    /** One page (from 1) of a list. */
    private static List<JsonObject> page(List<JsonObject> list, String page) {
        int from = Math.max(0, ((int) Backend.num(page) - 1) * PAGE_SIZE);
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()));
    }
}
