/*
 * Signs in a user for each test, opens SingleSubjetVideos for a seed subject with the extras the
 * list adapter would pass, and checks its header, lecture list, buttons and the screens they
 * start. Expected strings come from the Backend's seed rows: subject 1 has two active lectures,
 * demo lectures and key notes, subject 4 has no demo lectures or notes, and subject 3 no PDFs.
 * Outcomes are read from toasts, from the intent started next and from the user's activity log
 * through logged. Holding the Backend class monitor in a synchronized block lets a test look at a
 * screen before its data arrives.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.logged;
import static com.aldabex.teachmaxapp.TestSupport.text;
import static com.aldabex.teachmaxapp.TestSupport.open;
import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.ChatWithExperts;
import com.aldabex.teachmaxapp.Activity.KeyNotes;
import com.aldabex.teachmaxapp.Activity.OfflineDownloads;
import com.aldabex.teachmaxapp.Activity.OnlinePlayerActivity;
import com.aldabex.teachmaxapp.Activity.PDFDownload;
import com.aldabex.teachmaxapp.Activity.PDFViewPage;
import com.aldabex.teachmaxapp.Activity.PDFViewPage2;
import com.aldabex.teachmaxapp.Activity.SignIn;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.Activity.TestKnowledge;
import com.aldabex.teachmaxapp.Activity.UserHistory;
import com.aldabex.teachmaxapp.Activity.YouTubeVideoPlayer;
import com.google.gson.JsonObject;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The subject screen (SingleSubjetVideos) and the screens it opens, for a signed-in user of the seed subjects. */
@RunWith(RobolectricTestRunner.class)
public class SubjectScreenTest {

    @Before
    public void setUp() throws Exception {
        // Resets shared test state before each test, as in the sign-in tests.
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Called by JUnit even after a failure, so TestSupport's clean-up always runs.
        TestSupport.closeAll();
    }

    /** The subject screen, started as SubjectListAdapter starts it (its 16 extras, from the subject's row). */
    private static SingleSubjetVideos subject(String id) {
        // The subject's row in the backend's subjects table, looked up by its id.
        JsonObject s = Backend.find("subjects", "subject_id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleSubjetVideos.class);
        String[] extras = {"subject_id", "subject_id", "image_name", "image", "subject_name", "subject_name",
                "faculty_name", "faculty", "overview", "overview", "subscribe_plan", "subscribe_plan",
                "subscribe_validity", "subscribe_validity", "university", "university", "total_hrs", "total_hrs",
                "year", "year", "faculty_whatsapp_no", "faculty_whatsapp_no", "base_price", "base_price",
                "OC_Price", "OC_Price", "OC_base_price", "OC_base_price", "one_year_price", "one_year_price",
                "one_year_oc_price", "one_year_oc_price"};
        // Even entries name the intent key and odd entries the column read for it, so i steps by
        // 2: i = 0 puts subject_id from subject_id, i = 2 puts image_name from the image column.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], Backend.str(s, extras[i + 1]));
        }
        return Robolectric.buildActivity(SingleSubjetVideos.class, intent).setup().get();
    }

