/*
 * Runs a two-step password reset: the user enters a ten-digit mobile number, an OTP is requested,
 * the OTP is read from the incoming SMS and verified, and then a new password is sent together
 * with the number and the OTP. init wires the views, loads the app signature hash, builds a
 * 130-second expiry timer and starts the SMS Retriever with a runtime-registered SMSReceiver whose
 * callbacks land in onOTPReceived, onOTPTimeOut and onOTPReceivedError. getOTPNew chooses the
 * request path by country code and stores uMobile, which verifyOTP later sends with the OTP field.
 * The network callbacks and the timer swap between two panels, layout_mobile and
 * layout_changePass, and the unregietser_listener flag keeps the back, OTP and destroy paths from
 * unregistering the receiver twice.
 */
package com.aldabex.teachmaxapp.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.ModelClass.ForgotModel;
import com.aldabex.teachmaxapp.ModelClass.OTPModel;
import com.aldabex.teachmaxapp.ModelClass.VerifyOTPModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.AppSignatureHashHelper;
import com.aldabex.teachmaxapp.Util.SMSReceiver;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The activity is its own listener for both buttons, for the GoogleApiClient connection callbacks
 * (whose bodies are empty) and for SMSReceiver.OTPReceiveListener, so every callback it registers
 * comes back to this class.
 */
