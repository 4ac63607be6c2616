/*
 * Fetches the PDF list for one subject, named by the "subject_id" intent extra, and shows it in a
 * vertical RecyclerView through PDFDownloadAdapter. onCreate tints the status bar and calls init.
 * init sets up the toolbar, the Retrofit service and the list, then calls getPDFList only when
 * InternetConnection reports a connection. getPDFList shows a progress dialog, enqueues the
 * request and dismisses the dialog in both callbacks. When the server reports nothing to show, the
 * screen closes itself shortly after a toast.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.PDFDownloadAdapter;
import com.aldabex.teachmaxapp.ModelClass.PDFDownloadModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDFDownload extends AppCompatActivity {

    Toolbar tb_pdfDownload;

    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    RecyclerView rv_pdfList;

    /**
     * Passed to getPDFList on the API interface; it is null if the caller put no "subject_id"
     * extra.
     */
    String subject_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfd_ownload);
        // setStatusBarColor exists from API 21, but this guard applies it only from API 23 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(PDFDownload.this, R.color.black));
        }
        init();
    }

    private void init() {
        // Hooks
        tb_pdfDownload = findViewById(R.id.tb_pdfDownload);
        // Set support ActionBar
        setSupportActionBar(tb_pdfDownload);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("PDF");
        }
        // The toolbar's up arrow acts like the back key, so it also finishes this activity.
        tb_pdfDownload.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(this);
        subject_id = getIntent().getStringExtra("subject_id");
        rv_pdfList = findViewById(R.id.rv_pdfList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_pdfList.setLayoutManager(layoutManager);

        // Without a connection no request is made, so the list stays empty and the screen stays
        // open.
        if (InternetConnection.checkConnection(PDFDownload.this)) {
            getPDFList();
        } else {
            Toasty.error(PDFDownload.this, "Poor network connection." + "Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    public void getPDFList() {
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        Call<PDFDownloadModel> model_call = apiInterface.getPDFList(subject_id);

        Log.e("url", "PDFList - " + model_call.request());

        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views and toasts can be used directly here.
        model_call.enqueue(new Callback<PDFDownloadModel>() {
            @Override
            public void onResponse(Call<PDFDownloadModel> call, Response<PDFDownloadModel> response) {
                // Dismissed first in both callbacks so the dialog goes away whatever the outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // The server signals available data with success equal to the string "1" and a
                    // non-empty list. Anything else is treated as "no PDFs yet".
                    if (response.body().getSuccess().equals("1") && response.body().getList_pdf() != null
                            && !response.body().getList_pdf().isEmpty()) {
                        ArrayList<PDFDownloadModel.Pdf> list_pdf = response.body().getList_pdf();
                        Log.e("url", "Response-PDF- " + list_pdf.get(0).getPdf_title());
                        // Each successful response builds a new adapter over the parsed list,
                        // replacing whatever the RecyclerView showed before.
                        PDFDownloadAdapter adapter = new PDFDownloadAdapter(PDFDownload.this, list_pdf);
                        rv_pdfList.setAdapter(adapter);
                    } else {
                        Toasty.error(PDFDownload.this, "PDF coming soon...", Toast.LENGTH_LONG).show();
                        // The 700 ms delay gives the toast time to appear before onBackPressed
                        // finishes the activity.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 700);
                    }
                } else {
                    // A non-2xx HTTP status lands here, and the screen stays open with an empty
                    // list.
                    Toasty.error(PDFDownload.this, "Please check network connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PDFDownloadModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit calls onFailure for transport errors such as a timeout or no
                // connection, and when the response body cannot be converted.
                Toasty.error(PDFDownload.this, "Please check network connection.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
