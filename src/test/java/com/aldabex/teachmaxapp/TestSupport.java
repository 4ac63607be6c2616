package com.aldabex.teachmaxapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.aldabex.teachmaxapp.Util.SessionManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, waiting for callbacks, the phone's side of an SMS. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Before each test: the backend stand-in runs, and the phone is as the app expects it once installed
     * and allowed: the package has its signing certificate (the SMS hash comes from it) and the SMS and
     * phone permissions are granted.
     */
    public static void setUp() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("teachmax-release-key".getBytes(StandardCharsets.UTF_8))};
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
    }

    private static long lastMobile = 8100000000L;

    /** A new account on the backend (password "pass"), with a fresh 10-digit mobile; returns it. */
    public static JsonObject newUser(String countryCode) {
        JsonObject user = new JsonObject();
        synchronized (Backend.class) {
            String id = String.valueOf(Backend.table("users").size() + 1000);
            String mobile = String.valueOf(++lastMobile);
            for (String[] field : new String[][]{{"id", id}, {"name", "User " + id}, {"email", "user" + id + "@example.com"},
                    {"mobile", mobile}, {"password", "pass"}, {"address", "Pune"}, {"college", "COEP"},
                    {"country_code", countryCode}, {"session", "0"}, {"wallet_balance", "0"}, {"wallet_use", "0"}}) {
                user.addProperty(field[0], field[1]);
            }
            Backend.table("users").add(user);
        }
        return user;
    }

    /**
     * A new account, signed in on the phone as OTPVarifaction leaves it after the OTP (session open on the
     * backend, "user_data" and the login session saved); returns the backend's row.
     */
    public static JsonObject signedInUser(String countryCode) {
        JsonObject user = newUser(countryCode);
        synchronized (Backend.class) {
            user.addProperty("session", "1");
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("uId", Backend.str(user, "id")).putString("email_id", Backend.str(user, "email"))
                .putString("mobile", Backend.str(user, "mobile")).putString("name", Backend.str(user, "name"))
                .putString("address", Backend.str(user, "address")).putString("country_code", countryCode).commit();
        new SessionManager(app).createLoginSession(Backend.str(user, "id"), Backend.str(user, "name"));
        return user;
    }

    /** Runs the main looper until the condition holds (the network answers arrive on other threads). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's delayed steps (postDelayed) run. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the activity starts, once it does. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The last SMS the backend sent to that mobile, once there is one after the given count. */
    public static String smsTo(String mobile, int after) {
        String[] text = new String[1];
        until(() -> {
            synchronized (Backend.class) {
                for (int i = Backend.SMS.size() - 1; i >= after; i--) {
                    if (Backend.SMS.get(i)[0].equals(mobile)) {
                        text[0] = Backend.SMS.get(i)[1];
                        return true;
                    }
                }
            }
            return false;
        });
        return text[0];
    }

    /** Hands an SMS to the app as SMS Retriever does. */
    public static void deliverSms(String text) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
