/*
 * Drives sign-in, sign-up and password-reset end to end on the real activities against the
 * in-process Backend. Each test makes a user with TestSupport, types into the screen's fields,
 * taps its buttons and follows the intents it starts with nextStarted. The OTP the backend sends
 * is read back from Backend.SMS or Backend.MAIL, so a test records the list's size before the
 * action that sends. Screens that change only after a reply are checked through until rather than
 * asserted at once.
 */
package com.aldabex.teachmaxapp;

import static com.aldabex.teachmaxapp.TestSupport.deliverSms;
import static com.aldabex.teachmaxapp.TestSupport.nextStarted;
import static com.aldabex.teachmaxapp.TestSupport.smsTo;
import static com.aldabex.teachmaxapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.ForgotPassword;
import com.aldabex.teachmaxapp.Activity.OTPVarifaction;
import com.aldabex.teachmaxapp.Activity.SignIn;
import com.aldabex.teachmaxapp.Activity.SignUp;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The Robolectric runner gives each test a JVM Android with activities, views, toasts and dialogs
 * that the shadows can inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // JUnit calls this even when the test failed, so TestSupport's clean-up runs after every
        // test.
        TestSupport.closeAll();
    }

    /**
     * Builds SignIn through its whole lifecycle, fills mobile and password and taps sign-in. The
     * outcome may come later, so callers read it through nextStarted, until or the field's error.
     */
    private static SignIn signIn(String mobile, String password) {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.input_userName)).setText(mobile);
        ((EditText) signIn.findViewById(R.id.input_password)).setText(password);
        signIn.findViewById(R.id.btn_signIn).performClick();
        return signIn;
    }

    /** Opens the OTP screen and lets the phone hand over the OTP that the backend sent by SMS, until it is verified. */
    private static OTPVarifaction verifyBySms(Intent otpScreen, String mobile) {
        // Size of Backend.SMS before the screen starts, handed to smsTo as the position from which
        // the OTP for this screen is looked for.
        int sent = Backend.SMS.size();
        OTPVarifaction otp = Robolectric.buildActivity(OTPVarifaction.class, otpScreen).setup().get();
        deliverSms(smsTo(mobile, sent));
        TextView time = otp.findViewById(R.id.tv_time);
        // Once tv_time reads "Verified!!" the OTP matched; the 500 ms that follow give the screen
        // time before callers ask what it started.
        until(() -> time.getText().toString().equals("Verified!!"));
        TestSupport.wait(500);
        return otp;
    }

    /** The dialog that shows that title or message, once it does. */
    private static AlertDialog dialogShowing(String text) {
        // Title and message are both compared; String.valueOf turns a null title or message into
        // "null", so equals is just false rather than throwing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && (text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))
                || text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signInWithSmsOtpOpensDashboardAndSavesUser() {
        // The password "pass" used below is the one newUser sets, as the reset test also asserts
        // before changing it.
        String mobile = Backend.str(TestSupport.newUser("+91"), "mobile");
        // A right password does not open the dashboard yet: sign-in first starts the OTP screen,
        // carrying what it needs in that intent.
        Intent otpScreen = nextStarted(signIn(mobile, "pass"));
        assertEquals(OTPVarifaction.class.getName(), otpScreen.getComponent().getClassName());

        // Verification both starts Dashboard and stores the signed-in mobile in the user_data
        // preferences.
        Intent dashboard = nextStarted(verifyBySms(otpScreen, mobile));
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(mobile, RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("mobile", null));

        // more than the OTP screen's 30 s pass on the home screen, which still answers
        Dashboard home = TestSupport.open(Dashboard.class);
        // 31 000 ms is one second past the 30 s named above.
        TestSupport.wait(31_000);
        home.findViewById(R.id.img_cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void otpScreenVerifiesOnlyTheDigitsEntered() {
        String mobile = Backend.str(TestSupport.newUser("+91"), "mobile");
        Intent otpScreen = nextStarted(signIn(mobile, "pass"));
        int sent = Backend.SMS.size();
        OTPVarifaction otp = Robolectric.buildActivity(OTPVarifaction.class, otpScreen).setup().get();
        // Every run of non-digits becomes one space, and the trimmed text's first six characters
        // are kept; "Your OTP 482913 ..." gives "482913 ..." and then "482913". The test relies on
        // the code being the first six-digit run in the message.
        String code = smsTo(mobile, sent).replaceAll("\\D+", " ").trim().substring(0, 6);
        // Tapping verify with the six boxes still empty must fail and start nothing, even though
        // the correct code is in the SMS.
        otp.findViewById(R.id.btn_verify).performClick();
        until(() -> "OTP not matched.".equals(TestSupport.text(otp, R.id.tv_time)));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // One box per digit, in order; code.substring(i, i + 1) is the i-th digit.
        int[] digits = {R.id.ed_OTP1, R.id.ed_OTP2, R.id.ed_OTP3, R.id.ed_OTP4, R.id.ed_OTP5, R.id.ed_OTP6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(digits[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btn_verify).performClick();
        until(() -> "Verified!!".equals(TestSupport.text(otp, R.id.tv_time)));
        TestSupport.wait(500);
        assertEquals(Dashboard.class.getName(), nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void updatePromptShowsOnlyForABuildOlderThanTheServers() {
        // Robolectric keeps this PackageInfo for the app, so setting versionCode here changes the
        // version SignIn reads when it is built.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        try {
            // Version 2 must raise no dialog and version 0 must raise "App Update"; both sit
            // either side of the value 1 restored below.
            installed.versionCode = 2;
            Robolectric.buildActivity(SignIn.class).setup();
            TestSupport.answered();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            installed.versionCode = 0;
            Robolectric.buildActivity(SignIn.class).setup();
            dialogShowing("App Update");
        } finally {
            // Runs even when an assertion throws, so the package info is back at 1 afterwards.
            installed.versionCode = 1;
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        signIn(Backend.str(TestSupport.newUser("+91"), "mobile"), "wrong");
        // The toast text comes from the backend's answer to the wrong password.
        until(() -> "Invalid mobile number or password.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyUsernameIsRefused() {
        // Two spaces count as empty, so the name is trimmed before it is checked. The refusal is
        // the field's error, and no screen is started.
        SignIn signIn = signIn("  ", "whatever");
        assertEquals("Enter username", ((EditText) signIn.findViewById(R.id.input_userName)).getError().toString());
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signUpRegistersUserWhoThenSignsIn() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn.findViewById(R.id.tv_signup).performClick();
        SignUp signUp = Robolectric.buildActivity(SignUp.class, nextStarted(signIn)).setup().get();
        // Registers through the sign-up form with a fixed mobile, then the app sends its OTP by
        // SMS to that number.
        TestSupport.signUp(signUp, "Neha", "9000000003");
        Intent otpScreen = nextStarted(signUp);
        // The boolean extra from_singnup, spelled as the app reads it, tells the OTP screen it
        // comes from sign-up.
        assertTrue(otpScreen.getBooleanExtra("from_singnup", false));

        OTPVarifaction otp = verifyBySms(otpScreen, "9000000003");
        // After sign-up verification a dialog shows first; only tapping its btn_close starts
        // Dashboard.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals(Dashboard.class.getName(), nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatSignsIn() {
        String mobile = Backend.str(TestSupport.newUser("+91"), "mobile");
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) forgot.findViewById(R.id.ed_mobileNumber)).setText(mobile);
        // Recorded before sending, so smsTo later looks for the reset OTP from this position on.
        int sent = Backend.SMS.size();
        forgot.findViewById(R.id.btn_sendOTP).performClick();
        // layout_changePass turning visible is how the screen shows the OTP went out and the new
        // password can be typed.
        until(() -> forgot.findViewById(R.id.layout_changePass).getVisibility() == View.VISIBLE);
        ((EditText) forgot.findViewById(R.id.ed_password)).setText("new!");
        ((EditText) forgot.findViewById(R.id.ed_confirmPassword)).setText("new!");
        // no code yet: the new password is refused
        forgot.findViewById(R.id.btn_changePassword).performClick();
        dialogShowing("OTP does not match.");
        // The refused change leaves the stored password at its old value.
        assertEquals("pass", Backend.str(Backend.find("users", "mobile", mobile), "password"));

        // Handing the SMS to the phone is what verifies the reset; the change is retried only
        // after the success toast shows.
        deliverSms(smsTo(mobile, sent));
        TestSupport.answered();
        TestSupport.wait(1100);
        until(() -> "OTP Verification Successful.".equals(ShadowToast.getTextOfLatestToast()));
        forgot.findViewById(R.id.btn_changePassword).performClick();
        dialogShowing("Password changed successfully. Please sign in.");

        // The new password now passes sign-in, which leads to the OTP screen as usual.
        Intent otpScreen = nextStarted(signIn(mobile, "new!"));
        assertEquals(OTPVarifaction.class.getName(), otpScreen.getComponent().getClassName());
    }

    @Test
    public void forgotPasswordMailsTheOtpForTheCountryChosenInThePicker() {
        // A +1 user: the picker is set to country code 1, and the reset OTP is then mailed rather
        // than checked in SMS.
        JsonObject user = TestSupport.newUser("+1");
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((CountryCodePicker) forgot.findViewById(R.id.ccp)).setCountryForPhoneCode(1);
        ((EditText) forgot.findViewById(R.id.ed_mobileNumber)).setText(Backend.str(user, "mobile"));
        int mailed = Backend.MAIL.size();
        forgot.findViewById(R.id.btn_sendOTP).performClick();
        until(() -> forgot.findViewById(R.id.layout_changePass).getVisibility() == View.VISIBLE);
        // Each MAIL entry is an array whose first element is the recipient, here the user's email.
        assertEquals(Backend.str(user, "email"), Backend.MAIL.get(mailed)[0]);
    }

    @Test
    public void alreadyLoggedInOffersLogoutWhichEndsOtherSession() {
        String mobile = Backend.str(TestSupport.newUser("+91"), "mobile");
        // The first sign-in opens a session; its OTP screen is taken off the queue but not
        // verified.
        nextStarted(signIn(mobile, "pass"));
        // Signing in again with the same mobile while that session is open raises the "User
        // Already Login" dialog.
        signIn(mobile, "pass");
        dialogShowing("User Already Login").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "Logout successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The positive button logs out, which leaves the user's session field as the string "0".
        assertEquals("0", Backend.str(Backend.find("users", "mobile", mobile), "session"));
    }
}
