/*
 * Runs the sign-in screen: on creation it goes full screen, requests phone and SMS permissions,
 * wires the views, asks the server for the current app version and logs a Firebase instance token.
 * Tapping sign in checks both fields and the connection, then sends the trimmed username and
 * password through Retrofit. The server's success code picks the next step: "1" opens
 * OTPVarifaction with the returned user details, "0" shows the server's message, and "2" offers to
 * end the earlier session through logoutUser. signInUser and logoutUser share one progress dialog,
 * which each callback closes. Back sends the user to the home screen instead of the previous
 * activity.
 */
package com.aldabex.teachmaxapp.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldabex.teachmaxapp.ModelClass.AppVersionModel;
import com.aldabex.teachmaxapp.ModelClass.LogoutModel;
import com.aldabex.teachmaxapp.ModelClass.SignInModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.AppSignatureHashHelper;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignIn extends AppCompatActivity implements View.OnClickListener {

    Button btn_signIn;
    TextView tv_signup , tv_forgotPass;
    EditText input_userName,input_password;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    InternetConnection internetConnection;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * view is the eye icon that shows or hides the password; tick appears while the username
     * length looks like a phone number.
     */
    ImageView view,tick;
    /**
     * True while the password is shown as plain text; each tap on view flips it.
     */
    boolean check=false;

    /**
     * Installed build number, compared in getAppVersion with the server's version code.
     */
    int version_code;
    CountryCodePicker ccp;
    /**
     * Read once in onCreate from the picker's default selection; the shown code never updates it
     * after that.
     */
    String selected_country_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView at the layout step, or
        // Android throws, so this call must stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FirebaseApp.initializeApp(getApplicationContext());
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // OR-ing keeps the flags already set and adds only the light status bar flag, so the
        // status bar icons draw dark.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.login);
        // Only RECEIVE_SMS is checked, but when it is missing all four permissions are requested
        // together; if it is already granted, none are requested.
        if (ContextCompat.checkSelfPermission(SignIn.this,
                Manifest.permission.RECEIVE_SMS) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS = {
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.SEND_SMS
            };

            // Request code 1 tags this permission request.
            ActivityCompat.requestPermissions(SignIn.this, PERMISSIONS, 1);
        }
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        // Reads the picker's default code with a leading plus, before the user can change it.
        selected_country_code = ccp.getSelectedCountryCodeWithPlus();
        // init looks up views, so it needs the layout set above.
        init();
    }

    private void init(){
        try {
            PackageInfo versioninfo;
            // Flags 0 ask only for the basic package data, which includes the version name and
            // code.
            versioninfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String appVersionName = versioninfo.versionName;
            // version_code stays 0 if the package lookup fails, and any server code above 0
            // then shows the update prompt.
            version_code = versioninfo.versionCode;
            Log.e("appVersion","name=="+appVersionName+" code=="+version_code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        internetConnection = new InternetConnection(SignIn.this);
        btn_signIn=findViewById(R.id.btn_signIn);
        tv_signup=findViewById(R.id.tv_signup);
        input_userName=findViewById(R.id.input_userName);
        input_password=findViewById(R.id.input_password);
        tv_forgotPass=findViewById(R.id.tv_forgotPass);
        tick = (ImageView) findViewById(R.id.tick);
        view=findViewById(R.id.view);
        btn_signIn.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_forgotPass.setOnClickListener(this);
        // Private preferences file "user_data"; the editor is taken once here.
        preferences=getSharedPreferences("user_data", MODE_PRIVATE);
        editor=preferences.edit();
        // apiInterface must exist before getAppVersion below runs and before any click can reach
        // signInUser.
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        sessionManager=new SessionManager(SignIn.this);
        progressDialog=new ProgressDialog(SignIn.this);
        // The version check happens only here, so if there is no connection at this point the
        // shown code does not check again while this screen stays open.
        if (InternetConnection.checkConnection(SignIn.this)) {
            getAppVersion();
        } else {
            internetConnection.showNoInternetConnDialog();
        }

        // The token is fetched asynchronously and only logged; it is not sent with the sign-in
        // request.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("token", "signin--getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.e("token", "Signin--"+token);
                    }
                });

        input_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field goes back to the plain background; any text switches it to the
                // filled style.
                if (s.toString().equals("")){
                    input_userName.setBackgroundResource(R.drawable.login_edt_back);
                }
                else{
                    input_userName.setBackgroundResource(R.drawable.login_ed_bg);
                    // The tick shows only for lengths 10 to 12: 10 digits shows it, while 9 or 13
                    // hides it.
                    if (input_userName.getText().toString().length()>9 &&input_userName.getText().toString().length()<13){
                        tick.setVisibility(View.VISIBLE);
                    }
                    else{
                        tick.setVisibility(View.INVISIBLE);
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same background switch as the username field, with no length check.
                if (s.toString().equals("")){
                    input_password.setBackgroundResource(R.drawable.login_edt_back);
                }
                else{
                    input_password.setBackgroundResource(R.drawable.login_ed_bg);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is visible, tapping hides it again and shows the open-eye
                // icon.
                if (check == true){
                    check=false;
                    input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    view.setImageResource(R.drawable.ic_baseline_remove_red_eye_24);
                    // Swapping the transformation method can move the cursor, so it is set back to
                    // the end of the text.
                    input_password.setSelection(input_password.getText().length());

                }
                else{
                    check=true;
                    // HideReturnsTransformationMethod shows the password as plain text.
                    input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    view.setImageResource(R.drawable.ic_baseline_visibility_off_24);
                    input_password.setSelection(input_password.getText().length());
                }}
        });
    }

    /**
     * Fetches the server's current version asynchronously; Retrofit on Android runs these
     * callbacks on the main thread, so they can show dialogs directly.
     */
    public void getAppVersion(){
        Call<AppVersionModel> call=apiInterface.getAppVersionData();
        Log.e("url","appVersion=="+call.request());
        call.enqueue(new Callback<AppVersionModel>() {
            @Override
            public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                if (response.isSuccessful()){
                    // success is compared as a string, so only the exact text "1" counts as a
                    // valid version reply.
                    if (response.body().getSuccess().equals("1")){
                        String appVersionName=response.body().getVersionName();
                        String appVersionCode=response.body().getVersionCode();
                        // The server sends the version code as text. Example: installed 12 and
                        // server "13" gives 12 < 13, so the update dialog opens; server "12" only
                        // logs "Equal".
                        int code=Integer.parseInt(appVersionCode);
                        Log.e("appVersion","response=="+"versionCode="+appVersionCode+" versionCode_int="+code);
                        // Only a build older than the server's gets the prompt. The dialog cannot be
                        // cancelled and its only button opens the store, so this screen stays
                        // blocked until the user leaves the app.
                        if (version_code<code) {
                            Log.e("appVersion", "***Not Equal Update Available***");
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignIn.this, R.style.AlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setTitle("App Update");
                            builder.setMessage("New update available on Google Play store.Please update your app for better experience.");

                            builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the app's Google Play store page through the system
                                    // view intent.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aldabex.teachmaxapp"));
                                    startActivity(intent);
                                }
                            });
                            android.app.AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }else{
                            Log.e("appVersion", "***Equal***");
                        }
                    }else{
                        // A well-formed reply whose success is not "1" gets the same error toast
                        // as an HTTP error.
                        Toasty.error(SignIn.this, "Something went wrong.", 6000, true).show();
                    }
                }else{
                    Toasty.error(SignIn.this, "Something went wrong.", 6000, true).show();
                }

            }

            // A network failure here shows nothing and leaves the screen usable without an update
            // check.
            @Override
            public void onFailure(Call<AppVersionModel> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three listeners set in init by view id.
        switch (view.getId()) {
            case R.id.btn_signIn:
                // Fields are trimmed first, so whitespace-only input counts as empty; only the
                // first empty field, username before password, gets the error and focus.
                if (TextUtils.isEmpty(input_userName.getText().toString().trim())){
                    input_userName.setError("Enter username");
                    input_userName.requestFocus();
                }else if (TextUtils.isEmpty(input_password.getText().toString().trim())){
                    input_password.setError("Enter password");
                    input_password.requestFocus();
                }else if (InternetConnection.checkConnection(SignIn.this)){
                    signInUser();
                }else {
                    internetConnection.showNoInternetConnDialog();
                }
                break;

            case R.id.tv_signup:
                startActivity(new Intent(SignIn.this,SignUp.class));
                break;

            case R.id.tv_forgotPass:
                startActivity(new Intent(SignIn.this,ForgotPassword.class));
                break;
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then sends the credentials; both callbacks close
     * the dialog before acting on the result.
     */
    public void signInUser(){
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final AppSignatureHashHelper signature  ;
        signature = new AppSignatureHashHelper(SignIn.this);
        // Takes the first entry of the app's signature hash list and logs it.
        String appHashKey = signature.getAppSignatures().get(0);
        Log.e("SMSRetrive","Apps Hash Key: "+appHashKey);
        // The trimmed values go to the server and are also passed on to the OTP screen.
        final String uName=input_userName.getText().toString().trim();
        final String uPass=input_password.getText().toString().trim();
        String app_key=signature.getAppSignatures().get(0);
        // Only the username and password go into the request; the country code and token are not
        // sent.
        Call<SignInModel> call=apiInterface.signInEmp(uName,uPass);
        Log.e("url","SignIn=="+call.request());
        call.enqueue(new Callback<SignInModel>() {
            @Override
            public void onResponse(Call<SignInModel> call, Response<SignInModel> response) {
                // isShowing guards the dismiss in both callbacks.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()){
                    // Handles the three success codes "1", "0" and "2"; any other value only
                    // closes the progress dialog.
                    if (response.body().getSuccess().equals("1")){
                        String id = response.body().getId();
                        String email = response.body().getEmail();
                        String mobile = response.body().getMobile();
                        String name = response.body().getName();
                        String address = response.body().getAddress();
                        String selected_code = response.body().getCountry_code();
                        // Login continues on the OTP screen, which gets the typed credentials plus
                        // the user record from the server.
                        Intent intent=new Intent(SignIn.this,OTPVarifaction.class);
                        // from_signin marks that the OTP screen was opened from this screen.
                        intent.putExtra("from_signin",true);
                        intent.putExtra("uName_signIn",uName);
                        intent.putExtra("uPass_signIn",uPass);
                        intent.putExtra("uId",id);
                        intent.putExtra("email_id",email);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("name",name);
                        intent.putExtra("address",address);
                        intent.putExtra("selected_code",selected_code);
                        startActivity(intent);
                    }
                    else if (response.body().getSuccess().equals("0")){
                        // A toast shows long only for Toast.LENGTH_LONG, so 70000 shows it for the
                        // short time.
                        Toasty.error(SignIn.this, ""+response.body().getMessage(), 70000,true).show();
                    }
                    else if (response.body().getSuccess().equals("2")){
                        String email = response.body().getEmail();
                        String mobile = response.body().getMobile();
                        Toasty.info(SignIn.this, ""+response.body().getMessage(), 70000,true).show();
                        // Code "2" means the account already has an active session; the dialog
                        // lets the user end it by the mobile number in this reply.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignIn.this,R.style.AlertDialogTheme);

                        // Cancellable, so back or a tap outside closes it the same way "No,Stay
                        // here" does.
                        builder.setCancelable(true);
                        builder.setTitle("User Already Login");
                        builder.setMessage("Please Logout from previous session. Continue?");
                        builder.setIcon(R.drawable.info_icon);
                        builder.setNegativeButton("No,Stay here", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton("Yes,Logout", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                // Logs out the earlier session only; the user has to tap sign in
                                // again afterwards, since logoutUser does not repeat the sign-in
                                // call.
                                logoutUser(mobile);
                            }
                        });

                        builder.show();

                    }
                }else{
                    // Non-2xx HTTP replies end here.
                    Toasty.info(SignIn.this, "Something went wrong please try again.", 50000,true).show();
                }
            }

            @Override
            public void onFailure(Call<SignInModel> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Retrofit calls onFailure for network errors and for exceptions while building
                // the request or reading the response, so this toast covers both.
                Toasty.error(SignIn.this, "No Response From Server.Please Check Network.", 50000,true).show();
                Log.e("error","signin="+t.getCause());
                Log.e("error","signin="+t.getMessage());
                Log.e("error","signin="+t.getLocalizedMessage());
            }
        });
    }

    /**
     * Uses the same progress dialog as signInUser, with the message reset and cancelling turned
     * off before it is shown.
     */
    public void logoutUser(String mobile){
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The session is identified only by the mobile number from the "already logged in" reply.
        Call<LogoutModel> call=apiInterface.logoutUserNew(mobile);
        Log.e("url","logoutUser=="+call.request());
        call.enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                   if (response.isSuccessful()){
                       // Only success "1" counts as a logout; any other value shows the
                       // retry-later toast.
                       if(response.body().getSuccess().equals("1")){
                           Toasty.success(SignIn.this, "Logout successfully.", 60000, true).show();
                       }
                       else{
                           Toast.makeText(SignIn.this, "Unable to logout.Please try after some time", Toast.LENGTH_LONG).show();
                       }
                   }
                   else{
                       // Any non-2xx reply gets the same message as a network failure.
                       Toast.makeText(SignIn.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                   }
            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                // The toast shows before the dialog closes, so the user sees the message even
                // while the spinner fades.
                Toast.makeText(SignIn.this, "No Response From Server.", Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }
    /**
     * Back opens the home screen rather than the previous activity, and finish then removes this
     * screen from the stack.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    public void checkPermission() {}


}
