/*
 * Runs the one-time-password screen for both new registrations and logins. init reads the caller's
 * intent extras according to the from_singnup or from_signin flag. It then requests an OTP, by SMS
 * through Retrofit for +91 or empty country codes and by mail through Volley otherwise, starts a
 * three-minute countdown and registers an SMS Retriever receiver. A code that arrives through
 * onOTPReceived is split into the six digit boxes and passed to verifyOTP, which the verify button
 * also calls. After a match, sign-up users are signed in through signInUser, while sign-in users
 * have their passed-in profile written to preferences and the session before Dashboard opens.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.ModelClass.LogoutModel;
import com.aldabex.teachmaxapp.ModelClass.OTPModel;
import com.aldabex.teachmaxapp.ModelClass.SignInModel;
import com.aldabex.teachmaxapp.ModelClass.VerifyOTPModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.AppSignatureHashHelper;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.SMSReceiver;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as its own click listener for the retry and verify buttons, as the Google API client
 * callback target, and as the OTPReceiveListener that SMSReceiver calls with the retrieved
 * message.
 */
public class OTPVarifaction extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, SMSReceiver.OTPReceiveListener {

    /**
     * ed_OTP1 to ed_OTP6 each hold one digit and are joined in order by verifyOTP; ed_OTP is only
     * looked up in init.
     */
    EditText ed_OTP, ed_OTP1, ed_OTP2, ed_OTP3, ed_OTP4, ed_OTP5, ed_OTP6;
    Button btn_verify;
    TextView tv_time, btn_retry;
    /**
     * Set to the server-issued code when an OTP request succeeds, then overwritten in verifyOTP by
     * the typed or auto-filled digits before they are sent.
     */
    String OTP_user;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    InternetConnection internetConnection;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Filled from the intent in init, and which of these are set depends on the sign-up or sign-in
     * branch; uName_signIn and uPass are never assigned here and stay null.
     */
    String uName, uEmail, uMobile, uPass_signIn, uConfirmPass, uName_signIn, uPass, stud_college, stud_address,
            selected_code;
    /**
     * If both flags are true, the sign-up branch wins in init and in verifyOTP because it is
     * tested first.
     */
    boolean from_singnup = false;
    boolean from_signin = false;
    SessionManager sessionManager;
    /**
     * Profile values passed in by the sign-in screen; verifyOTP saves them after a match, and
     * logoutUser sends email_id and mobile to the server.
     */
    String uId, email_id, mobile, name, address;  //sign in model class

