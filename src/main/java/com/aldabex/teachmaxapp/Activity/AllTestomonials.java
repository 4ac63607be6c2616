/*
 * Shows testimonial thumbnails in a two-column grid. onCreate builds the views and calls
 * getTestimonials only when InternetConnection reports a connection; otherwise it shows a toast
 * and the grid stays empty. getTestimonials shows a blocking progress dialog and queues a Volley
 * GET. Its success callback dismisses the dialog and hands the body to showJSON, which fills
 * list_testimonials and attaches a TestimonialsAdapter.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.GetDataAdapter;
import com.aldabex.teachmaxapp.Adapter.TestimonialsAdapter;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** All testimonial videos, opened from the dashboard's testimonials arrow (no extras). */
public class AllTestomonials extends AppCompatActivity {

    Toolbar tb_testimonials;
    RecyclerView rv_testimonials;
    ProgressDialog progressDialog;
    /**
     * Holds the parsed rows. showJSON appends to this list and never clears it, so each successful
     * response adds its rows to whatever is already here.
     */
    List<GetDataAdapter> list_testimonials = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_testomonials);
        tb_testimonials = findViewById(R.id.tb_testimonials);
        ToolbarHelper.setUp(this, tb_testimonials, "Testimonials");
        rv_testimonials = findViewById(R.id.rv_testimonials);
        // Two columns: a response with five rows lays out as three rows of cards, the last one
        // half filled.
        rv_testimonials.setLayoutManager(new GridLayoutManager(this, 2));
        progressDialog = new ProgressDialog(this);

        if (InternetConnection.checkConnection(this)) {
            getTestimonials();
        } else {
            Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    public void getTestimonials() {
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user waits until one of the two Volley callbacks dismisses it;
        // each callback dismisses it before doing anything else.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = "http://api.example/app_live_version19/get_testimonials.php";
        Log.e("url", "Testimonials==" + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                showJSON(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AllTestomonials.this, "No Response From Server.", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created on each call. Volley delivers both callbacks on the main
        // thread, so they can touch views directly.
        Volley.newRequestQueue(this).add(request);
    }

    /** Each "result" row becomes one GetDataAdapter holding its image file name. */
    public void showJSON(String response) {
        try {
            // Expects an object with a "result" array. A missing key or malformed body throws
            // JSONException, which is only printed, so no adapter is set. An empty array still
            // sets an adapter with zero items.
            JSONArray result = new JSONObject(response).getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                GetDataAdapter getDataAdapter = new GetDataAdapter();
                getDataAdapter.setVideo_image(result.getJSONObject(i).getString("video_image"));
                list_testimonials.add(getDataAdapter);
            }
            rv_testimonials.setAdapter(new TestimonialsAdapter(this, list_testimonials));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