public class ForgotPassword extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, SMSReceiver.OTPReceiveListener {
    /**
     * Stays true while smsReceiver may still be registered and is cleared once a path unregisters
     * it. onDestroy checks it because unregisterReceiver on a receiver that is no longer
     * registered throws IllegalArgumentException.
     */
    boolean unregietser_listener=true;
    SMSReceiver smsReceiver;
    LinearLayout layout_mobile, layout_changePass;
    EditText ed_mobileNumber, ed_OTP, ed_password, ed_confirmPassword;
    Button btn_sendOTP, btn_changePassword;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    /**
     * uId, email_id, mobile and name are read from the "user_data" preferences in init. hash_key
     * is the first app signature hash and goes out with the +91 OTP request.
     */
    String uId, email_id, mobile, name,hash_key;
    /**
     * Started or restarted by getOTPNew. It is cancelled when an OTP arrives, on an OTP mismatch,
     * on timeout, on a receiver error, on back and on destroy. If it runs out, onFinish returns
     * the screen to the mobile panel.
     */
    CountDownTimer countDownTimer;
    /**
     * uMobile is the trimmed number as submitted in getOTPNew, and verifyOTP sends it. OTP_user
     * holds the otp field of a successful OTP response. selected_country_code is in plus form,
     * such as "+91".
     */
    String OTP_user,selected_country_code,uMobile;
    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, because Android rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgot_password);
        ccp =findViewById(R.id.ccp);
        // Read once here and again in getOTPNew, so a code picked later on the CountryCodePicker
        // is the one that decides the request path.
        selected_country_code = ccp.getSelectedCountryCodeWithPlus();
        // The status bar is coloured black only on API 23 and above; older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        init();
    }

    private void init() {
        // getAppSignatures is called twice, once for the log and once for the field. Each call
        // takes element 0, so an empty list would throw IndexOutOfBoundsException during onCreate.
        AppSignatureHashHelper appSignature=new AppSignatureHashHelper(this);
        Log.e("SMSRetrive","Apps Hash Key: "+appSignature.getAppSignatures().get(0));
        // Sent with getOTPDataNew so the server's SMS can carry this hash; the SMS Retriever only
        // delivers messages that contain the app's hash.
        hash_key=appSignature.getAppSignatures().get(0);

        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        progressDialog = new ProgressDialog(ForgotPassword.this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        layout_mobile = findViewById(R.id.layout_mobile);
        layout_changePass = findViewById(R.id.layout_changePass);
        ed_mobileNumber = findViewById(R.id.ed_mobileNumber);
        ed_OTP = findViewById(R.id.ed_OTP);
        ed_password = findViewById(R.id.ed_password);
        ed_confirmPassword = findViewById(R.id.ed_confirmPassword);
        btn_sendOTP = findViewById(R.id.btn_sendOTP);
        btn_changePassword = findViewById(R.id.btn_changePassword);
        btn_sendOTP.setOnClickListener(this);
        btn_changePassword.setOnClickListener(this);
        // Each key falls back to "" when it is absent, so these fields are never null.
        uId = preferences.getString("uId", "");
        email_id = preferences.getString("email_id", "");
        mobile = preferences.getString("mobile", "");
        name = preferences.getString("name", "");

        // Runs for 130000 ms with a tick every 1000 ms. The ticks only log; onFinish is the part
        // that matters.
        countDownTimer=new CountDownTimer(130000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished 125000 gives time 125, mins 2 and secs 5. Only
                // the whole seconds are logged; mins and secs are not shown anywhere.
                int time = (int)( millisUntilFinished/ 1000);
                int mins = time / 60;
                int secs = time % 60;
                Log.e("time","=="+millisUntilFinished/1000);

            }

            // Reached only if nothing cancelled the timer within 130 s. It hides any progress
            // dialog and brings back the mobile panel so a new OTP can be requested.
            public void onFinish() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("time","done!!!!");
                layout_mobile.setVisibility(View.VISIBLE);
                layout_changePass.setVisibility(View.GONE);

                Toasty.error(ForgotPassword.this, "OTP Expired!! Please Try Again.",6000).show();
            }
        };

        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // unresolved connection failures to onConnectionFailed.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .build();
        googleApiClient.connect();
        // Started from onCreate, so the receiver is already registered before any OTP can be
        // requested.
        startSMSListener();

    }

     /**
      * Registers smsReceiver for the SMS_RETRIEVED broadcast before asking SmsRetriever to start,
      * so a message that arrives right after the start still reaches onOTPReceived through
      * setOTPListener. Success or failure of the start task is only logged. Any exception during
      * setup is caught and logged, and the OTP must then be typed by hand.
      */
     private void startSMSListener() {
        Log.e("SMSRetrive","startSMSListener");
        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            registerReceiver(smsReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("SMSRetrive","onSuccess");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("SMSRetrive","onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SMSRetrive","Exception-startSMSListener");
        }
    }

    /**
     * Called from onClick once the trimmed number is exactly ten characters. Non-"+91" codes send
     * the number to the HTTP endpoint through Volley. "+91" codes go through Retrofit
     * getOTPDataNew with hash_key. In both branches uMobile is set from the field.
     */
    public void getOTPNew()
    {
        selected_country_code = ccp.getSelectedCountryCodeWithPlus();
        // cancel clears any pending ticks, so a repeated tap restarts the full 130 s window
        // instead of running two schedules.
        countDownTimer.cancel();
        countDownTimer.start();
        // Any other code, for example "+1", takes the Volley branch. Neither request sends the
        // picker's code, only the ten-character number.
        if(!selected_country_code.equals("+91")){
            uMobile = ed_mobileNumber.getText().toString().trim();

            // dismisses the progress dialog once 30 seconds have passed
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }, 30000);
            // Uri.encode percent-escapes the number before it goes into the mobile parameter.
            // to_mail is sent empty.
            String url = "http://app-server.example/videos/app_live_version19/sending_otp_mail.php?to_mail=&mobile="+Uri.encode(uMobile)+"&msg=Your OTP for forgot password";
            // A StringRequest built from a URL and two listeners issues a GET and hands the body
            // back as a plain string on the main thread.
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Only the literal body "fails" counts as not sent. Any other text is shown as
                    // a toast and treated as success, which reveals the OTP and password panel.
                    if(response.equals("fails")){
                        Toast.makeText(getApplicationContext(), "OTP not sent", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        layout_mobile.setVisibility(View.GONE);
                        layout_changePass.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            });
            // A fresh Volley request queue is created on each call instead of reusing one.
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

        }else {
            uMobile = ed_mobileNumber.getText().toString().trim();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The hash goes with the number so the SMS sent for this request can be matched by the
            // SMS Retriever started in init.
            Call<OTPModel> call = apiInterface.getOTPDataNew(uMobile,hash_key);
            Log.e("url","OTP=="+call.request());
            call.enqueue(new Callback<OTPModel>() {
                @Override
                public void onResponse(Call<OTPModel> call, retrofit2.Response<OTPModel> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Only success "1" moves on to the password panel. Any other code gets the
                        // same "No Response From Server." toast as a failed HTTP response.
                        if (response.body().getSuccess().equals("1")) {
                            Log.e("url","OTP==received");
                            OTP_user =response.body().getOtp();
                            progressDialog.setMessage("Reading OTP...");
                            progressDialog.setCancelable(false);
                            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                            progressDialog.show();
                            layout_mobile.setVisibility(View.GONE);
                            layout_changePass.setVisibility(View.VISIBLE);
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        } else {
                            Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<OTPModel> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    Log.e("url","OTP-error==1"+t.getStackTrace());
                    Log.e("url","OTP-error==2"+t.getCause());
                    Log.e("url","OTP-error==3"+t.getMessage());
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Sends uMobile from the latest getOTPNew call with the trimmed OTP field; the trim removes
     * the leading space that onOTPReceived can leave. Code "1" shows a success toast after 1 s and
     * keeps the password panel. Code "2" stops the timer and returns to the mobile panel after 1
     * s. Any other code only hides the progress dialog.
     */
    public void verifyOTP() {
        progressDialog.setMessage("Verifying OTP...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<VerifyOTPModel> call = apiInterface.verifyOTP(uMobile, ed_OTP.getText().toString().trim());
        Log.e("url","Verify-OTP=="+call.request());
        call.enqueue(new Callback<VerifyOTPModel>() {
            @Override
            public void onResponse(Call<VerifyOTPModel> call, retrofit2.Response<VerifyOTPModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        // The 1000 ms delay runs on a Handler bound to the main thread, so the
                        // toast and the panel change happen on the UI thread after the progress
                        // dialog has closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                    Toasty.success(ForgotPassword.this, "OTP Verification Successful.", 5000, true).show();
                                    layout_mobile.setVisibility(View.GONE);
                                    layout_changePass.setVisibility(View.VISIBLE);

                            }
                        }, 1000);
                    } else if (response.body().getSuccess().equals("2")) {
                        countDownTimer.cancel();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(ForgotPassword.this, "OTP does not match.Please try again.", 5000, true).show();
                                layout_mobile.setVisibility(View.VISIBLE);
                                layout_changePass.setVisibility(View.GONE);
                            }
                        }, 1000);

                    }

                } else {
                    Toasty.error(ForgotPassword.this, "No Response From Server.", 5000, true).show();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the number from the field again rather than using uMobile, and sends it with the
     * trimmed new password and the trimmed OTP field. Codes "1" and "2" both show the server's
     * message in a non-cancelable dialog whose OK finishes the activity. Other codes only hide the
     * progress dialog.
     */
    public void changePassword() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String mobileNumber = ed_mobileNumber.getText().toString().trim();
        String password = ed_password.getText().toString().trim();
        final Call<ForgotModel> call = apiInterface.changePassword(mobileNumber, password, ed_OTP.getText().toString().trim());
        Log.e("url","changePassword=="+call.request());
        call.enqueue(new Callback<ForgotModel>() {
            @Override
            public void onResponse(Call<ForgotModel> call, retrofit2.Response<ForgotModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this, R.style.AlertDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(response.body().getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                    else if (response.body().getSuccess().equals("2")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPassword.this, R.style.AlertDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(response.body().getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                } else {
                    // An HTTP error response and a transport failure both end in the same
                    // network-connection toast.
                    Toasty.error(ForgotPassword.this, "Please check your network connection.", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<ForgotModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toasty.error(ForgotPassword.this, "Please check your network connection.", Toast.LENGTH_LONG, true).show();           }
        });
    }

    /**
     * Works like the "+91" branch of getOTPNew but calls getOTPData with the number only, without
     * the hash, and leaves the timer alone. On success it leaves the "Reading OTP..." dialog
     * showing at the bottom. onOTPReceived, onOTPTimeOut and onOTPReceivedError each dismiss that
     * dialog.
     */
    public void getOTP() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String mobileNumber = ed_mobileNumber.getText().toString().trim();
        Call<OTPModel> call = apiInterface.getOTPData(mobileNumber);
        Log.e("url","OTP=="+call.request());
        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, retrofit2.Response<OTPModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        Log.e("url","OTP==received");
                        OTP_user =response.body().getOtp();
                        progressDialog.setMessage("Reading OTP...");
                        progressDialog.setCancelable(false);
                        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                        progressDialog.show();
                        layout_mobile.setVisibility(View.GONE);
                        layout_changePass.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ForgotPassword.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Acts only when READ_SMS or RECEIVE_SMS is missing. If a rationale is due for READ_SMS, the
     * dialog's OK requests READ_SMS alone; otherwise both permissions are requested at once. Both
     * requests use code 1, which onRequestPermissionsResult matches.
     */
    public void checkPermission() {

        //check SMS permissions and request them if missing
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("Teach Max needs SMS read permission for OTP verification.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ActivityCompat.requestPermissions(ForgotPassword.this, new String[]{Manifest.permission.READ_SMS}, 1);
                    }
                });

                builder.show();


            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only grantResults[0] decides the outcome, and in both request shapes that entry is
            // READ_SMS.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("permission", "yes!!!");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !shouldShowRequestPermissionRationale(permissions[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setTitle("Change Permissions in Settings");
                builder
                        .setMessage("\nClick SETTINGS to Manually Set\n" + "Permissions to View SMS")
                        .setCancelable(false)
                        .setPositiveButton("SETTINGS",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI
                                        // for this app opens this app's details screen in system
                                        // settings.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 1000);
                                    }
                                });

                AlertDialog alert = builder.create();

                alert.show();
            } else {
                Log.e("permission", "Need Permission");
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Cancels the timer so onFinish cannot toast after the screen closes. It unregisters the
     * receiver once and clears the flag, so onDestroy skips a second unregister.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        countDownTimer.cancel();
        if(unregietser_listener) {
            if (smsReceiver != null)
                unregisterReceiver(smsReceiver);
            unregietser_listener=false;
        }
        finish();
    }

    /**
     * Runs after the back path or any system destroy. The flag check avoids unregistering a
     * receiver that onBackPressed or onOTPReceived has already removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (unregietser_listener && smsReceiver != null)
            unregisterReceiver(smsReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendOTP:
                if (TextUtils.isEmpty(ed_mobileNumber.getText().toString().trim())) {
                    ed_mobileNumber.setError("Enter mobile number.");
                    ed_mobileNumber.requestFocus();
                } else if (ed_mobileNumber.getText().toString().trim().length() > 10 || ed_mobileNumber.getText().toString().trim().length() < 10) {
                    ed_mobileNumber.setError("Enter valid mobile number.");
                    ed_mobileNumber.requestFocus();
                } else {
                    getOTPNew();
                }
                break;
            case R.id.btn_changePassword:
                if (TextUtils.isEmpty(ed_password.getText().toString().trim())) {
                    ed_password.setError("Enter Password.");
                    ed_password.requestFocus();
                } else if (TextUtils.isEmpty(ed_confirmPassword.getText().toString().trim())) {
                    ed_confirmPassword.setError("Enter Password");
                    ed_confirmPassword.requestFocus();
                } else if (!ed_password.getText().toString().trim().equals(ed_confirmPassword.getText().toString().trim())) {
                    Toasty.error(ForgotPassword.this, "Password not matched.", 6000).show();
                } else {
                    changePassword();

                }
                break;

        }

    }

    /**
     * The three GoogleApiClient callbacks are empty; the connection's result is not used anywhere
     * in this activity.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * SMSReceiver calls this with the retrieved SMS text. The flag is cleared before the
     * unregister below, so the back and destroy paths will not unregister again. The OTP is
     * written into ed_OTP and verifyOTP is called straight away, without a tap.
     */
    @Override
    public void onOTPReceived(String message) {
        if(progressDialog.isShowing()){progressDialog.dismiss();}
        unregietser_listener=false;
        Log.e("smsotp","==received");
        // replace every run of non-digits with a space, then take the leading space and six digits
        String Final_OTp=message.replaceAll("[^0-9]+", " ");
        Log.e("smsotp","OTPReceived=Final**=");
        Toast.makeText(getApplicationContext(),"OTPReceived=Final**="+Final_OTp,Toast.LENGTH_SHORT).show();
        // For example, "Your OTP is 123456. Thanks" becomes " 123456 ", and the first seven
        // characters give " 123456"; verifyOTP's trim turns that into "123456". Digit text shorter
        // than seven characters makes substring throw StringIndexOutOfBoundsException.
        String otp = Final_OTp.substring(0, 7);
        ed_OTP.setText(otp);
        countDownTimer.cancel();
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver);
        verifyOTP();
    }

    /**
     * Hides the dialog and stops the timer but leaves the panels unchanged. An OTP typed by hand
     * is then sent only as part of changePassword.
     */
    @Override
    public void onOTPTimeOut() {
        Log.e("smsotp","onOTPTimeOut==");
        if(progressDialog.isShowing()){progressDialog.dismiss();}
        countDownTimer.cancel();
        Toasty.error(ForgotPassword.this,"OTP Time out.",5000, true).show();
    }

    /**
     * The error text is shown as is. Appending "" turns a null error into the text "null" instead
     * of failing.
     */
    @Override
    public void onOTPReceivedError(String error) {
        if(progressDialog.isShowing()){progressDialog.dismiss();}
        countDownTimer.cancel();
        Log.e("smsotp","error=="+error);
        Toasty.error(ForgotPassword.this,error+"",5000, true).show();
    }
}
