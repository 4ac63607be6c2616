package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import es.dmoral.toasty.Toasty;

/**
 * The web payment gateway for one order, from SubscriptionPlan and PaymentActivity: gets the RSA key for
 * the order from rsa_key_url, encrypts the amount and currency with it, opens the gateway's page with the
 * order and the payer's billing details, and once the page has gone on to redirect_url or cancel_url reads
 * the gateway's result from that page and opens StatusActivity with it.
 */
public class WebViewActivity extends AppCompatActivity {

    /** The gateway's payment page. */
    static final String GATEWAY_URL = "https://api.example/CCAvenue_app/initTrans.php";

    Toolbar tb_webView;
    TextView tv_subjectName, tv_amount;
    WebView webview;
    ProgressDialog progressDialog;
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
        webview = findViewById(R.id.webview);
        tv_subjectName.setText(subject_name);
        tv_amount.setText(currency + " " + amount);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (url.startsWith(redirect_url) || url.startsWith(cancel_url)) {
                    getStatus(url);
                }
            }
        });

        if (InternetConnection.checkConnection(this)) {
            getRSAKey();
        } else {
            new InternetConnection(this).showNoInternetConnDialog();
        }
    }

    // the gateway's public key for this order
    private void getRSAKey() {
        progressDialog = ProgressDialog.show(this, "Please wait...", "", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, rsa_key_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    openGateway(encrypt("amount=" + amount + "&currency=" + currency, response.trim()));
                } catch (Exception e) {
                    Log.e("rsa", "key : " + response, e);
                    paymentError();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", access_code);
                params.put("order_id", order_id);
                return params;
            }
        };
        Log.e("url", "rsa_key_url=" + rsa_key_url + " order_id=" + order_id);
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private static String encrypt(String plainText, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private void openGateway(String enc_val) {
        Uri.Builder params = Uri.parse(GATEWAY_URL).buildUpon()
                .appendQueryParameter("access_code", access_code)
                .appendQueryParameter("merchant_id", merchant_id)
                .appendQueryParameter("order_id", order_id)
                .appendQueryParameter("redirect_url", redirect_url)
                .appendQueryParameter("cancel_url", cancel_url)
                .appendQueryParameter("billing_name", billing_name)
                .appendQueryParameter("billing_address", billing_address)
                .appendQueryParameter("billing_country", billing_country)
                .appendQueryParameter("billing_tel", billing_tel)
                .appendQueryParameter("billing_email", billing_email)
                .appendQueryParameter("merchant_param1", merchant_param1)
                .appendQueryParameter("enc_val", enc_val);
        Log.e("url", "gateway=" + GATEWAY_URL + " order_id=" + order_id);
        webview.loadUrl(params.build().toString());
    }

    // the gateway's result, as the page it went on to shows it: order_id=..&tracking_id=..&order_status=..&amount=..
    private void getStatus(String url) {
        progressDialog = ProgressDialog.show(this, "Please wait...", "", false);
        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Uri result = Uri.parse("?" + response.trim());
                Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("transStatus", result.getQueryParameter("order_status"));
                intent.putExtra("status_new", result.getQueryParameter("order_status"));
                intent.putExtra("subject_id", subject_id);
                intent.putExtra("subject_name", subject_name);
                intent.putExtra("amount_paid", result.getQueryParameter("amount"));
                intent.putExtra("transactionID", result.getQueryParameter("tracking_id"));
                intent.putExtra("order_id", order_id);
                intent.putExtra("order_id_multiple", result.getQueryParameter("order_id"));
                intent.putExtra("selected_code", selected_code);
                startActivity(intent);
                finish();
            }
        }, errorListener);
        Log.e("url", "payment_status=" + url);
        Volley.newRequestQueue(this).add(stringRequest);
    }

    final com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            paymentError();
        }
    };

    private void paymentError() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Toasty.error(this, "Something went wrong please try again.", 6000, true).show();
    }
}