    /**
     * Each unregister path sets this back to null so that later paths, such as onDestroy, skip a
     * second unregisterReceiver call.
     */
    SMSReceiver smsReceiver;
    CountDownTimer countDownTimer;
    /**
     * Request code that onActivityResult matches before it reads a Credential from the result.
     */
    int RESOLVE_HINT = 5;
    /**
     * Text sent with the mail-based OTP request; init sets it differently for registration and for
     * login.
     */
    String msg;
    /**
     * App signature hash sent with the SMS OTP request so the SMS Retriever can hand the message
     * to this app.
     */
    String hash_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification);
        // All setup, including the first OTP request, happens in init, so a recreated activity
        // requests a new OTP.
        init();
    }

    boolean unregietser_listener = true;

    public void init() {

        // get(0) requires the helper to return at least one signature; that first entry becomes
        // hash_key.
        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
        // To Print the hash to the logcat
        Log.e("SMSRetrive", "Apps Hash Key: " + appSignatureHashHelper.getAppSignatures().get(0));
        hash_key = appSignatureHashHelper.getAppSignatures().get(0);

        // Retrofit service used for the SMS OTP, verification, sign-in and logout calls.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);
        internetConnection = new InternetConnection(this);
        // The user_data preferences receive the logged-in profile plus country_code on both
        // successful sign-in paths.
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        editor = preferences.edit();
        sessionManager = new SessionManager(this);

        ed_OTP = findViewById(R.id.ed_OTP);
        tv_time = findViewById(R.id.tv_time);
        btn_retry = findViewById(R.id.btn_retry);
        btn_verify = findViewById(R.id.btn_verify);
        ed_OTP1 = findViewById(R.id.ed_OTP1);
        ed_OTP2 = findViewById(R.id.ed_OTP2);
        ed_OTP3 = findViewById(R.id.ed_OTP3);
        ed_OTP4 = findViewById(R.id.ed_OTP4);
        ed_OTP5 = findViewById(R.id.ed_OTP5);
        ed_OTP6 = findViewById(R.id.ed_OTP6);

        btn_retry.setOnClickListener(this);
        btn_verify.setOnClickListener(this);

        // Both flags default to false; if neither extra is set, no user fields are read and msg
        // and selected_code stay null.
        from_singnup = getIntent().getBooleanExtra("from_singnup", false);
        from_signin = getIntent().getBooleanExtra("from_signin", false);
        if (from_singnup) {
            uName = getIntent().getStringExtra("uName");
            uEmail = getIntent().getStringExtra("uEmail");
            uMobile = getIntent().getStringExtra("uMobile");
            uPass_signIn = getIntent().getStringExtra("uPass");
            uConfirmPass = getIntent().getStringExtra("uConfirmPass");
            stud_address = getIntent().getStringExtra("stud_address");
            stud_college = getIntent().getStringExtra("stud_college");
            selected_code = getIntent().getStringExtra("selected_code");
            msg = "Your OTP for registration";

        } else if (from_signin) {
            // On the sign-in path the mobile number arrives under the uName_signIn extra and goes
            // into uMobile, which the OTP and verification requests send.
            uMobile = getIntent().getStringExtra("uName_signIn");
            uPass_signIn = getIntent().getStringExtra("uPass_signIn");
            Log.e("data", "signin==mobile==" + uMobile);


            uId = getIntent().getStringExtra("uId");
            email_id = getIntent().getStringExtra("email_id");
            // The email_id extra fills both email_id and uEmail, so the mail-based OTP request in
            // getOTPNew also has an address on the sign-in path.
            uEmail = getIntent().getStringExtra("email_id");
            mobile = getIntent().getStringExtra("mobile");
            name = getIntent().getStringExtra("name");
            address = getIntent().getStringExtra("address");
            selected_code = getIntent().getStringExtra("selected_code");
            msg = "Your OTP for login";

        }


        // The OTP is requested only when a connection is available; otherwise just the
        // no-connection dialog appears, and the countdown below still starts.
        if (InternetConnection.checkConnection(this)) {
            getOTPNew();
        } else {
            internetConnection.showNoInternetConnDialog();
        }

        // A three-minute (180000 ms) countdown that ticks once per second and shows the remaining
        // validity in tv_time.
        countDownTimer = new CountDownTimer(180000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Example: 125400 ms left gives 125 s, so minutes is 2, seconds is 5 and the label
                // reads TIME : 02:05; the % 60 on minutes would only matter past an hour, which a
                // 180 s timer never reaches.
                long millis = millisUntilFinished / 1000;

                int seconds = (int) (millis % 60);
                int minutes = (int) ((millis / (60)) % 60);

                tv_time.setText("TIME : " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                Log.e("time", "==" + millis);
            }

            @Override
            public void onFinish() {

                // On expiry any pending progress dialog, such as the Reading OTP one, is closed so
                // the screen is no longer blocked.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                tv_time.setText("OTP Expired!! Please Try Again.");
                Log.e("time", "done!!!!");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        };
        // The countdown starts as soon as the OTP request is enqueued, not when the server
        // answers.
        countDownTimer.start();

        // Init google api client
        new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .build()
                .connect();

        // start sms retriever
        startSMSListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the RESOLVE_HINT result is handled, and the credential id is only logged.
        if (requestCode == RESOLVE_HINT) {
            if (data != null) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (credential != null) {
                    // get the credential id
                    String userName = credential.getId();
                    Log.e("SMSRetrive", "==onActivityResult" + userName);
                }
            }
        }
    }


    /**
     * Registers smsReceiver for SMS_RETRIEVED_ACTION, then starts the Google Play services SMS
     * Retriever, whose task listeners only log. Any exception is caught and logged, so the screen
     * stays usable for manual entry.
     */
    private void startSMSListener() {
        Log.e("SMSRetrive", "startSMSListener");
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);
            //this is very important. Without it onOTPReceived(String otp) method will not triggered.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

            // The receiver is registered before startSmsRetriever is called, so a broadcast sent
            // soon after the retriever starts already has a listener.
            this.registerReceiver(smsReceiver, intentFilter);

            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("SMSRetrive", "onSuccess");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("SMSRetrive", "onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SMSRetrive", "Exception-startSMSListener");
        }

    }

    /**
     * Short toast used by the SMS listener timeout and error callbacks.
     */
    private void showToast(String msg) {

        Toast.makeText(OTPVarifaction.this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows a blocking progress dialog and requests an OTP, by SMS for +91 or empty codes and by
     * mail otherwise. Successful responses on either route close the dialog and reveal btn_verify,
     * and a 30-second fallback does the same if the dialog is still up.
     */
    public void getOTPNew() {

        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Handler handler = new Handler();
        // After 30 s the dialog is closed and btn_verify shown if the dialog is still up; this
        // covers the Volley error listener, which leaves the dialog open, and a Reading OTP wait
        // with no SMS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    btn_verify.setVisibility(View.VISIBLE);
                }
            }
        }, 30000);

        // selected_code must be non-null here; an empty code takes the same SMS route as +91.
        if (selected_code.equals("+91") || selected_code.equals("")) {

            // The verify button stays hidden while the SMS request is in flight and reappears
            // whenever the dialog is dismissed in the callbacks or by the 30 s fallback.
            btn_verify.setVisibility(View.INVISIBLE);

            // hash_key travels with the mobile number so the SMS can carry this app's hash for the
            // retriever.
            Call<OTPModel> getOTPData = apiInterface.getOTPDataNew(uMobile, hash_key);
            Log.e("url", "OTP==" + getOTPData.request());

            getOTPData.enqueue(new Callback<OTPModel>() {
                @Override
                public void onResponse(Call<OTPModel> call, retrofit2.Response<OTPModel> response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        btn_verify.setVisibility(View.VISIBLE);
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals("1")) {

                            Log.e("url", "OTP==received");
                            // On success the dialog is reopened at the bottom as Reading OTP and
                            // stays until onOTPReceived, a listener timeout or error, the
                            // countdown ending or the 30 s fallback closes it.
                            OTP_user = response.body().getOtp().trim();
                            progressDialog.setMessage("Reading OTP...");
                            progressDialog.setCancelable(false);
                            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                            progressDialog.show();
                        } else {
                            // Any success value other than 1 gets the same message as a transport
                            // error.
                            Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<OTPModel> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    Log.e("url", "OTP-error==1" + t.getStackTrace());
                    Log.e("url", "OTP-error==2" + t.getCause());
                    Log.e("url", "OTP-error==3" + t.getMessage());
                    t.printStackTrace();

                }
            });
        } else {

            // Outside India the OTP is sent by mail
            String url = "http://otp-service.example/app_live_version19/sending_otp_mail.php?to_mail="
                    + Uri.encode(uEmail) + "&mobile=" + Uri.encode(uMobile) + "" +
                    "&msg=" + Uri.encode(msg);

            // No OTP is read back on this route, so the user types the mailed digits and sends
            // them with the verify button; a body of fails means sending failed, and any other
            // body is shown as is.
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        btn_verify.setVisibility(View.VISIBLE);
                    }
                    if (response.equals("fails")) {
                        Toast.makeText(getApplicationContext(), "OTP not sent", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            });
            //creating a request queue
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

            //adding the string request to request queue
            requestQueue.add(stringRequest);

        }
    }


    /**
     * Joins the six boxes into one code and sends it with uMobile for a server-side check. Success
     * 1 means matched and success 2 means mismatch; any other value only closes the dialog. On a
     * match the next step runs after 400 ms, during which the Verified!! label is shown.
     */
    public void verifyOTP() {

        progressDialog.setMessage("Verifying OTP...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Example: boxes 1,2,3,4,5,6 give 123456; an empty box adds nothing, so five filled boxes
        // send a five-digit code.
        OTP_user = ed_OTP1.getText().toString().trim() + ed_OTP2.getText().toString().trim() +
                ed_OTP3.getText().toString().trim() + ed_OTP4.getText().toString().trim() +
                ed_OTP5.getText().toString().trim() + ed_OTP6.getText().toString().trim();


        Call<VerifyOTPModel> getVerifyOTP = apiInterface.verifyOTP(uMobile, OTP_user);
        Log.e("url", "Verify-OTP==" + getVerifyOTP.request());

        getVerifyOTP.enqueue(new Callback<VerifyOTPModel>() {
            @Override
            public void onResponse(Call<VerifyOTPModel> call, retrofit2.Response<VerifyOTPModel> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        tv_time.setText("Verified!!");
                        tv_time.setTextColor(Color.GREEN);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Sign-up: a non-cancelable popup announces the new account, and
                                // its close button signs in with the mobile and password from
                                // registration, which then opens Dashboard.
                                if (from_singnup) {

                                    LayoutInflater layoutInflater = LayoutInflater.from(OTPVarifaction.this);
                                    View offerPopupView = layoutInflater.inflate(R.layout.offer_popup, null, false);

                                    Button btn_close = offerPopupView.findViewById(R.id.btn_close);
                                    TextView tv_offerName = offerPopupView.findViewById(R.id.tv_offerName);
                                    TextView tv_offerDesc = offerPopupView.findViewById(R.id.tv_offerDesc);
                                    ImageView img_offerPopup = offerPopupView.findViewById(R.id.img_offerPopup);

                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OTPVarifaction.this, R.style.AlertDialogTheme);
                                    alertBuilder.setCancelable(false);
                                    alertBuilder.setView(offerPopupView);

                                    AlertDialog alertDialog = alertBuilder.create();
                                    // The window background is made transparent so only the
                                    // inflated popup layout is drawn.
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alertDialog.show();

                                    tv_offerName.setText("Your account has been created successfully");
                                    tv_offerDesc.setText("Please login to check your wallet balance.");
                                    btn_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            signInUser(uMobile, uPass_signIn);
                                        }
                                    });

                                } else if (from_signin) {

                                    // Sign-in: the profile passed in by the previous screen is
                                    // saved with the chosen country code; commit writes
                                    // synchronously, so the values are stored before Dashboard
                                    // starts.
                                    editor.putString("uId", uId);
                                    editor.putString("email_id", email_id);
                                    editor.putString("mobile", mobile);
                                    editor.putString("name", name);
                                    editor.putString("address", address);
                                    editor.putString("country_code", selected_code);
                                    editor.commit();

                                    sessionManager.createLoginSession(uId, name);

                                    Intent loginIntent = new Intent(OTPVarifaction.this, Dashboard.class);
                                    // CLEAR_TASK together with NEW_TASK leaves Dashboard as the
                                    // only activity in the task, so back does not return to this
                                    // screen.
                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(loginIntent);

                                }
                            }
                        }, 400);


                    } else if (response.body().getSuccess().equals("2")) {

                        // Only the label and an error toast change; the boxes keep their digits so
                        // the user can correct them and verify again.
                        tv_time.setText("OTP not matched.");
                        tv_time.setTextColor(Color.RED);
                        Toasty.error(OTPVarifaction.this, "OTP does not match." +
                                "Please try again.", 5000, true).show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 500);
                    }
                } else {
                    // An unsuccessful HTTP status gets a toast, while a transport failure below
                    // only closes the dialog.
                    Toasty.error(OTPVarifaction.this, "No Response From Server.", 5000, true).show();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Requests an OTP with only the mobile number through getOTPData. No app hash is sent, the
     * verify button is not toggled and no 30-second fallback is posted. The returned code is
     * stored without trimming.
     */
    public void getOTP() {

        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<OTPModel> getOTPData = apiInterface.getOTPData(uMobile);
        Log.e("url", "OTP==" + getOTPData.request());

        getOTPData.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, retrofit2.Response<OTPModel> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        Log.e("url", "OTP==received");
                        OTP_user = response.body().getOtp();
                        progressDialog.setMessage("Reading OTP...");
                        progressDialog.setCancelable(false);
                        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                        progressDialog.show();
                    } else {
                        Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                Log.e("url", "OTP-error==1" + t.getStackTrace());
                Log.e("url", "OTP-error==2" + t.getCause());
                Log.e("url", "OTP-error==3" + t.getMessage());
                t.printStackTrace();

            }
        });
    }


    /**
     * The parameters shadow the fields of the same name; verifyOTP passes the stored uMobile and
     * uPass_signIn. Success 1 saves the returned profile and opens Dashboard. Success 0 and 2 show
     * the server message in a dialog whose OK closes this screen, and other values only close the
     * progress dialog.
     */
    public void signInUser(String uMobile, String uPass_signIn) {

        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<SignInModel> signInModelCall = apiInterface.signInEmp(uMobile, uPass_signIn);
        Log.e("url", "SignIn==" + signInModelCall.request());

        signInModelCall.enqueue(new Callback<SignInModel>() {
            @Override
            public void onResponse(Call<SignInModel> call, retrofit2.Response<SignInModel> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        // These locals come from the server reply and shadow the sign-in fields;
                        // only they are written to preferences here.
                        String uId = response.body().getId();
                        String email_id = response.body().getEmail();
                        String mobile = response.body().getMobile();
                        String name = response.body().getName();
                        String address = response.body().getAddress();

                        editor.putString("uId", uId);
                        editor.putString("email_id", email_id);
                        editor.putString("mobile", mobile);
                        editor.putString("name", name);
                        editor.putString("address", address);
                        // country_code still comes from the field set in init, not from the
                        // response.
                        editor.putString("country_code", selected_code);
                        editor.commit();


                        sessionManager.createLoginSession(uId, name);

                        Toasty.info(OTPVarifaction.this, "" + response.body().getMessage(), 50000, true).show();


                        Intent loginIntent = new Intent(OTPVarifaction.this, Dashboard.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);


                    } else if (response.body().getSuccess().equals("0")) {

                        // The server message appears both as a toast and as a dialog, and pressing
                        // OK finishes this activity.
                        Toast.makeText(OTPVarifaction.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OTPVarifaction.this, R.style.AlertDialogTheme);
                        builder.setCancelable(true);
                        builder.setMessage(response.body().getMessage()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                dialog.dismiss();
                                OTPVarifaction.this.finish();
                            }
                        });
                        builder.show();


                    } else if (response.body().getSuccess().equals("2")) {

                        Toast.makeText(OTPVarifaction.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OTPVarifaction.this, R.style.AlertDialogTheme);
                        builder.setCancelable(true);
                        builder.setMessage(response.body().getMessage()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                dialog.dismiss();
                                OTPVarifaction.this.finish();
                            }
                        });
                        builder.show();

                    }
                } else {
                    Toast.makeText(OTPVarifaction.this, "Something went wrong please try again.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<SignInModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OTPVarifaction.this, "No Response From Server", Toast.LENGTH_LONG).show();
                Log.e("error", "signin=" + t.getCause());
                Log.e("error", "signin=" + t.getMessage());
                Log.e("error", "signin=" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends email_id and mobile, which only the sign-in path sets, to the logout endpoint. On
     * success 1 it ends the SessionManager session, releases the SMS receiver if it is still held
     * and closes this screen.
     */
    public void logoutUser() {

        // The show call is guarded so that a failure to display the dialog does not stop the
        // request.
        try {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {

        }

        Call<LogoutModel> logoutModelCall = apiInterface.logoutUser(email_id, mobile);
        Log.e("url", "logoutUser==" + logoutModelCall.request());

        logoutModelCall.enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, retrofit2.Response<LogoutModel> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        sessionManager.logoutUser();
                        if (smsReceiver != null) {
                            try {
                                // unregisterReceiver throws IllegalArgumentException for a
                                // receiver that is not registered, and that exception is ignored
                                // here.
                                unregisterReceiver(smsReceiver);
                            } catch (Exception ignored) {
                            }
                            smsReceiver = null;
                        }

                        OTPVarifaction.this.finish();

                    } else {
                        Toast.makeText(OTPVarifaction.this, "Unable to logout.Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                Toast.makeText(OTPVarifaction.this, "No Response From Server.", Toast.LENGTH_LONG).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Retry hides its own button, moves the countdown's end three minutes ahead again and
        // requests a fresh OTP; verify checks whatever is in the boxes.
        switch (v.getId()) {
            case R.id.btn_retry:

                btn_retry.setVisibility(View.INVISIBLE);
                countDownTimer.start();
                getOTPNew();

                break;

            case R.id.btn_verify:

                verifyOTP();

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Stops the timer and releases the receiver before finishing; clearing smsReceiver keeps
        // onDestroy from unregistering it a second time.
        super.onBackPressed();
        countDownTimer.cancel();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        OTPVarifaction.this.finish();

    }

    @Override
    protected void onDestroy() {
        // Final cleanup for exits that skipped the back button, auto-read or logout; the null
        // check skips a receiver that one of those already released.
        super.onDestroy();
        countDownTimer.cancel();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * The Google API client callbacks only log; enableAutoManage ties the client to this
     * activity's lifecycle, and nothing else here uses the client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.e("SMSRetrive", "onConnectionFailed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Log.e("SMSRetrive", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {

        Log.e("SMSRetrive", "onConnectionSuspended");
    }

    @Override
    public void onOTPReceived(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        Log.e("SMSRetrive", "OTPReceived==" + message);
        // Non-digit runs become spaces; the code is taken from the start of the message
        String otpText = message.replaceAll("[^0-9]+", " ");
        Log.e("SMSRetrive", "OTPReceived=Final**=" + otpText);

        // Example: 123456 is your code becomes "123456 ", substring(0, 7) keeps "123456 " and trim
        // gives 123456, so the boxes get 1 to 6; Your OTP is 123456 becomes " 123456" and yields
        // the same code. otpText needs at least seven characters and six digits after trimming.
        String otpOne = otpText.substring(0, 7).trim();
        ed_OTP1.setText(otpOne.substring(0, 1));
        ed_OTP2.setText(otpOne.substring(1, 2));
        ed_OTP3.setText(otpOne.substring(2, 3));
        ed_OTP4.setText(otpOne.substring(3, 4));
        ed_OTP5.setText(otpOne.substring(4, 5));
        ed_OTP6.setText(otpOne.substring(5, 6));

        // The receiver is released before verifyOTP runs, so a second retrieved SMS cannot start
        // another verification.
        countDownTimer.cancel();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        verifyOTP();

    }

    @Override
    public void onOTPTimeOut() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        countDownTimer.cancel();
        showToast("OTP Time out");

    }

    @Override
    public void onOTPReceivedError(String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        countDownTimer.cancel();
        showToast(error);
        Log.e("SMSRetrive", "onOTPReceivedError==" + error);

    }

}
