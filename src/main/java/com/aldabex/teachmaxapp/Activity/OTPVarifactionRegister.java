/*
 * Runs the one-time-password check that sits between registration or sign-in and the next screen.
 * On creation it reads the intent extras, requests an OTP for uMobile along with the app signature
 * hash, starts a three-minute countdown and registers an SMS Retriever receiver. The code then
 * reaches verifyOTP either from the SMS through onOTPReceived or from the field through the verify
 * button. On success it opens SignIn, or, in the sign-in flow, saves the user data and login
 * session and opens Dashboard. The timer, the progress dialog and the smsReceiver field are shared
 * by all callbacks, and most exit paths cancel the timer and unregister the receiver, nulling the
 * field so a later check skips a second unregister.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aldabex.teachmaxapp.ModelClass.OTPModel;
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
import retrofit2.Response;

/**
 * Acts as its own click handler, Google API client callback and OTP listener, so the SMSReceiver
 * reports results straight back into this activity.
 */
public class OTPVarifactionRegister extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, SMSReceiver.OTPReceiveListener {
    EditText ed_OTP;
    Button btn_retry, btn_verify;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    /**
     * Holds the code that is sent for verification, whether it was typed in the field or taken
     * from the SMS.
     */
    String OTP_user;
    TextView tv_time;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SessionManager sessionManager;
    InternetConnection internetConnection;
    CountDownTimer countDownTimer;
    /**
     * Sign-up extras; only uName through stud_college are filled when from_singnup is set, and
     * only uMobile is used by the network calls.
     */
    String uName, uEmail, uMobile, uPass, uConfirmPass, stud_address, stud_college;
    String uName_signIn, uPass_signIn;
    SMSReceiver smsReceiver;
    /**
     * App signature hash sent with the OTP request; the SMS Retriever API only delivers messages
     * that contain this hash.
     */
    String hash_key;

    /**
     * Intent flags that pick which extras are read, where a successful verification leads, and
     * whether expiry, timeout or error close the screen.
     */
    boolean from_singnup=false;
    boolean from_signin=false;

    String email_id,mobile;

