/*
 * A RecyclerView adapter that shows one free video thumbnail per entry, with a play icon on top.
 * The subject id given to the constructor is shared by every row. Tapping a thumbnail reads the
 * user's details from the "user_data" preferences, falling back to defaults when a key is missing.
 * It then starts a background POST that logs the click and, without waiting for that request,
 * opens YouTubeVideoPlayer with the video's fields as extras. The POST's outcome never affects the
 * UI.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.YouTubeVideoPlayer;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FreeVideoSubjectAdapter extends RecyclerView.Adapter<FreeVideoSubjectAdapter.MyViewHolder> {
    Context context;
    ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_url;
    LayoutInflater inflater;
    /**
     * One subject id for the whole list; it goes into both the activity report and the player
     * intent for whichever row is tapped.
     */
    String subject_id;
    /**
     * Assigned again on every click, not in the constructor, so it holds nothing until the first
     * tap.
     */
    SharedPreferences preferences;


    public FreeVideoSubjectAdapter(Context context, ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_url, String subject_id) {
        this.context = context;
        this.list_url = list_url;
        this.inflater = LayoutInflater.from(context);
        this.subject_id = subject_id;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.free_video_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The listener keeps the position from bind time and reads list_url at that index only
        // when tapped, so it uses whatever entry sits there at click time.
        holder.img_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                // These defaults stand in only when the key is missing from the preferences, so a
                // user who has not signed in is still reported, as "guest".
                String user_id = preferences.getString("uId", "guest");
                String user_email = preferences.getString("email_id", "contact@learning.example");
                String user_mobile = preferences.getString("mobile", "5550100000");
                String user_name = preferences.getString("name", "demo user");
                // The activity text is a fixed prefix plus the video description; for the
                // description "Intro" it becomes "Click on free demo lecture - Intro".
                // saveActivity returns as soon as the task is queued, so the player opens straight
                // after.
                saveActivity(user_id, user_name, user_email, user_mobile, subject_id, list_url.get(position).getSubject_name(), list_url.get(position).getId(), "Click on free demo lecture - " + list_url.get(position).getVideo_desc());

                // These extra keys must match what YouTubeVideoPlayer reads. The player gets the
                // YouTube video id, while the activity log above gets the entry's own id.
                Intent intent = new Intent(context, YouTubeVideoPlayer.class);
                intent.putExtra("video_id", list_url.get(position).getVideo_id());
                intent.putExtra("subject_id", subject_id);
                intent.putExtra("faculty_name", list_url.get(position).getFaculty_name());
                intent.putExtra("subject", list_url.get(position).getSubject_name());
                intent.putExtra("topic", list_url.get(position).getVideo_desc());

                context.startActivity(intent);

            }
        });

        // Loads the thumbnail from the fixed image folder plus the entry's file name. Picasso's
        // disk cache is bypassed, and the loading drawable shows both while the image loads and if
        // it fails.
        Picasso.with(context).load("http://learning.example/images/app/" + list_url.get(position).getVideo_image()).networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE).
                placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(holder.img_url);

        // Set on every bind, so a recycled holder always shows the play icon.
        holder.img_videoPlay.setImageResource(R.drawable.video_play);
    }

    @Override
    public int getItemCount() {
        return list_url.size();
    }

    /**
     * Holds the thumbnail, which is also the tap target, and the play-icon overlay for one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_url, img_videoPlay;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_url = itemView.findViewById(R.id.img_url);
            img_videoPlay = itemView.findViewById(R.id.img_videoPlay);
        }
    }

    // Reports the user's click to the server in the background
    private void saveActivity(final String user_id, final String name, final String email, final String mobile, final String subject_id, final String subject_name, final String video_id, final String activity) {
        // A local task that reads the method's final parameters directly. The strings passed to
        // execute are never read by doInBackground.
        class SaveActivityTask extends AsyncTask<String, Void, String> {
            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                // Each pair becomes one form field. Eight fields are sent, video_id among them.
                List data = new ArrayList();

                data.add(new BasicNameValuePair("user_id", user_id));
                data.add(new BasicNameValuePair("name", name));
                data.add(new BasicNameValuePair("email", email));
                data.add(new BasicNameValuePair("mobile_no", mobile));
                data.add(new BasicNameValuePair("subject_id", subject_id));
                data.add(new BasicNameValuePair("subject_name", subject_name));
                data.add(new BasicNameValuePair("video_id", video_id));
                data.add(new BasicNameValuePair("activity", activity));

                // Stays null if any of the caught exceptions is thrown, and onPostExecute treats
                // null as failure.
                String result = null;
                // A new client is made for each click and closed in the finally block, so no
                // connection is shared between reports.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://learning.example/app_live_version19/save_user_activity.php");
                    post.setEntity(new UrlEncodedFormEntity(data));
                    HttpResponse response = httpClient.execute(post);
                    HttpEntity httpEntity = response.getEntity();
                    InputStream is = httpEntity.getContent();
                    // Reads the body as UTF-8 line by line and adds "\n" after each line, so a
                    // non-empty body always ends with a newline.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {

                        sb.append(line + "\n");
                    }
                    result = sb.toString();

                } catch (ClientProtocolException e) {

                    e.printStackTrace();

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                } finally {
                    // Runs on success and on every caught failure, which frees the client's
                    // connections either way.
                    httpClient.getConnectionManager().shutdown();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // A failed request ends here with no message to the user.
                if (result == null) {
                    return;
                }
                String s = result.trim();

            }
        }
        // Called from onClick, which runs on the UI thread, as AsyncTask.execute requires.
        new SaveActivityTask().execute(user_id, name, email, mobile, subject_id, subject_name, video_id, activity);
    }
}
