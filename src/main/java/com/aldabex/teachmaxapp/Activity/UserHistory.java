/*
 * Shows three lists for one user and subject, all built from a single server reply: purchases,
 * watched videos and test results. init reads the subject from the intent and the user id from the
 * "user_data" preferences. It then sets up the toolbar and one vertical RecyclerView per list, and
 * asks the server only when the connection check passes. getHistory sends one GET, and its
 * listener parses the same reply twice: Gson fills the purchase model, while org.json walks the
 * "videos" and "tests" arrays into GetDataAdapter rows.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Adapter.GetDataAdapter;
import com.aldabex.teachmaxapp.Adapter.PurchaseHistoryAdapter;
import com.aldabex.teachmaxapp.Adapter.TestResultHistoryAdapter;
import com.aldabex.teachmaxapp.Adapter.VideoWatchAdapter;
import com.aldabex.teachmaxapp.ModelClass.PurchaseHistoryModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's history in a subject, from SingleSubjetVideos: "subject_id", "subject_name". */
public class UserHistory extends AppCompatActivity {

    Toolbar tb_userHistory;
    RecyclerView rv_history, rv_videoWatch, rv_testResult;
    String subject_id, subject_name, uId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_history);
        init();
    }

    private void init() {
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        // When no "uId" is stored, the fixed fallback string is used in its place, so the request
        // still goes out.
        uId = getSharedPreferences("user_data", MODE_PRIVATE).getString("uId", "dbm");

        tb_userHistory = findViewById(R.id.tb_userHistory);
        ToolbarHelper.setUp(this, tb_userHistory, subject_name + " / History");
        rv_history = findViewById(R.id.rv_history);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        rv_videoWatch = findViewById(R.id.rv_videoWatch);
        rv_videoWatch.setLayoutManager(new LinearLayoutManager(this));
        rv_testResult = findViewById(R.id.rv_testResult);
        rv_testResult.setLayoutManager(new LinearLayoutManager(this));
        // Created here but only shown by getHistory, so the dialog exists before any response can
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        // Without a connection no request is made, and all three lists stay without adapters, so
        // they show nothing.
        if (InternetConnection.checkConnection(UserHistory.this)) {
            getHistory();
        } else {
            Toasty.error(UserHistory.this, "Poor network connection." + "Please try again.", 6000).show();
        }
    }

    /** Purchases, videos watched and test results of the user in the subject, as the server keeps them. */
    public void getHistory() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Both ids are joined into the query by plain concatenation, so a missing extra is sent as
        // the text "null".
        String url = ApiClient.BASE_URL + "get_user_history.php?user_id=" + uId + "&subject_id=" + subject_id;
        Log.e("url", "UserHistory - " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes whether or not the reply parses.
                progressDialog.dismiss();
                try {
                    // Gson reads the purchase list from the whole reply; the same string is then
                    // parsed again with org.json for the other two lists.
                    PurchaseHistoryModel purchases = new Gson().fromJson(response, PurchaseHistoryModel.class);
                    rv_history.setAdapter(new PurchaseHistoryAdapter(UserHistory.this, purchases.getList_history()));

                    JSONObject jsonObject = new JSONObject(response);
                    List<GetDataAdapter> list_videos = new ArrayList<>();
                    // getJSONArray throws when "videos" is absent, which also skips the tests
                    // list; the purchases adapter set above stays in place.
                    JSONArray videos = jsonObject.getJSONArray("videos");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        // Each video becomes one row carrying only these six fields. getString
                        // throws if any key is absent, which ends the whole parse.
                        GetDataAdapter getDataAdapter = new GetDataAdapter();
                        getDataAdapter.setTopic(video.getString("topic"));
                        getDataAdapter.setFaculty(video.getString("faculty"));
                        getDataAdapter.setEnd_date(video.getString("end_date"));
                        getDataAdapter.setTotal_time(video.getString("total_time"));
                        getDataAdapter.setVideo_length(video.getString("video_length"));
                        getDataAdapter.setVideo_image(video.getString("video_image"));
                        list_videos.add(getDataAdapter);
                    }
                    rv_videoWatch.setAdapter(new VideoWatchAdapter(list_videos, UserHistory.this));

                    List<GetDataAdapter> list_tests = new ArrayList<>();
                    // Test rows keep topic, date, correct count and question count, all as strings
                    // from the server.
                    JSONArray tests = jsonObject.getJSONArray("tests");
                    for (int i = 0; i < tests.length(); i++) {
                        JSONObject test = tests.getJSONObject(i);
                        GetDataAdapter getDataAdapter = new GetDataAdapter();
                        getDataAdapter.setTopic(test.getString("topic"));
                        getDataAdapter.setTest_date(test.getString("test_date"));
                        getDataAdapter.setCorrect_ans(test.getString("correct_ans"));
                        getDataAdapter.setTotal_que(test.getString("total_que"));
                        list_tests.add(getDataAdapter);
                    }
                    rv_testResult.setAdapter(new TestResultHistoryAdapter(list_tests, UserHistory.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, a server error status included, closes the dialog and shows
                // the network message.
                progressDialog.dismiss();
                Toasty.error(UserHistory.this, "Please check network connection.", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is built on each call, on the application context so it is not tied
        // to this activity.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
