/* Backend stand-in (see Backend): accounts, sign-in sessions, OTPs by SMS and mail, the app version. */
package backend;

import static backend.Backend.MAIL;
import static backend.Backend.ROUTES;
import static backend.Backend.SMS;
import static backend.Backend.find;
import static backend.Backend.json;
import static backend.Backend.str;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    static void register() {
        ROUTES.put("getAppVersionData.php", r -> {
            JsonObject app = Backend.db.getAsJsonObject("app");
            return json("success", "1", "appName", str(app, "appName"), "versionCode", str(app, "versionCode"),
                    "versionName", str(app, "versionName"));
        });
        ROUTES.put("signUpUser.php", r -> {
            if (find("users", "mobile", r.p("mobile")) != null) {
                return json("success", "0", "message", "This mobile number is already registered.", "id", "");
            }
            String id = Backend.nextId("users", "id");
            Backend.table("users").add(json("id", id, "name", r.p("name"), "email", r.p("email"), "mobile", r.p("mobile"),
                    "password", r.p("password"), "address", r.p("address"), "college", r.p("college"),
                    "country_code", r.p("country_code"), "session", "0", "wallet_balance", "0", "wallet_use", "0"));
            HomeApi.rewardReferrer(r.p("mobile"), "refer_reg");
            return json("success", "1", "message", "Registered successfully.", "id", id);
        });
        ROUTES.put("signInEmp.php", r -> {
            JsonObject user = find("users", "mobile", r.p("username"));
            if (user == null || !str(user, "password").equals(r.p("password"))) {
                return json("success", "0", "message", "Invalid mobile number or password.");
            }
            if (str(user, "session").equals("1")) {
                return json("success", "2", "message", "You are already logged in on another device.",
                        "email", str(user, "email"), "mobile", str(user, "mobile"));
            }
            user.addProperty("session", "1");
            return json("success", "1", "message", "Welcome " + str(user, "name") + ".", "id", str(user, "id"),
                    "email", str(user, "email"), "mobile", str(user, "mobile"), "name", str(user, "name"),
                    "address", str(user, "address"), "country_code", str(user, "country_code"));
        });
        ROUTES.put("logoutUserNew.php", r -> logout(find("users", "mobile", r.p("mobile"))));
        ROUTES.put("logoutUser.php", r -> logout(find("users", "mobile", r.p("mobile"))));
        ROUTES.put("getLoginStatus.php", r -> {
            JsonObject user = find("users", "mobile", r.p("mobile"));
            return user == null ? json("success", "0", "Mobile", r.p("mobile"), "status", "0")
                    : json("success", "1", "Mobile", str(user, "mobile"), "status", str(user, "session"));
        });
        ROUTES.put("getOTPDataNew.php", r -> sendOtp(r.p("mobile"), " " + r.p("app_hash")));
        ROUTES.put("getOTPData.php", r -> sendOtp(r.p("mobile"), ""));
        ROUTES.put("verifyOTP.php", r -> {
            JsonObject otp = find("otps", "mobile", r.p("mobile"));
            if (otp != null && !r.p("otp").isEmpty() && str(otp, "otp").equals(r.p("otp"))) {
                otp.addProperty("verified", "1");
                return json("success", "1", "message", "OTP verified.");
            }
            return json("success", "2", "message", "OTP does not match.");
        });
        ROUTES.put("sending_otp_mail.php", r -> {
            JsonObject user = find("users", "mobile", r.p("mobile"));
            String to = r.p("to_mail").isEmpty() && user != null ? str(user, "email") : r.p("to_mail");
            if (to.isEmpty() || r.p("mobile").isEmpty()) {
                return "fails";
            }
            MAIL.add(new String[]{to, r.p("msg") + ": " + newOtp(r.p("mobile"))});
            return "OTP sent to " + to;
        });
        ROUTES.put("changePassword.php", r -> {
            JsonObject user = find("users", "mobile", r.p("mobile"));
            if (user == null || r.p("password").isEmpty()) {
                return json("success", "2", "message", "This mobile number is not registered.");
            }
            JsonObject otp = find("otps", "mobile", r.p("mobile"));
            if (otp == null || r.p("otp").isEmpty() || !str(otp, "otp").equals(r.p("otp"))) {
                return json("success", "2", "message", "OTP does not match.");
            }
            otp.addProperty("otp", "");
            user.addProperty("password", r.p("password"));
            return json("success", "1", "message", "Password changed successfully. Please sign in.");
        });
    }

    private static JsonObject logout(JsonObject user) {
        if (user == null) {
            return json("success", "0", "message", "User not found.");
        }
        user.addProperty("session", "0");
        return json("success", "1", "message", "Logout successfully.");
    }

    /** A fresh OTP for the mobile, sent by SMS in the form SMS Retriever reads (the app's hash at the end). */
    private static JsonObject sendOtp(String mobile, String hashSuffix) {
        if (mobile.isEmpty()) {
            return json("success", "0", "message", "Mobile number is required.");
        }
        String otp = newOtp(mobile);
        SMS.add(new String[]{mobile, "<#> " + otp + " is your TeachMax OTP. Do not share it." + hashSuffix});
        return json("success", "1", "message", "OTP sent.", "mobile", mobile, "otp", otp);
    }

    private static String newOtp(String mobile) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject row = find("otps", "mobile", mobile);
        if (row == null) {
            row = json("mobile", mobile);
            Backend.table("otps").add(row);
        }
        row.addProperty("otp", otp);
        row.addProperty("verified", "0");
        return otp;
    }
}
