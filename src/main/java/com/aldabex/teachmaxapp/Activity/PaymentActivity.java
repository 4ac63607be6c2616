/*
 * Runs the checkout screen: it shows the cart's books, works out the amount due, and sends the
 * order to the server before handing off to a payment flow. init reads the user's profile, wallet
 * and cart from SharedPreferences and the totals from the Intent, then fills the price fields;
 * later steps read those TextViews back, so the on-screen text is the state the payment uses. For
 * the "+91" code it adds 18% GST, deducts a wallet balance capped at 500 and allows a referral
 * discount; for other codes it shows the plain amount. Pressing Pay Now with the terms box ticked
 * either settles the order from the wallet or registers it through Retrofit, then opens the web
 * view payment screen or the Razorpay checkout, whose result comes back through
 * PaymentResultListener.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Adapter.CartBookAdapter;
import com.aldabex.teachmaxapp.Adapter.GetDataAdapter;
import com.aldabex.teachmaxapp.ModelClass.PaymentStatusModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.ServiceUtility;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    /**
     * Cart rows built by showJSON from the cart_items response and handed to CartBookAdapter; it
     * is static, so it is shared by every instance of this screen.
     */
    static List<GetDataAdapter> GetDataAdapter1;
    static RecyclerView book_list;
    Button btn_payNow;
    CheckBox cb_iReadAll;
    Toolbar tb_subscribePlan;
    /**
     * These views hold the price breakdown, and their text is read back and parsed as numbers by
     * minusWalletAmt, onClick, the subscription calls and startPayment.
     */
    TextView tv_amount, tv_gstAmount, tv_wallletAmount, tv_finalAmount, tv_totalWithTAX, tv_subjectName, tv_sub_total, tv_disc, apply, disc;
    SharedPreferences preferences, preferences_wallet;
    ApiInterface apiInterface;
    RequestQueue requestQueue;
    String email_id, address, mobile, uId, name, amount_without_GST, order_id;
    String wallet_use;
    String total_books, subject_name = "";
    String subject_id;
    SharedPreferences.Editor editor_wallet;
    String wallet_balance, price, sub_total, discount;
    CartBookAdapter cartBookAdapter;
    EditText refer_code;
    String selected_code;
    TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8;
    TextView line, cond;
    LinearLayout linearLayout1;
    RelativeLayout linearLayout2;
    /**
     * Set by calculateGSTAmount to the GST with its fraction dropped, e.g. 180.75 becomes 180.
     */
    long gst_amt_long;
    String order_id_multiple;
    /**
     * Counts unticked Pay Now presses: the first press only highlights the checkbox, and later
     * presses make it blink.
     */
    int terms_prompt_count = 0;
    Handler handler = new Handler();
    String cart_count;
    /**
     * code_id stays "0" while no referral code is applied; checkCode sets it from the server reply
     * and it is sent with both subscription calls.
     */
    String referBy_name = "", referBy_mobileNo = "", wallet_amt = "00", code_id = "0", disc_amt = "0";
    /**
     * Validity strings from the Intent, read by position in showJSON, so entry i belongs to cart
     * row i.
     */
    ArrayList<String> cart_validity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Loads the Razorpay checkout early so startPayment can open it without that delay.
        Checkout.preload(getApplicationContext());
        //show status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black));

        // All setup is in init, which must run before any click handler because the handlers use
        // the views and fields it assigns.
        init();
    }

    private void init()
    {
        // The Retrofit interface is used for the two subscription calls, and the Volley queue for
        // the referral check and cart list requests.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        tb_subscribePlan = findViewById(R.id.tb_subscribePlan);
        setSupportActionBar(tb_subscribePlan);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Payment Details");
        }

        tb_subscribePlan.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        preferences_wallet = getSharedPreferences("wallet_amt", MODE_PRIVATE);
        editor_wallet = preferences_wallet.edit();
        // The preference defaults only fill in fields when nothing is stored; the values are sent
        // to the server and shown as billing details.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "support@company.example");
        mobile = preferences.getString("mobile", "0000000000");
        name = preferences.getString("name", "Demo User");
        address = preferences.getString("address", "Sample City-000000.");
        wallet_balance = preferences_wallet.getString("wallet_balance", "0");
        wallet_use = preferences_wallet.getString("wallet_use", "0");
        selected_code = preferences.getString("country_code", "+91");

        SharedPreferences preferences_cart = getSharedPreferences("testapp", MODE_PRIVATE);
        // May be null when the cart count was never stored; both subscription calls parse it as
        // the number of books to spread the discount over.
        cart_count = preferences_cart.getString("cart_item_count", null);

        // total_amount is the pre-tax figure that GST and the totals are built from, and it must
        // parse as a number on the "+91" path.
        amount_without_GST = getIntent().getStringExtra("total_amount");
        sub_total = getIntent().getStringExtra("sub_total");
        discount = getIntent().getStringExtra("discount");
        total_books = getIntent().getStringExtra("total_books");
        subject_id = getIntent().getStringExtra("subject_id");
        price = getIntent().getStringExtra("price");
        cart_validity = getIntent().getStringArrayListExtra("cart_validity");

        tv_amount = findViewById(R.id.tv_amount);
        tv_wallletAmount = findViewById(R.id.tv_wallletAmount);
        tv_gstAmount = findViewById(R.id.tv_gstAmount);
        tv_finalAmount = findViewById(R.id.tv_finalAmount);
        tv_totalWithTAX = findViewById(R.id.tv_totalWithTAX);
        tv_subjectName = findViewById(R.id.tv_subjectName);
        btn_payNow = findViewById(R.id.btn_payNow);
        cb_iReadAll = findViewById(R.id.cb_iReadAll);
        tv_sub_total=findViewById(R.id.tv_sub_total);
        tv_disc=findViewById(R.id.tv_disc);
        apply=findViewById(R.id.apply);
        disc=findViewById(R.id.disc_amt);
        refer_code=findViewById(R.id.refer_code);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        textView7 = findViewById(R.id.textView7);
        textView8 = findViewById(R.id.textView8);
        line = findViewById(R.id.line);
        linearLayout1=findViewById(R.id.ll1);
        linearLayout2=findViewById(R.id.ll2);
        book_list=findViewById(R.id.pdf_list);
        cond=findViewById(R.id.cond);

        GetDataAdapter1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        book_list.setLayoutManager(layoutManager);

        // Starts an asynchronous fetch, so the book list fills in after init has returned.
        getData(subject_id);

        btn_payNow.setOnClickListener(this);
        cb_iReadAll.setOnClickListener(this);

        // default the wallet balance when it is empty
        if (wallet_balance == null) {
            wallet_balance = "00";
        }
        if (wallet_balance.equals("") || wallet_balance.equals(" ") || wallet_balance.equals("0")) {
            wallet_balance = "00";
        }

        // The rupee branch covers "+91", an empty code and the text "null"; any other country code
        // gets the dollar branch with no GST and no wallet.
        if(selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null)
        {
            textView1.setText("₹");
            textView2.setText("₹");
            textView3.setText("₹");
            textView4.setText("₹");
            textView5.setText("₹");
            textView6.setText("₹");
            textView7.setText("₹");
            textView8.setText("₹");
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Assumes amount_without_GST parses as a double; null or non-numeric text throws here.
            tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount_without_GST)));
            // For example, an amount of 1000 shows 180.00 GST.
            tv_gstAmount.setText(String.format(Locale.US, "%.2f", calculateGSTAmount(amount_without_GST)));
            cond.setVisibility(View.VISIBLE);
            // wallet usage is capped at 500
            try {
                if (Double.parseDouble(wallet_balance) > 0) {
                    if (Double.parseDouble(wallet_balance) > 500) {
                        wallet_balance = "500";
                    }
                } else {
                    wallet_balance = "0";
                }
            }catch (Exception e){}
            tv_wallletAmount.setText(String.format(Locale.US, "%.2f",Double.parseDouble(wallet_balance)));
            // This must run before the next line, because minusWalletAmt reads the total from
            // tv_totalWithTAX. Example: 1000 + 180.00 gives 1180.00.
            tv_totalWithTAX.setText(String.format(Locale.US, "%.2f",amountWithGST(tv_gstAmount.getText().toString().trim())));
            // With a 500 wallet the final amount is 1180.00 − 500 = 680.00, and a wallet at or
            // above the total gives 0.00.
            tv_finalAmount.setText(String.format(Locale.US, "%.2f",minusWalletAmt(tv_wallletAmount.getText().toString().trim())));
        }
        else
        {
            textView1.setText("$");
            textView2.setText("$");
            textView3.setText("$");
            textView4.setText("$");
            textView5.setText("$");
            textView6.setText("$");
            textView7.setText("$");
            textView8.setText("$");
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            // Outside India the raw Intent text is shown without formatting, and GST and wallet
            // are shown as 0.
            tv_amount.setText(amount_without_GST);
            tv_gstAmount.setText("0");
            tv_wallletAmount.setText("0");
            tv_totalWithTAX.setText(amount_without_GST);
            tv_finalAmount.setText(amount_without_GST);
            cond.setVisibility(View.GONE);
        }
        tv_subjectName.setText("Total Books : " + total_books);
        tv_sub_total.setText(sub_total);
        tv_disc.setText(discount);

        // The button's own text records whether a code is applied: "APPLY" means none, and
        // anything else is handled as CLEAR.
        apply.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v)
            {
                if(apply.getText().toString().equalsIgnoreCase("apply"))
                {
                    if(!refer_code.getText().toString().equals(""))
                    {
                        // The field is locked and the button switched to CLEAR before the server
                        // replies, so a second press clears the code instead of checking it again.
                        refer_code.setEnabled(false);
                        apply.setText("CLEAR");
                        apply.setBackgroundTintList(ContextCompat.getColorStateList(PaymentActivity.this,R.color.orange));
                        checkCode();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Please enter Referal code",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Clearing resets code_id to "0" and works the final amount out again from the
                    // wallet-adjusted total, which drops the referral discount.
                    disc.setText("0.00");
                    refer_code.setEnabled(true);
                    refer_code.setText("");
                    apply.setText("APPLY");
                    apply.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    apply.setBackgroundTintList(ContextCompat.getColorStateList(PaymentActivity.this,R.color.blue));
                    code_id="0";
                    tv_finalAmount.setText(String.format(Locale.US, "%.2f", minusWalletAmt(tv_wallletAmount.getText().toString().trim())));
                }
            }
        });
    }

    public void onPayNowClick() {
        updateUserSubscription();
    }

    /**
     * Registers the order on the server before any payment. The rupee path then opens the web view
     * payment screen, and other codes open the Razorpay checkout.
     */
    public void updateUserSubscription() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "", false);
        // The total discount is split evenly per book, e.g. "60" over a cart count of "3" gives
        // 20.0. A cart count of "0" gives Infinity, and a null or non-numeric count throws before
        // the dialog is dismissed.
        double disc_per_book=Double.parseDouble(discount)/Integer.parseInt(cart_count);
        // The amount sent is the displayed final amount, so a wallet deduction or referral
        // discount already shown on screen is included.
        final Call<PaymentStatusModel> call = apiInterface.updateSubscription(uId, subject_name, "common", "1", subject_id, name, email_id, mobile, tv_finalAmount.getText().toString().trim(),discount,code_id,price,String.valueOf(disc_per_book));
        Log.e("url", "payment_success=" + 1 + "=" + call.request());
        call.enqueue(new Callback<PaymentStatusModel>() {
            @Override
            public void onResponse(Call<PaymentStatusModel> call, Response<PaymentStatusModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // When the HTTP status is a success, the success flag in the body chooses the
                // route; the rupee path shows no message when the flag is neither "1" nor "0".
                if (response.isSuccessful()) {
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null) {
                        if (response.body().getSuccess().equals("1")) {
                            Log.e("payment", "insert");
                            String order_address = address + " " + subject_name;
                            Log.e("ccavenue", "address : " + order_address);
                            // Both order ids from the server are passed on to the payment screen,
                            // which links the payment to the order just registered.
                            order_id=response.body().getOrder_id();
                            order_id_multiple=response.body().getOrder_id_multiple();

                                Intent intent = new Intent(PaymentActivity.this, WebViewActivity.class);
                                // NO_HISTORY together with finish keeps neither this screen nor
                                // the web view screen on the back stack once the user leaves them.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
                                intent.putExtra("merchant_id", "YOUR_CCAVENUE_MERCHANT_ID");
                                intent.putExtra("order_id", order_id);
                                // The charged amount is the text of tv_finalAmount at the time of
                                // the reply, not a value recalculated here.
                                intent.putExtra("amount", ServiceUtility.chkNull(tv_finalAmount.getText()).toString().trim());
                                intent.putExtra("redirect_url", "https://api.example/CCAvenue_app/ccavResponseHandler.php");
                                intent.putExtra("cancel_url", "https://api.example/CCAvenue_app/ccavResponseHandler.php");
                                intent.putExtra("rsa_key_url", "https://api.example/CCAvenue_app/GetRSA.php");
                                intent.putExtra("billing_name", name);
                                intent.putExtra("billing_tel", mobile);
                                intent.putExtra("billing_email", email_id);
                                intent.putExtra("billing_address", order_address);
                                intent.putExtra("merchant_param1", subject_name);
                                if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null) {
                                    intent.putExtra("currency", "INR");
                                    intent.putExtra("billing_country", "India");
                                }
                                else
                                {
                                    intent.putExtra("currency", "USD");
                                    intent.putExtra("billing_country", "United States");
                                }
                                intent.putExtra("subject_id", subject_id);
                                intent.putExtra("subject_name", subject_name);
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("order_id_multiple",order_id_multiple);
                                intent.putExtra("selected_code",selected_code);
                                startActivity(intent);
                                finish();
                        } else if (response.body().getSuccess().equals("0")) {
                            Log.e("payment", "not--insert");
                            Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
                        }
                    } else if (response.body().getSuccess().equals("1")) {
                        order_id=response.body().getOrder_id();
                        // The non-rupee path stores the server order id because startPayment
                        // passes it to the checkout as order_id.
                        startPayment();
                    } else {
                        Toasty.error(PaymentActivity.this, "Something went wrong please try again.", Toast.LENGTH_LONG, true).show();
                    }
                } else {
                        Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentStatusModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
            }
        });
    }

    /**
     * Takes the total with tax from tv_totalWithTAX and subtracts the given wallet amount, never
     * going below zero. Example: a total of 1180.00 and a wallet of 500.00 give 680.0, and a
     * wallet of 1500 gives 0.
     */
    public double minusWalletAmt(String wallet_amt) {
        Log.e("wallet ", " IN " + wallet_amt);
        double double_wallet = Double.parseDouble(wallet_amt);
        Log.e("wallet", " double " + double_wallet);
        double price = Double.parseDouble(tv_totalWithTAX.getText().toString().trim());
        Log.e("wallet", " double-price  " + price);
        if (double_wallet >= price) {
            return 0;
        } else {
            return price - double_wallet;
        }
    }

    /**
     * Used only when the displayed wallet covers the whole total. It works out the new balance
     * from the stored, uncapped wallet_balance, e.g. a stored 1500 less a price of 1180.00 gives
     * "320.00", and sends that to the server. The other branch would set the balance to 0.00.
     */
    public void walletPayment(double double_wallet, double price) {
        Toasty.warning(PaymentActivity.this, "in wallet payment", Toast.LENGTH_LONG).show();
        String wallet_update;
        if (double_wallet >= price) {
            wallet_update = String.valueOf((Double.parseDouble(preferences_wallet.getString("wallet_balance", "0")) - price));
        } else {
            wallet_update = String.valueOf(0.00);
        }
        Log.e("wallet", "updated : " + wallet_update);
        // Rounding to two places keeps double noise such as 319.99999999999994 out of the value
        // that is stored and sent.
        wallet_update = String.format(Locale.US, "%.2f", Double.parseDouble(wallet_update));
        Log.e("wallet", "updated : " + wallet_update);
        walletSubscription(wallet_update);
    }

    /**
     * Registers an order paid fully from the wallet. Only after the server confirms with "1" is
     * the local balance replaced, so a failed call leaves the stored wallet as it was.
     */
    public void walletSubscription(final String wallet_update) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "", false);
        // Splits the discount per book the same way as updateUserSubscription, with the same need
        // for a numeric cart count.
        double disc_per_book=Double.parseDouble(discount)/Integer.parseInt(cart_count);
        final Call<PaymentStatusModel> call = apiInterface.walletSubscription(uId, subject_name, "common", "1", subject_id,
                name, email_id, mobile, tv_finalAmount.getText().toString().trim(), wallet_update,discount,code_id,price,
                String.valueOf(disc_per_book));
        Log.e("walletsubscription ", " url " + call.request());
        call.enqueue(new Callback<PaymentStatusModel>() {
            @Override
            public void onResponse(Call<PaymentStatusModel> call, Response<PaymentStatusModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        // Both the balance and the wallet_use key get the new value; commit writes
                        // synchronously, so the balance is saved before the dialog appears.
                        editor_wallet.putString("wallet_balance", wallet_update);
                        editor_wallet.putString("wallet_use", wallet_update);
                        editor_wallet.commit();
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this, R.style.AlertDialogTheme);
                        builder.setMessage(response.body().getMessage());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //clear the cart
                                SharedPreferences.Editor cart_editor = getSharedPreferences("testapp", MODE_PRIVATE).edit();
                                cart_editor.putString("cart_item_count", null);
                                cart_editor.putString("cart_items", null);
                                cart_editor.apply();
                                cart_editor.commit();
                                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
                    }
                } else {
                    Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentStatusModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toasty.error(PaymentActivity.this, "Something went wrong please try again.", 6000, true).show();
            }
        });
    }
