/*
 * Reports a finished payment to the server and shows the user the result. On creation, init reads
 * the user and wallet details from shared preferences and the order details from the launching
 * intent. updateUserSubscription then posts them in one asynchronous call. The callback reads the
 * returned transaction status code and shows a non-cancelable dialog for it, and several outcomes
 * also wipe the stored wallet preferences. Each dialog's OK button finishes this activity, and
 * some routes also reopen the Dashboard.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.aldabex.teachmaxapp.ModelClass.PaymentStatusFinal;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusActivity extends AppCompatActivity
{
    ApiInterface apiInterface;
    /**
     * user_data supplies the profile fields, and wallet_amt supplies wallet_balance; several
     * status branches clear wallet_amt in full.
     */
    SharedPreferences preferences,preferences_wallet;
    String uId,email_id,mobile,name,address,wallet_balance;
    TextView tv_payment_amt;
    /**
     * All of these are copied from the launching intent in init, and any extra that is absent
     * stays null.
     */
    String  subject_id,subject_name,amount_paid,order_id,transactionID,status_new,selected_code,order_id_multiple;
    /**
     * Reassigned by each branch that clears the wallet preferences.
     */
    SharedPreferences.Editor editor_wallet;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        init();
    }

    /**
     * Must finish before the request is built, because updateUserSubscription reads apiInterface,
     * uId, wallet_balance and the intent fields assigned here.
     */
    public void init()
    {
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        preferences_wallet = getSharedPreferences("wallet_amt", MODE_PRIVATE);
        // Each getString falls back to its literal default when the key is absent, so the request
        // can still be built for a user whose data was never stored.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "contact@example.com");
        mobile = preferences.getString("mobile","0000000000");
        name = preferences.getString("name", "sample channel");
        address = preferences.getString("address", "Sample City-000000.");
        // Kept as a string, "0" when no balance is saved, and sent to the server unchanged.
        wallet_balance = preferences_wallet.getString("wallet_balance","0");

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Intent intent=getIntent();

        TextView textView1 = (TextView) findViewById(R.id.textView1);

        subject_id = intent.getStringExtra("subject_id");
        subject_name = intent.getStringExtra("subject_name");
        amount_paid = intent.getStringExtra("amount_paid");
        order_id = intent.getStringExtra("order_id");
        transactionID = intent.getStringExtra("transactionID");
        status_new = intent.getStringExtra("status_new");
        selected_code = intent.getStringExtra("selected_code");
        // Prefers the order_id_multiple extra and otherwise falls back to order_id, so an intent
        // carrying only order_id "A12" sends "A12".
        order_id_multiple = intent.getStringExtra(intent.hasExtra("order_id_multiple") ? "order_id_multiple" : "order_id");

        // The status request starts as soon as setup ends, with no user action in between.
        updateUserSubscription();
    }

    public void updateUserSubscription()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated before the call and used only by the status "1" branch; the other branches
        // inflate their own payment_failed view.
        final View v = inflater.inflate(R.layout.payment_success, null, false);
        // A non-cancelable spinner that both callbacks dismiss before anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(StatusActivity.this, "Please wait...", "",false);
        // Arguments go in the order the interface method declares: order, transaction, status,
        // user, wallet balance, amount.
        Call<PaymentStatusFinal> call = apiInterface.updatePaymentStatus(order_id_multiple,transactionID,status_new,uId,wallet_balance,amount_paid);
        Log.e("url","update_payment_status=="+call.request());
        call.enqueue(new Callback<PaymentStatusFinal>()
        {
            @Override
            public void onResponse(Call<PaymentStatusFinal> call, Response<PaymentStatusFinal> response)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // On an HTTP 2xx reply the body's status code picks the dialog; a code other than
                // "1" to "4" shows nothing and leaves this screen open.
                if (response.isSuccessful())
                {
                    if (response.body().getTransaction_status_code().equals("1"))
                    {
                        // commit writes synchronously, so the wallet preferences are already empty
                        // when the success dialog appears.
                        editor_wallet = preferences_wallet.edit();
                        editor_wallet.clear();
                        editor_wallet.commit();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                        builder1.setView(v);
                        builder1.setCancelable(false);
                        final AlertDialog dialog1 = builder1.create();
                        // A transparent window background lets the inflated layout draw its own
                        // shape.
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                        tv_payment_amt = (TextView) v.findViewById(R.id.tv_payment_amt);

                        try
                        {
                            // A country code of "+91", empty or "null" shows rupees, and any other
                            // shows dollars; for example, "+1" with amount_paid "500" gives "Your
                            // payment of $500".
                            if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null")
                                    || selected_code == null)
                            {
                                tv_payment_amt.setText("Your payment of Rs." + amount_paid);
                            }
                            else {
                                tv_payment_amt.setText("Your payment of $" + amount_paid);
                            }
                        }
                        catch (Exception e)
                        {
                            // A null selected_code throws in the first equals and lands here, so
                            // it also gets the rupee text.
                            tv_payment_amt.setText("Your payment of Rs."+amount_paid);
                        }

                        btn_ok.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog1.dismiss();
                                SharedPreferences preferences = getSharedPreferences("testapp", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Putting null removes these keys from the testapp preferences,
                                // which empties the stored cart count and items.
                                editor.putString("cart_item_count", null);
                                editor.putString("cart_items", null);
                                editor.apply();
                                finish();
                                Intent i = new Intent(StatusActivity.this.getApplicationContext(), Dashboard.class);
                                // With CLEAR_TOP, an existing Dashboard in the task is brought
                                // forward and the screens above it are closed; how the EXIT extra
                                // is handled is up to Dashboard.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("EXIT", true);
                                startActivity(i);
                            }
                        });
                    }
                    else if (response.body().getTransaction_status_code().equals("2"))
                    {
                        // Status "2" shows "Payment Cancelled!" and is the only reported status
                        // that leaves the wallet preferences untouched.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                        LayoutInflater inflater = LayoutInflater.from(StatusActivity.this);
                        final View v = inflater.inflate(R.layout.payment_failed,null, false);
                        builder1.setView(v);
                        builder1.setCancelable(false);
                        final AlertDialog dialog1=builder1.create();
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                        TextView tv_paymentStatus =(TextView)v.findViewById(R.id.tv_paymentStatus);
                        tv_paymentStatus.setText("Payment Cancelled!");
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                dialog1.dismiss();
                                finish();
                            }
                        });
                    }
                    else if (response.body().getTransaction_status_code().equals("3"))
                    {
                        // Status "3" clears the wallet and reports an unknown outcome; OK only
                        // closes this screen.
                        editor_wallet = preferences_wallet.edit();
                        editor_wallet.clear();
                        editor_wallet.commit();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                        LayoutInflater inflater = LayoutInflater.from(StatusActivity.this);
                        final View v = inflater.inflate(R.layout.payment_failed,null, false);
                        builder1.setView(v);
                        builder1.setCancelable(false);
                        final AlertDialog dialog1=builder1.create();
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                        TextView tv_paymentStatus =(TextView)v.findViewById(R.id.tv_paymentStatus);
                        tv_paymentStatus.setText("Status Not Known!");
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                dialog1.dismiss();
                                finish();
                            }
                        });
                    }
                    else if (response.body().getTransaction_status_code().equals("4"))
                    {
                        // Status "4" clears the wallet and reports a decline; OK only closes this
                        // screen.
                        editor_wallet = preferences_wallet.edit();
                        editor_wallet.clear();
                        editor_wallet.commit();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                        LayoutInflater inflater = LayoutInflater.from(StatusActivity.this);
                        final View v = inflater.inflate(R.layout.payment_failed,null, false);
                        builder1.setView(v);
                        builder1.setCancelable(false);
                        final AlertDialog dialog1=builder1.create();
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.show();
                        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                        TextView tv_paymentStatus =(TextView)v.findViewById(R.id.tv_paymentStatus);
                        tv_paymentStatus.setText("Transaction Declined!");
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                dialog1.dismiss();
                                finish();
                            }
                        });
                    }
                }
                else
                {
                    // A non-2xx reply is treated like an unknown status: the wallet is cleared,
                    // and OK opens Dashboard without clearing the back stack.
                    editor_wallet = preferences_wallet.edit();
                    editor_wallet.clear();
                    editor_wallet.commit();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                    final View v = LayoutInflater.from(StatusActivity.this).inflate(R.layout.payment_failed, null, false);
                    builder1.setView(v);
                    builder1.setCancelable(false);
                    final AlertDialog dialog2 = builder1.create();
                    dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog2.show();
                    Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                    ((TextView) v.findViewById(R.id.tv_paymentStatus)).setText("Status Not Known!");
                    btn_ok.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog2.dismiss();
                            finish();
                            Intent i = new Intent(StatusActivity.this.getApplicationContext(), Dashboard.class);
                            startActivity(i);
                        }
                    });
                }
            }
            // On a network or conversion failure the wallet is kept, and OK only finishes this
            // activity.
            @Override
            public void onFailure(Call<PaymentStatusFinal> call, Throwable t)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(StatusActivity.this, R.style.AlertDialogTheme);
                final View v = LayoutInflater.from(StatusActivity.this).inflate(R.layout.payment_failed, null, false);
                builder1.setView(v);
                builder1.setCancelable(false);
                final AlertDialog dialog2 = builder1.create();
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();
                Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
                ((TextView) v.findViewById(R.id.tv_paymentStatus)).setText("Status Not Known!");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        finish();
                    }
                });
            }
        });
    }
}
