/*
 * Shows one combo of subjects. It reads the subject's details from the launching intent and the
 * user's profile from the "user_data" preferences, loads the banner image and, when a connection
 * is present, sends two requests. Once the subscription-status request answers with success "1",
 * it sets the button's look and starts the combo list request, so the list adapter gets the status
 * from that answer. The subject-listing request runs alongside it, stores the 12-month prices and
 * may swap the price label. The button then opens SubscriptionPlan with the label text and those
 * prices when the status allows buying.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.ComboSubListAdapter;
import com.aldabex.teachmaxapp.ModelClass.ComboSubListModel;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.ModelClass.VideoSubscriptionModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComboSubjects extends AppCompatActivity implements View.OnClickListener {

    Button btn_payment_watch;
    ImageView img_subjectName;
    RecyclerView rv_comboSubjects;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    Toolbar tb_comboSub;
    TextView tv_profName, tv_validity;

    /**
     * These hold intent extras and profile values copied in init(). subscribtion_status stays null
     * until a status request succeeds, and onClick relies on that.
     */
    String subject_id, image_name, subject_name, faculty_name, subscribe_plan, subscribe_validity, subscribtion_status,
            university, total_hrs, stud_year, address, name, email_id, mobile, uId, faculty_whatsapp_no, overview;
    /**
     * The two year prices stay null until the listing request finds this subject's row.
     * selected_code decides whether the label shows the plan text or the OC price.
     */
    String one_year_price, one_year_oc_price, selected_code;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_subjects);

        init();
    }

    private void init() {

        // An extra is null when the launching intent did not put it. subject_id keys the status,
        // combo list and price lookups.
        subject_id = getIntent().getStringExtra("subject_id");
        image_name = getIntent().getStringExtra("image_name");
        subject_name = getIntent().getStringExtra("subject_name");
        faculty_name = getIntent().getStringExtra("faculty_name");
        overview = getIntent().getStringExtra("overview");
        subscribe_plan = getIntent().getStringExtra("subscribe_plan");
        subscribe_validity = getIntent().getStringExtra("subscribe_validity");
        university = getIntent().getStringExtra("university");
        total_hrs = getIntent().getStringExtra("total_hrs");
        stud_year = getIntent().getStringExtra("year");
        faculty_whatsapp_no = getIntent().getStringExtra("faculty_whatsapp_no");

        // Missing profile values fall back to the defaults given here, so a user with nothing
        // saved is sent as uId "demo" with code "+91".
        preferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        uId = preferences.getString("uId", "demo");
        email_id = preferences.getString("email_id", "contact@mail.example");
        mobile = preferences.getString("mobile", "0000000000");
        name = preferences.getString("name", "sample user");
        address = preferences.getString("address", "Sample City-000000.");
        selected_code = preferences.getString("country_code", "+91");

        tb_comboSub = findViewById(R.id.tb_comboSub);
        setSupportActionBar(tb_comboSub);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(subject_name);

        }
        // The toolbar's up arrow goes through onBackPressed, the same as the hardware back button.
        tb_comboSub.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);

        img_subjectName = findViewById(R.id.img_subjectName);
        rv_comboSubjects = findViewById(R.id.rv_comboSubjects);
        tv_profName = findViewById(R.id.tv_profName);
        btn_payment_watch = findViewById(R.id.btn_payment_watch);
        tv_validity = findViewById(R.id.tv_validity);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_comboSubjects.setLayoutManager(manager);

        // The label starts with the plan text from the intent. getOneYearPrices may replace it
        // later, and onClick sends whatever it shows as amount_total.
        tv_profName.setText(subscribe_plan);
        tv_validity.setText("Validity: " + subscribe_validity);

        // The method reference routes clicks to onClick below, which filters by view id.
        btn_payment_watch.setOnClickListener(this::onClick);

        setImageToView();

        // When offline, no request is sent, so subscribtion_status stays null and the button
        // ignores taps.
        if (InternetConnection.checkConnection(this)) {
            // The status request shows the progress dialog; the prices request runs at the same
            // time without one.
            getVideoSubscriptionStatus();
            getOneYearPrices();
        } else {
            Toasty.error(this, "Poor network connection.Please try again.", 6000).show();
        }
    }

    public void setImageToView() {

        // NO_CACHE and NO_STORE make Picasso skip its disk cache on read and write (its memory
        // cache is still used); the loading drawable covers both waiting and failure.
        Picasso.with(this).load("http://media.example/images/app/" + image_name).networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(img_subjectName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a non-cancelable progress dialog and asks the server for this user's status on the
     * subject. On success "1" it stores the status, styles the button and chains the combo list
     * request; any other outcome shows an error toast and leaves the status as it was.
     */
    public void getVideoSubscriptionStatus() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<VideoSubscriptionModel> videoSubscriptionModel = apiInterface.getVideoSubscription(subject_id, uId);

        Log.e("url", "videoSubscription==" + videoSubscriptionModel.request());

        videoSubscriptionModel.enqueue(new Callback<VideoSubscriptionModel>() {
            @Override
            public void onResponse(Call<VideoSubscriptionModel> call, Response<VideoSubscriptionModel> response) {
                // The dialog is shared with getComboSubjectList, so it is dismissed only if still
                // showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        subscribtion_status = response.body().getSubscribtion_status();
                        // The combo list is requested only here, because its adapter needs the
                        // status just read; this call shows the same progress dialog again.
                        getComboSubjectList();

                        // Statuses "0", "2", "3" and "4" all get the Buy Combo style and "1" gets
                        // Watch Now. Any other value leaves the button as the layout defines it.
                        if (subscribtion_status.equals("4") || subscribtion_status.equals("3") ||
                                subscribtion_status.equals("2") || subscribtion_status.equals("0")) {

                            btn_payment_watch.setBackgroundResource(R.drawable.signin_btn_rounded);
                            btn_payment_watch.setText("Buy Combo");

                        } else if (subscribtion_status.equals("1")) {
                            btn_payment_watch.setBackgroundResource(R.drawable.watch_now_rounded);
                            btn_payment_watch.setText("Watch Now");
                        }

                    } else {
                        Toasty.error(ComboSubjects.this, "Combo subjects not available.", 6000).show();
                    }
                } else {
                    Toasty.error(ComboSubjects.this, "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<VideoSubscriptionModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toasty.error(ComboSubjects.this, "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Fetches the combo's subjects and hands them, with the current status, to a new
     * ComboSubListAdapter that replaces any adapter already on the list.
     */
    public void getComboSubjectList() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<ComboSubListModel> comboSubjectList = apiInterface.getComboSubjetcList(subject_id);

        Log.e("url", "ComboList : " + comboSubjectList.request());

        comboSubjectList.enqueue(new Callback<ComboSubListModel>() {
            @Override
            public void onResponse(Call<ComboSubListModel> call, Response<ComboSubListModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // A success flag other than "1" is reported with the same network message as
                    // an HTTP error.
                    if (response.body().getSuccess().equals("1")) {

                        ArrayList<ComboSubListModel.Combo> arrayList = response.body().getList_combo();

                        ComboSubListAdapter subListAdapter = new ComboSubListAdapter(ComboSubjects.this,
                                arrayList, subscribtion_status);
                        rv_comboSubjects.setAdapter(subListAdapter);
                    } else {
                        Toasty.error(ComboSubjects.this, "Poor network connection.Please try again.", 6000).show();
                    }
                } else {
                    Toasty.error(ComboSubjects.this, "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<ComboSubListModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toasty.error(ComboSubjects.this, "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * The combo's 12-month prices, which SubscriptionPlan reads when 12 Months is chosen, and its dollar
     * price for users outside India: no caller passes them, so they are taken from the combo's own row
     * of the subject listing.
     */
    public void getOneYearPrices() {
        // Looks the combo up in the listing for this user, university and subject name, then
        // matches rows by subject_id.
        Call<SubjectListModel> call = apiInterface.getSubjectListing(uId, university, subject_name);
        Log.e("url", "ComboPrices==" + call.request());
        call.enqueue(new Callback<SubjectListModel>() {
            @Override
            public void onResponse(Call<SubjectListModel> call, Response<SubjectListModel> response) {
                // An HTTP error, a null list or a failure leaves the prices null and the label
                // unchanged, with no message.
                if (response.isSuccessful() && response.body().getList_subjects() != null) {
                    // The loop does not stop at a match, so if several rows share subject_id, the
                    // last row's values win.
                    for (SubjectListModel.Subjects subject : response.body().getList_subjects()) {
                        if (subject.getSubject_id().equals(subject_id)) {
                            one_year_price = subject.getOne_year_price();
                            one_year_oc_price = subject.getOne_year_oc_price();
                            // With "+91", an empty code or the text "null", the label keeps the
                            // plan text. With a code such as "+1", it shows the row's OC price
                            // instead, which onClick then sends as amount_total.
                            if (!(selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null"))) {
                                tv_profName.setText(subject.getOC_Price());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubjectListModel> call, Throwable t) {
            }
        });
    }

    /**
     * Only the payment button is handled here. Statuses "0", "2", "3" and "4" open
     * SubscriptionPlan.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_payment_watch) {

            // Status is unknown until the subscription request has answered
            if (subscribtion_status == null) {
                return;
            }

            if (subscribtion_status.equals("4") || subscribtion_status.equals("3") ||
                    subscribtion_status.equals("2") || subscribtion_status.equals("0")) {

                Intent planIntent = new Intent(ComboSubjects.this, SubscriptionPlan.class);
                // amount_total is the label text, so it carries either the plan text or the OC
                // price depending on the country code. The two year prices are null if the listing
                // has not answered yet.
                planIntent.putExtra("amount_total", tv_profName.getText().toString().trim());
                planIntent.putExtra("subject_id", subject_id);
                planIntent.putExtra("subject_name", subject_name);
                planIntent.putExtra("image_name", image_name);
                planIntent.putExtra("one_year_price", one_year_price);
                planIntent.putExtra("one_year_oc_price", one_year_oc_price);

                startActivity(planIntent);

            } else if (subscribtion_status.equals("1")) {

            }
        }
    }
}
