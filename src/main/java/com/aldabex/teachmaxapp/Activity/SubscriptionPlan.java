/*
 * Builds the payment summary for one subject subscription and starts the payment. The user profile
 * comes from the "user_data" preferences, the wallet from "wallet_amt", and the prices from the
 * launching Intent. For country code "+91", empty or the text "null", the screen adds 18% GST and
 * applies a wallet credit capped at 500; for other codes it shows the bare price in "$". The
 * results are written into TextViews, and later steps read the amounts back from those views. Pay
 * now either settles from the wallet through the server, or registers the subscription to get an
 * order_id and then opens WebViewActivity or Razorpay Checkout, whose callbacks open
 * StatusActivity.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.ModelClass.PaymentStatusModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.ServiceUtility;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPlan extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    /**
     * amount_without_GST always holds the base price of the validity option now selected.
     * half_year_price and the one-year prices keep the Intent values so the spinner can switch
     * between them.
     */
    String amount_without_GST, subject_name, subject_id, name, email_id, mobile, address, wallet_balance, selected_code, half_year_price,
            one_year_price, one_year_oc_price, wallet_use;
    Toolbar tb_subscribePlan;
    TextView tv_amount, tv_gstAmount, tv_finalAmount, tv_subjectName, tv_wallletAmount, tv_totalWithTAX, cond, textView1, textView2,
            textView3, textView4, textView5;
    Button btn_payNow;
    ApiInterface apiInterface;
    SharedPreferences preferences, preferences_wallet;
    SharedPreferences.Editor editor_wallet;
    /**
     * Set by calculateGSTAmount to the GST with its fraction cut off, for example 179 for 179.82.
     */
    long gst_amt_long;
    ImageView img_subject;
    CheckBox cb_iReadAll;
    String image_name;
    /**
     * Counts whether Pay now has already been pressed once with the terms box unticked, so later
     * presses blink the highlight instead of just setting it.
     */
    int terms_prompt_count = 0;
    /**
     * Created in a field initializer while the activity is built on the UI thread, so its delayed
     * posts run on that thread and may touch views.
     */
    Handler handler = new Handler();
    String referBy_name = "", referBy_mobileNo = "";
    Spinner validity_spinner;
    /**
     * Position 0 maps to the half-year price and position 1 to the one-year price in the spinner
     * listener.
     */
    String[] validity_options = {"6 Months", "12 Months"};
    String wallet_amt = "00";
    /**
     * Order id returned by the subscription call; it is forwarded to the web-view payment screen
     * and to StatusActivity.
     */
    String order_id;

    String uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        // setStatusBarColor is applied only on Marshmallow and later, so older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        init();
    }

    private void init() {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        tb_subscribePlan = findViewById(R.id.tb_subscribePlan);
        setSupportActionBar(tb_subscribePlan);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment Details");
        }
        // The toolbar arrow goes through onBackPressed, which also calls finish().
        tb_subscribePlan.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        preferences_wallet = getSharedPreferences("wallet_amt", MODE_PRIVATE);
        editor_wallet = preferences_wallet.edit();

        // Each read has a fallback, so a fresh install still gets non-null strings to send to the
        // server.
        uId = preferences.getString("uId", "demo");
        email_id = preferences.getString("email_id", "contact@mail.example");
        mobile = preferences.getString("mobile", "0000000000");
        name = preferences.getString("name", "demo account");
        address = preferences.getString("address", "Sample City-000000.");
        wallet_balance = preferences_wallet.getString("wallet_balance", "0");
        wallet_use = preferences_wallet.getString("wallet_use", "0");
        selected_code = preferences.getString("country_code", "+91");

        // amount_total, one_year_price and one_year_oc_price must be numeric strings. They are
        // passed to Double.parseDouble, which throws on null or on text that is not a number.
        amount_without_GST = getIntent().getStringExtra("amount_total");
        subject_name = getIntent().getStringExtra("subject_name");
        subject_id = getIntent().getStringExtra("subject_id");
        image_name = getIntent().getStringExtra("image_name");

        one_year_price = getIntent().getStringExtra("one_year_price");
        one_year_oc_price = getIntent().getStringExtra("one_year_oc_price");

        img_subject = findViewById(R.id.img_subject);
        tv_amount = findViewById(R.id.tv_amount);
        tv_wallletAmount = findViewById(R.id.tv_wallletAmount);
        tv_gstAmount = findViewById(R.id.tv_gstAmount);
        tv_finalAmount = findViewById(R.id.tv_finalAmount);
        tv_totalWithTAX = findViewById(R.id.tv_totalWithTAX);
        tv_subjectName = findViewById(R.id.tv_subjectName);
        btn_payNow = findViewById(R.id.btn_payNow);
        cb_iReadAll = findViewById(R.id.cb_iReadAll);
        textView1 = findViewById(R.id.textView21);
        textView2 = findViewById(R.id.textView24);
        textView3 = findViewById(R.id.textView27);
        textView4 = findViewById(R.id.tvrs);
        textView5 = findViewById(R.id.textView31);
        cond = findViewById(R.id.cond);
        validity_spinner = findViewById(R.id.validity);
        btn_payNow.setOnClickListener(this);
        cb_iReadAll.setOnClickListener(this);
        // Snapshot the half-year price before the spinner listener overwrites amount_without_GST,
        // so choosing 6 Months again can restore it.
        half_year_price = amount_without_GST;
        // A null, blank or "0" balance becomes "00", which still parses as 0.0.
        if (wallet_balance == null)
            wallet_balance = "00";
        if (wallet_balance.equals("") || wallet_balance.equals(" ") || wallet_balance.equals("0"))
            wallet_balance = "00";
        // Domestic branch. A balance above 500 is capped to "500", a balance of zero or less
        // becomes "0", and text that does not parse is left as it is. For example, "750" becomes
        // "500" and "00" becomes "0".
        if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
            try {
                if (Double.parseDouble(wallet_balance) > 0) {
                    if (Double.parseDouble(wallet_balance) > 500)
                        wallet_balance = "500";
                } else {
                    wallet_balance = "0";
                }
            } catch (Exception e) {

            }
            cond.setVisibility(View.VISIBLE);

            // The order matters here. The GST text is read back to build the total, and
            // minusWalletAmt reads tv_totalWithTAX, so that view must be filled first. For
            // example, a price of 1000 gives GST 180.00 and a total of 1180.00; with a wallet of
            // 500 the final amount is 680.00.
            tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
            tv_gstAmount.setText(String.format(Locale.US, "%.2f", calculateGSTAmount(amount_without_GST)));
            tv_wallletAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(wallet_balance)));
            tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", amountWithGST(tv_gstAmount.getText().toString().trim())));

            tv_finalAmount.setText(String.format(Locale.US, "%.2f", minusWalletAmt(tv_wallletAmount.getText().toString().trim())));

        } else {
            // Other country codes get no GST and no wallet credit, so the total and the final
            // amount both equal the base price. The condition text is hidden.
            tv_wallletAmount.setText("00");
            tv_gstAmount.setText("00");
            tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
            tv_finalAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));


            textView1.setText("$");
            textView2.setText("$");
            textView3.setText("$");
            textView4.setText("$");
            textView5.setText("$");
            cond.setVisibility(View.GONE);
        }
        tv_subjectName.setText(subject_name);


        // The spinner offers the two validity strings using the platform's simple item layouts.
        ArrayAdapter validity_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, validity_options);
        validity_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        validity_spinner.setAdapter(validity_adapter);
        // Android usually also calls onItemSelected once for the initial position 0, which
        // recomputes the same half-year figures that init has just shown.
        validity_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // For 6 Months, both branches restore half_year_price before recomputing.
                if (position == 0) {
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
                        try {
                            if (Double.parseDouble(wallet_balance) > 0) {
                                if (Double.parseDouble(wallet_balance) > 500)
                                    wallet_balance = "500";
                            } else {
                                wallet_balance = "0";
                            }
                        } catch (Exception e) {

                        }
                        // The wallet cap is applied again to wallet_balance, but the final amount
                        // is taken from the wallet figure already shown in tv_wallletAmount.
                        amount_without_GST = half_year_price;
                        cond.setVisibility(View.VISIBLE);
                        tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        tv_gstAmount.setText(String.format(Locale.US, "%.2f", calculateGSTAmount(amount_without_GST)));
                        tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", amountWithGST(tv_gstAmount.getText().toString().trim())));
                        // The result is always at least 0, because minusWalletAmt returns 0 when
                        // the wallet covers the total.
                        tv_finalAmount.setText(String.format(Locale.US, "%.2f", minusWalletAmt(tv_wallletAmount.getText().toString().trim())));
                    } else {
                        amount_without_GST = half_year_price;
                        tv_wallletAmount.setText("00");
                        tv_gstAmount.setText("00");
                        tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        tv_finalAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        textView1.setText("$");
                        textView2.setText("$");
                        textView3.setText("$");
                        textView4.setText("$");
                        textView5.setText("$");
                        cond.setVisibility(View.GONE);
                    }

                } else {
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
                        try {
                            if (Double.parseDouble(wallet_balance) > 0) {
                                if (Double.parseDouble(wallet_balance) > 500)
                                    wallet_balance = "500";
                            } else {
                                wallet_balance = "0";
                            }
                        } catch (Exception e) {

                        }
                        // For 12 Months, the domestic branch uses one_year_price, while other
                        // country codes use one_year_oc_price.
                        amount_without_GST = one_year_price;
                        cond.setVisibility(View.VISIBLE);
                        tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        tv_gstAmount.setText(String.format(Locale.US, "%.2f", calculateGSTAmount(amount_without_GST)));
                        tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", amountWithGST(tv_gstAmount.getText().toString().trim())));
                        tv_finalAmount.setText(String.format(Locale.US, "%.2f", minusWalletAmt(tv_wallletAmount.getText().toString().trim())));

                    } else {
                        // The wallet and GST views are reset to "00" so the Pay now check in
                        // onClick takes the gateway path.
                        amount_without_GST = one_year_oc_price;
                        tv_wallletAmount.setText("00");
                        tv_gstAmount.setText("00");
                        tv_totalWithTAX.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        tv_finalAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
                        textView1.setText("$");
                        textView2.setText("$");
                        textView3.setText("$");
                        textView4.setText("$");
                        textView5.setText("$");
                        cond.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Loads the subject image once the views are set up.
        setImageToView();
        Log.e("ccavenue", " : " + name + "\n" + subject_name);
    }


    public void setImageToView() {
        // The URL is the image server's app folder joined with the image_name extra. Both network
        // policies are combined, so Picasso neither reads nor writes its disk cache for this
        // image, and the same drawable serves as placeholder and error image.
        String image = "http://server.example/images/app/" + image_name;
        Picasso.with(SubscriptionPlan.this)
                .load(image)
                .networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(img_subject);
    }

    /**
     * Entry point for the gateway path, used when the wallet does not cover the total.
     */
    public void onPayNowClick() {
        updateUserSubscription();
    }

    // for update subscription and then payment
    public void updateUserSubscription() {
        // The dialog is dismissed in both onResponse and onFailure, so it never outlives the call.
        final ProgressDialog progressDialog = ProgressDialog.show(SubscriptionPlan.this, "Please wait...", "", false);
        // The shown final amount is sent twice, together with fixed "common", "1" and "0"
        // arguments. The server's reply must carry the order_id that the payment screens need.
        Call<PaymentStatusModel> updateSubscription = apiInterface.updateSubscription(uId, subject_name, "common", "1", subject_id, name,
                email_id, mobile, tv_finalAmount.getText().toString().trim(), "0", "0", tv_finalAmount.getText().toString().trim(), "0");
        Log.e("url", "payment_success=1=" + updateSubscription.request());
        // Retrofit runs the call in the background and, on Android, delivers the callbacks on the
        // main thread, so they can update the UI directly.
        updateSubscription.enqueue(new Callback<PaymentStatusModel>() {
            @Override
            public void onResponse(Call<PaymentStatusModel> call, Response<PaymentStatusModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // response.body() is assumed to be non-null whenever the HTTP status is
                    // successful. The code "1" means the subscription row was created and payment
                    // can begin.
                    if (response.body().getSuccess().equals("1")) {
                        if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
                            Log.e("payment", "insert");
                            String address_all = address + " " + subject_name;
                            Log.e("ccavenue", "address : " + address_all);
                            // order_id is stored on the field before the payment screen opens,
                            // because onPaymentSuccess and onPaymentError read it later.
                            order_id = response.body().getOrder_id();
                            Intent intent = new Intent(SubscriptionPlan.this, WebViewActivity.class);
                            // With NO_HISTORY, the web view leaves the back stack once the user
                            // navigates away. finish() below means back does not return to this
                            // summary either.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
                            intent.putExtra("merchant_id", "YOUR_CCAVENUE_MERCHANT_ID");
                            intent.putExtra("order_id", order_id);
                            // The amount passed on is the final amount after GST and wallet,
                            // exactly as displayed.
                            intent.putExtra("amount", ServiceUtility.chkNull(tv_finalAmount.getText()).toString().trim());
                            intent.putExtra("redirect_url", "https://server.example/CCAvenue_app/ccavResponseHandler.php");
                            intent.putExtra("cancel_url", "https://server.example/CCAvenue_app/ccavResponseHandler.php");
                            intent.putExtra("rsa_key_url", "https://server.example/CCAvenue_app/GetRSA.php");
                            intent.putExtra("billing_name", name);
                            intent.putExtra("billing_tel", mobile);
                            intent.putExtra("billing_email", email_id);
                            intent.putExtra("billing_address", address_all);
                            intent.putExtra("merchant_param1", subject_name);
                            if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
                                intent.putExtra("currency", "INR");
                                intent.putExtra("billing_country", "India");
                            } else {
                                intent.putExtra("currency", "USD");
                                intent.putExtra("billing_country", "United States");
                            }
                            intent.putExtra("subject_id", subject_id);
                            intent.putExtra("subject_name", subject_name);
                            intent.putExtra("order_id", order_id);
                            // This screen is finished right after launch, so the web-view flow
                            // owns the rest of the payment.
                            startActivity(intent);
                            finish();
                        } else {
                            // Other country codes are charged through Razorpay Checkout instead,
                            // which reports back through this activity's PaymentResultListener
                            // methods.
                            order_id = response.body().getOrder_id();
                            startPayment();
                        }
                    } else if (response.body().getSuccess().equals("0")) {
                        Log.e("payment", "not--insert");
                        Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
                    }
                } else {
                    Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentStatusModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
            }
        });
    }

    /**
     * Returns the total with tax minus the wallet amount, with a floor of 0. The total is read
     * from tv_totalWithTAX, so that view must already be set. For example, a wallet of 500 against
     * 1180.00 gives 680.0, and a wallet of 1500 gives 0.
     */
    public double minusWalletAmt(String wallet_amt) {
        Log.e("wallet ", " IN " + wallet_amt);
        double wallet = Double.parseDouble(wallet_amt);
        Log.e("wallet", " double " + wallet);
        double actual_amt = Double.parseDouble(tv_totalWithTAX.getText().toString().trim());
        Log.e("wallet", " double-price  " + actual_amt);
        if (wallet >= actual_amt)
            return 0;
        else
            return actual_amt - wallet;
    }

    /**
     * The new balance is the stored balance, read fresh from preferences rather than the capped
     * field, minus the total with tax. For example, a stored 2000 and a total of 1180 give
     * "820.00".
     */
    public void walletPayment(double wallet, double actual_amt) {
        Toasty.warning(SubscriptionPlan.this, "in wallet payment", Toast.LENGTH_LONG).show();
        double updated_wallet = Double.parseDouble(preferences_wallet.getString("wallet_balance", "0")) - actual_amt;
        Log.e("wallet", "updated : " + updated_wallet);
        walletSubscription(String.format(Locale.US, "%.2f", updated_wallet));
    }

    /**
     * Records a wallet-paid subscription on the server. Only on success does it write the new
     * balance to both "wallet_balance" and "wallet_use"; commit() writes synchronously. The
     * server's message is then shown, and OK leaves the screen through onBackPressed.
     */
    public void walletSubscription(final String wallet_update) {
        final ProgressDialog progressDialog = ProgressDialog.show(SubscriptionPlan.this, "Please wait...", "", false);
        // On this path the final amount is "0.00", because the wallet covered the total, and that
        // is what is sent as the amount.
        Call<PaymentStatusModel> walletSubscription = apiInterface.walletSubscription(uId, subject_name, "common", "1", subject_id, name,
                email_id, mobile, tv_finalAmount.getText().toString().trim(), wallet_update, "0", "0", tv_finalAmount.getText().toString().trim(), "0");
        Log.e("walletsubscription ", " url " + walletSubscription.request());
        walletSubscription.enqueue(new Callback<PaymentStatusModel>() {
            @Override
            public void onResponse(Call<PaymentStatusModel> call, Response<PaymentStatusModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        editor_wallet.putString("wallet_balance", wallet_update);
                        editor_wallet.putString("wallet_use", wallet_update);
                        editor_wallet.commit();
                        AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionPlan.this,R.style.AlertDialogTheme);
                        builder.setMessage(response.body().getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                onBackPressed();
                            }
                        });
                        builder.show();
                    } else {
                        Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
                    }
                } else {
                    Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentStatusModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", 6000, true).show();
            }
        });

    }

    /**
     * Uses the field amount_without_GST, so the field must already hold the selected price. For
     * example, 1000 plus "180.00" gives 1180.0.
     */
    public double amountWithGST(String gst_amt) {
        return Double.parseDouble(amount_without_GST) + Double.parseDouble(gst_amt);
    }

    /**
     * GST is a flat 18% of the cost. For example, 1000 gives 180.0 and 999 gives 179.82.
     */
    public double calculateGSTAmount(String cost) {
        double cost_double = Double.parseDouble(cost);
        Log.e("GST", "cost==" + cost_double);
        double gst_amt = (cost_double * 18) / 100;
        Log.e("GST", "gst_amt==" + gst_amt);
        gst_amt_long = (long) gst_amt;
        // This debug format uses the default locale; the values shown on screen use Locale.US, so
        // Double.parseDouble can read them back.
        Log.e("GST", "2-Decimal==" + String.format("%.2f", gst_amt));
        return gst_amt;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() normally finishes the activity already; the explicit finish()
        // makes closing unconditional for the callers that route through here.
        super.onBackPressed();
        finish();
    }

    /**
     * The button and the checkbox both use this listener, but only the button is handled; checkbox
     * clicks just toggle its state.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_payNow) {
            if (cb_iReadAll.isChecked()) {
                // Both numbers are parsed from the views filled in by init or the spinner. If the
                // wallet is at least the total, the wallet pays in full; otherwise the gateway
                // path runs. Other country codes show a wallet of "00", so with a positive price
                // they always reach the gateway.
                double wallet = Double.parseDouble(tv_wallletAmount.getText().toString().trim());
                double actual_amt = Double.parseDouble(tv_totalWithTAX.getText().toString().trim());
                if (wallet >= actual_amt) {
                    walletPayment(wallet, actual_amt);
                } else {
                    onPayNowClick();
                }

            } else {
                // The first unticked press only highlights the checkbox. Each later press clears
                // the background and restores it after 500 ms, making it blink.
                if (terms_prompt_count == 0) {
                    terms_prompt_count++;
                    cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                } else {
                    cb_iReadAll.setBackground(null);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Reports whether the terms box is ticked.
     */
    public boolean checkBoxStatus() {
        if (cb_iReadAll.isChecked())
            return true;
        else
            return false;

    }

    /**
     * Builds Razorpay Checkout options for the final amount and opens the Checkout screen on top
     * of this activity.
     */
    public void startPayment() {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final com.razorpay.Checkout co = new com.razorpay.Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.drawable.tm_logo);

        try {
            // Checkout expects the amount in the smallest currency unit, so the final amount is
            // multiplied by 100 and rounded. For example, "680.00" gives 68000 and "12.345" gives
            // 1235.
            int final_amt_int = Math.round(Float.parseFloat(tv_finalAmount.getText().toString().trim()) * 100);
            JSONObject options = new JSONObject();
            options.put("name", subject_name);
            options.put("description", "");
            options.put("image", "http://server.example/images/app/" + image_name);
            options.put("order_id", "");
            options.put("theme.color", "#3399cc");
            // The currency is fixed at USD, which matches the only caller, the non-domestic branch
            // of updateUserSubscription.
            options.put("currency", "USD");
            options.put("amount", final_amt_int);
            options.put("prefill.email", email_id);
            options.put("prefill.contact", mobile);

            // Any JSON or Checkout exception falls through to a generic error toast.
            co.open(activity, options);
        } catch (Exception e) {
            Toasty.error(SubscriptionPlan.this, "Something went wrong please try again.", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Razorpay passes the payment id as s, and it is forwarded as transactionID. This activity
     * stays open underneath StatusActivity, and any exception from the launch is swallowed.
     */
    @Override
    public void onPaymentSuccess(String s) {
        try {
            Intent startIntent = new Intent(getApplicationContext(), StatusActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startIntent.putExtra("transStatus", "Transaction Successful!");
            startIntent.putExtra("status_new", "Successful");
            startIntent.putExtra("subject_id", subject_id);
            startIntent.putExtra("subject_name", subject_name);
            startIntent.putExtra("amount_paid", tv_finalAmount.getText().toString().trim());
            startIntent.putExtra("transactionID", s);
            startIntent.putExtra("order_id", order_id);
            startIntent.putExtra("selected_code", selected_code);
            startActivity(startIntent);
        } catch (Exception e) {
        }
    }

    /**
     * The numeric error code is forwarded as transactionID; the description string s is not passed
     * on.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Intent startIntent = new Intent(getApplicationContext(), StatusActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startIntent.putExtra("transStatus", "Transaction Declined!");
            startIntent.putExtra("status_new", "Declined");
            startIntent.putExtra("subject_id", subject_id);
            startIntent.putExtra("subject_name", subject_name);
            startIntent.putExtra("amount_paid", tv_finalAmount.getText().toString().trim());
            startIntent.putExtra("transactionID", String.valueOf(i));
            startIntent.putExtra("order_id", order_id);
            startIntent.putExtra("selected_code", selected_code);
            startActivity(startIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the key-notes list for subject_id with a Volley GET and hands the body to showJSON.
     * Each call builds a new RequestQueue.
     */
    private void getData() {
        String url = "http://server.example/app_live_version19/get_key_notes.php?subject_id=" + subject_id;

        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSON(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // Volley delivers the listener on the main thread after the request finishes; errors are
        // only printed.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Expects an object with a "result" array whose elements carry "pdf_id", "pdf_name" and
     * "pdf_path". A missing key throws a JSONException that stops the loop and is printed.
     */
    private void showJSON(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);
                String pdf_id = jo.getString("pdf_id");
                String pdf_name = jo.getString("pdf_name");
                String pdf_path = jo.getString("pdf_path");


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
