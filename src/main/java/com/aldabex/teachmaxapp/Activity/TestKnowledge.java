/*
 * Runs a multiple-choice test for one lecture. init reads the extras and the stored user id, then
 * getQuestions fetches the questions with Volley into list_mcq and, if any arrived, showQuestion
 * displays the first. Each option tap in onClick records that button's text as the answer and
 * advances position. After the last question, the question panel is hidden, DisplayResultAdapter
 * lists the answered questions and saveResult posts the answers. list_mcq is the shared state:
 * filled once, then read by showQuestion, updated by onClick and sent by saveResult.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Adapter.DisplayResultAdapter;
import com.aldabex.teachmaxapp.Adapter.GetDataAdapter;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test on one video lecture, from SingleSubjectVideosAdapter2: "video_id", "subject_id", "subject_name".
 * One question at a time, a tap on an option answers it; then each answer beside the correct one.
 */
public class TestKnowledge extends AppCompatActivity implements View.OnClickListener {

    Toolbar tb_testKnowledge;
    LinearLayout layout_question;
    TextView tv_question;
    Button btn_option1, btn_option2, btn_option3, btn_option4;
    RecyclerView rv_result;
    String video_id, subject_id, subject_name, uId;
    ProgressDialog progressDialog;
    List<GetDataAdapter> list_mcq = new ArrayList<>();
    /**
     * Index of the question on screen. It runs from 0 up to list_mcq.size(), and reaches size only
     * after the last answer.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_knowledge);
        init();
    }

    private void init() {
        video_id = getIntent().getStringExtra("video_id");
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        // Falls back to "dbm" when no "uId" is stored; whatever is read here is sent as user_id in
        // saveResult.
        uId = getSharedPreferences("user_data", MODE_PRIVATE).getString("uId", "dbm");

        tb_testKnowledge = findViewById(R.id.tb_testKnowledge);
        ToolbarHelper.setUp(this, tb_testKnowledge, subject_name + " / Test");
        layout_question = findViewById(R.id.layout_question);
        tv_question = findViewById(R.id.tv_question);
        btn_option1 = findViewById(R.id.btn_option1);
        btn_option2 = findViewById(R.id.btn_option2);
        btn_option3 = findViewById(R.id.btn_option3);
        btn_option4 = findViewById(R.id.btn_option4);
        rv_result = findViewById(R.id.rv_result);
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        btn_option1.setOnClickListener(this);
        btn_option2.setOnClickListener(this);
        btn_option3.setOnClickListener(this);
        btn_option4.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        if (InternetConnection.checkConnection(TestKnowledge.this)) {
            getQuestions();
        } else {
            Toasty.error(TestKnowledge.this, "Poor network connection." + "Please try again.", 6000).show();
        }
    }

    /** The lecture's questions (get_mcq.php, as SingleSubjectVideosAdapter2 asks for them). */
    public void getQuestions() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Both ids are appended to the query string without URL encoding.
        String url = "http://lectures.example/app_live_version19/get_mcq.php?subject_id=" + subject_id + "&video_id=" + video_id;
        Log.e("url", "TestKnowledge - " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject mcq = result.getJSONObject(i);
                        GetDataAdapter getDataAdapter = new GetDataAdapter();
                        getDataAdapter.setMcq_id(mcq.getString("mcq_id"));
                        getDataAdapter.setQuestion(mcq.getString("question"));
                        getDataAdapter.setOption1(mcq.getString("option1"));
                        getDataAdapter.setOption2(mcq.getString("option2"));
                        getDataAdapter.setOption3(mcq.getString("option3"));
                        getDataAdapter.setOption4(mcq.getString("option4"));
                        // The server's "answer" is stored as the correct answer, while setAnswer
                        // later holds the user's choice, so each item carries both when handed to
                        // the result list.
                        getDataAdapter.setCorrect_ans(mcq.getString("answer"));
                        list_mcq.add(getDataAdapter);
                    }
                    // With an empty "result" array, showQuestion is never called, so no question
                    // text or option labels are set and no test starts.
                    if (list_mcq.isEmpty()) {
                        Toasty.info(TestKnowledge.this, "We are working, not updated yet.", 70000, true).show();
                    } else {
                        showQuestion();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toasty.error(TestKnowledge.this, "Please check network connection.", 6000).show();
            }
        });
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    private void showQuestion() {
        // Callers keep position below list_mcq.size(): the list is non-empty on the first call,
        // and onClick checks the bound before each later call.
        GetDataAdapter mcq = list_mcq.get(position);
        layout_question.setVisibility(View.VISIBLE);
        // Numbering is one-based: position 0 shows "Que.1 - " followed by the question.
        tv_question.setText("Que." + (position + 1) + " - " + mcq.getQuestion());
        btn_option1.setText(mcq.getOption1());
        btn_option2.setText(mcq.getOption2());
        btn_option3.setText(mcq.getOption3());
        btn_option4.setText(mcq.getOption4());
    }

    @Override
    public void onClick(View v) {
        // The recorded answer is the tapped button's label text, not its index.
        list_mcq.get(position).setAnswer(((Button) v).getText().toString());
        position++;
        // Example with three questions: the taps at positions 0 and 1 show questions 2 and 3; the
        // third tap makes position 3, equal to the size, and ends the test.
        if (position < list_mcq.size()) {
            showQuestion();
        } else {
            layout_question.setVisibility(View.GONE);
            rv_result.setAdapter(new DisplayResultAdapter(TestKnowledge.this, list_mcq, subject_id, subject_name));
            // Runs after the result list is attached, so the results are on screen whatever
            // happens to the save request.
            saveResult();
        }
    }

    /** The answers go to the server, which keeps the result for the user's history. */
    private void saveResult() {
        // Final because the anonymous request below returns it from getParams.
        final Map<String, String> params = new HashMap<>();
        params.put("user_id", uId);
        params.put("subject_id", subject_id);
        params.put("video_id", video_id);
        for (GetDataAdapter mcq : list_mcq) {
            // One form field per question, keyed "mcq_" plus its id, for example mcq_17. Questions
            // sharing an id share a key, and the later answer is the one sent.
            params.put("mcq_" + mcq.getMcq_id(), mcq.getAnswer());
        }
        // This URL is built from ApiClient.BASE_URL, unlike the fixed URL in getQuestions.
        String url = ApiClient.BASE_URL + "save_test_result.php";
        Log.e("url", "TestResult - " + url + " " + params);
        // A POST form request: Volley calls the overridden getParams to build the request body.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is only logged; nothing on screen depends on it.
                Log.e("response", "TestResult - " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed save is only printed to the log, with no message on screen.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