    /**
     * Sign-in user details that are written to the "user_data" preferences and the session only
     * after a successful verification.
     */
    String uId,name,address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpvarifaction_register);
        init();
    }


    public void init() {
        // Both reads take the first signature, so the helper must return at least one entry.
        AppSignatureHashHelper appSignatureHashHelper=new AppSignatureHashHelper(OTPVarifactionRegister.this);
        Log.e("SMSRetrive", "Apps Hash Key: "+appSignatureHashHelper.getAppSignatures().get(0));

        hash_key=appSignatureHashHelper.getAppSignatures().get(0);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);

        internetConnection = new InternetConnection(this);

        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        editor = preferences.edit();
        sessionManager = new SessionManager(this);

        ed_OTP = findViewById(R.id.ed_OTP);
        tv_time = findViewById(R.id.tv_time);
        btn_retry = findViewById(R.id.btn_retry);
        btn_verify = findViewById(R.id.btn_verify);

        btn_retry.setOnClickListener(this);
        btn_verify.setOnClickListener(this);

        // If neither flag is set, no extras are read and uMobile stays null for both requests.
        from_singnup=getIntent().getBooleanExtra("from_singnup",false);
          from_signin=getIntent().getBooleanExtra("from_signin",false);

          if(from_singnup){

              uName=getIntent().getStringExtra("uName");
              uEmail=getIntent().getStringExtra("uEmail");
              uMobile=getIntent().getStringExtra("uMobile");
              uPass_signIn=getIntent().getStringExtra("uPass");
              uConfirmPass=getIntent().getStringExtra("uConfirmPass");
              stud_address=getIntent().getStringExtra("stud_address");
              stud_college=getIntent().getStringExtra("stud_college");
          }else if(from_signin){

              // The sign-in screen passes the mobile number under the "uName_signIn" key, and it
              // becomes uMobile for the OTP and verify requests.
              uMobile = getIntent().getStringExtra("uName_signIn");
              uPass_signIn = getIntent().getStringExtra("uPass_signIn");
              Log.e("data", "signin==mobile==" + uMobile);


              uId = getIntent().getStringExtra("uId");
              email_id = getIntent().getStringExtra("email_id");
              mobile = getIntent().getStringExtra("mobile");
              name = getIntent().getStringExtra("name");
              address = getIntent().getStringExtra("address");

          }

          // When offline, no OTP is requested, but the countdown and the SMS listener below still
          // start.
          if(InternetConnection.checkConnection(OTPVarifactionRegister.this)){
            getOTPNew();
          }else {
              internetConnection.showNoInternetConnDialog();
          }



        // A three-minute window that ticks each second; retry becomes visible only when it runs
        // out.
        countDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Converts the remaining time to minutes and seconds; for example, 125000 ms gives
                // 125 s, then 2 min and 5 s, shown as "TIME : 02:05".
                long millis = millisUntilFinished / 1000;
                int seconds_time = (int) (millis);
                int minutes_time = seconds_time / 60;
                seconds_time = seconds_time % 60;
                tv_time.setText("TIME : " + String.format("%02d", minutes_time) + ":" + String.format("%02d", seconds_time));
                Log.e("time", "==" + millis);

            }

            // Dismisses a pending "Reading OTP..." dialog, so the screen is not left blocked once
            // the window has passed.
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                tv_time.setText("OTP Expired!! Please Try Again.");
                btn_retry.setVisibility(View.VISIBLE);
                Log.e("time", "done!!!!");


                // After two seconds, only the sign-up flow unregisters the receiver and closes the
                // screen; sign-in stays open so retry can be used.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!from_signin && from_singnup){

                            if (smsReceiver != null) {
                                unregisterReceiver(smsReceiver);
                                smsReceiver = null;
                            }
                            finish();
                        }


                    }
                }, 2000);


            }

        }.start();


        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle; the
        // connection callbacks below only log.
        GoogleApiClient client = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this).build();
        client.connect();

        startSMSListener();


    }


    /**
     * Request code checked in onActivityResult; a returned credential is only logged.
     */
    int RESOLVE_HINT = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESOLVE_HINT) {
            if (data != null) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (cred != null) {
                    Log.e("SMSRetrive","==onActivityResult"+cred.getId());
                }
            }

        }
    }




    /**
     * Registers a fresh receiver for SMS_RETRIEVED_ACTION and then starts the retriever. Any
     * exception is logged and swallowed, so the screen stays usable for manual entry.
     */
    private void startSMSListener() {
        Log.e("SMSRetrive", "startSMSListener");

        try {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

            // Retrofit delivers callbacks on the main thread, so this registration finishes within
            // onCreate before any OTP response can be handled.
            registerReceiver(smsReceiver, intentFilter);

            //Start the SMS Retriever API so the OTP message can be read automatically.
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // API successfully started
                    Log.e("SMSRetrive", "onSuccess");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Fail to start API
                    Log.e("SMSRetrive", "onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SMSRetrive", "Exception-startSMSListener");
        }
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Requests an OTP for uMobile with the app hash. The non-cancellable dialog blocks input until
     * the server answers. A success value of "1" means the SMS is on its way, and any other value
     * or any failure only shows a toast.
     */
    public void getOTPNew() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Call<OTPModel> otpModelCall = apiInterface.getOTPDataNew(uMobile,hash_key);

        Log.e("url", "OTP==" + otpModelCall.request());
        otpModelCall.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        Log.e("url", "OTP==received");
                        // Shows the dialog again at the bottom while waiting for the SMS.
                        // onOTPReceived, onOTPTimeOut, onOTPReceivedError or timer expiry
                        // dismisses it.
                        progressDialog.setMessage("Reading OTP...");
                        progressDialog.setCancelable(false);
                        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                        progressDialog.show();

                    } else {

                        Toast.makeText(OTPVarifactionRegister.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OTPVarifactionRegister.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OTPVarifactionRegister.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                Log.e("url", "OTP-error==1" + t.getStackTrace());
                Log.e("url", "OTP-error==2" + t.getCause());
                Log.e("url", "OTP-error==3" + t.getMessage());
                t.printStackTrace();
            }
        });
    }



    /**
     * Posts uMobile and OTP_user. A success value of "1" leads on to the next screen and "2"
     * closes this one. Any other value only dismisses the dialog and leaves the screen as it is.
     */
    public void verifyOTP() {
        progressDialog.setMessage("Verifying OTP...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sends the code taken from the SMS (onOTPReceived) or typed in the field (verify button).
        final Call<VerifyOTPModel> verifyOTPModelCall = apiInterface.verifyOTP(uMobile, OTP_user);

        Log.e("url", "Verify-OTP==" + verifyOTPModelCall.request());
        verifyOTPModelCall.enqueue(new Callback<VerifyOTPModel>() {
            @Override
            public void onResponse(Call<VerifyOTPModel> call, Response<VerifyOTPModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        tv_time.setText("Verified!!");
                        tv_time.setTextColor(Color.GREEN);


                        // The 300 ms delay leaves "Verified!!" on screen briefly before
                        // navigating.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent(OTPVarifactionRegister.this,SignIn.class);
                                // Only the sign-in flow stores the user details and creates the
                                // login session before going to Dashboard; sign-up goes to SignIn
                                // with nothing saved.
                                if (from_signin) {
                                    editor.putString("uId", uId);
                                    editor.putString("email_id", email_id);
                                    editor.putString("mobile", mobile);
                                    editor.putString("name", name);
                                    editor.putString("address", address);
                                    editor.commit();
                                    sessionManager.createLoginSession(uId, name);
                                    intent=new Intent(OTPVarifactionRegister.this,Dashboard.class);
                                }
                                // Clearing the task makes the next screen the new root, so the
                                // back button cannot return to the OTP or registration screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }, 300);


                    } else if (response.body().getSuccess().equals("2")) {
                        tv_time.setText("OTP not matched.");
                        tv_time.setTextColor(Color.RED);
                        Toasty.error(OTPVarifactionRegister.this, "OTP does not match.Please try again.", 5000, true).show();
                        // A wrong code closes the screen, so the user must start the flow again
                        // instead of retyping.
                        finish();
                    }
                } else {

                    Toasty.error(OTPVarifactionRegister.this, "No Response From Server.", 5000, true).show();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OTPVarifactionRegister.this, "No Response From Server.", Toast.LENGTH_LONG).show();
            }
        });
    }








    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Dispatches the two buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Hides retry while a new window runs (expiry shows it again). Restarting the timer
                // resets the three-minute countdown, and the SMS listener is started afresh, before
                // a new OTP is requested.
                btn_retry.setVisibility(View.INVISIBLE);
                countDownTimer.start();
                if (smsReceiver != null) {
                    unregisterReceiver(smsReceiver);
                }
                startSMSListener();
                getOTPNew();
                break;
            case R.id.btn_verify:
                // Trimming drops surrounding spaces from the typed code. An empty field is still
                // sent to the server.
                OTP_user = ed_OTP.getText().toString().trim();
                verifyOTP();
                break;

        }
    }

    /**
     * Cancels the timer so onFinish cannot run its delayed finish on a closed screen, and nulls
     * the receiver so onDestroy does not unregister it a second time; unregistering a receiver
     * twice throws IllegalArgumentException.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       countDownTimer.cancel();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        finish();
    }

    /**
     * Covers exits that skip onBackPressed, such as finish() from the verify or timeout paths, so
     * the timer and the receiver never outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }




    /**
     * These connection callbacks only log; nothing in the OTP flow waits for the connection.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("SMSRetrive","onConnectionFailed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("SMSRetrive","onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("SMSRetrive","onConnectionSuspended");
    }

    /**
     * Called by SMSReceiver with the full SMS text. It fills the field, stops the timer and the
     * receiver, then verifies at once without waiting for the button.
     */
    @Override
    public void onOTPReceived(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("SMSRetrive","OTPReceived=="+message);

        // Each run of non-digits becomes one space, and the first seven characters are kept and
        // then trimmed; for example, "Your OTP is 123456." becomes " 123456 ", then " 123456", and
        // finally "123456".
        String numberOnly= message.replaceAll("[^0-9]+", " ");
        Log.e("SMSRetrive","OTPReceived=Final**="+numberOnly);
        String extractedOTP=numberOnly.substring(0,7);

        ed_OTP.setText(extractedOTP);
        OTP_user=extractedOTP.trim();
        // Cancelling the timer stops onFinish from showing "expired" or closing the screen while
        // verification is still running.
        countDownTimer.cancel();
        //stopping smsReceiver
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        //Call verify OTP
        verifyOTP();
    }

    /**
     * The retriever gave up waiting. The timer is cancelled, so its expiry handling and the retry
     * button do not appear from it. Only the sign-up flow closes the screen, and the toast shows
     * in both flows.
     */
    @Override
    public void onOTPTimeOut() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        countDownTimer.cancel();

        if (!from_signin && from_singnup){

            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
            finish();
        }

        showToast("OTP Time out");
        Log.e("SMSRetrive", "onOTPTimeOut==" + "OTP Time out");
    }

    /**
     * Handles errors from SMSReceiver the same way as a timeout, but shows the receiver's own
     * error text.
     */
    @Override
    public void onOTPReceivedError(String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        countDownTimer.cancel();

        if (!from_signin && from_singnup){

            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
            finish();
        }
        showToast(error);
        Log.e("SMSRetrive", "onOTPReceivedError==" + error);
    }
}
