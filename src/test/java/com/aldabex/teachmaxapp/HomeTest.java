/*
 * Robolectric tests that drive the signed-in home screen (Dashboard) and each of its six tabs, and
 * check what the user sees and which screen each tap opens. Each test first seeds a signed-in user
 * through TestSupport. It then opens Dashboard, switches to a tab with tab(), waits with until()
 * for the asynchronous answers to fill the views, and taps. nextStarted() reads the Intent that
 * was started, and assertOpened() checks it. Tests that change the shared Backend tables do so
 * inside synchronized (Backend.class), and those that remove or add rows put them back in finally
 * blocks.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.logged;
import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.tab;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.ComboSubjects;
import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.FacultyProfileDetails;
import com.aldabex.teachmaxapp.Activity.ReferTeacher;
import com.aldabex.teachmaxapp.Activity.SignIn;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.Activity.SubjectList;
import com.aldabex.teachmaxapp.Activity.YouTubeVideoPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The home screen (Dashboard) and the jobs of its six tabs, for a user who has just signed in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Positions of the tabs in Dashboard's main ViewPager, passed to tab() and to
     * setCurrentItem(); the order must match the pager's adapter.
     */
    private static final int HOME = 0, SUBJECTS = 1, COMBO = 2, FACULTY = 3, REFER = 4, GATE = 5;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one starts from the state TestSupport prepares.
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Closes the screens opened by the test, so that late answers or timers from one test do
        // not reach the next.
        TestSupport.closeAll();
    }

    private static Dashboard dashboard() {
        return TestSupport.open(Dashboard.class);
    }

    /** The list once the answer has filled it with that many rows. */
    private static RecyclerView rows(View page, int id, int count) {
        RecyclerView list = page.findViewById(id);
        // Waiting for getChildCount() > 0 as well as the item count makes sure rows have been laid
        // out, so callers can use getChildAt() at once; an adapter that has the right count but no
        // bound rows would keep the wait going.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** Taps the view of that row (scrolled into sight) and returns the screen that opens. */
    private static Intent tapRow(Dashboard dashboard, RecyclerView list, int position, int id) {
        // Only laid-out rows have view holders, so an off-screen position would give null at the
        // next lookup; scrolling first brings the row into the laid-out range.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        return nextStarted(dashboard);
    }

    /** The intent is for that screen, with those extras (name, value pairs). */
    private static void assertOpened(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Extras come as name/value pairs, e.g. ("subject_id", "4") checks
        // getStringExtra("subject_id") equals "4"; extras not listed are not checked, and an odd
        // count ends in an ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The showing dialog with that title or message, or null. */
    private static AlertDialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog matches on either its title or its message; String.valueOf turns a missing
            // title or message into "null", so the comparison never throws. Dismissed dialogs are
            // skipped even though ShadowDialog still lists them.
            if (d instanceof AlertDialog && d.isShowing()
                    && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The number of pages of the pager, once the answer has filled it. */
    private static int pages(View page, int id) {
        ViewPager pager = page.findViewById(id);
        // Waits only for the adapter to be set and not for a count, so the returned number is
        // whatever the first filled adapter reports.
        until(() -> pager.getAdapter() != null);
        return pager.getAdapter().getCount();
    }

    private static int offerPopups() {
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The offer popup is recognised by the img_offerPopup view inside a showing dialog,
            // not by its title, because it is not matched as an AlertDialog here.
            count += d.isShowing() && d.findViewById(R.id.img_offerPopup) != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void homeShowsItsSectionsAndOfferPopup() {
        TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        View home = tab(dashboard, HOME);

        assertEquals(2, pages(home, R.id.slider));
        assertEquals(3, pages(home, R.id.feedback));
        // Child 1 of the flipper layout is the page counter for the feedback pager, so "1 / 3"
        // agrees with the three feedback pages checked just above.
        assertEquals("1 / 3", text(((ViewGroup) home.findViewById(R.id.flipper_layout)).getChildAt(1)));
        rows(home, R.id.rv_demoLectures, 3);
        rows(home, R.id.rv_testimonials, 2);
        rows(home, R.id.rv_university, 3);
        rows(home, R.id.rv_popularSubjects, 3);
        assertEquals(3, pages(home, R.id.viewPagerMain));

        // Exactly one offer popup must show. The extra 500 ms gives any later dialog time to
        // appear before the test asserts that no update or session dialog is showing.
        until(() -> offerPopups() == 1);
        TestSupport.wait(500);
        assertNull(dialog("App Update"));
        assertNull(dialog("Session Expired"));
    }

    @Test
    public void homeTapsOpenUniversitySubjectAndDemoLecture() {
        JsonObject user = TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        View home = tab(dashboard, HOME);

        assertOpened(tapRow(dashboard, rows(home, R.id.rv_university, 3), 1, R.id.img_university),
                SubjectList.class, "university", "MU");

        assertOpened(tapRow(dashboard, rows(home, R.id.rv_popularSubjects, 3), 2, R.id.img_popular_sub),
                SingleSubjetVideos.class, "subject_id", "4", "subject_name", "Theory of Computation",
                "subscribe_plan", "699", "one_year_price", "1049");
        // Tapping a popular subject also records an activity-log entry for the user, named after
        // the subject.
        logged(user, "Click on subject - Theory of Computation");

        assertOpened(tapRow(dashboard, rows(home, R.id.rv_demoLectures, 3), 0, R.id.img_url),
                YouTubeVideoPlayer.class, "video_id", "Tm7xQ2pLk9A");
        logged(user, "Click on free demo lecture - Laplace transform in 10 minutes");
    }

    @Test
    public void comboOfferSlidesOpenByTheirAction() {
        JsonObject user = TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        View home = tab(dashboard, HOME);
        pages(home, R.id.viewPagerMain);
        ViewPager offers = home.findViewById(R.id.viewPagerMain);

        Intent[] opened = new Intent[3];
        String[] actions = {"refer_teacher", "share_app", "special_offer"};
        // The pager keeps neighbouring pages as children in no fixed order, so the page to tap is
        // found by its action text and not by child index. Setting the item without animation and
        // waiting 100 ms lets the pager lay the page out first.
        for (int i = 0; i < 3; i++) {
            offers.setCurrentItem(i, false);
            TestSupport.wait(100);
            for (int c = 0; c < offers.getChildCount(); c++) {
                View page = offers.getChildAt(c);
                if (actions[i].equals(TestSupport.text(page, R.id.action))) {
                    page.findViewById(R.id.imageViewMain).performClick();
                }
            }
            opened[i] = nextStarted(dashboard);
        }
        assertOpened(opened[0], ReferTeacher.class);
        assertEquals(Intent.ACTION_VIEW, opened[1].getAction());
        // share_app is expected to start an ACTION_VIEW intent whose link carries the app's
        // download text; special_offer's link must carry the signed-in user's mobile number in its
        // text query parameter.
        assertTrue(opened[1].getDataString().startsWith("https://wa.me//?text=Download+App+Teach+Max"));
        assertTrue(opened[2].getDataString().startsWith("https://wa.me/%2B919000000000/?text="));
        assertTrue(opened[2].getData().getQueryParameter("text").contains("Mob no: " + Backend.str(user, "mobile")));
    }

    @Test
    public void leavingHomeStopsItsPagerTimers() {
        TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        View home = tab(dashboard, HOME);
        pages(home, R.id.slider);
        pages(home, R.id.feedback);
        pages(home, R.id.viewPagerMain);
        List<Thread> timers = new ArrayList<>();
        // java.util.Timer names its threads "Timer-N", so this collects the timers running once
        // the three pagers above are filled.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).forEach(timers::add);

        // Far enough that the home page is let go (a tab tap's smooth scroll does not finish here).
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(GATE, false);
        // Jumping straight to the last tab takes the home page out of the pager's kept range, and
        // exactly three of the collected timers must then end; any other change in the number of
        // live timers keeps the wait going.
        until(() -> timers.stream().filter(Thread::isAlive).count() == timers.size() - 3);

        // back home, and the screen closed before the home's answers have come
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(HOME, false);
        // The screen closes before the answers for the re-created home page arrive, and answered()
        // then lets them come in. The test makes no assertion on that part and fails only if
        // something throws.
        TestSupport.closeAll();
        TestSupport.answered();
    }

    @Test
    public void endedSessionLogsOutToSignIn() {
        JsonObject user = TestSupport.signedInUser("+91");
        // The user row is changed under the Backend class lock, the same lock the other tests take
        // around table changes.
        synchronized (Backend.class) {
            user.addProperty("session", "0");
        }
        Dashboard dashboard = dashboard();
        until(() -> dialog("Session Expired") != null);
        dialog("Session Expired").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertOpened(nextStarted(dashboard), SignIn.class);
        // Confirming the expired session must also clear the stored uId, not just open SignIn.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE)
                .getString("uId", null));
    }

    @Test
    public void cartBadgeShowsCountAndOpensCart() {
        TestSupport.signedInUser("+1");
        // The cart lives in the "testapp" preferences as comma-ended ids plus a count string, and
        // it is committed before Dashboard opens so that the badge reads "2" when the screen is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("testapp", Context.MODE_PRIVATE).edit()
                .putString("cart_items", "1,2,").putString("cart_item_count", "2").commit();
        Dashboard dashboard = dashboard();
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.cart_item)).getText().toString());

        dashboard.findViewById(R.id.img_cart).performClick();
        // The "+1" code given to signedInUser comes back as the selected_code extra of the cart
        // screen.
        assertOpened(nextStarted(dashboard), CartActivity.class, "selected_code", "+1");
    }

    @Test
    public void subjectsSearchBySuggestionSubmitAndClear() {
        TestSupport.signedInUser("+91");
        View subjects = tab(dashboard(), SUBJECTS);
        RecyclerView list = rows(subjects, R.id.rv_subjectList, 8);

        AutoCompleteTextView box = subjects.findViewById(R.id.search_subject);
        box.setText("Data");
        // Typing "Data" must bring up a popup with exactly two suggestions. Choosing the first one
        // narrows the list to one row and shows the close icon in place of the search icon.
        until(() -> box.isPopupShowing() && box.getAdapter().getCount() == 2);
        assertEquals("Data Structures", box.getAdapter().getItem(0));
        box.setListSelection(0);
        box.performCompletion();
        rows(subjects, R.id.rv_subjectList, 1);
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.close).getVisibility());

        subjects.findViewById(R.id.close).performClick();
        // Clearing restores all eight rows and the search icon.
        rows(subjects, R.id.rv_subjectList, 8);
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.search_icon).getVisibility());

        ((SearchView) subjects.findViewById(R.id.search)).setQuery("combo", true);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(TestSupport.text(list.getChildAt(0), R.id.tv_subDetails).startsWith("SE Computer Combo"));
    }

    @Test
    public void subjectTapRoutesByComboStatus() {
        TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        RecyclerView list = rows(tab(dashboard, SUBJECTS), R.id.rv_subjectList, 8);
        assertEquals("Rs.", TestSupport.text(list.getChildAt(0), R.id.tv_rupee));
        assertEquals("999", TestSupport.text(list.getChildAt(0), R.id.tv_rs));

        // Row 0 (a single subject, id 1) opens the subject's videos, while row 6 (id 7, a combo)
        // opens ComboSubjects, so the same tap target is routed by the row's combo status.
        assertOpened(tapRow(dashboard, list, 0, R.id.layout_img), SingleSubjetVideos.class, "subject_id", "1");
        assertOpened(tapRow(dashboard, list, 6, R.id.layout_img), ComboSubjects.class, "subject_id", "7");
    }

    @Test
    public void comboListOpensComboSubjects() {
        TestSupport.signedInUser("+91");
        // The controller is kept so that the lifecycle can be driven by hand further down.
        ActivityController<Dashboard> screen = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = screen.get();
        RecyclerView list = rows(tab(dashboard, COMBO), R.id.rv_subjectList, 2);
        // The button text is checked with its leading space, price and both validity periods in
        // one string.
        assertEquals(" Rs.1499 Validity: 6 Months / 12 Months", TestSupport.text(list.getChildAt(0), R.id.btn_payNow));

        assertOpened(tapRow(dashboard, list, 1, R.id.layout_img), ComboSubjects.class,
                "subject_id", "8", "subject_name", "Maths Combo");

        // back from it, and the home screen closed before the list has come again
        screen.pause().resume().pause().stop().destroy();
        TestSupport.answered();
    }

    @Test
    public void facultyGridOpensProfile() {
        TestSupport.signedInUser("+91");
        Dashboard dashboard = dashboard();
        RecyclerView grid = rows(tab(dashboard, FACULTY), R.id.rv_faculty, 4);
        assertEquals("Prof. Rahul Kulkarni", TestSupport.text(grid.getChildAt(0), R.id.tv_facultyName));

        assertOpened(tapRow(dashboard, grid, 1, R.id.img_faculty), FacultyProfileDetails.class,
                "name", "Prof. Sneha Joshi", "image", "fac_sneha.png");
    }

    @Test
    public void referShowsRewardsAndCounters() {
        JsonObject user = TestSupport.signedInUser("+91");
        // A second registered user supplies a mobile number that counts as signed up once it is
        // referred.
        String friend = Backend.str(TestSupport.newUser("+91"), "mobile");
        JsonObject referral = new JsonObject();
        referral.addProperty("id", "9" + Backend.str(user, "id"));
        referral.addProperty("user_id", Backend.str(user, "id"));
        referral.addProperty("friend_mobile", friend);
        // The referral row is added under the Backend lock, before Dashboard opens, so that the
        // Refer tab's first answer already includes it.
        synchronized (Backend.class) {
            Backend.table("referrals").add(referral);
        }
        View refer = tab(dashboard(), REFER);
        // Per-referral rewards are 50 on sign-up and 100 on subscription. One friend signed up and
        // none subscribed, so the total earned is 1 × 50 = "50.00".
        until(() -> TestSupport.text(refer, R.id.tv_reg_amt).equals("50"));
        assertEquals("100", TestSupport.text(refer, R.id.tv_subscribe_amt));
        assertEquals("1", TestSupport.text(refer, R.id.tv_signupCount));
        assertEquals("0", TestSupport.text(refer, R.id.tv_subscribeCount));
        assertEquals("/ 1", TestSupport.text(refer, R.id.tv_earnCount));
        assertEquals("50.00", TestSupport.text(refer, R.id.tv_totalEarn));
    }

    @Test
    public void inviteRefusesEmptyAndTakenNumbersAndRefersNewOne() {
        JsonObject user = TestSupport.signedInUser("+91");
        View refer = tab(dashboard(), REFER);
        EditText mobile = refer.findViewById(R.id.ed_mobileNo);

        refer.findViewById(R.id.btn_invite).performClick();
        // With an empty field, invite sets an error on the field and sends nothing.
        assertEquals("Enter mobile number", mobile.getError().toString());

        // A number that already belongs to a registered user is refused with a dialog.
        mobile.setText(Backend.str(TestSupport.newUser("+91"), "mobile"));
        refer.findViewById(R.id.btn_invite).performClick();
        until(() -> dialog("This mobile number is already registered.") != null);

        // The new number is the user's own mobile with its first digit replaced by 7. Once that
        // invite succeeds, a referrals row links it to the inviting user's id.
        String friend = "7" + Backend.str(user, "mobile").substring(1);
        mobile.setText(friend);
        refer.findViewById(R.id.btn_invite).performClick();
        until(() -> dialog("Invitation sent to " + friend
                + ". You earn Rs.50.00 when your friend registers and Rs.100.00 when your friend subscribes.") != null);
        JsonObject referral = Backend.find("referrals", "friend_mobile", friend);
        assertEquals(Backend.str(user, "id"), Backend.str(referral, "user_id"));
    }

    @Test
    public void gateShowsServerImage() {
        TestSupport.signedInUser("+91");
        View gate = tab(dashboard(), GATE);
        // The image is expected once the progress bar is gone and the ImageView holds a drawable.
        until(() -> gate.findViewById(R.id.pb_gate).getVisibility() == View.GONE);
        until(() -> ((ImageView) gate.findViewById(R.id.img_gate)).getDrawable() != null);
    }

    @Test
    public void offlineHomeShowsNoConnectionDialogAndTabsSaySo() {
        TestSupport.signedInUser("+91");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. The dialog is therefore checked
        // right after creation without waiting, and each tab shows its own differently worded
        // toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dashboard dashboard = dashboard();
        assertNotNull(dialog("No Internet Connection"));
        tab(dashboard, SUBJECTS);
        assertTrue(ShadowToast.showedToast("Please check internet connection."));
        tab(dashboard, REFER);
        assertTrue(ShadowToast.showedToast("Please Check Network Connection."));
    }

    @Test
    public void withoutVideosOrCombosTheScreensSaySo() {
        TestSupport.signedInUser("+91");
        List<JsonElement> videos = new ArrayList<>();
        List<JsonElement> combos = new ArrayList<>();
        // The rows are copied into lists first and removed afterwards, so no table is changed
        // while it is being iterated. Combos are subjects whose combo_status is "1".
        synchronized (Backend.class) {
            Backend.table("youtube").forEach(videos::add);
            Backend.table("subjects").forEach(s -> {
                if (Backend.str(s.getAsJsonObject(), "combo_status").equals("1")) {
                    combos.add(s);
                }
            });
            videos.forEach(Backend.table("youtube")::remove);
            combos.forEach(Backend.table("subjects")::remove);
        }
        try {
            Dashboard dashboard = dashboard();
            until(() -> ShadowToast.showedToast("Data not available."));
            // With no videos the demo-lecture list never gets an adapter, and the "Data not
            // available." toast shows.
            assertNull(((RecyclerView) dashboard.findViewById(R.id.rv_demoLectures)).getAdapter());
            tab(dashboard, COMBO);
            until(() -> ShadowToast.showedToast("Combo offers not available."));
        } finally {
            synchronized (Backend.class) {
                videos.forEach(Backend.table("youtube")::add);
                combos.forEach(Backend.table("subjects")::add);
            }
        }
    }

    @Test
    public void unreadableFacultyAnswerSaysNoResponse() {
        TestSupport.signedInUser("+91");
        JsonObject broken = new JsonObject();
        // faculty_name as an object instead of a string makes the faculty answer unreadable, which
        // must end in the "No Response From Server." toast.
        broken.add("faculty_name", new JsonObject());
        synchronized (Backend.class) {
            Backend.table("faculty").add(broken);
        }
        try {
            tab(dashboard(), FACULTY);
            until(() -> ShadowToast.showedToast("No Response From Server."));
        } finally {
            synchronized (Backend.class) {
                Backend.table("faculty").remove(broken);
            }
        }
    }
}
