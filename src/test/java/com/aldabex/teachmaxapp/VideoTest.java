/*
 * Drives the app's video screens end to end under Robolectric: online playback, a subject's
 * lecture list, the download-options dialog, the downloads list, offline playback, deletion, the
 * download notification service and error reporting. setUp signs in a user and mounts external
 * storage. Each test then builds activities from the intents the app would send and polls with
 * until() for results that arrive asynchronously, such as rows, toasts and dialogs. Helpers find
 * list rows by title after forcing a layout pass, and check downloaded files under the app's
 * external files folder. Two tests hold the Backend class lock to pause the video service
 * mid-flow, or remove issued otps from its table so that it refuses requests.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.OfflineDownloads;
import com.aldabex.teachmaxapp.Activity.OfflineVideos;
import com.aldabex.teachmaxapp.Activity.OnlinePlayerActivity;
import com.aldabex.teachmaxapp.Activity.PlayerActivity;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.Util.DownloadNotificationService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** Online playback, offline downloads and offline playback through the video SDK stand-in and the video service. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The user signed in by setUp; its id finds the download history, and it is the user that
     * subscribe() is called with.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        user = TestSupport.signedInUser("+91");
        // External storage is mounted for every test, since downloads are written under
        // getExternalFilesDir and folder() checks them there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /** OfflineDownloads as SingleSubjetVideos opens it for a lecture's download icon. */
    private static ActivityController<OfflineDownloads> downloads(String videoId, String subjectId, String subjectName) {
        // setup() takes the activity through create, start and resume, so the screen sends its
        // options request as soon as it is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineDownloads.class).putExtra("video_id", videoId)
                .putExtra("from_videos", true).putExtra("subject_id", subjectId).putExtra("subject_name", subjectName);
        return Robolectric.buildActivity(OfflineDownloads.class, intent).setup();
    }

    /** OfflineDownloads opened to browse, as the home screen's downloads icon opens it. */
    private static OfflineDownloads browse() {
        Dashboard home = TestSupport.open(Dashboard.class);
        // Under Robolectric the click only records the intent the home screen starts, so the next
        // line builds that intent into a real activity.
        home.findViewById(R.id.img_downloads).performClick();
        return Robolectric.buildActivity(OfflineDownloads.class, nextStarted(home)).setup().get();
    }

    /** The download-options dialog, once it shows. */
    private static AlertDialog optionsDialog() {
        // The title is matched as well as the dialog's presence, because another alert, such as
        // the already-downloaded message, may be the latest dialog.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Download options".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Downloads the lecture in high quality through the options dialog, until it is completed. */
    private static OfflineDownloads downloaded(String videoId, String title) {
        OfflineDownloads screen = downloads(videoId, "3", "DBMS").get();
        // Item 0 is the high-quality entry, as the options test checks by its label.
        shadowOf(optionsDialog()).clickOnItem(0);
        // The status is awaited here so that callers get a screen that already lists the finished
        // download.
        until(() -> "COMPLETED".equals(text(row(screen, title), R.id.download_status)));
        return screen;
    }

    /** The row of the downloads list that shows that title, or null. */
    private static View row(Activity screen, String title) {
        return row(screen, R.id.downloads_list, R.id.vdo_title, title);
    }

    /** The row of a list whose title view shows that title, or null. */
    private static View row(Activity screen, int listId, int titleId, String title) {
        RecyclerView list = screen.findViewById(listId);
        // The measure and layout pass, in a 1080 by 1920 box, makes the RecyclerView bind its
        // children; without it getChildCount can stay at zero and no row is found. Only rows laid
        // out in that box are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), titleId))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        // A null row yields null, so conditions passed to until() can call "COMPLETED".equals(...)
        // before the row exists without a NullPointerException; the id must name a TextView.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static File folder(String videoId) {
        // A video's track files are written to offlineVdos/<videoId> under the external files
        // directory, e.g. offlineVdos/dbms-01 for folder("dbms-01").
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "offlineVdos/" + videoId);
    }

    private static void toastShown(String text) {
        // showedToast looks at every toast shown so far, so a toast from earlier in the same test
        // also counts.
        until(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void onlinePlayerPlaysTheLectureWithItsOtp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePlayerActivity.class).putExtra("video_id", "dbms-02")
                .putExtra("video_length", "2700").putExtra("subject_name", "DBMS").putExtra("topic", "Normalization")
                .putExtra("faculty", "Prof. S. Deshmukh");
        OnlinePlayerActivity player = Robolectric.buildActivity(OnlinePlayerActivity.class, intent).setup().get();
        TextView video = player.findViewById(R.id.vdo_player);
        // The label becomes a play sign plus the topic only once the lecture's otp is served, so
        // it is polled for.
        until(() -> video.getText().toString().equals("\u25B6 Normalization"));
        assertEquals("Normalization", String.valueOf(player.getSupportActionBar().getTitle()));
        assertEquals("by. Prof. S. Deshmukh", text(player.getWindow().getDecorView(), R.id.tv_faculty));
        assertEquals("2700 sec", text(player.getWindow().getDecorView(), R.id.tv_videoLength));

        // Copying the intent keeps the other extras, so only the video id differs.
        Intent unknown = new Intent(intent).putExtra("video_id", "no-such-video");
        Robolectric.buildActivity(OnlinePlayerActivity.class, unknown).setup();
        toastShown("Video not available.");
        // After the failure toast, no dialog may still be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subscribersLectureRowPlaysOnlineAndItsDownloadIconOpensTheOptions() {
        // Subscribes the user first; "3" is the subject id that the intent below opens.
        TestSupport.subscribe(user, "3", "6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleSubjetVideos.class).putExtra("subject_id", "3")
                .putExtra("subject_name", "DBMS").putExtra("faculty_name", "Prof. S. Deshmukh").putExtra("image_name", "dbms.png")
                .putExtra("subscribe_plan", "799").putExtra("subscribe_validity", "6 Months").putExtra("year", "SE");
        SingleSubjetVideos subject = Robolectric.buildActivity(SingleSubjetVideos.class, intent).setup().get();
        // The lecture rows load asynchronously, so the row is awaited before it is clicked.
        until(() -> row(subject, R.id.rv_subjectVideos, R.id.tv_videoName, "ER Model") != null);

        // Clicking the row body starts the online player, while the row's download icon, clicked
        // further down, starts the downloads screen.
        row(subject, R.id.rv_subjectVideos, R.id.tv_videoName, "ER Model").findViewById(R.id.layout_main).performClick();
        Intent online = nextStarted(subject);
        assertEquals(OnlinePlayerActivity.class.getName(), online.getComponent().getClassName());
        OnlinePlayerActivity player = Robolectric.buildActivity(OnlinePlayerActivity.class, online).setup().get();
        until(() -> "\u25B6 ER Model".equals(text(player.getWindow().getDecorView(), R.id.vdo_player)));
        assertEquals("by. Prof. S. Deshmukh", text(player.getWindow().getDecorView(), R.id.tv_faculty));

        row(subject, R.id.rv_subjectVideos, R.id.tv_videoName, "ER Model").findViewById(R.id.img_downloadVideos).performClick();
        Intent download = nextStarted(subject);
        assertEquals(OfflineDownloads.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(OfflineDownloads.class, download).setup();
        optionsDialog();
    }

    @Test
    public void downloadChosenInOptionsDialogCompletesAndIsRecorded() {
        OfflineDownloads screen = downloads("dbms-01", "3", "DBMS").get();
        AlertDialog options = optionsDialog();
        // The dialog offers two items; item 0 must be the high-quality one, and the notification
        // test picks item 1.
        assertEquals(2, options.getListView().getAdapter().getCount());
        assertTrue(String.valueOf(options.getListView().getAdapter().getItem(0)).startsWith("High quality"));
        shadowOf(options).clickOnItem(0);
        until(() -> "COMPLETED".equals(text(row(screen, "ER Model"), R.id.download_status)));
        toastShown("Download Successful.");

        // Both track files must be complete on disk: 65536 bytes is 64 KiB and 12288 bytes is 12
        // KiB.
        assertEquals(65536, new File(folder("dbms-01"), "track0").length());
        assertEquals(12288, new File(folder("dbms-01"), "track1").length());
        // The history record is looked up by the user's id and must carry the video id, its title
        // and the subject name passed as an extra.
        JsonObject history = Backend.find("download_history", "user_id", Backend.str(user, "id"));
        assertEquals("dbms-01", Backend.str(history, "video_id"));
        assertEquals("ER Model", Backend.str(history, "video_name"));
        assertEquals("DBMS", Backend.str(history, "subject_name"));
    }

    @Test
    public void alreadyDownloadedVideoIsNotOfferedAgain() {
        downloaded("dbms-02", "Normalization");
        downloads("dbms-02", "3", "DBMS");
        // The message is compared rather than the title, since this dialog replaces the options
        // dialog for a finished download.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "You already download this video."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void browsingListsTheDownloadsOrSaysThereAreNone() {
        // With nothing downloaded yet, browsing shows only the toast.
        browse();
        toastShown("No downloads yet.");

        downloaded("ds-01", "Stacks and Queues");
        // A second browse screen is opened after the download, so the list is read as it stands
        // now.
        OfflineDownloads list = browse();
        until(() -> row(list, "Stacks and Queues") != null);
        assertEquals("COMPLETED", text(row(list, "Stacks and Queues"), R.id.download_status));
        // The row's duration field shows the download date, formatted from the current date as
        // dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row(list, "Stacks and Queues"), R.id.tv_duration));
    }

    @Test
    public void offlineVideosListsTheSubjectsLecturesAndItsDownloads() {
        downloaded("som-01", "Simple Stress and Strain");
        // The extras give the subject id 6 and the name that the screen reads.
        Activity offline = TestSupport.open(OfflineVideos.class, "subject_id", "6", "subject_name", "Strength of Materials");
        until(() -> row(offline, R.id.rv_subjectVideos, R.id.tv_videoName, "Simple Stress and Strain") != null);
        TestSupport.wait(1000);
        until(() -> "COMPLETED".equals(text(row(offline, R.id.rv_downloadList, R.id.vdo_title, "Simple Stress and Strain"), R.id.download_status)));
        // Once the download rows show, the list's progress bar must be gone.
        assertEquals(View.GONE, offline.findViewById(R.id.pb_dowload_list).getVisibility());
    }

    @Test
    public void playOpensThePlayerShowingTheDownloadedTitle() {
        OfflineDownloads screen = downloaded("toc-01", "Finite Automata");
        // Clicking a finished row opens an AppCompat dialog, whose positive button plays the
        // video; the delete test uses its negative button.
        row(screen, "Finite Automata").performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent play = nextStarted(screen);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals("Finite Automata", text(player.getWindow().getDecorView(), R.id.tv_videoTitle));
        // The offline player shows the same play-sign label as the online one.
        assertEquals("\u25B6 Finite Automata", text(player.getWindow().getDecorView(), R.id.vdo_player));
    }

    @Test
    public void deleteRemovesTheDownloadAndItsFiles() {
        OfflineDownloads screen = downloaded("toc-02", "Regular Expressions");
        row(screen, "Regular Expressions").performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toastShown("Removed from list.");
        // The row is gone at once, while the folder is removed asynchronously and so is polled
        // for.
        assertEquals(null, row(screen, "Regular Expressions"));
        until(() -> !folder("toc-02").exists());
    }

    @Test
    public void notificationShowsWhileDownloadingAndServiceStopsWhenIdle() {
        // The controller is kept so that the screen can be paused and stopped while the download
        // runs.
        ActivityController<OfflineDownloads> screen = downloads("am4-01", "5", "Applied Mathematics IV");
        DownloadNotificationService service;
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AlertDialog options = optionsDialog();
        synchronized (Backend.class) {
            // the video service waits while the test holds it, so the download stays running
            shadowOf(options).clickOnItem(1);
            screen.pause().stop();
            // By the time the screen is stopped, the app has asked to start the notification
            // service, and that request is read from the application's started services.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadNotificationService.class.getName(), started.getComponent().getClassName());
            // Robolectric does not run started services, so the test builds the service from that
            // intent and delivers one start command with start id 1.
            service = Robolectric.buildService(DownloadNotificationService.class, started).create().startCommand(0, 1).get();
            // Idling the main looper runs posted work, so the notification is posted before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Notification running = shadowOf(notifications).getAllNotifications().get(0);
            // While the download is held, the notification is ongoing and the service has not
            // stopped.
            assertTrue(shadowOf(running).isOngoing());
            assertFalse(shadowOf(service).isStoppedBySelf());
        }
        // Once the lock is released the download finishes, and the service stops itself; the same
        // first notification then reports the lecture as downloaded.
        until(() -> shadowOf(service).isStoppedBySelf());
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Downloaded Eigen Values", String.valueOf(shadowOf(done).getContentText()));
        // For the item-1 download only track1's size is checked.
        assertEquals(6144, new File(folder("am4-01"), "track1").length());
    }

    @Test
    public void refusedOtpsAndMediaAreReported() {
        // An unknown video id gets the network-error toast and leaves no dialog showing.
        downloads("no-such-video", "3", "DBMS");
        toastShown("Please check your network connection.");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the otp is no longer known to the video service when the options are asked for
        forgetOtps("em3-02");
        synchronized (Backend.class) {
            // the otp's answer can only reach the app (and its options request the service) after the otp is forgotten
            downloads("em3-02", "1", "Engineering Mathematics III");
        }
        // Runs after the lock is released and removes the otp as soon as it appears, so the
        // options request reaches the service with an otp it no longer knows and the 403 message
        // is toasted.
        forgetOtpOnceIssued("em3-02");
        toastShown("onOptionsNotReceived : error 403: Invalid otp.");

        // ... or when the tracks' files are fetched: the size estimate fails (1015)
        forgetOtps("em3-01");
        OfflineDownloads screen = downloads("em3-01", "1", "Engineering Mathematics III").get();
        AlertDialog options = optionsDialog();
        // Here the otp is removed after the options dialog shows but before an item is picked, so
        // the download fails instead.
        forgetOtpOnceIssued("em3-01");
        shadowOf(options).clickOnItem(0);
        until(() -> "ERROR 1015".equals(text(row(screen, "Laplace Transform Basics"), R.id.download_status)));
        // The failure shows as the row's status and is repeated in a toast.
        toastShown(" download error: 1015");
    }

    /** Makes the video service forget the otps that earlier tests had issued for that video. */
    private static void forgetOtps(String videoId) {
        synchronized (Backend.class) {
            // remove returns true each time a matching record is found and removed, so the loop
            // ends only when no otp of that video is left.
            while (Backend.table("video_otps").remove(Backend.find("video_otps", "video_id", videoId))) {
                continue;
            }
        }
    }

    /** Makes the video service forget the otp of that video once it is issued, before the app's callbacks run. */
    private static void forgetOtpOnceIssued(String videoId) {
        // Polls every 10 ms for up to 15 seconds, holding the Backend lock for each check, so the
        // removal happens between the service's own accesses to the table.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            synchronized (Backend.class) {
                if (Backend.table("video_otps").remove(Backend.find("video_otps", "video_id", videoId))) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
        // Reaching here means no otp for the video was issued in time.
        throw new AssertionError("timed out");
    }
}