    /** The titles of the lecture rows shown, once the list holds that many. */
    private static String titles(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_subjectVideos);
        // Waits for the adapter count and the attached children both to equal count, so every row
        // is bound and laid out; child i is then position i while all rows fit on screen.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Joined with ", "; when count is 0 the loop adds nothing and the result is "", as the
            // search test expects.
            titles.append(titles.length() == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_videoName)).getText());
        }
        return titles.toString();
    }

    /** A view of a row of a list, once the row shows. */
    private static View row(Activity activity, int list, int position, int view) {
        RecyclerView rv = activity.findViewById(list);
        // findViewHolderForAdapterPosition stays null until the row is laid out, so the wait also
        // covers an adapter that is set late.
        until(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static void toast(String text) {
        // Only the latest toast counts, and an earlier one with the same text still matches, which
        // is why some tests reset ShadowToast before checking again.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void headerShowsSubjectAndPriceByCountryAndValidity() {
        TestSupport.signedInUser("+91");
        SingleSubjetVideos india = subject("1");
        assertEquals("Engineering Mathematics III", text(india, R.id.tv_subjectName));
        assertEquals("Prof. Rahul Kulkarni", text(india, R.id.tv_profName));
        assertEquals("Validity : 6 Months / 12 Months", text(india, R.id.tv_validity));
        // Currency, price and base price are joined with spaces so one assertion covers all three;
        // the price set depends on the signed-in user's country code.
        assertEquals("Rs. 999 1499", text(india, R.id.tv_rupee) + " " + text(india, R.id.tv_prize) + " " + text(india, R.id.tv_basePrice));
        ((Spinner) india.findViewById(R.id.validity)).setSelection(1);
        until(() -> text(india, R.id.tv_prize).equals("1499"));

        // Signing in a +1 user makes the next subject screen show dollar prices for the same
        // subject.
        TestSupport.signedInUser("+1");
        SingleSubjetVideos abroad = subject("1");
        assertEquals("$ 25 35", text(abroad, R.id.tv_rupee) + " " + text(abroad, R.id.tv_prize) + " " + text(abroad, R.id.tv_basePrice));
        ((Spinner) abroad.findViewById(R.id.validity)).setSelection(1);
        until(() -> text(abroad, R.id.tv_prize).equals("40"));
    }

    @Test
    public void unsubscribedUserSeesPayLayoutAndActiveLecturesWhoseRowsAskToSubscribe() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        assertEquals("Laplace Transform Basics, Inverse Laplace Transform", titles(screen, 2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_pay).getVisibility());
        // The length is shown as hh:mm:ss; 00:30:20 is 30 × 60 + 20 = 1820 seconds, the
        // video_length a subscriber's player is later given.
        assertEquals("00:30:20", ((TextView) row(screen, R.id.rv_subjectVideos, 0, R.id.tv_videoLength)).getText().toString());

        // The row, its download icon and its test icon each answer an unsubscribed user with a
        // toast and start nothing; the lecture tap is still logged.
        row(screen, R.id.rv_subjectVideos, 0, R.id.layout_main).performClick();
        toast("Please Subscribe To Watch.");
        logged(user, "Click on video lecture - Laplace Transform Basics");
        row(screen, R.id.rv_subjectVideos, 0, R.id.img_downloadVideos).performClick();
        toast("Please Subscribe To Watch Offline.");
        row(screen, R.id.rv_subjectVideos, 0, R.id.test_know).performClick();
        toast("We are working on test module.");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void searchSuggestsTitlesAndFiltersTheLectures() {
        TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        // Waits for both lectures so the search starts from the full list.
        titles(screen, 2);
        AutoCompleteTextView search = screen.findViewById(R.id.search_subject);
        search.requestFocus();
        search.setText("Inv");
        // "Inv" matches only "Inverse Laplace Transform" of the two titles, so the suggestion
        // adapter is left with one entry.
        until(() -> search.getAdapter().getCount() == 1);
        // The titles filtered for the drop-down; Robolectric's window counts as hidden, so it is opened here.
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking row 0 of the popup with a freshly made view picks that suggestion, which cuts
        // the lecture list down to it.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Inverse Laplace Transform", titles(screen, 1));

        // close empties the search, brings back both lectures and shows the search icon again.
        screen.findViewById(R.id.close).performClick();
        assertEquals("Laplace Transform Basics, Inverse Laplace Transform", titles(screen, 2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_icon).getVisibility());

        SearchView searchView = screen.findViewById(R.id.search);
        // The lock must be let go at the end of the block, or the reply the next assertion waits
        // for could not come.
        synchronized (Backend.class) {
            // while the search waits for the backend, the list shows none of the rows its adapter no longer holds
            searchView.setQuery("basics", true);
            TestSupport.wait(100);
            assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_subjectVideos)).getChildCount());
        }
        assertEquals("Laplace Transform Basics", titles(screen, 1));
        // "vector" matches no lecture: a toast says so and the list shows zero rows.
        searchView.setQuery("vector", true);
        toast("Currently Videos Not Available.");
        assertEquals("", titles(screen, 0));
        // Clearing the query without submitting brings back both lectures.
        searchView.setQuery("", false);
        titles(screen, 2);
    }

    @Test
    public void freeDemoLecturesShowWhenThereAreSomeAndOpenYouTubePlayer() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        // Tapping a demo lecture's image starts the player, with the video id, subject, faculty
        // and topic as string extras joined below for one assertion.
        row(screen, R.id.rv_demoLectures, 0, R.id.img_url).performClick();
        Intent player = nextStarted(screen);
        assertEquals(YouTubeVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("Tm7xQ2pLk9A 1 Prof. Rahul Kulkarni Engineering Mathematics III Laplace transform in 10 minutes",
                player.getStringExtra("video_id") + " " + player.getStringExtra("subject_id") + " "
                        + player.getStringExtra("faculty_name") + " " + player.getStringExtra("subject") + " "
                        + player.getStringExtra("topic"));
        logged(user, "Click on free demo lecture - Laplace transform in 10 minutes");

        // Subject 4 has no demo lectures, so its screen hides layout_freeLect once the list has
        // come back empty.
        SingleSubjetVideos without = subject("4");
        until(() -> without.findViewById(R.id.layout_freeLect).getVisibility() == View.GONE);
    }

    @Test
    public void addToCartAndPayNowKeepTheCartAndOpenIt() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        // With nothing in the cart, the cart icon shows a toast instead of opening the cart.
        screen.findViewById(R.id.img_cart).performClick();
        toast("Empty Cart...");

        screen.findViewById(R.id.btn_add_cart).performClick();
        toast("Added Successfully");
        // The cart lives in the testapp preferences: cart_items "1," and cart_item_count "1",
        // joined with a space, give "1, 1".
        android.content.SharedPreferences cart = screen.getSharedPreferences("testapp", Context.MODE_PRIVATE);
        assertEquals("1, 1", cart.getString("cart_items", null) + " " + cart.getString("cart_item_count", null));
        assertEquals("1", text(screen, R.id.cart_item));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_item).getVisibility());
        logged(user, "Click on add to cart button");
        // Adding the same subject again is refused and the stored items stay as they were.
        screen.findViewById(R.id.btn_add_cart).performClick();
        toast("Book already added into cart.");

        SingleSubjetVideos other = subject("2");
        // A new screen for another subject reads the same preferences, so its badge already shows
        // 1.
        assertEquals("1", text(other, R.id.cart_item));
        // Pay now adds subject 2 to the cart and opens CartActivity with the user's country code:
        // items become "1,2," and the badge 2.
        other.findViewById(R.id.btn_payment).performClick();
        Intent cartScreen = nextStarted(other);
        assertEquals(CartActivity.class.getName(), cartScreen.getComponent().getClassName());
        assertEquals("+91", cartScreen.getStringExtra("selected_code"));
        assertEquals("1,2,", cart.getString("cart_items", null));
        assertEquals("2", text(other, R.id.cart_item));
        logged(user, "Click on Pay now button");
        other.findViewById(R.id.img_cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(other).getComponent().getClassName());
    }

    @Test
    public void whatsAppChatAsksToSubscribeAlsoBeforeTheStatusArrives() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen;
        synchronized (Backend.class) {
            // The backend answers nothing while the test holds it: the subscription status has not arrived.
            screen = subject("1");
            screen.findViewById(R.id.whatsapp).performClick();
            // Asserted at once without until: the refusal must come synchronously from the tap,
            // before any reply.
            assertEquals("Please Subscribe To Chat.", ShadowToast.getTextOfLatestToast());
        }
        logged(user, "Click on chat with expert - Prof. Rahul Kulkarni");
        // Once the lock is gone, waiting for both lectures shows that the replies arrived.
        titles(screen, 2);
        // Cleared so the next check cannot be met by the toast from before.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_whatsAppChat).performClick();
        toast("Please Subscribe To Chat.");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void endedSessionShowsSessionExpiredAndSignsOut() {
        JsonObject user = TestSupport.signedInUser("+91");
        // The session is ended while the Backend lock is held, the same monitor the other tests
        // use to hold replies back.
        synchronized (Backend.class) {
            user.addProperty("session", "0");
        }
        SingleSubjetVideos screen = subject("1");
        // A one-element array, because the lambda below cannot assign a local variable.
        AlertDialog[] expired = new AlertDialog[1];
        until(() -> {
            // All shown dialogs are scanned rather than just the latest, so another dialog showing
            // later cannot hide this one.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "Session Expired".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    expired[0] = (AlertDialog) d;
                }
            }
            return expired[0] != null;
        });
        // Confirming sends the user to SignIn and clears uId from user_data.
        expired[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignIn.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(null, screen.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("uId", null));
    }

    /** The screen the activity starts next, once it does: of that class, then started itself. */
    private static <T extends Activity> T opened(Activity activity, Class<T> screen) {
        // Fails if the next started screen is not of that class, then builds it with the intent
        // the caller's screen made.
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void pdfListOpensEachPdfAndGoesBackWhenThereIsNone() {
        TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        screen.findViewById(R.id.linear_downloadPDF).performClick();
        PDFDownload pdfs = opened(screen, PDFDownload.class);
        assertEquals("1", pdfs.getIntent().getStringExtra("subject_id"));
        assertEquals("EM3_Formula_Sheet.pdf", ((TextView) row(pdfs, R.id.rv_pdfList, 0, R.id.tv_pdfTitle)).getText().toString());
        // Tapping the second row's size label opens the in-app viewer with that PDF's address in
        // pdf_url.
        row(pdfs, R.id.rv_pdfList, 1, R.id.tv_pdfSize).performClick();
        Intent viewer = nextStarted(pdfs);
        assertEquals(PDFViewPage2.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://media.example/app_live_version19/pdf/EM3_Question_Bank.pdf", viewer.getStringExtra("pdf_url"));

        // Subject 3 has no PDFs: the list shows a toast and finishes itself after a short delay,
        // which the 700 ms wait covers.
        PDFDownload none = open(PDFDownload.class, "subject_id", "3");
        toast("PDF coming soon...");
        TestSupport.wait(700);
        assertTrue(none.isFinishing());
    }

    @Test
    public void pdfViewerHandsTheDownloadedPdfToThePdfView() throws Exception {
        // Bluetooth on while reading, no USB cable: the reader says so and closes; once it is gone its checks end
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<PDFViewPage2> reader = Robolectric.buildActivity(PDFViewPage2.class).setup();
        TestSupport.wait(300);
        assertTrue(ShadowToast.showedToast("Due to security policy, Please disconnect bluetooth while Reading Book"));
        assertTrue(reader.get().isFinishing());
        // After the reader is destroyed, 3500 ms pass with no toast at all, showing its repeated
        // checks stopped with it.
        reader.pause().stop().destroy();
        ShadowToast.reset();
        TestSupport.wait(3500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        List<Runnable> download = new ArrayList<>();
        // AsyncTasks started while the viewer opens are kept in this list instead of run, so the
        // download waits until the renderer is replaced.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        PDFViewPage2 page = open(PDFViewPage2.class, "pdf_url", "http://media.example/app_live_version19/pdf/EM3_Formula_Sheet.pdf");
        // null hands execution back to Robolectric's default for the AsyncTasks that follow.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The PDF view's renderer (pdfium) is built for Android devices only: the bytes it is handed are kept here.
        byte[][] handed = new byte[1][];
        // The view's pdfiumCore field is replaced by reflection; newDocument records the bytes it
        // gets, then throws so nothing is rendered.
        ReflectionHelpers.setField(page.findViewById(R.id.pdfView), "pdfiumCore", new PdfiumCore(page) {
            @Override
            public PdfDocument newDocument(byte[] data, String password) throws IOException {
                handed[0] = data;
                throw new IOException("no renderer here");
            }
        });
        // Each kept task runs on its own thread, and the wait ends once the view has been handed
        // the bytes.
        download.forEach(task -> new Thread(task).start());
        until(() -> handed[0] != null);
        // The handed bytes must equal the served sample file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/sample.pdf")), handed[0]);

        // No pdf_url and an address the server does not know both end in the same network toast;
        // the reset between them makes the second check need a new toast.
        open(PDFViewPage2.class);
        toast("Please check network connection.");
        ShadowToast.reset();
        open(PDFViewPage2.class, "pdf_url", "http://media.example/app_live_version19/pdf/Unknown.pdf");
        toast("Please check network connection.");
    }

    @Test
    public void docsViewerPageLoadsThePdfThroughTheViewerUrl() {
        String pdf = "http://media.example/app_live_version19/pdf/EM3_Formula_Sheet.pdf";
        WebView web = open(PDFViewPage.class, "pdf_url", pdf).findViewById(R.id.wbv_pdfView);
        // The PDF address is put into the viewer address's url parameter, encoded with Uri.encode.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());
        // an address with its own query parameters reaches the viewer whole
        String query = "http://media.example/app_live_version19/pdf/get.php?name=EM3 Notes&part=2";
        web = open(PDFViewPage.class, "pdf_url", query).findViewById(R.id.wbv_pdfView);
        // Reading url back decodes it; left unencoded, the & would split part=2 off as its own
        // parameter and the space would not survive.
        assertEquals(query, Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("url"));
    }

    @Test
    public void keyNotesOpenFromTheSubjectAndAskToSubscribeForTheirPdf() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        titles(screen, 2);
        screen.findViewById(R.id.key_notes).performClick();
        KeyNotes notes = opened(screen, KeyNotes.class);
        // Key notes get the subject id, its name and subscribtion_status, "0" for this
        // unsubscribed user.
        assertEquals("1 Engineering Mathematics III 0", notes.getIntent().getStringExtra("subject_id") + " "
                + notes.getIntent().getStringExtra("subject_name") + " " + notes.getIntent().getStringExtra("subscribtion_status"));
        logged(user, "Click on key notes button");
        assertEquals("LAPLACE TRANSFORM NOTES", ((TextView) row(notes, R.id.rv_keyNotes, 0, R.id.pdf_name)).getText().toString());
        row(notes, R.id.rv_keyNotes, 0, R.id.pdf_layout).performClick();
        // Without a subscription, tapping the first note's PDF gives a toast instead of opening
        // it.
        toast("Please Subscribe To View PDF.");

        SingleSubjetVideos without = subject("4");
        titles(without, 2);
        // Subject 4 has no key notes: a toast shows and no screen starts.
        without.findViewById(R.id.key_notes).performClick();
        toast("We are working, not updated yet.");
        assertEquals(null, shadowOf(without).getNextStartedActivity());
    }

    @Test
    public void historyOfANewUserShowsEmptyLists() {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        screen.findViewById(R.id.history).performClick();
        UserHistory history = opened(screen, UserHistory.class);
        assertEquals("1 Engineering Mathematics III", history.getIntent().getStringExtra("subject_id") + " "
                + history.getIntent().getStringExtra("subject_name"));
        logged(user, "Click on history button");
        RecyclerView tests = history.findViewById(R.id.rv_testResult);
        until(() -> tests.getAdapter() != null);
        // Counts cannot be negative, so a sum of 0 means the purchases, lectures watched and test
        // results are each empty.
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount()
                + ((RecyclerView) history.findViewById(R.id.rv_videoWatch)).getAdapter().getItemCount() + tests.getAdapter().getItemCount());
    }

    @Test
    public void chatWithExpertsOpensWhatsAppWithTheSupportNumber() throws Exception {
        JsonObject user = TestSupport.signedInUser("+91");
        SingleSubjetVideos screen = subject("1");
        screen.findViewById(R.id.img_chatwithExperts).performClick();
        ChatWithExperts chat = opened(screen, ChatWithExperts.class);
        chat.findViewById(R.id.btn_whatsAppChat).performClick();
        Intent whatsApp = nextStarted(chat);
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        String link = whatsApp.getDataString();
        // The chat link begins with the support number after an encoded plus sign (%2B), then a
        // prefilled text.
        assertTrue(link, link.startsWith("https://wa.me/%2B919000000000/?text="));
        // Decoded, the prefilled text carries the user's mobile.
        assertTrue(link, URLDecoder.decode(link, "UTF-8").contains("Mob no: " + Backend.str(user, "mobile")));
    }

    @Test
    public void knowledgeTestAsksEachQuestionThenShowsTheAnswersAndKeepsTheResult() {
        JsonObject user = TestSupport.signedInUser("+91");
        TestKnowledge test = open(TestKnowledge.class, "video_id", "em3-01", "subject_id", "1",
                "subject_name", "Engineering Mathematics III");
        // The first question shows once the questions for em3-01 have loaded.
        until(() -> text(test, R.id.tv_question).equals("Que.1 - Laplace transform of 1 is"));
        assertEquals("1/s", text(test, R.id.btn_option1));
        // Each tap on an option answers and moves on; after the third the question layout is gone
        // and the answers show.
        test.findViewById(R.id.btn_option1).performClick();
        assertEquals("Que.2 - Laplace transform of e^(at) is", text(test, R.id.tv_question));
        test.findViewById(R.id.btn_option1).performClick();
        test.findViewById(R.id.btn_option1).performClick();
        assertEquals(View.GONE, test.findViewById(R.id.layout_question).getVisibility());
        TextView chosen = (TextView) row(test, R.id.rv_result, 1, R.id.option1);
        // In row 1 the chosen first option is red and the second, the right one, green; these are
        // the third question's colours.
        assertEquals("1. 1/(s+a)", chosen.getText().toString());
        assertEquals(test.getColor(R.color.expire_sub_red), chosen.getCurrentTextColor());
        assertEquals(test.getColor(R.color.green), ((TextView) row(test, R.id.rv_result, 1, R.id.option2)).getCurrentTextColor());
        // a row taken over for the next question, as scrolling a long result does, keeps none of its colours
        RecyclerView result = test.findViewById(R.id.rv_result);
        // One holder bound first to position 1 and then 2 stands in for scrolling; option2 must be
        // black again, so each bind resets the colours the last one set.
        RecyclerView.ViewHolder recycled = result.getAdapter().createViewHolder(result, 0);
        result.getAdapter().bindViewHolder(recycled, 1);
        result.getAdapter().bindViewHolder(recycled, 2);
        assertEquals(test.getColor(R.color.black), ((TextView) recycled.itemView.findViewById(R.id.option2)).getCurrentTextColor());

        // The result reaches the backend after the answers show, so the history is opened only
        // once it is stored.
        until(() -> Backend.find("test_results", "user_id", Backend.str(user, "id")) != null);
        UserHistory history = open(UserHistory.class, "subject_id", "1", "subject_name", "Engineering Mathematics III");
        assertEquals("Topic : Laplace Transform Basics", ((TextView) row(history, R.id.rv_testResult, 0, R.id.topic)).getText().toString());
        // Two of the three answers were right, shown as correct and total.
        assertEquals("2 / 3", ((TextView) row(history, R.id.rv_testResult, 0, R.id.correct_ans)).getText() + " / "
                + ((TextView) row(history, R.id.rv_testResult, 0, R.id.total_que)).getText());

        // em3-02 has no questions: the screen shows a toast instead.
        open(TestKnowledge.class, "video_id", "em3-02", "subject_id", "1", "subject_name", "Engineering Mathematics III");
        toast("We are working, not updated yet.");
    }

    @Test
    public void subscriberWatchesDownloadsChatsAndReadsKeyNotes() throws Exception {
        JsonObject user = TestSupport.signedInUser("+91");
        // Subscribes the user to subject 1 for 6 months before the screen opens.
        TestSupport.subscribe(user, "1", "6");
        SingleSubjetVideos screen = subject("1");
        titles(screen, 2);
        // The pay layout hides once the subscription status arrives.
        until(() -> screen.findViewById(R.id.layout_pay).getVisibility() == View.GONE);

        // A subscriber's lecture tap opens the player, with the length in seconds, here 1820.
        row(screen, R.id.rv_subjectVideos, 0, R.id.layout_main).performClick();
        Intent player = nextStarted(screen);
        assertEquals(OnlinePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("em3-01 1820 Engineering Mathematics III Laplace Transform Basics Prof. Rahul Kulkarni",
                player.getStringExtra("video_id") + " " + player.getStringExtra("video_length") + " "
                        + player.getStringExtra("subject_name") + " " + player.getStringExtra("topic") + " "
                        + player.getStringExtra("faculty"));
        // The second lecture's download icon opens the offline screen with from_videos true.
        row(screen, R.id.rv_subjectVideos, 1, R.id.img_downloadVideos).performClick();
        Intent download = nextStarted(screen);
        assertEquals(OfflineDownloads.class.getName(), download.getComponent().getClassName());
        assertEquals("em3-02 true 1 Engineering Mathematics III", download.getStringExtra("video_id") + " "
                + download.getBooleanExtra("from_videos", false) + " " + download.getStringExtra("subject_id") + " "
                + download.getStringExtra("subject_name"));

        // For a subscriber, the chat button opens the faculty's chat link with a prefilled
        // greeting.
        screen.findViewById(R.id.btn_whatsAppChat).performClick();
        Intent whatsApp = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertTrue(whatsApp.getDataString(), whatsApp.getDataString().startsWith("https://wa.me/%2B919822000001/?text=Hello+sir"));

        screen.findViewById(R.id.key_notes).performClick();
        KeyNotes notes = opened(screen, KeyNotes.class);
        // A subscriber's key note tap opens its PDF address in the viewer.
        row(notes, R.id.rv_keyNotes, 0, R.id.pdf_layout).performClick();
        assertEquals("http://learning.example/app_live_version19/pdf/EM3_Laplace_Notes.pdf",
                nextStarted(notes).getStringExtra("pdf_url"));

        // the cart that the purchase emptied holds just the next subject added
        SingleSubjetVideos next = subject("2");
        // Adding subject 2 leaves cart_items "2," and a badge of 1.
        next.findViewById(R.id.btn_add_cart).performClick();
        assertEquals("1", text(next, R.id.cart_item));
        assertEquals("2,", next.getSharedPreferences("testapp", Context.MODE_PRIVATE).getString("cart_items", null));
    }

    @Test
    public void historyShowsThePurchaseAndTheLecturesWatched() {
        JsonObject user = TestSupport.signedInUser("+91");
        // A 12-month subscription, so its end date is today plus 12 months.
        TestSupport.subscribe(user, "1", "12");
        SingleSubjetVideos screen = subject("1");
        titles(screen, 2);
        row(screen, R.id.rv_subjectVideos, 0, R.id.layout_main).performClick();
        logged(user, "Click on video lecture - Laplace Transform Basics");
        screen.findViewById(R.id.history).performClick();
        UserHistory history = opened(screen, UserHistory.class);
        // LocalDate prints as yyyy-mm-dd, the form the history rows show.
        String end = LocalDate.now().plusMonths(12).toString();
        assertEquals("Payment Successful", ((TextView) row(history, R.id.rv_history, 0, R.id.tv_sub_status)).getText().toString());
        assertEquals(LocalDate.now() + " " + end, ((TextView) row(history, R.id.rv_history, 0, R.id.tv_validity)).getText()
                + " " + ((TextView) row(history, R.id.rv_history, 0, R.id.tv_endDate)).getText());
        assertEquals("Laplace Transform Basics", ((TextView) row(history, R.id.rv_videoWatch, 0, R.id.topic)).getText().toString());
        assertEquals("End : " + end, ((TextView) row(history, R.id.rv_videoWatch, 0, R.id.end_date)).getText().toString());
        // One lecture was tapped, so the watched list holds exactly one entry.
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_videoWatch)).getAdapter().getItemCount());
    }
}
