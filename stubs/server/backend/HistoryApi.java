/* Backend stand-in (see Backend): a user's history in a subject (purchases, lectures watched, test results), knowledge test results. */
package backend;

import static backend.Backend.ROUTES;
import static backend.Backend.all;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.str;
import static backend.Backend.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HistoryApi {

    private static final String OPENED = "Click on video lecture - ";

    private HistoryApi() {
    }

    static void register() {
        ROUTES.put("get_user_history.php", r -> {
            String user = r.p("user_id");
            String subject = r.p("subject_id");
            String today = LocalDate.now().toString();
            JsonArray history = new JsonArray();
            for (JsonObject order : all("orders", "user_id", user)) {
                for (JsonElement e : order.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (SubjectApi.covers(str(item, "subject_id"), subject)) {
                        JsonObject paid = new JsonObject();
                        for (JsonObject s : all("subscriptions", "order_id", str(order, "id"))) {
                            if (str(s, "subject_id").equals(str(item, "subject_id"))) {
                                paid = s;
                            }
                        }
                        // As the app reads it: 1 paid and running, 5 paid and expired, 0 pending, 2 to 4 the payment's failure.
                        String status = str(order, "status").equals("1") ? (str(paid, "end_date").compareTo(today) >= 0 ? "1" : "5")
                                : str(order, "transaction_status").isEmpty() ? "0" : str(order, "transaction_status");
                        history.add(json("id", str(order, "id"), "subscribe_date", str(order, "date"),
                                "subject_name", str(item, "subject_name"), "start_date", str(paid, "start_date"),
                                "end_date", str(paid, "end_date"), "subscription_status", status));
                    }
                }
            }
            JsonArray tests = new JsonArray();
            for (JsonObject t : all("test_results", "user_id", user)) {
                if (str(t, "subject_id").equals(subject)) {
                    tests.add(t);
                }
            }
            return json("history", history, "videos", watched(user, subject), "tests", tests);
        });
        ROUTES.put("save_test_result.php", r -> {
            List<JsonObject> mcqs = SubjectApi.mcqs(r.p("subject_id"), r.p("video_id"));
            if (find("users", "id", r.p("user_id")) == null || mcqs.isEmpty()) {
                return json("success", "0", "message", "Unknown user or test.");
            }
            int correct = 0;
            for (JsonObject q : mcqs) {
                correct += str(q, "answer").equals(r.p("mcq_" + str(q, "mcq_id"))) ? 1 : 0;
            }
            JsonObject lecture = find("lectures", "video_id", r.p("video_id"));
            table("test_results").add(json("user_id", r.p("user_id"), "subject_id", r.p("subject_id"),
                    "video_id", r.p("video_id"), "topic", lecture == null ? "" : str(lecture, "video_title"),
                    "test_date", LocalDate.now().toString(), "correct_ans", correct, "total_que", mcqs.size()));
            return json("success", "1", "correct_ans", correct, "total_que", mcqs.size());
        });
    }

    /**
     * The subject's lectures the user opened (the app logs each tap on a lecture) while a subscription let the
     * player open. A lecture counts as watched from its opening to the user's next logged step (or now), at most
     * its length; the end date is that of the subscription.
     */
    private static JsonArray watched(String user, String subject) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<JsonObject> log = all("activity_log", "user_id", user);
        for (int i = 0; i < log.size(); i++) {
            JsonObject step = log.get(i);
            JsonObject lecture = find("lectures", "id", str(step, "video_id"));
            JsonObject paid = SubjectApi.covering(user, subject, str(step, "time").substring(0, 10));
            if (lecture == null || paid == null || !str(step, "subject_id").equals(subject)
                    || !str(step, "activity").startsWith(OPENED)) {
                continue;
            }
            String until = i + 1 < log.size() ? str(log.get(i + 1), "time") : HomeApi.now();
            long seconds = Duration.between(time(str(step, "time")), time(until)).getSeconds();
            JsonObject row = rows.computeIfAbsent(str(lecture, "id"), id -> json("topic", str(lecture, "video_title"),
                    "faculty", str(find("subjects", "subject_id", subject), "faculty"),
                    "video_length", str(lecture, "video_length"), "video_image", SubjectApi.IMAGES + str(lecture, "video_img"),
                    "seconds", 0));
            long total = Math.min(Long.parseLong(str(lecture, "video_length")), row.get("seconds").getAsLong() + seconds);
            row.addProperty("seconds", total);
            row.addProperty("total_time", String.valueOf(total / 60));
            row.addProperty("end_date", str(paid, "end_date"));
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return list;
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text.replace(' ', 'T'));
    }
}
