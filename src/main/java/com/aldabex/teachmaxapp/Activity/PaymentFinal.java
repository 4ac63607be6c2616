/*
 * Shows the order summary for the subjects chosen on the previous screen and validates the form
 * behind the pay button. init reads the "total_amount" string and the "list_selectedSubjects"
 * parcelable list from the intent. It flattens subject ids and names into comma-separated strings,
 * lists the subjects through PaymentFinalAdapter, and fills the base amount, 18% GST and final
 * total. User details come from the "user_data" preferences. onClick checks the optional referral
 * fields and the terms checkbox.
 */
package com.aldabex.teachmaxapp.Activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.PaymentFinalAdapter;
import com.aldabex.teachmaxapp.ModelClass.BulkBuySubjectModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;

import java.util.ArrayList;
import java.util.Locale;

public class PaymentFinal extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_selectedSubjects;

    TextView tv_amount, tv_gstAmount, tv_finalAmount;
    /**
     * total_amount must parse as a double; it is the amount before GST and is shown as the base
     * amount.
     */
    String total_amount, amount_without_GST;
    ArrayList<BulkBuySubjectModel> list_subjectObjects = new ArrayList<>();

    Button btn_payNow;

    CheckBox cb_iReadAll;

    Toolbar tb_paymentFinal;

    // preferences
    SharedPreferences preferences;

    // User data
    String uId;

    EditText ed_nameReferBy, ed_mobileNoReferBy;
    ApiInterface apiInterface;

    String email_id, mobile, name, address;

    // buy_order_id
    String order_id, order_id_multiple;
    String image_name;

    /**
     * Stays 0 until the first prompt for the terms checkbox; once it is non-zero, further taps
     * blink the highlight instead of only setting it.
     */
    int terms_prompt_count = 0;
    Handler handler = new Handler();
    String referBy_name = "", referBy_mobileNo = "";


    // List
    ArrayList<String> list_subjectName = new ArrayList<>(), list_subjectID = new ArrayList<>();
    String subject_id, subject_name;
    /**
     * GST with its fraction dropped by a cast, for example 180.54 becomes 180; set as a side
     * effect of calculateGSTAmount.
     */
    long gst_amt_long;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_final);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(PaymentFinal.this, R.color.black));
        }
        init();
    }

    private void init() {
        // Hooks
        tb_paymentFinal = findViewById(R.id.tb_paymentFinal);
        // Set support ActionBar
        setSupportActionBar(tb_paymentFinal);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment");
        }
        tb_paymentFinal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        rv_selectedSubjects = findViewById(R.id.rv_selectedSubjects);
        tv_amount = findViewById(R.id.tv_amount);
        tv_gstAmount = findViewById(R.id.tv_gstAmount);
        tv_finalAmount = findViewById(R.id.tv_finalAmount);
        btn_payNow = findViewById(R.id.btn_payNow);
        cb_iReadAll = findViewById(R.id.cb_iReadAll);

        ed_nameReferBy = findViewById(R.id.ed_nameReferBy);
        ed_mobileNoReferBy = findViewById(R.id.ed_mobileNoReferBy);

        // The defaults below are used when no user data has been saved.
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        uId = preferences.getString("uId", "dbm");

        email_id = preferences.getString("email_id", "contact@mail.example");
        mobile = preferences.getString("mobile", "5550100100");
        name = preferences.getString("name", "demo user");
        address = preferences.getString("address", "Sample City-000000.");


        btn_payNow.setOnClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_selectedSubjects.setLayoutManager(layoutManager);

        total_amount = getIntent().getStringExtra("total_amount");
        // Each item supplies one subject name and one id, and the loop keeps them in the same
        // order in the two lists.
        list_subjectObjects = getIntent().getParcelableArrayListExtra("list_selectedSubjects");

        for (BulkBuySubjectModel data : list_subjectObjects) {
            list_subjectName.add(data.getSubject_name());
            list_subjectID.add(data.getSubject_id());
        }

        // log list subject
        Log.e("paymentFinal", "list_subjectName==" + list_subjectName.toString());
        Log.e("paymentFinal", "list_subjectID==" + list_subjectID.toString());

        // Convert into proper list..
        subject_id = list_subjectID.toString();
        // For ids 12 and 15, toString gives "[12, 15]"; cutting the first and last characters and
        // removing spaces gives "12,15". An empty list gives "[]" and so an empty string.
        subject_id = subject_id.substring(1, subject_id.length() - 1);//remove square brackets
        subject_id = subject_id.replace(" ", "");//remove white spaces if any


        // log list subject
        Log.e("paymentFinal", "list_subjectID=2=" + subject_id);

        // Convert into proper list..
        subject_name = list_subjectName.toString();
        subject_name = subject_name.substring(1, subject_name.length() - 1);//remove square brackets
        // Spaces are removed everywhere, including inside names, so "Maths Part 1" joins as
        // "MathsPart1".
        subject_name = subject_name.replace(" ", "");//remove white spaces if any

        // log list subject
        Log.e("paymentFinal", "list_subjectName=2=" + subject_name);


        PaymentFinalAdapter adapter = new PaymentFinalAdapter(this, list_subjectObjects);
        rv_selectedSubjects.setAdapter(adapter);


        tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(total_amount)));
        // Locale.US keeps a dot as the decimal separator, which matters because the final amount
        // is parsed back from this text.
        tv_gstAmount.setText(String.format(Locale.US, "%.2f", calculateGSTAmount(total_amount)));
        // The total adds GST rounded to two decimals as displayed, not the raw product: a total of
        // 99.99 gives GST 17.9982, shown as 18.00, and a final amount of 117.99.
        tv_finalAmount.setText(String.format(Locale.US, "%.2f", amountWithGST(tv_gstAmount.getText().toString().trim())));

    }

    /**
     * Reads total_amount, so it must be set before this is called.
     */
    public double amountWithGST(String gst_amt) {
        return Double.parseDouble(total_amount) + Double.parseDouble(gst_amt);
    }

    /**
     * Returns 18% of the amount unrounded, for example 1000 gives 180.0 and 99.99 gives 17.9982.
     */
    public double calculateGSTAmount(String total_amt) {
        // Convert string into decimal
        double cost = Double.parseDouble(total_amt);
        Log.e("GST", "cost==" + cost);

        // Gst percentage is 18
        double gst = 18d;

        // calculate gst
        double gst_amt = (cost * gst) / 100d;
        Log.e("GST", "gst_amt==" + gst_amt);

        // convert to long
        gst_amt_long = (long) gst_amt;

        // log details
        Log.e("GST", "2-Decimal==" + String.format("%.2f", gst_amt));
        return gst_amt;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // && binds tighter than ||, so this reads as both filled or both empty. When exactly one
        // field is filled, control falls to the branches below, which flag the empty one.
        if (view.getId() == R.id.btn_payNow) {
            // Reference name and mobile must be both filled or both empty
            if (!TextUtils.isEmpty(ed_nameReferBy.getText().toString().trim())
                    && !TextUtils.isEmpty(ed_mobileNoReferBy.getText().toString().trim())
                    || TextUtils.isEmpty(ed_nameReferBy.getText().toString().trim())
                    && TextUtils.isEmpty(ed_mobileNoReferBy.getText().toString().trim())) {
                if (!cb_iReadAll.isChecked()) {
                    // Highlight the unchecked terms checkbox, blinking on repeated taps
                    if (terms_prompt_count == 0) {
                        terms_prompt_count++;
                        cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                    } else {
                        cb_iReadAll.setBackground(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            }
                        }, 500);
                    }
                }
            } else if (TextUtils.isEmpty(ed_nameReferBy.getText().toString().trim())) {
                // Reached only when the mobile field is filled and the name is empty.
                ed_nameReferBy.requestFocus();
                ed_nameReferBy.setError("Enter reference name");
            } else if (TextUtils.isEmpty(ed_mobileNoReferBy.getText().toString().trim())) {
                // Reached only when the name is filled and the mobile field is empty.
                ed_mobileNoReferBy.requestFocus();
                ed_mobileNoReferBy.setError("Enter reference mobile number");
            }
        }
    }
}
