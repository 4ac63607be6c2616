/*
 * Drives the screens reached from the home tabs under Robolectric, against backend tables the
 * tests also read through Backend. Each test signs a user in, opens a screen with extras, waits
 * for lists or images to fill, taps views, and checks the texts shown and the next intent started.
 * Subject rows are found by recomputing their position from the subjects table, so the expected
 * rows follow the table data rather than fixed indices.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.text;
import static com.aldabex.teachmaxapp.TestSupport.open;
import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.AllTestomonials;
import com.aldabex.teachmaxapp.Activity.ComboSubjects;
import com.aldabex.teachmaxapp.Activity.DemoLectures;
import com.aldabex.teachmaxapp.Activity.FacultyProfileDetails;
import com.aldabex.teachmaxapp.Activity.ReferTeacher;
import com.aldabex.teachmaxapp.Activity.SignIn;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.Activity.SubjectList;
import com.aldabex.teachmaxapp.Activity.SubscriptionPlan;
import com.aldabex.teachmaxapp.Activity.YouTubeVideoPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The screens reached from the home tabs, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void setUp() throws Exception {
        // TestSupport.setUp runs before each test and closeAll after it, so no test inherits
        // another's screens.
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /** The row at that position, once the list has that many rows, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Waits for position + 1 rows, e.g. four rows before asking for position 3.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // RecyclerView only binds holders for rows on screen, so the list scrolls to the row first
        // and the test then waits until its holder is bound.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits until Picasso has put the image it downloaded in place of the loading placeholder (its
     * dispatcher batches results after a delay, so the clock moves on meanwhile).
     */
    private static void photoLoaded(ImageView image) {
        until(() -> {
            // Each poll first waits 10 through TestSupport.wait, then matches the drawable by its
            // simple class name.
            TestSupport.wait(10);
            return image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    /** The position of a subject in a university's list, as the backend lists the active ones. */
    private static int position(String university, String subjectId) {
        int position = 0;
        for (JsonElement e : Backend.table("subjects")) {
            JsonObject s = e.getAsJsonObject();
            // Only active rows of that university count, in table order. For example, with SPPU
            // rows for subject 1 (status 1), 5 (status 0) and 7 (status 1), subject 7 is at
            // position 1.
            if (Backend.str(s, "university").equals(university) && Backend.str(s, "status").equals("1")) {
                if (Backend.str(s, "subject_id").equals(subjectId)) {
                    return position;
                }
                position++;
            }
        }
        // Also reached when the subject exists but is inactive or belongs to another university.
        throw new AssertionError("no subject " + subjectId);
    }

    /** Taps a subject of the university's list (its image, or the view given) and returns the screen it opens. */
    private static Intent tapSubject(String university, String subjectId, int... view) {
        SubjectList list = open(SubjectList.class, "university", university);
        // Without a view id the row's image is tapped; a given id, such as the pay-now button, is
        // tapped instead.
        row(list.findViewById(R.id.rv_subjectList), position(university, subjectId))
                .findViewById(view.length == 0 ? R.id.layout_img : view[0]).performClick();
        // Returns the intent SubjectList started, which the tests then check or use to build the
        // next activity.
        return nextStarted(list);
    }

    @Test
    public void demoLectureOpensItsYouTubeVideo() {
        TestSupport.signedInUser("+91");
        DemoLectures demo = open(DemoLectures.class);
        View first = row(demo.findViewById(R.id.rv_demoLectures), 0);
        assertEquals("Laplace transform in 10 minutes", text(first, R.id.tv_videoName));
        // Tapping the row is what starts the player; its intent is then taken from the demo
        // screen.
        first.findViewById(R.id.layout_main).performClick();

        Intent play = nextStarted(demo);
        assertEquals(YouTubeVideoPlayer.class.getName(), play.getComponent().getClassName());
        // The player is built from the captured intent, so it sees exactly the extras the demo
        // screen put in.
        YouTubeVideoPlayer player = Robolectric.buildActivity(YouTubeVideoPlayer.class, play).setup().get();
        // The video id ends up after the embed path.
        assertEquals("https://www.youtube.com/embed/Tm7xQ2pLk9A",
                shadowOf((WebView) player.findViewById(R.id.wv_youtubePlayer)).getLastLoadedUrl());
        assertEquals("Demo Lecture", String.valueOf(player.getSupportActionBar().getTitle()));
    }

    @Test
    public void freeLectureOfSubjectShowsItsTopic() {
        TestSupport.signedInUser("+91");
        // The extras are given directly here. The topic becomes the toolbar title, and the faculty
        // name is shown with a "by. " prefix.
        YouTubeVideoPlayer player = open(YouTubeVideoPlayer.class, "video_id", "Lp3vN8sRt0B", "subject_id", "2",
                "faculty_name", "Prof. Sneha Joshi", "subject", "Data Structures", "topic", "Linked lists explained");
        assertEquals("https://www.youtube.com/embed/Lp3vN8sRt0B",
                shadowOf((WebView) player.findViewById(R.id.wv_youtubePlayer)).getLastLoadedUrl());
        assertEquals("Linked lists explained", String.valueOf(player.getSupportActionBar().getTitle()));
        assertEquals("Data Structures", text(player, R.id.tv_subject));
        assertEquals("by. Prof. Sneha Joshi", text(player, R.id.tv_faculty));
    }

    @Test
    public void allTestimonialsShowEveryTestimonialImage() {
        TestSupport.signedInUser("+91");
        RecyclerView list = open(AllTestomonials.class).findViewById(R.id.rv_testimonials);
        // Waiting for the second row's photo also makes sure both rows are bound before the count
        // is checked.
        photoLoaded(row(list, 1).findViewById(R.id.image));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void referTeacherSendsTheDetailsByWhatsAppOnlyWhenAllAreFilled() {
        TestSupport.signedInUser("+91");
        ReferTeacher refer = open(ReferTeacher.class);
        ((EditText) refer.findViewById(R.id.name)).setText("Meera Desai");
        ((EditText) refer.findViewById(R.id.course)).setText("Thermodynamics");
        // The mobile number is still empty, so the toast appears and no activity starts.
        refer.findViewById(R.id.send).performClick();
        assertEquals("Please fill all details", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refer).getNextStartedActivity());

        ((EditText) refer.findViewById(R.id.mobile_no)).setText("9123456780");
        refer.findViewById(R.id.send).performClick();
        Intent whatsApp = nextStarted(refer);
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        Uri link = whatsApp.getData();
        assertEquals("wa.me", link.getHost());
        // The check is contains, so text around the referral message is allowed, but the spacing
        // must match exactly, including the two spaces after the dash.
        assertTrue(link.getQueryParameter("text").contains("I refer teacher -  Meera Desai for Thermodynamics \nMobile - 9123456780"));
    }

    @Test
    public void facultyProfileShowsPhotoNameAndSubject() {
        TestSupport.signedInUser("+91");
        JsonObject faculty = Backend.find("faculty", "faculty_id", "2");
        // The profile extras come from faculty row 2 of the backend, so the assertions follow that
        // row's data.
        FacultyProfileDetails profile = open(FacultyProfileDetails.class, "name", Backend.str(faculty, "faculty_name"),
                "subject", Backend.str(faculty, "faculty_subject"), "image", Backend.str(faculty, "faculty_image"));
        assertEquals("Prof. Sneha Joshi", text(profile, R.id.tv_facultyName));
        assertEquals("Data Structures, DBMS", text(profile, R.id.tv_faculty_subject));
        photoLoaded(profile.findViewById(R.id.img_faculty));
    }

    @Test
    public void subjectListRoutesSubjectsAndCombos() {
        TestSupport.signedInUser("+91");
        Intent subject = tapSubject("SPPU", "1");
        assertEquals(SingleSubjetVideos.class.getName(), subject.getComponent().getClassName());
        // Subject 1 is a single subject and opens SingleSubjetVideos, while subject 7 is a combo
        // and opens ComboSubjects.
        assertEquals("Engineering Mathematics III", subject.getStringExtra("subject_name"));

        Intent combo = tapSubject("SPPU", "7");
        assertEquals(ComboSubjects.class.getName(), combo.getComponent().getClassName());
        assertEquals("SE Computer Combo", combo.getStringExtra("subject_name"));

        // the row's pay-now button opens the subject screen with its prices, as the image does
        SingleSubjetVideos payNow = Robolectric.buildActivity(SingleSubjetVideos.class,
                tapSubject("RTMNU", "6", R.id.btn_payNow)).setup().get();
        // The pay-now intent carries the prices, so the new screen shows 399 as the current price
        // and 599 as the base price.
        assertEquals("399 599", text(payNow, R.id.tv_prize) + " " + text(payNow, R.id.tv_basePrice));
        ((Spinner) payNow.findViewById(R.id.validity)).setSelection(1);
        // Waits instead of asserting at once, because the spinner reports the second validity
        // option asynchronously before the price changes.
        until(() -> text(payNow, R.id.tv_prize).equals("599"));
    }

    @Test
    public void subjectListOfUniversityWithoutSubjectsSaysSo() {
        TestSupport.signedInUser("+91");
        SubjectList list = open(SubjectList.class, "university", "GTU");
        // A university without active subjects ends in this toast, and the toolbar title still
        // names the university.
        until(() -> "Subjects Not Available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("GTU / Subjects", String.valueOf(list.getSupportActionBar().getTitle()));
    }

    @Test
    public void subjectListSignsOutWhenTheSessionHasEnded() {
        JsonObject user = TestSupport.signedInUser("+91");
        // Synchronized on Backend.class, so the change is visible to code that reads the user
        // under the same lock.
        synchronized (Backend.class) {
            user.addProperty("session", "0");
        }
        SubjectList list = open(SubjectList.class, "university", "SPPU");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog expired = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Session Expired", String.valueOf(shadowOf(expired).getTitle()));
        // Confirming the Session Expired dialog is what sends the user to SignIn.
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SignIn.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void comboShowsItsSubjectsAndBuysForTwelveMonths() {
        TestSupport.signedInUser("+91");
        ComboSubjects combo = Robolectric.buildActivity(ComboSubjects.class, tapSubject("SPPU", "7")).setup().get();
        View second = row(combo.findViewById(R.id.rv_comboSubjects), 1);
        assertEquals("Database Management Systems", text(second, R.id.tv_subNameCombo));
        // tv_profName holds the combo price here, not a name.
        assertEquals("1499", text(combo, R.id.tv_profName));
        assertEquals("Validity: 6 Months / 12 Months", text(combo, R.id.tv_validity));
        assertEquals("Buy Combo", text(combo, R.id.btn_payment_watch));
        photoLoaded(combo.findViewById(R.id.img_subjectName));

        // A combo member row opens that subject's own screen, here subject 3.
        second.findViewById(R.id.lin_lay_combo).performClick();
        Intent subject = nextStarted(combo);
        assertEquals(SingleSubjetVideos.class.getName(), subject.getComponent().getClassName());
        assertEquals("3", subject.getStringExtra("subject_id"));

        combo.findViewById(R.id.btn_payment_watch).performClick();
        Intent pay = nextStarted(combo);
        assertEquals(SubscriptionPlan.class.getName(), pay.getComponent().getClassName());
        assertEquals("1499", pay.getStringExtra("amount_total"));
        SubscriptionPlan plan = Robolectric.buildActivity(SubscriptionPlan.class, pay).setup().get();
        ((Spinner) plan.findViewById(R.id.validity)).setSelection(1);
        // Gives the 12-month selection time to recompute the total before it is read.
        TestSupport.wait(100);
        // This combo's 12-month total is 2199.00, with two decimals, against 1499 for 6 months.
        assertEquals("2199.00", text(plan, R.id.tv_amount));

        // outside India the combo shows and sends its dollar price, which the card checkout takes
        TestSupport.signedInUser("+1");
        ComboSubjects abroad = Robolectric.buildActivity(ComboSubjects.class, tapSubject("SPPU", "7")).setup().get();
        // Both texts are awaited because, after signing in with +1, the dollar price and the
        // button label appear only after the screen is built.
        until(() -> text(abroad, R.id.tv_profName).equals("38") && text(abroad, R.id.btn_payment_watch).equals("Buy Combo"));
        abroad.findViewById(R.id.btn_payment_watch).performClick();
        SubscriptionPlan dollars = Robolectric.buildActivity(SubscriptionPlan.class, nextStarted(abroad)).setup().get();
        assertEquals("$ 38.00", text(dollars, R.id.tvrs) + " " + text(dollars, R.id.tv_finalAmount));
        ((CheckBox) dollars.findViewById(R.id.cb_iReadAll)).setChecked(true);
        Intent paid = TestSupport.payByCard(dollars);
        // The result intent reports the status and the amount in dollars with two decimals.
        assertEquals("Successful 38.00", paid.getStringExtra("status_new") + " " + paid.getStringExtra("amount_paid"));
    }
}
