/*
 * Binds a list of subject videos to RecyclerView cards. Each card shows a title, a thumbnail and a
 * formatted length, and its taps do one of three things depending on the subscription status
 * string given at construction: open the online player, hand a video id to the
 * OfflineVideoInterface callback, or show a notice. Every card tap first calls saveActivity, which
 * posts the user's stored profile fields and the clicked video on a background AsyncTask. getData
 * and showJSON form their own chain: a Volley request loads MCQ ids for a video into
 * GetDataAdapter1, and a non-empty result opens TestKnowledge. The adapter keeps the caller's list
 * reference, so changes to that list need the usual notify calls.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Activity.OnlinePlayerActivity;
import com.aldabex.teachmaxapp.Activity.TestKnowledge;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel2;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.OfflineVideoInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSubjectVideosAdapter2 extends RecyclerView.Adapter<SingleSubjectVideosAdapter2.MyViewHolder> {

    Context context;
    /**
     * Backing rows, read by position in every bind and click handler; the size of this list is the
     * item count.
     */
    ArrayList<SingleSubjectVideosModel2.Data> list_subjectVideos;
    LayoutInflater inflater;
    /**
     * subscribtion_status is compared against fixed codes in the click handlers; faculty and
     * subject_name go to the player, and subject_id and subject_name go to the activity log.
     */
    String subscribtion_status,faculty,subject_name,subject_id,history_status;
    /**
     * Receives the video id when a subscribed user taps the download icon.
     */
    OfflineVideoInterface videoInterface;
    /**
     * Reassigned on every card tap from the "user_data" preferences file before the profile fields
     * are read.
     */
    SharedPreferences preferences;
    /**
     * Shared between getData's show and the Volley callbacks' dismiss, so only one MCQ load should
     * be in flight at a time.
     */
    ProgressDialog loadingDialog;
    /**
     * MCQ entries for the most recent getData call; it is cleared before each request and filled
     * by showJSON.
     */
    List<GetDataAdapter> GetDataAdapter1 = new ArrayList<>();


    public SingleSubjectVideosAdapter2(Context context, ArrayList<SingleSubjectVideosModel2.Data> list_subjectVideos,
                                       String subscribtion_status, OfflineVideoInterface videoInterface, String faculty,
                                       String subject_id, String subject_name, String history_status)
    {
        this.context = context;
        this.list_subjectVideos = list_subjectVideos;
        inflater = LayoutInflater.from(context);
        this.subscribtion_status = subscribtion_status;
        this.videoInterface = videoInterface;
        this.faculty = faculty;
        this.subject_name = subject_name;
        this.subject_id = subject_id;
        this.history_status = history_status;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.offline_vdo_list2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position)
    {
        // Any status other than "0" shows the history area. The model value must be non-null,
        // since equals is called on it.
        if(list_subjectVideos.get(position).getTest_know_status().equals("0")){
            holder.history_layout.setVisibility(View.GONE);
        }else{
            holder.history_layout.setVisibility(View.VISIBLE);
        }

        holder.tv_videoName.setText(list_subjectVideos.get(position).getVideo_title());
        // The two networkPolicy calls combine, so thumbnails skip both reading from and writing to
        // the disk cache. The loading image covers both the wait and a failed load.
        Picasso.with(context)
                .load(list_subjectVideos.get(position).getVideo_img())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(holder.img_videoPreview);

        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Missing keys fall back to fixed defaults, so the log call below always gets
                // non-null strings.
                preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                String user_id =preferences.getString("uId","dbm");
                String email_id = preferences.getString("email_id","contact@lectures.example");
                String mobile_no =preferences.getString("mobile","9000000000");
                String name =preferences.getString("name","guest user");

                // The activity is logged before the subscription check, so it is recorded even
                // when playback is refused.
                saveActivity(user_id,name,email_id,mobile_no,subject_id,subject_name,list_subjectVideos.get(position).getId(),
                        "Click on video lecture - "+list_subjectVideos.get(position).getVideo_title());

                // Codes "0", "2", "3", "4" and "5" only show a notice, and "1" opens the player.
                // Any other value, including null, does nothing (null would throw here).
                if (subscribtion_status.equals("5") ||subscribtion_status.equals("4") || subscribtion_status.equals("3") || subscribtion_status.equals("2") || subscribtion_status.equals("0"))
                {
                    Toasty.info(context, "Please Subscribe To Watch.",70000,true).show();
                }
                else if (subscribtion_status.equals("1"))
                {
                    // The raw seconds string is passed as video_length, not the formatted text
                    // shown on the card.
                    Intent intent = new Intent(context, OnlinePlayerActivity.class);
                    intent.putExtra("video_id", list_subjectVideos.get(position).getVideo_id());
                    intent.putExtra("video_length",list_subjectVideos.get(position).getVideo_length());
                    intent.putExtra("subject_name",subject_name);
                    intent.putExtra("topic",list_subjectVideos.get(position).getVideo_title());
                    intent.putExtra("faculty",faculty);
                    context.startActivity(intent);
                }
            }
        });
        
        holder.tv_videoLength.setText(calculateVideoLength(list_subjectVideos.get(position).getVideo_length()));
        holder.img_videoPlay.setImageResource(R.drawable.video_play);

        holder.img_downloadVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same status gate as the card tap: only "1" reaches the offline callback.
                if (subscribtion_status.equals("5") ||subscribtion_status.equals("4") || subscribtion_status.equals("3") ||
                        subscribtion_status.equals("2") || subscribtion_status.equals("0"))
                {
                    Toasty.info(context, "Please Subscribe To Watch Offline.",70000,true).show();
                }
                else if (subscribtion_status.equals("1"))
                {
                    videoInterface.getVideoID(list_subjectVideos.get(position).getVideo_id());
                }
            }
        });

        holder.test_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The test icon only shows a notice; it does not call getData.
                    Toasty.info(context, "We are working on test module.",70000,true).show();

            }
        });
    }

    /**
     * Splits a whole number of seconds into zero-padded hours, minutes and seconds. For example,
     * 3725 gives 1 hour, a remainder of 125, then 2 minutes and 5 seconds, which is "01:02:05".
     * Hours above 99 print with more digits, and a non-numeric string throws NumberFormatException
     * from parseLong.
     */
    public String calculateVideoLength(String video_length){
        long vlen = Long.parseLong(video_length);
        long hrs = vlen/3600;//1 hr = 3600 seconds
        long remsec =   vlen % 3600;
        long min = remsec/60;
        long sec = remsec%60;

        return String.format("%02d:%02d:%02d",hrs,min,sec);
    }

    @Override
    public int getItemCount()
    {
        return list_subjectVideos.size();
    }

    /**
     * Caches the row's child views once per inflated offline_vdo_list2 layout, so binding does no
     * repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView img_videoPreview,img_videoPlay,img_downloadVideos,test_know;
        TextView tv_videoName,tv_videoLength;
        LinearLayout lay_lin_download_now;
        ProgressBar pb_offlineDownload;
        CardView layout_main;
        RelativeLayout history_layout;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // The preview image is the view with id img_pdf in this layout.
            img_videoPreview = (ImageView) itemView.findViewById(R.id.img_pdf);
            img_videoPlay = (ImageView) itemView.findViewById(R.id.img_videoPlay);
            tv_videoName = (TextView) itemView.findViewById(R.id.tv_videoName);
            lay_lin_download_now = (LinearLayout) itemView.findViewById(R.id.lay_lin_download_now);
            tv_videoLength = (TextView) itemView.findViewById(R.id.tv_videoLength);
            layout_main = (CardView) itemView.findViewById(R.id.layout_main);
            pb_offlineDownload = (ProgressBar) itemView.findViewById(R.id.pb_offlineDownload);
            img_downloadVideos = (ImageView) itemView.findViewById(R.id.img_downloadVideos);
            test_know = (ImageView) itemView.findViewById(R.id.test_know);
            history_layout = (RelativeLayout) itemView.findViewById(R.id.history_layout);

        }
    }

    /**
     * Clears any previous MCQ results and shows a blocking dialog, then sends a GET with
     * subject_id and video_id as query parameters. Both the success and error callbacks dismiss
     * the dialog. Each call builds a new RequestQueue.
     */
    private void getData(String subject_id,String video_id,String subject_name){
        GetDataAdapter1.clear();
        loadingDialog = ProgressDialog.show(context, "Please wait", "Loading...");
        String url2 = "http://lectures.example/app_live_version19/get_mcq.php?subject_id="+subject_id+"&video_id="+video_id ;
        StringRequest stringRequest2 = new StringRequest(url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // showJSON runs before dismiss and catches its own JSONException, so the dialog
                // still closes on malformed JSON.
                SingleSubjectVideosAdapter2.this.showJSON(response,subject_id,video_id,subject_name);
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingDialog.dismiss();
            }
        });
        RequestQueue requestQueue2 = Volley.newRequestQueue(context);
        requestQueue2.add(stringRequest2);
    }

    /**
     * Expects an object with a "result" array; each element must have an "mcq_id" string, or
     * parsing stops at that element. An empty array shows a notice; otherwise TestKnowledge opens
     * with the video, subject id and name.
     */
    private void showJSON(String response,String subject_id,String video_id,String subject_name){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            for(int i = 0; i<result.length(); i++)
            {
                JSONObject mcqData = result.getJSONObject(i);
                GetDataAdapter GetDataAdapter2 = new GetDataAdapter();

                GetDataAdapter2.setMcq_id(mcqData.getString("mcq_id"));
                GetDataAdapter1.add(GetDataAdapter2);
            }
            if(GetDataAdapter1.size()<1){
                Toasty.info(context, "We are working, not updated yet.",70000,true).show();
            }else{
                Intent intent = new Intent(context, TestKnowledge.class);
                intent.putExtra("video_id", video_id);
                intent.putExtra("subject_id", subject_id);
                intent.putExtra("subject_name", subject_name);
                // Needed because context may not be an Activity; starting from a non-Activity
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The task reads the captured final parameters directly; the values passed to execute are not
     * used by doInBackground.
     */
    private void saveActivity(final String user_id,final String name, final String email, final String mobile,
                              final String subject_id, final String subject_name,final String video_id,final String activity){

        class SaveActivityTask extends AsyncTask<String, Void, String> {
            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                // Sent as a URL-encoded form POST, one pair per field.
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("name", name));
                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("mobile_no", mobile));
                params.add(new BasicNameValuePair("subject_id", subject_id));
                params.add(new BasicNameValuePair("subject_name", subject_name));
                params.add(new BasicNameValuePair("video_id", video_id));
                params.add(new BasicNameValuePair("activity", activity));
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://lectures.example/app_live_version19/save_user_activity.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream is = httpEntity.getContent();
                    // Reads the whole body line by line with an 8-character buffer, appending a
                    // newline after each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    return sb.toString();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on every caught failure, releasing the client's
                    // connections before returning.
                    httpClient.getConnectionManager().shutdown();
                }
                // Reached only when one of the catches ran, which gives onPostExecute a null
                // result.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // result is null when the request failed
                if (result != null) {
                    result = result.trim();
                }

            }
        }
        new SaveActivityTask().execute(user_id,name,email,mobile,subject_id,subject_name,video_id,activity);
    }

}
