package com.aldabex.teachmaxapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/**
 * The web payment gateway for one order, from SubscriptionPlan and PaymentActivity: the gateway's
 * access code, merchant id and URLs, the order, amount and currency, and the payer's billing details.
 * Only PaymentActivity puts "order_id_multiple" and "selected_code".
 */
public class WebViewActivity extends AppCompatActivity {

    Toolbar tb_webView;
    TextView tv_subjectName, tv_amount;
    String access_code, merchant_id, order_id, order_id_multiple, amount, currency, redirect_url, cancel_url,
            rsa_key_url, billing_name, billing_tel, billing_email, billing_address, billing_country, merchant_param1,
            subject_id, subject_name, selected_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        access_code = intent.getStringExtra("access_code");
        merchant_id = intent.getStringExtra("merchant_id");
        order_id = intent.getStringExtra("order_id");
        order_id_multiple = intent.getStringExtra("order_id_multiple");
        amount = intent.getStringExtra("amount");
        currency = intent.getStringExtra("currency");
        redirect_url = intent.getStringExtra("redirect_url");
        cancel_url = intent.getStringExtra("cancel_url");
        rsa_key_url = intent.getStringExtra("rsa_key_url");
        billing_name = intent.getStringExtra("billing_name");
        billing_tel = intent.getStringExtra("billing_tel");
        billing_email = intent.getStringExtra("billing_email");
        billing_address = intent.getStringExtra("billing_address");
        billing_country = intent.getStringExtra("billing_country");
        merchant_param1 = intent.getStringExtra("merchant_param1");
        subject_id = intent.getStringExtra("subject_id");
        subject_name = intent.getStringExtra("subject_name");
        selected_code = intent.getStringExtra("selected_code");

        tb_webView = findViewById(R.id.tb_webView);
        ToolbarHelper.setUp(this, tb_webView, "Payment");
        tv_subjectName = findViewById(R.id.tv_subjectName);
        tv_amount = findViewById(R.id.tv_amount);
        tv_subjectName.setText(subject_name);
        tv_amount.setText(currency + " " + amount);
    }
}
