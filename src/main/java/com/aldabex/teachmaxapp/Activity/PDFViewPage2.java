package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.aldabex.teachmaxapp.R;
import com.github.barteksc.pdfviewer.PDFView;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Renders a PDF natively from a downloaded stream. A repeating check closes the screen while USB
 * or Bluetooth is active.
 */
public class PDFViewPage2 extends AppCompatActivity {

    PDFView pdfView;

    ProgressDialog progressDialog;
    String pdf_url;

    Integer pageNumber = 0;
    Handler handler_CheckStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording while the book is open.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.pdfview_page2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(PDFViewPage2.this, R.color.black));
        }

        pdfView = findViewById(R.id.pdfView);
        pdf_url = getIntent().getStringExtra("pdf_url");
        progressDialog = new ProgressDialog(PDFViewPage2.this);


        // The first check runs 200 ms after creation. After that the runnable reposts itself every
        // 3000 ms, whatever the outcome, until onDestroy removes it.
        handler_CheckStatus = new Handler();
        handler_CheckStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from the checks is swallowed, so the rescheduling below is always
                // reached.
                try {

                    if (isConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "Due to security policy, Please remove USB device while Reading Book", Toast.LENGTH_SHORT).show();
                        try {
                            onBackPressed();
                        } catch (Exception ignored) {
                        }
                    }
                    if (isBluetoothAvailable())
                    {
                        Toast.makeText(getApplicationContext(), "Due to security policy, Please disconnect bluetooth while Reading Book", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } catch (Exception ignored) {

                }
                handler_CheckStatus.postDelayed(this, 3000);
            }
        }, 200);


        // A missing or empty URL skips the download and shows the generic network error instead.
        if (pdf_url == null || pdf_url.equals("")) {
            // No PDF URL was passed
            Toasty.error(PDFViewPage2.this, "Please check network connection.", Toast.LENGTH_LONG).show();
        } else {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The download runs off the main thread, and the dialog stays up until onPostExecute.
            new RetrivePDFStream().execute(pdf_url);
        }

    }

    @Override
    protected void onDestroy() {
        handler_CheckStatus.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This reads a sticky broadcast. With a null receiver, registerReceiver returns the last
     * USB_STATE intent and registers nothing. The "connected" extra is true while a USB cable is
     * attached. Without a sticky USB_STATE intent no cable is taken as attached.
     */
    public static boolean isConnected(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        return intent != null && intent.getBooleanExtra("connected", false);
    }


    /**
     * Returns true only when an adapter exists, is enabled and reports STATE_ON. Whether a device
     * is actually paired or connected is not checked.
     */
    public boolean isBluetoothAvailable() {

        boolean isAvailable = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            // the device supports Bluetooth
            // check if Bluetooth is enabled
            if (bluetoothAdapter.isEnabled()) {
                // Bluetooth is turned on
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    isAvailable = true;
                }
            } else {
                // Bluetooth is turned off
                isAvailable = false;
            }
        } else {
            // Bluetooth is not supported in this device
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Opens the URL on a background thread and returns a buffered stream. It returns null for a
     * non-200 status or an IOException.
     */
    class RetrivePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            // Errors are reported in onPostExecute, on the UI thread
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            } finally {
                // The connection stays open only for the stream handed to the PDF view, which reads
                // it to the end.
                if (inputStream == null && urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // onPostExecute runs on the UI thread, so both the dialog and the PDFView can be
            // touched here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (inputStream != null && !inputStream.equals("")) {
                // Load the PDF in the pdf viewer
                pdfView.fromStream(inputStream).enableAnnotationRendering(true).spacing(10).load();
            } else {
                Toasty.error(PDFViewPage2.this, "Please check network connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
