package com.aldabex.teachmaxapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.PaymentActivity;
import com.aldabex.teachmaxapp.Activity.SignUp;
import com.aldabex.teachmaxapp.Activity.StatusActivity;
import com.aldabex.teachmaxapp.Activity.WebViewActivity;
import com.aldabex.teachmaxapp.Fragment.ComboFrag;
import com.aldabex.teachmaxapp.Fragment.DashboardFragment;
import com.aldabex.teachmaxapp.Fragment.Facultyfragment;
import com.aldabex.teachmaxapp.Fragment.GateFrag;
import com.aldabex.teachmaxapp.Fragment.ReferFrag;
import com.aldabex.teachmaxapp.Fragment.SubjectsFragment;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.GatewayApi;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
        // The SMS hash the app computes depends on these signature bytes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("teachmax-release-key".getBytes(StandardCharsets.UTF_8))};
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
    }

    private static long lastMobile = 8100000000L;

    /** A new account on the backend (password "pass"), with a fresh 10-digit mobile; returns it. */
    public static JsonObject newUser(String countryCode) {
        JsonObject user = new JsonObject();
        // The backend serves calls on other threads. Rows are read and changed only under this
        // same lock.
        synchronized (Backend.class) {
            // Ids start at 1000 for an empty table and stay unique while rows are only ever added.
            String id = String.valueOf(Backend.table("users").size() + 1000);
            // The counter is static, so mobiles never repeat within one run. The first one is
            // 8100000001, which has 10 digits.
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

    /** A new account, signed in on the phone (signIn); returns the backend's row. */
    public static JsonObject signedInUser(String countryCode) {
        return signIn(newUser(countryCode));
    }

    /**
     * The account (a backend row) signed in on the phone as OTPVarifaction leaves it after the OTP (session
     * open on the backend, "user_data" and the login session saved); returns the row.
     */
    public static JsonObject signIn(JsonObject user) {
        String countryCode = Backend.str(user, "country_code");
        synchronized (Backend.class) {
            // A session of "1" is what marks the account as signed in on the backend.
            user.addProperty("session", "1");
        }
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are saved before any screen reads them.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("uId", Backend.str(user, "id")).putString("email_id", Backend.str(user, "email"))
                .putString("mobile", Backend.str(user, "mobile")).putString("name", Backend.str(user, "name"))
                .putString("address", Backend.str(user, "address")).putString("country_code", countryCode).commit();
        new SessionManager(app).createLoginSession(Backend.str(user, "id"), Backend.str(user, "name"));
        return user;
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens the screen, with extras given as name, value pairs, up to resumed; closeAll() ends it after the test. */
    public static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in name-value pairs, because an odd count throws. Any value that is not
        // a Boolean, ArrayList or Parcelable must be a String, or the cast throws.
        for (int i = 0; i < extras.length; i += 2) {
            String name = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Boolean) {
                intent.putExtra(name, (boolean) value);
            } else if (value instanceof ArrayList) {
                intent.putExtra(name, (ArrayList<?>) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(name, (Parcelable) value);
            } else {
                intent.putExtra(name, (String) value);
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** After a test: ends the screens it opened, as leaving them would, so that nothing of theirs runs on (the home pagers' timers). */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Screens the app has already finished are destroyed, and only the rest are ended
            // here.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        OPENED.clear();
    }

    /** Fills in the sign-up form with a name and mobile (the rest made up) and presses Sign Up. */
    public static void signUp(SignUp signUp, String name, String mobile) {
        String[][] fields = {{"ed_name", name}, {"ed_email", name.replace(" ", "") + "@example.com"}, {"ed_mobile", mobile},
                {"ed_password", "pass#1"}, {"ed_confirmPassword", "pass#1"}, {"ed_address", "Nashik"}, {"ed_college", "KKW"}};
        for (String[] f : fields) {
            ((EditText) signUp.findViewById(signUp.getResources().getIdentifier(f[0], "id", signUp.getPackageName()))).setText(f[1]);
        }
        signUp.findViewById(R.id.btn_signUp).performClick();
    }

    /** Taps the home screen's tab (0 Home ... 5 GATE) and returns the view of that tab's fragment. */
    public static View tab(Dashboard dashboard, int index) {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(index).view.performClick();
        Class<?>[] tabs = {DashboardFragment.class, SubjectsFragment.class, ComboFrag.class, Facultyfragment.class,
                ReferFrag.class, GateFrag.class};
        // This is a one-element array because the lambda can only capture an effectively final
        // local.
        View[] page = new View[1];
        until(() -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // Only a resumed fragment counts, so a tab page that exists but is not yet showing
                // does not end the wait.
                if (tabs[index].isInstance(f) && f.isResumed()) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The text of a TextView of the screen or of a view. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the backend's activity log holds that entry of the user, sent over TLS (it carries the user's details). */
    public static void logged(JsonObject user, String activity) {
        until(() -> {
            synchronized (Backend.class) {
                for (JsonElement row : Backend.table("activity_log")) {
                    // An entry counts only if it is marked as sent over TLS.
                    if (Backend.str(row.getAsJsonObject(), "user_id").equals(Backend.str(user, "id"))
                            && Backend.str(row.getAsJsonObject(), "activity").equals(activity)
                            && Backend.str(row.getAsJsonObject(), "secure").equals("true")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Runs the main looper until the condition holds (the network answers arrive on other threads). */
    public static void until(BooleanSupplier done) {
        // The timeout is 15 seconds of wall-clock time. A condition that already holds returns
        // without running the looper.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the backend and network threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's server calls have answered and their callbacks have run (also after their screen has gone). */
    public static void answered() {
        // The cast assumes ApiClient's call factory is an OkHttpClient. A zero count means no call
        // is still in flight.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        until(() -> calls.runningCallsCount() == 0);
        // Callbacks that the finished calls posted to the main thread run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's delayed steps (postDelayed) run; fails where the main thread never rests meanwhile. */
    public static void wait(int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        long at = -1;
        int atOnce = 0;
        // Tasks run one at a time, up to the end time, so that a task posting another runs in its
        // turn. A run of more than 10,000 tasks all due at the same moment means the main thread
        // keeps posting work with no delay, and the loop fails instead of spinning forever. A next
        // time of 0 means nothing is queued.
        for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end; looper.runOneTask()) {
            atOnce = next == at ? atOnce + 1 : 0;
            at = next;
            if (atOnce > 10_000) {
                throw new AssertionError("the main thread never rests");
            }
        }
        // The clock then moves on to the end time. runOneTask has only ever moved it to a time no
        // later than end, so the duration is never negative.
        looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** The next screen the activity starts, once it does. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // returned only once.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The last SMS the backend sent to that mobile, once there is one after the given count. */
    public static String smsTo(String mobile, int after) {
        String[] text = new String[1];
        until(() -> {
            synchronized (Backend.class) {
                // Only entries from index after onward are searched, newest first, so the latest
                // matching SMS is returned. Each entry is [mobile, text].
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
        // The looper is idled so that the receiver has run before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes a signed-in user (the backend row from signedInUser) a paid subscriber of a subject or combo for "6"
     * or "12" months, through the app's own payment screens as the user would go through them: the subject
     * alone in the cart (as SingleSubjetVideos leaves it), the months chosen in the cart, Continue, the terms
     * ticked, Pay, then the web gateway (India) or the card checkout (other countries), each switched to pay
     * for this payment only, and OK on the success that StatusActivity shows.
     */
    public static void subscribe(JsonObject user, String subjectId, String months) {
        Application app = RuntimeEnvironment.getApplication();
        String country = Backend.str(user, "country_code");
        JsonObject subject = Backend.find("subjects", "subject_id", subjectId);
        // An empty country code counts as India, both for the prices shown and for the way of
        // paying.
        boolean india = country.equals("+91") || country.isEmpty();
        // The started-screen queue is drained here so that each nextStarted below returns a screen
        // started by this payment, not one left from before.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before: the ones started here are taken in turn below
        }
        // cart_items is a comma-terminated list of ids. For subject 12 it is "12,".
        app.getSharedPreferences("testapp", Context.MODE_PRIVATE).edit().putString("cart_items", subjectId + ",")
                .putString("cart_item_count", "1").commit();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(app, CartActivity.class).putExtra("selected_code", country)).setup().get();
        RecyclerView list = cart.findViewById(R.id.pdf_list);
        // The row must exist before its spinner and price can be read.
        until(() -> list.getChildCount() == 1);
        // the 12-month price first, so that the cart has taken the choice when its price shows
        Spinner validity = list.getChildAt(0).findViewById(R.id.validity);
        TextView price = list.getChildAt(0).findViewById(R.id.tv_prize);
        for (int choice : months.equals("12") ? new int[]{1} : new int[]{1, 0}) {
            validity.setSelection(choice);
            // For each choice, the price field depends on the country and on the months: 1 is
            // twelve months and 0 is six.
            String shown = Backend.str(subject, choice == 1 ? (india ? "one_year_price" : "one_year_oc_price")
                    : (india ? "subscribe_plan" : "OC_Price"));
            until(() -> price.getText().toString().equals(shown));
        }
        cart.findViewById(R.id.btn_continue).performClick();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, nextStarted(cart)).setup().get();
        RecyclerView books = payment.findViewById(R.id.pdf_list);
        until(() -> books.getChildCount() == 1);
        ((CheckBox) payment.findViewById(R.id.cb_iReadAll)).setChecked(true);
        Intent status;
        try {
            // Each flag is on only while Pay is pressed. The finally block turns both off even
            // when a wait fails, so that later payments are not approved on their own.
            GatewayApi.approvePaymentsForTest = india;
            Checkout.approvePaymentsForTest = !india;
            payment.findViewById(R.id.btn_payNow).performClick();
            // For India, the gateway screen is built from the intent that Pay starts, and the
            // status screen comes from the gateway. Otherwise the card checkout answers inside the
            // payment screen itself.
            status = nextStarted(india ? gatewayAnswers(Robolectric.buildActivity(WebViewActivity.class,
                    nextStarted(payment)).setup().get()) : payment);
        } finally {
            GatewayApi.approvePaymentsForTest = false;
            Checkout.approvePaymentsForTest = false;
        }
        StatusActivity done = Robolectric.buildActivity(StatusActivity.class, status).setup().get();
        // Only a showing dialog that has tv_payment_amt counts, so any other dialog shown first is
        // not taken for the success dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_payment_amt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Waiting for the next screen shows that OK took effect.
        nextStarted(done);
        synchronized (Backend.class) {
            boolean paid = false;
            for (JsonElement row : Backend.table("subscriptions")) {
                JsonObject s = row.getAsJsonObject();
                // The results of all rows are combined with OR. end_date is compared as text
                // against LocalDate's ISO form, yyyy-MM-dd, where text order matches date order.
                // ">= today" means the subscription has not run out.
                paid |= Backend.str(s, "user_id").equals(Backend.str(user, "id")) && Backend.str(s, "subject_id").equals(subjectId)
                        && Backend.str(s, "months").equals(months) && Backend.str(s, "status").equals("1")
                        && Backend.str(s, "end_date").compareTo(LocalDate.now().toString()) >= 0;
            }
            if (!paid) {
                throw new AssertionError("no paid subscription of subject " + subjectId + " for user " + Backend.str(user, "id"));
            }
        }
    }

    /** Presses Pay with the card checkout switched to pay for this payment only; returns the screen its answer starts. */
    public static Intent payByCard(Activity screen) {
        try {
            Checkout.approvePaymentsForTest = true;
            screen.findViewById(R.id.btn_payNow).performClick();
            return nextStarted(screen);
        } finally {
            Checkout.approvePaymentsForTest = false;
        }
    }

    /** The gateway's page loaded, as the WebView would load it, and the page it sends the payer on to reached. */
    static WebViewActivity gatewayAnswers(WebViewActivity gateway) {
        WebView web = gateway.findViewById(R.id.webview);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is fetched here from the loaded URL, because the shadow WebView only records
        // the URL.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The target is what follows the first "url=" up to the next double quote.
            Matcher next = Pattern.compile("url=([^\"]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!next.find()) {
                throw new AssertionError("the gateway's page sends the payer nowhere");
            }
            // The activity's WebViewClient is told that the page it was sent on to has finished
            // loading, as if the WebView had followed it.
            shadowOf(web).getWebViewClient().onPageFinished(web, next.group(1));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return gateway;
    }
}
