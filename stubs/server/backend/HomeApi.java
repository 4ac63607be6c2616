/* Backend stand-in (see Backend): the home screen's lists, subject listings, referrals, push tokens, activity log. */
package backend;

import static backend.Backend.ROUTES;
import static backend.Backend.all;
import static backend.Backend.array;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        ROUTES.put("getBannerImg.php", r -> {
            String country = r.p("country").equals("India") ? "India" : "Other";
            JsonArray banners = array(all("banners", "country", country));
            List<JsonObject> offers = new ArrayList<>();
            for (JsonObject offer : all("offers", "location", country)) {
                if (str(offer, "status").equals("1")) {
                    offers.add(offer);
                }
            }
            JsonObject user = find("users", "id", r.p("user_id"));
            double balance = user == null ? 0 : num(str(user, "wallet_balance"));
            return json("success", flag(banners), "banner", banners, "offer_success", offers.isEmpty() ? "0" : "1",
                    "offers", array(offers), "wallet_balance", user == null ? "0" : str(user, "wallet_balance"),
                    "wallet_use", money(Math.min(balance, PayApi.cap())));
        });
        ROUTES.put("getFeedbackData.php", r -> json("success", flag(table("feedback")), "feedback", table("feedback")));
        ROUTES.put("getYouTubeVideoURL.php", r -> videos("demo", null));
        ROUTES.put("getTestimonialsVideoURL.php", r -> videos("testimonial", null));
        ROUTES.put("get_testimonials.php", r -> json("result", videos("testimonial", null).get("youtubevideos")));
        ROUTES.put("getUniversityData.php", r -> json("university", array(all("universities", "status", "1"))));
        ROUTES.put("getPopularSubjects.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("subjects")) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("homepage_image")) {
                    list.add(json("sub_id", str(s, "subject_id"), "sub_name", str(s, "subject_name"), "sub_image", str(s, "image"),
                            "sub_faculty", str(s, "faculty"), "faculty_whatsapp_no", str(s, "faculty_whatsapp_no"),
                            "total_hrs", str(s, "total_hrs"), "year", str(s, "year"), "university", str(s, "university"),
                            "validity", str(s, "subscribe_validity"), "status", str(s, "status"),
                            "homepage_image", str(s, "homepage_image"), "subscribe_plan", str(s, "subscribe_plan"),
                            "OC_Price", str(s, "OC_Price"), "base_price", str(s, "base_price"),
                            "one_year_price", str(s, "one_year_price"), "OC_base_price", str(s, "OC_base_price"),
                            "one_year_oc_price", str(s, "one_year_oc_price")));
                }
            }
            return json("success", flag(list), "popularSubjects", list);
        });
        ROUTES.put("getComboOffers.php", r -> json("offer", table("combo_offers")));
        ROUTES.put("getSubjectListing.php", r -> {
            String search = r.p("search").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonElement e : table("subjects")) {
                JsonObject s = e.getAsJsonObject();
                if ((r.p("university").isEmpty() || r.p("university").equals(str(s, "university")))
                        && (str(s, "subject_name").toLowerCase(Locale.ROOT).contains(search)
                        || str(s, "faculty").toLowerCase(Locale.ROOT).contains(search))) {
                    list.add(row(s, r.p("user_id")));
                }
            }
            return json("subject", list);
        });
        ROUTES.put("getComboSubjectListing.php", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : all("subjects", "combo_status", "1")) {
                list.add(row(s, r.p("user_id")));
            }
            return json("success", flag(list), "subject", list);
        });
        ROUTES.put("getFacultyList.php", r -> json("success", flag(table("faculty")), "faculty", table("faculty")));
        ROUTES.put("getImageGATEexam.php", r -> {
            String image = Backend.db.get("gate_image").getAsString();
            return json("success", image.isEmpty() ? "0" : "1", "image", image);
        });
        ROUTES.put("getOfferdata.php", r -> {
            if (find("users", "id", r.p("user_id")) == null) {
                return json("success", "0");
            }
            int reg = 0;
            int sub = 0;
            for (JsonObject referral : all("referrals", "user_id", r.p("user_id"))) {
                JsonObject friend = find("users", "mobile", str(referral, "friend_mobile"));
                if (friend != null) {
                    reg++;
                    sub += find("subscriptions", "user_id", str(friend, "id")) == null ? 0 : 1;
                }
            }
            return json("success", "1", "offer", table("referral_rewards"), "reg_count", reg, "sub_count", sub,
                    "earn_count", reg + sub, "total_earn", money(reg * reward("refer_reg") + sub * reward("refer_sub")));
        });
        ROUTES.put("checkMobileNo.php", r -> {
            String refused = refused(r.p("mobile"));
            return json("status", refused == null ? "1" : "0", "mobile", r.p("mobile"),
                    "msg", refused == null ? "This mobile number can be referred." : refused);
        });
        ROUTES.put("referFriend.php", r -> {
            JsonObject user = find("users", "mobile", r.p("mobile"));
            String friend = r.p("friend_mobile");
            String refused = user == null ? "Please sign in again to refer a friend." : refused(friend);
            if (refused != null) {
                return json("status", "0", "mobile", friend, "msg", refused);
            }
            table("referrals").add(json("id", Backend.nextId("referrals", "id"), "user_id", str(user, "id"),
                    "mobile", str(user, "mobile"), "name", r.p("name"), "friend_mobile", friend, "date", now()));
            return json("status", "1", "mobile", friend, "msg", "Invitation sent to " + friend + ". You earn Rs."
                    + money(reward("refer_reg")) + " when your friend registers and Rs." + money(reward("refer_sub"))
                    + " when your friend subscribes.");
        });
        ROUTES.put("token.php", r -> {
            JsonObject user = find("users", "id", r.p("user_id"));
            if (user == null || r.p("token").isEmpty()) {
                return json("success", "0", "message", "Unknown user or empty token.");
            }
            user.addProperty("token", r.p("token"));
            return json("success", "1", "message", "Token saved.");
        });
        ROUTES.put("save_user_activity.php", r -> {
            table("activity_log").add(json("user_id", r.p("user_id"), "name", r.p("name"), "email", r.p("email"),
                    "mobile_no", r.p("mobile_no"), "subject_id", r.p("subject_id"), "subject_name", r.p("subject_name"),
                    "video_id", r.p("video_id"), "activity", r.p("activity"), "time", now(), "secure", r.secure));
            return json("success", "1", "message", "Activity saved.");
        });
    }

    /** A subject as the listings show it, with the user's subscription state when a user is given. */
    static JsonObject row(JsonObject subject, String userId) {
        JsonObject row = subject.deepCopy();
        row.remove("subjects");
        if (userId != null) {
            row.addProperty("subscribtion_status", SubjectApi.status(userId, str(subject, "subject_id")));
        }
        return row;
    }

    /** The YouTube videos of a kind (demo, testimonial), only those of one subject when it is given. */
    static JsonObject videos(String kind, String subjectId) {
        JsonArray list = new JsonArray();
        for (JsonObject v : all("youtube", "kind", kind)) {
            if (subjectId == null || subjectId.equals(str(v, "subject_id"))) {
                JsonObject row = v.deepCopy();
                row.addProperty("video_url", "https://www.youtube.com/watch?v=" + str(v, "video_id"));
                list.add(row);
            }
        }
        return json("success", flag(list), "youtubevideos", list);
    }

    /** Why a mobile number cannot be referred, or null when it can. */
    private static String refused(String mobile) {
        if (!mobile.matches("\\d{10}")) {
            return "Please enter a valid 10 digit mobile number.";
        }
        if (find("users", "mobile", mobile) != null) {
            return "This mobile number is already registered.";
        }
        return find("referrals", "friend_mobile", mobile) != null ? "This mobile number is already referred." : null;
    }

    private static double reward(String name) {
        JsonObject reward = find("referral_rewards", "offer_name", name);
        return reward == null ? 0 : num(str(reward, "amount"));
    }

    /** Credits the wallet of whoever referred that mobile, if anyone did, with a reward (refer_reg, refer_sub). */
    static void rewardReferrer(String friendMobile, String name) {
        JsonObject referral = find("referrals", "friend_mobile", friendMobile);
        JsonObject referrer = referral == null ? null : find("users", "id", str(referral, "user_id"));
        if (referrer != null) {
            double balance = num(str(referrer, "wallet_balance")) + reward(name);
            referrer.addProperty("wallet_balance", money(balance));
            referrer.addProperty("wallet_use", money(Math.min(balance, PayApi.cap())));
        }
    }

    private static String flag(JsonArray list) {
        return list.size() == 0 ? "0" : "1";
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
