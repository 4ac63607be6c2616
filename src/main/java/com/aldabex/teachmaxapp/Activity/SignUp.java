/*
 * Collects a new student's details, validates them when the sign-up button is tapped, and posts
 * them with Retrofit. Validation runs in a fixed order and stops at the first problem, marking
 * only that field with an error and focus. Once every field passes, an offline device gets the
 * no-connection dialog instead of a request. When the server answers with success "1", every
 * entered value and the picked country code go to OTPVarifaction with from_singnup set to true.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.aldabex.teachmaxapp.ModelClass.SignUpModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUp extends AppCompatActivity implements View.OnClickListener {

    EditText ed_name, ed_email, ed_mobile, ed_password, ed_confirmPassword, ed_address, ed_college;
    Button btn_signUp;
    CountryCodePicker ccp;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    /**
     * Used only for its no-connection dialog; the connection test itself goes through the static
     * checkConnection.
     */
    InternetConnection internetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        init();
    }

    private void init() {
        ccp = findViewById(R.id.ccp);
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_password = findViewById(R.id.ed_password);
        ed_confirmPassword = findViewById(R.id.ed_confirmPassword);
        ed_address = findViewById(R.id.ed_address);
        ed_college = findViewById(R.id.ed_college);
        btn_signUp = findViewById(R.id.btn_signUp);
        btn_signUp.setOnClickListener(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(SignUp.this);
        internetConnection = new InternetConnection(SignUp.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signUp:
                // || short-circuits, so when name and email are both empty only name shows an
                // error; break then leaves the switch without running the later checks.
                if (isEmpty(ed_name, "Enter name") || isEmpty(ed_email, "Enter email")
                        || isEmpty(ed_mobile, "Enter mobile number.")) {
                    break;
                } else if (ed_mobile.getText().toString().trim().length() != 10) {
                    ed_mobile.setError("Enter valid mobile number.");
                    ed_mobile.requestFocus();
                } else if (isEmpty(ed_password, "Enter Password.") || isEmpty(ed_confirmPassword, "Enter Password")
                        || isEmpty(ed_address, "Enter address") || isEmpty(ed_college, "Enter college")) {
                    break;
                } else if (!ed_password.getText().toString().trim().equals(ed_confirmPassword.getText().toString().trim())) {
                    Toasty.error(SignUp.this, "Password not matched.", 6000).show();
                } else if (InternetConnection.checkConnection(SignUp.this)) {
                    signUpUser();
                } else {
                    internetConnection.showNoInternetConnDialog();
                }
                break;
        }
    }

    /**
     * A field holding only spaces counts as empty after trimming; when it returns true, it has
     * already set the message and moved focus to that field.
     */
    private boolean isEmpty(EditText editText, String error) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(error);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    public void signUpUser() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String uName = ed_name.getText().toString().trim();
        final String uEmail = ed_email.getText().toString().trim();
        final String uMobile = ed_mobile.getText().toString().trim();
        final String uPass = ed_password.getText().toString().trim();
        // The confirmation is not sent to the server; it is only forwarded to the next screen.
        final String uConfirmPass = ed_confirmPassword.getText().toString().trim();
        final String stud_address = ed_address.getText().toString().trim();
        final String stud_college = ed_college.getText().toString().trim();
        // Includes the leading plus, in the same form as Dashboard's "+91" default.
        final String selected_code = ccp.getSelectedCountryCodeWithPlus();

        Call<SignUpModel> call = apiInterface.signUpUser(uName, uEmail, uMobile, uPass, stud_address, stud_college, selected_code);
        Log.e("url", "SignUp==" + call.request());
        call.enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                // Checking isShowing first means dismiss is only called on a dialog that is still
                // up; onFailure does the same.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // success is compared as the string "1"; any other value, including "0", shows
                    // the server's message instead.
                    if (response.body().getSuccess().equals("1")) {
                        Intent intent = new Intent(SignUp.this, OTPVarifaction.class);
                        intent.putExtra("from_singnup", true);
                        intent.putExtra("uName", uName);
                        intent.putExtra("uEmail", uEmail);
                        intent.putExtra("uMobile", uMobile);
                        intent.putExtra("uPass", uPass);
                        intent.putExtra("uConfirmPass", uConfirmPass);
                        intent.putExtra("stud_address", stud_address);
                        intent.putExtra("stud_college", stud_college);
                        intent.putExtra("selected_code", selected_code);
                        startActivity(intent);
                    } else {
                        // Concatenating with "" prints a null message as "null" rather than
                        // throwing.
                        Toasty.error(SignUp.this, "" + response.body().getMessage(), 6000, true).show();
                    }
                } else {
                    // Any non-2xx status lands here with a generic message; the error body is not
                    // read.
                    Toasty.info(SignUp.this, "Something went wrong please try again.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SignUp.this, "No Response From Server.Please Check Network.", 6000, true).show();
                Log.e("error", "signup=" + t.getMessage());
            }
        });
    }
}
