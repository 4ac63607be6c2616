/*
 * Robolectric tests of the paid flows, checking the amounts each screen computes and the orders,
 * logs and subscriptions each step leaves behind. Flows go from CartActivity to PaymentActivity,
 * or start from SubscriptionPlan or PaymentFinal, then through WebViewActivity for the gateway and
 * StatusActivity for the result. Screens are built directly from Intents shaped like the ones the
 * previous screen sends, then pay() ticks the terms and presses Pay, and nextStarted() takes the
 * next screen's Intent. Results are read from the Backend tables, from the "testapp" (cart),
 * "wallet_amt" and "user_data" preferences, and from a synchronous subscription query through the
 * app's own ApiClient. GatewayApi.approvePaymentsForTest is switched on only inside try/finally
 * blocks, so gateway payments are declined in every other test.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.text;
import static com.aldabex.teachmaxapp.TestSupport.gatewayAnswers;
import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.PaymentActivity;
import com.aldabex.teachmaxapp.Activity.PaymentFinal;
import com.aldabex.teachmaxapp.Activity.SignUp;
import com.aldabex.teachmaxapp.Activity.StatusActivity;
import com.aldabex.teachmaxapp.Activity.SubscriptionPlan;
import com.aldabex.teachmaxapp.Activity.WebViewActivity;
import com.aldabex.teachmaxapp.ModelClass.BulkBuySubjectModel;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.GatewayApi;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Application context shared by the helpers that write preferences and build Intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Drains every Intent already queued on the application, so that nextStarted() and
        // getNextStartedActivity() in this test see only screens this test starts. The loop body
        // is empty on purpose.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started by earlier tests
        }
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private SharedPreferences cartPrefs(String ids, int count) {
        SharedPreferences prefs = app.getSharedPreferences("testapp", Context.MODE_PRIVATE);
        // Ids are comma-ended ("1,2,") and the count is stored as a string. commit() writes
        // synchronously, so a screen built right after reads the new cart.
        prefs.edit().putString("cart_items", ids).putString("cart_item_count", String.valueOf(count)).commit();
        return prefs;
    }

    /** The text of a view of the newest dialog, once one shows that view. */
    private static String dialogText(int id) {
        // Waits until the newest dialog is showing and contains the view; an older dialog that
        // lacks the view never satisfies the wait.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The newest alert dialog, once it shows that message. */
    private static AlertDialog alert(String message) {
        // Only the latest alert dialog is checked, so an earlier alert with the same message does
        // not count once a newer one shows.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JsonObject lastRow(String table) {
        synchronized (Backend.class) {
            // Size and get run under one lock so that no row can be added in between; an empty
            // table gives an empty JsonObject instead of an exception.
            int rows = Backend.table(table).size();
            return rows == 0 ? new JsonObject() : Backend.table(table).get(rows - 1).getAsJsonObject();
        }
    }

    private static String subscription(JsonObject user, String subjectId) throws IOException {
        // Runs the subscription request synchronously and returns its subscribtion_status; in
        // these tests "1" means subscribed and "0" not.
        return ApiClient.getClient().create(ApiInterface.class).getVideoSubscription(subjectId, Backend.str(user, "id"))
                .execute().body().getSubscribtion_status();
    }

    /** PaymentActivity as CartActivity opens it for one subject that costs price for 6 months. */
    private PaymentActivity checkout(String subjectId, String price) {
        // The cart must hold the same subject, because the payment screen and the later cart
        // clearing read it as well.
        cartPrefs(subjectId + ",", 1);
        // Example: price "999.0" gives sub_total and total_amount "999.0", and a price list of
        // "999,", since the ".0" is dropped. subject_id and price keep the cart's trailing comma,
        // and cart_validity has one entry per subject.
        Intent intent = new Intent(app, PaymentActivity.class).putExtra("sub_total", price).putExtra("discount", "0.0")
                .putExtra("total_amount", price).putExtra("total_books", "1").putExtra("subject_id", subjectId + ",")
                .putExtra("price", price.replace(".0", "") + ",")
                .putExtra("cart_validity", new ArrayList<>(Arrays.asList("6 Months")));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        RecyclerView books = payment.findViewById(R.id.pdf_list);
        // Waits for the single book row so the amounts are computed before the caller reads them.
        until(() -> books.getChildCount() == 1);
        return payment;
    }

    /** Ticks the terms and presses Pay on a payment screen. */
    private static void pay(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.cb_iReadAll)).setChecked(true);
        // Ticking the checkbox before clicking matters: without it the screens show checkbox_bg
        // and start nothing, as the tests below check.
        screen.findViewById(R.id.btn_payNow).performClick();
    }

    private static SubscriptionPlan plan(String subjectId) {
        JsonObject s = Backend.find("subjects", "subject_id", subjectId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionPlan.class)
                .putExtra("amount_total", Backend.str(s, "subscribe_plan")).putExtra("subject_id", subjectId)
                .putExtra("subject_name", Backend.str(s, "subject_name")).putExtra("image_name", Backend.str(s, "image"));
        return Robolectric.buildActivity(SubscriptionPlan.class, intent).setup().get();
    }

    private static StatusActivity status(Intent intent) {
        return Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
    }

    /** A screen that shows both rows of the cart; its total counts each row once, also after the rows are bound again. */
    @Test
    @Config(qualifiers = "h800dp")
    public void cartShowsSubjectsDiscountAndPlansAndContinuesToCheckout() {
        TestSupport.signedInUser("+91");
        cartPrefs("1,2,", 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(app, CartActivity.class).putExtra("selected_code", "+91")).setup().get();
        RecyclerView list = cart.findViewById(R.id.pdf_list);
        // The two rows cost 999 and 899 for 6 months, and the discount is 100.0, so the grand
        // total is 1898 − 100 = 1798.0.
        until(() -> list.getChildCount() == 2 && text(cart, R.id.discount).equals("100.0"));
        assertEquals("Engineering Mathematics III", text(list.getChildAt(0), R.id.subject_name));
        assertEquals("1798.0", text(cart, R.id.grand_total));
        // Rebinding every row must not add the rows to the total a second time, which the grand
        // total checked next would show.
        list.getAdapter().notifyDataSetChanged();
        until(() -> !list.hasPendingAdapterUpdates());

        ((Spinner) list.getChildAt(0).findViewById(R.id.validity)).setSelection(1);
        until(() -> text(cart, R.id.grand_total).equals("2298.0"));
        assertEquals("2398.0", text(cart, R.id.total_price));
        cart.findViewById(R.id.btn_continue).performClick();
        Intent next = nextStarted(cart);
        assertEquals("2298.0", next.getStringExtra("total_amount"));
        // The price list and validity list follow the row order, with the changed row first.
        assertEquals("1499,899,", next.getStringExtra("price"));
        assertEquals(Arrays.asList("12 Months", "6 Months"), next.getStringArrayListExtra("cart_validity"));
        // Continuing logs "payment with - 2 books" for the cart's subject ids, with secure set to
        // "true".
        until(() -> Backend.str(lastRow("activity_log"), "activity").endsWith("payment with - 2 books"));
        assertEquals("1,2,", Backend.str(lastRow("activity_log"), "subject_id"));
        assertEquals("true", Backend.str(lastRow("activity_log"), "secure"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
        RecyclerView books = payment.findViewById(R.id.pdf_list);
        until(() -> books.getChildCount() == 2);
        assertEquals("Validity - 12 Months", text(books.getChildAt(0), R.id.validity));
        // Tax is 18% of the grand total: 2298 × 0.18 = 413.64, and 2298 + 413.64 = 2711.64.
        assertEquals("413.64", text(payment, R.id.tv_gstAmount));
        assertEquals("2711.64", text(payment, R.id.tv_finalAmount));
        pay(payment);
        Intent gateway = nextStarted(payment);
        assertEquals(WebViewActivity.class.getName(), gateway.getComponent().getClassName());
        JsonObject order = Backend.find("orders", "id", gateway.getStringExtra("order_id"));
        assertEquals("2711.64", Backend.str(order, "amount"));
        // Each order item keeps its own validity as a month count, 12 for row 0 and 6 for row 1.
        assertEquals("12", Backend.str(order.getAsJsonArray("items").get(0).getAsJsonObject(), "months"));
        assertEquals("6", Backend.str(order.getAsJsonArray("items").get(1).getAsJsonObject(), "months"));
    }

    @Test
    public void removingTheLastSubjectEmptiesTheCart() {
        TestSupport.signedInUser("+91");
        SharedPreferences prefs = cartPrefs("3,", 1);
        // Dashboard is opened first so that its cart badge can be checked after the cart empties.
        Dashboard dashboard = TestSupport.open(Dashboard.class);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(app, CartActivity.class).putExtra("selected_code", "+91")).setup().get();
        RecyclerView list = cart.findViewById(R.id.pdf_list);
        until(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        until(() -> "Empty Cart...!!!".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);
        // Removing the only subject deletes cart_items and sets the count to "0", and the
        // still-open Dashboard hides its badge.
        assertNull(prefs.getString("cart_items", null));
        assertEquals("0", prefs.getString("cart_item_count", null));
        assertEquals(View.GONE, dashboard.findViewById(R.id.cart_item).getVisibility());
        until(() -> Backend.str(lastRow("activity_log"), "activity").equals("Click on remove from cart - Database Management Systems"));
        assertEquals("3", Backend.str(lastRow("activity_log"), "subject_id"));
        assertEquals("true", Backend.str(lastRow("activity_log"), "secure"));

        // Clearing the toasts makes sure the next "Empty Cart...!!!" comes from pressing Continue,
        // not from the removal.
        ShadowToast.reset();
        cart.findViewById(R.id.btn_continue).performClick();
        assertEquals("Empty Cart...!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /** On a phone that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "de")
    public void referralCodeAndTermsCheckboxOnCheckout() {
        TestSupport.signedInUser("+91");
        PaymentActivity payment = checkout("1", "999.0");
        // The asserted amounts use a dot even under the German locale. Tax is 18%: 999 × 0.18 =
        // 179.82, so the total is 1178.82.
        assertEquals("1178.82", text(payment, R.id.tv_finalAmount));
        EditText code = payment.findViewById(R.id.refer_code);
        TextView apply = payment.findViewById(R.id.apply);
        // The lowercase code is accepted and takes 100 off (1078.82). Pressing apply a second time
        // removes it, and the button reads "APPLY" again.
        code.setText("teach100");
        apply.performClick();
        until(() -> text(payment, R.id.tv_finalAmount).equals("1078.82"));
        assertEquals("100", text(payment, R.id.disc_amt));
        apply.performClick();
        assertEquals("APPLY", apply.getText().toString());
        assertEquals("1178.82", text(payment, R.id.tv_finalAmount));
        // An expired code and an unknown code each show their own toast and leave the total at
        // 1178.82.
        for (String[] wrong : new String[][]{{"OLD50", "This referral code has expired."}, {"NOPE", "Invalid referral code."}}) {
            code.setText(wrong[0]);
            apply.performClick();
            until(() -> wrong[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("1178.82", text(payment, R.id.tv_finalAmount));
            apply.performClick();
        }

        code.setText("TEACH100");
        apply.performClick();
        until(() -> text(payment, R.id.tv_finalAmount).equals("1078.82"));
        int orders = Backend.table("orders").size();
        // Paying with the terms unticked marks the checkbox with checkbox_bg, starts no screen and
        // writes no order.
        payment.findViewById(R.id.btn_payNow).performClick();
        assertEquals(R.drawable.checkbox_bg, shadowOf(payment.findViewById(R.id.cb_iReadAll).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals(orders, Backend.table("orders").size());
        pay(payment);
        Intent gateway = nextStarted(payment);
        assertEquals("1078.82", gateway.getStringExtra("amount"));
        // This flow passes the order id as order_id_multiple. The order records the applied code's
        // id and the discounted amount.
        JsonObject order = Backend.find("orders", "id", gateway.getStringExtra("order_id_multiple"));
        assertEquals("1", Backend.str(order, "code_id"));
        assertEquals("1078.82", Backend.str(order, "amount"));
    }

    /**
     * Four friends invited from Refer & Earn sign up and subscribe (through payments that the test approves):
     * their rewards fill the wallet, which home then stores; its capped part comes off a combo's gateway
     * amount, and pays a subject wholly.
     */
    @Test
    public void referralRewardsFillTheWalletThatPaysInPartOrWholly() throws IOException {
        JsonObject referrer = TestSupport.signedInUser("+91");
        View refer = TestSupport.tab(TestSupport.open(Dashboard.class), 4);
        List<JsonObject> friends = new ArrayList<>();
        // Friend numbers are the referrer's mobile with its first digit replaced by 2 to 5. Each
        // invite must be stored before that friend signs up, so that the sign-up is credited.
        for (int i = 2; i <= 5; i++) {
            String mobile = i + Backend.str(referrer, "mobile").substring(1);
            ((EditText) refer.findViewById(R.id.ed_mobileNo)).setText(mobile);
            refer.findViewById(R.id.btn_invite).performClick();
            until(() -> Backend.find("referrals", "friend_mobile", mobile) != null);
            SignUp signUp = TestSupport.open(SignUp.class);
            TestSupport.signUp(signUp, "Friend " + i, mobile);
            nextStarted(signUp);
            friends.add(Backend.find("users", "mobile", mobile));
        }
        // Four sign-ups at 50 each give 200.00.
        assertEquals("200.00", Backend.str(referrer, "wallet_balance"));
        for (JsonObject friend : friends) {
            TestSupport.subscribe(TestSupport.signIn(friend), "4", "6");
        }
        // Four subscriptions at 100 each add 400, so the balance becomes 600.00.
        assertEquals("600.00", Backend.str(referrer, "wallet_balance"));

        TestSupport.signIn(referrer);
        TestSupport.open(Dashboard.class);
        SharedPreferences wallet = app.getSharedPreferences("wallet_amt", Context.MODE_PRIVATE);
        // Opening Dashboard as the referrer stores the balance (600.00) and the usable part
        // (500.00) in wallet_amt. Both are joined into one string so a single wait checks them
        // together.
        until(() -> "600.00 500.00".equals(wallet.getString("wallet_balance", null) + " " + wallet.getString("wallet_use", null)));
        SubscriptionPlan combo = plan("7");
        // Combo 7 costs 1768.82 with tax, and the 500.00 wallet part comes off it: 1768.82 − 500 =
        // 1268.82 goes to the gateway.
        assertEquals("500.00 1768.82 1268.82", text(combo, R.id.tv_wallletAmount) + " "
                + text(combo, R.id.tv_totalWithTAX) + " " + text(combo, R.id.tv_finalAmount));
        pay(combo);
        Intent gateway = nextStarted(combo);
        assertEquals("1268.82", gateway.getStringExtra("amount"));
        assertEquals("1268.82", Backend.str(Backend.find("orders", "id", gateway.getStringExtra("order_id")), "amount"));

        PaymentActivity payment = checkout("6", "399.0");
        // Subject 6 at 399 comes to 399 × 1.18 = 470.82 with tax. That is below the 500.00 usable
        // part, so nothing is left to pay and no gateway opens.
        assertEquals("500.00 470.82 0.00", text(payment, R.id.tv_wallletAmount) + " "
                + text(payment, R.id.tv_totalWithTAX) + " " + text(payment, R.id.tv_finalAmount));
        pay(payment);
        alert("Subscription activated. Rs.470.82 paid from your wallet.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wallet loses only what was used, 600 − 470.82 = 129.18, on the server and in the
        // stored preference alike. The subject is then subscribed, Dashboard opens, and the cart
        // is emptied.
        assertEquals("129.18", Backend.str(referrer, "wallet_balance"));
        assertEquals("129.18", wallet.getString("wallet_balance", null));
        assertEquals("1", subscription(referrer, "6"));
        assertEquals(Dashboard.class.getName(), nextStarted(payment).getComponent().getClassName());
        assertNull(app.getSharedPreferences("testapp", Context.MODE_PRIVATE).getString("cart_items", null));
    }

    /** On a phone that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "de")
    public void gatewayPaymentOfAComboShowsSuccessAndSubscribes() throws IOException {
        JsonObject user = TestSupport.signedInUser("+91");
        // The cart holds an item so the test can show that a successful payment clears it.
        cartPrefs("4,", 1);
        SubscriptionPlan plan = plan("7");
        // Combo 7's plan price gives 18% tax: 1499 × 0.18 = 269.82, and 1499 + 269.82 = 1768.82.
        assertEquals("269.82", text(plan, R.id.tv_gstAmount));
        assertEquals("1768.82", text(plan, R.id.tv_finalAmount));
        pay(plan);
        Intent gateway = nextStarted(plan);
        assertEquals("https://server.example/CCAvenue_app/GetRSA.php", gateway.getStringExtra("rsa_key_url"));
        Intent paid;
        try {
            // The flag is turned off in finally, so the gateway declines again in later tests even
            // if building the screen throws.
            GatewayApi.approvePaymentsForTest = true;
            paid = nextStarted(gatewayAnswers(Robolectric.buildActivity(WebViewActivity.class, gateway).setup().get()));
        } finally {
            GatewayApi.approvePaymentsForTest = false;
        }
        assertEquals("Success", paid.getStringExtra("status_new"));
        // The gateway screen hands the order id back as order_id_multiple.
        assertEquals(gateway.getStringExtra("order_id"), paid.getStringExtra("order_id_multiple"));

        StatusActivity status = status(paid);
        assertEquals("Your payment of Rs.1768.82", dialogText(R.id.tv_payment_amt));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent home = nextStarted(status);
        // OK on the success dialog starts a screen with EXIT set to true.
        assertTrue(home.getBooleanExtra("EXIT", false));
        assertNull(app.getSharedPreferences("testapp", Context.MODE_PRIVATE).getString("cart_items", null));
        // After paying for combo 7, subject 2 reads as subscribed while subject 1 stays
        // unsubscribed.
        assertEquals("1", subscription(user, "2"));
        assertEquals("0", subscription(user, "1"));
    }

    @Test
    public void gatewayCancelAndFailureLeaveTheOrderUnpaid() throws IOException {
        JsonObject user = TestSupport.signedInUser("+91");
        PaymentActivity payment = checkout("4", "699.0");
        pay(payment);
        Intent gateway = nextStarted(payment);
        WebViewActivity cancelled = Robolectric.buildActivity(WebViewActivity.class, gateway).setup().get();
        WebView web = cancelled.findViewById(R.id.webview);
        // The page must have started loading before a finished load on cancel_url is simulated,
        // and that load ends in status "Aborted".
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, gateway.getStringExtra("cancel_url"));
        assertEquals("Aborted", nextStarted(cancelled).getStringExtra("status_new"));
        // A second gateway screen for the same order, with approval off, ends in "Failure".
        Intent declined = nextStarted(gatewayAnswers(Robolectric.buildActivity(WebViewActivity.class, gateway).setup().get()));
        assertEquals("Failure", declined.getStringExtra("status_new"));

        status(declined);
        assertEquals("Transaction Declined!", dialogText(R.id.tv_paymentStatus));
        JsonObject order = Backend.find("orders", "id", gateway.getStringExtra("order_id"));
        // A declined payment leaves the order's transaction_status at "4".
        assertEquals("4", Backend.str(order, "transaction_status"));
        // putExtra changes the declined Intent itself. Even with "Success" as its status, an order
        // the gateway declined shows "Status Not Known!". The next call copies the Intent first.
        status(declined.putExtra("status_new", "Success"));
        assertEquals("Status Not Known!", dialogText(R.id.tv_paymentStatus));
        status(new Intent(declined).putExtra("status_new", "Aborted"));
        assertEquals("Payment Cancelled!", dialogText(R.id.tv_paymentStatus));
        // None of these results marks the order paid or subscribes the user.
        assertEquals("0", Backend.str(order, "status"));
        assertEquals("0", subscription(user, "4"));
    }

    @Test
    public void cardCheckoutForOtherCountriesDeclinesUnlessApproved() throws IOException {
        JsonObject user = TestSupport.signedInUser("+1");
        // Without a stored uId, paying fails with a toast and starts no screen.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().remove("uId").commit();
        PaymentActivity refused = checkout("1", "25.0");
        pay(refused);
        until(() -> "Something went wrong please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).getNextStartedActivity());

        TestSupport.signIn(user);
        PaymentActivity payment = checkout("1", "25.0");
        // For a "+1" user the amounts are in dollars and ll1 is hidden.
        assertEquals("$", text(payment, R.id.textView1));
        assertEquals(View.GONE, payment.findViewById(R.id.ll1).getVisibility());
        pay(payment);
        Intent declined = nextStarted(payment);
        // With approval off the card payment comes back with transactionID "0". The status screen
        // shows it as declined, and the order is stored in USD.
        assertEquals("0", declined.getStringExtra("transactionID"));
        status(declined);
        assertEquals("Transaction Declined!", dialogText(R.id.tv_paymentStatus));
        JsonObject order = lastRow("orders");
        assertEquals("USD", Backend.str(order, "currency"));
        assertEquals("4", Backend.str(order, "transaction_status"));

        // A card payment that payByCard approves shows the dollar amount and subscribes the user,
        // while the order's status field stays "0".
        status(TestSupport.payByCard(payment));
        assertEquals("Your payment of $25.0", dialogText(R.id.tv_payment_amt));
        assertEquals("0", Backend.str(order, "status"));
        assertEquals("1", subscription(user, "1"));
    }

    /** On a phone that writes decimals with a comma. */
    @Test
    @Config(qualifiers = "de")
    public void paymentFinalShowsTheSubjectsAndChecksTheReferralFields() {
        TestSupport.signedInUser("+91");
        ArrayList<BulkBuySubjectModel> subjects = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            JsonElement row = Backend.find("subjects", "subject_id", id);
            // Rows from the subjects table are turned into BulkBuySubjectModel with Gson and
            // passed as a parcelable list, as the bulk-buy selection would send them.
            subjects.add(new Gson().fromJson(row, BulkBuySubjectModel.class));
        }
        Intent intent = new Intent(app, PaymentFinal.class).putExtra("total_amount", "1898").putParcelableArrayListExtra("list_selectedSubjects", subjects);
        PaymentFinal bulk = Robolectric.buildActivity(PaymentFinal.class, intent).setup().get();
        RecyclerView list = bulk.findViewById(R.id.rv_selectedSubjects);
        until(() -> list.getChildCount() == 2);
        assertEquals("Data Structures", text(list.getChildAt(1), R.id.tv_subjectName));
        assertEquals("899", text(list.getChildAt(1), R.id.tv_prize));
        // Tax is 18% of the total passed in: 1898 × 0.18 = 341.64, giving 2239.64.
        assertEquals("341.64", text(bulk, R.id.tv_gstAmount));
        assertEquals("2239.64", text(bulk, R.id.tv_finalAmount));

        EditText name = bulk.findViewById(R.id.ed_nameReferBy);
        EditText mobile = bulk.findViewById(R.id.ed_mobileNoReferBy);
        name.setText("Ravi");
        // The referral fields are optional as a pair, but filling one requires the other: a name
        // alone puts the error on the mobile field, and a mobile alone puts it on the name field.
        bulk.findViewById(R.id.btn_payNow).performClick();
        assertEquals("Enter reference mobile number", String.valueOf(mobile.getError()));
        name.setText("");
        mobile.setText("9000000101");
        bulk.findViewById(R.id.btn_payNow).performClick();
        assertEquals("Enter reference name", String.valueOf(name.getError()));
        mobile.setText("");
        // With both fields empty, the check moves on to the unticked terms box.
        bulk.findViewById(R.id.btn_payNow).performClick();
        assertEquals(R.drawable.checkbox_bg, shadowOf(bulk.findViewById(R.id.cb_iReadAll).getBackground()).getCreatedFromResId());
        int orders = Backend.table("orders").size();
        // Even with the terms ticked, this screen starts nothing and adds no order here.
        pay(bulk);
        assertNull(shadowOf(bulk).getNextStartedActivity());
        assertEquals(orders, Backend.table("orders").size());
    }
}
