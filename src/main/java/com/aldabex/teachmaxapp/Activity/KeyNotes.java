/*
 * Lists the key-note PDFs of one subject. init reads the subject extras, titles the toolbar and,
 * only if a connection is reported, calls getKeyNotes. getKeyNotes fetches the notes for
 * subject_id with Volley and turns each "result" row into a GetDataAdapter holding the id, PDF
 * name and PDF file. The filled list goes to KeyNotesAdapter along with the subject id, name and
 * subscription status.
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
import com.aldabex.teachmaxapp.Adapter.KeyNotesAdapter;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A subject's key notes, from SingleSubjetVideos: "subject_id", "subject_name", "subscribtion_status". */
public class KeyNotes extends AppCompatActivity {

    Toolbar tb_keyNotes;
    RecyclerView rv_keyNotes;
    /**
     * subscribtion_status is not read in this screen; it is only passed on to KeyNotesAdapter.
     */
    String subject_id, subject_name, subscribtion_status;
    ProgressDialog progressDialog;
    List<GetDataAdapter> list_keyNotes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_notes);
        init();
    }

    private void init() {
        subject_id = getIntent().getStringExtra("subject_id");
        subject_name = getIntent().getStringExtra("subject_name");
        subscribtion_status = getIntent().getStringExtra("subscribtion_status");

        tb_keyNotes = findViewById(R.id.tb_keyNotes);
        // A missing "subject_name" extra shows as "null / Key Notes", since string concatenation
        // prints null as text.
        ToolbarHelper.setUp(this, tb_keyNotes, subject_name + " / Key Notes");
        rv_keyNotes = findViewById(R.id.rv_keyNotes);
        rv_keyNotes.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        if (InternetConnection.checkConnection(KeyNotes.this)) {
            getKeyNotes();
        } else {
            Toasty.error(KeyNotes.this, "Poor network connection." + "Please try again.", 6000).show();
        }
    }

    /** The same request SingleSubjetVideos makes before opening this screen. */
    public void getKeyNotes() {
        progressDialog.setMessage("Please wait...");
        // This dialog is left cancelable, so a back press can dismiss it while the request runs.
        // The callbacks still fire later and call dismiss again.
        progressDialog.show();
        // subject_id is appended without URL encoding, so the endpoint receives it exactly as the
        // launcher passed it.
        String url = "http://api.sample-host.example/app_live_version19/get_key_notes.php?subject_id=" + subject_id;
        Log.e("url", "KeyNotes - " + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Each row needs "id", "pdf_name" and "pdf_file". getString throws on any
                    // missing key; the exception is only printed and no adapter is set, even for
                    // rows parsed before it.
                    JSONArray result = new JSONObject(response).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject note = result.getJSONObject(i);
                        GetDataAdapter getDataAdapter = new GetDataAdapter();
                        getDataAdapter.setId(note.getString("id"));
                        getDataAdapter.setPdf_name(note.getString("pdf_name"));
                        getDataAdapter.setPdf_file(note.getString("pdf_file"));
                        list_keyNotes.add(getDataAdapter);
                    }
                    rv_keyNotes.setAdapter(new KeyNotesAdapter(KeyNotes.this, list_keyNotes, subject_id, subject_name,
                            subscribtion_status));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toasty.error(KeyNotes.this, "Please check network connection.", Toast.LENGTH_LONG).show();
            }
        });
        // The queue is created on the application context rather than the activity.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