// check referal code
    private void checkCode() {
        // Sends the entered code to the server. A reply containing "amt" is read as
        // colon-separated fields, where index 1 is the discount and index 2 the code id; for
        // example "amt:50:7" gives a discount of 50 and a code_id of "7".
        final ProgressDialog loadingDialog = ProgressDialog.show(PaymentActivity.this, "Please wait", "Checking...");
        // Uri.encode escapes the typed code, so spaces or symbols cannot break the query string.
        String url = "http://api.example/app_live_version19/check_referal_code.php?refer_code="+Uri.encode(refer_code.getText().toString());
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("amt")) {
                    String[] data_AL = response.split(":");
                    String disc_amt = data_AL[1];
                    code_id=data_AL[2];
                    // The discount comes off the wallet-adjusted total, rounded to two places
                    // first. Example: 680.00 − 50 = 630.00, and a discount bigger than the total
                    // shows 0.00.
                    Double updatedPrice = Double.parseDouble(String.format(Locale.US, "%.2f",minusWalletAmt(tv_wallletAmount.getText().toString().trim())))- Double.parseDouble(disc_amt);
                    disc.setVisibility(View.VISIBLE);
                    disc.setText(disc_amt);
                    if (updatedPrice <=0) {
                        tv_finalAmount.setText("0.00");
                    } else {
                        tv_finalAmount.setText(String.format(Locale.US, "%.2f", updatedPrice));
                    }
                } else {
                    // Any other reply is shown to the user as it is. The discount text is cleared
                    // and the final amount goes back to the wallet-adjusted total, while code_id
                    // keeps its previous value.
                    Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                    disc.setText("");
                    tv_finalAmount.setText(String.format(Locale.US, "%.2f", minusWalletAmt(tv_wallletAmount.getText().toString().trim())));
                }
                loadingDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is closed, and the field stays locked with
                // the button showing CLEAR until the user presses it.
                error.printStackTrace();
                loadingDialog.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the given GST text to the Intent's pre-tax amount; init passes the formatted GST, so
     * 1000 and "180.00" give 1180.0.
     */
    public double amountWithGST(String gst_amt) {
        return Double.parseDouble(amount_without_GST) + Double.parseDouble(gst_amt);
    }

    /**
     * Applies a flat 18% rate: 1000 gives 180.0 and 999.99 gives 179.9982, which is shown rounded
     * to 180.00.
     */
    public double calculateGSTAmount(String amount) {
        double cost = Double.parseDouble(amount);
        Log.e("GST", "cost==" + cost);
        double gst_amt = (cost * 18) / 100;
        Log.e("GST", "gst_amt==" + gst_amt);
        gst_amt_long = (long) gst_amt;
        Log.e("GST", "2-Decimal==" + String.format("%.2f", gst_amt));
        return gst_amt;
    }

    public void getData(String id) {
        // The shared list is emptied before the request, so rows from an earlier load do not stay
        // when showJSON adds the new ones.
        GetDataAdapter1.clear();
        String url="http://api.example/app_live_version19/cart_items.php?subject_id="+id;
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
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose "result" array holds subject_id, subject_name and faculty for
     * each book. A missing key ends the loop through the JSONException catch, and no adapter is
     * set in that case.
     */
    private void showJSON(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            for (int i = 0; i < result.length(); i++)
            {
                GetDataAdapter GetDataAdapter2 = new GetDataAdapter();
                JSONObject json = result.getJSONObject(i);

                String id = json.getString("subject_id");
                String subject_name=json.getString("subject_name");
                String faculty = json.getString("faculty");

                GetDataAdapter2.setSubject_id(id);
                GetDataAdapter2.setSubject_name(subject_name);
                GetDataAdapter2.setFaculty(faculty);

                // Requires cart_validity to hold at least as many entries as the result array,
                // matched by position.
                GetDataAdapter2.setSubscribe_validity(cart_validity.get(i));

                GetDataAdapter1.add(GetDataAdapter2);
            }
            // A new adapter is made on each load with the shared list, replacing whatever the
            // RecyclerView was showing.
            cartBookAdapter = new CartBookAdapter(getApplicationContext(), GetDataAdapter1);
            book_list.setAdapter(cartBookAdapter);
            cartBookAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish closes this screen even when the default back handling would not.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the Volley queue made in init so it does not keep running after the screen is
        // destroyed.
        requestQueue.stop();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_payNow)
        {
            // The terms checkbox must be ticked before any payment path starts.
            if (checkBoxStatus())
            {
                // Reads back the displayed wallet (capped at 500, or 0 outside India) and the
                // total with tax. Example: 500.00 against 1180.00 goes to the gateway, and 500.00
                // against 400.00 pays from the wallet.
                double double_wallet = Double.parseDouble(tv_wallletAmount.getText().toString().trim());
                double price = Double.parseDouble(tv_totalWithTAX.getText().toString().trim());

                if (double_wallet >= price) {    //wallet_payment
                    walletPayment(double_wallet, price);
                } else {
                    onPayNowClick();
                }
            }
            else
            {
                if(terms_prompt_count==0)
                {
                    // The first unticked press only highlights the checkbox.
                    terms_prompt_count++;
                    cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                }
                else
                {
                    // Later presses remove the background and put it back after 500 ms, so the
                    // highlight blinks.
                    cb_iReadAll.setBackground(null);
                    //blink the checkbox background
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cb_iReadAll.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                        }
                    }, 500);
                }

            }
        }
    }

    public boolean checkBoxStatus()
    {
        boolean checkbox_status=false;
        if (cb_iReadAll.isChecked())
        {
            checkbox_status=true;
        }
        return checkbox_status;
    }

    /**
     * Opens the Razorpay checkout for the order stored in order_id, charging the displayed final
     * amount. Its result arrives in onPaymentSuccess or onPaymentError.
     */
    public void startPayment()
    {
        final Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        checkout.setImage(R.drawable.tm_logo);
        try
        {
            // convert the total amount into currency subunits
            float amount_actual = Float.parseFloat(tv_finalAmount.getText().toString().trim());
            // The amount is sent in subunits: 580.50 becomes 58050, and rounding absorbs float
            // error such as 58049.998.
            int amount_subunits = Math.round(amount_actual * 100);
            JSONObject options = new JSONObject();
            options.put("name", subject_name);
            options.put("description", "");
            options.put("order_id", order_id); //order_id from server
            options.put("theme.color", "#3399cc");
            options.put("currency", "USD");
            options.put("amount", amount_subunits);
            options.put("prefill.email", email_id);
            options.put("prefill.contact",mobile);
            // Text in tv_finalAmount that does not parse, or a failure in the checkout call, ends
            // in the catch below with an error toast.
            checkout.open(this, options);
        }
        catch(Exception e)
        {
            Toasty.error(PaymentActivity.this, "Something went wrong please try again.", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Opens the status screen with a success result, sending the gateway's payment id as the
     * transaction ID and the displayed final amount as the amount paid.
     */
    @Override
    public void onPaymentSuccess(String s)
    {
        try
        {
            Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("transStatus","Transaction Successful!");
            intent.putExtra("status_new", "Successful");
            intent.putExtra("subject_id", subject_id);
            intent.putExtra("subject_name", subject_name);
            intent.putExtra("amount_paid",tv_finalAmount.getText().toString().trim());
            intent.putExtra("transactionID",s);
            intent.putExtra("order_id",order_id);
            intent.putExtra("selected_code",selected_code);
            startActivity(intent);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Opens the status screen with a declined result; the gateway's error code is sent as the
     * transaction ID and the description string is not used.
     */
    @Override
    public void onPaymentError(int i, String s)
    {
        try
        {
            Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("transStatus","Transaction Declined!");
            intent.putExtra("status_new", "Declined");
            intent.putExtra("subject_id", subject_id);
            intent.putExtra("subject_name", subject_name);
            intent.putExtra("amount_paid",tv_finalAmount.getText().toString().trim());
            intent.putExtra("transactionID",String.valueOf(i));
            intent.putExtra("order_id",order_id);
            startActivity(intent);
        }
        catch(Exception e)
        {

        }
    }
}
