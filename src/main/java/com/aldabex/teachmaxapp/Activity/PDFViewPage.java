/*
 * Shows a remote PDF inside a WebView by loading it through the Google Docs viewer, with the file
 * address taken from the "pdf_url" extra. FLAG_SECURE is set before the layout, so the window's
 * content is kept out of screenshots and non-secure displays. A progress bar stays visible until
 * the WebView reports that the page has finished loading.
 */
package com.aldabex.teachmaxapp.Activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aldabex.teachmaxapp.R;

public class PDFViewPage extends AppCompatActivity {

    WebView wbv_pdfView;
    ProgressBar pb_pdfView;

    Toolbar tb_pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pdfview_page);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(PDFViewPage.this, R.color.black));
        }
        init();
    }

    private void init() {
        // The extra is URL-encoded, so its own query parameters stay part of the address. A missing
        // extra becomes the text "null" in the URL.
        String pdf_url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(getIntent().getStringExtra("pdf_url"));
        Log.e("url", "PDF-- " + pdf_url);

        // Hooks
        wbv_pdfView = findViewById(R.id.wbv_pdfView);
        pb_pdfView = findViewById(R.id.pb_pdfView);


        wbv_pdfView.getSettings().setJavaScriptEnabled(true);
        wbv_pdfView.getSettings().setSupportZoom(true);
        wbv_pdfView.getSettings().setPluginState(WebSettings.PluginState.ON);
        wbv_pdfView.loadUrl(pdf_url);
        // A custom WebViewClient also keeps link navigation inside this WebView instead of handing
        // it to a browser. onPageFinished can fire for each page load, and hiding an already
        // hidden bar has no further effect.
        wbv_pdfView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pb_pdfView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
