/*
 * Lists free demo lecture videos as clickable thumbnails in a RecyclerView. Each bound row loads
 * its thumbnail with Picasso and gets a click listener. On a click, the listener first logs the
 * event to the server through saveActivity, then opens YouTubeVideoPlayer with the row's video id.
 * saveActivity builds a form-encoded POST from the user details in the user_data shared
 * preferences and sends it on an AsyncTask, so the click never waits on the network.
 */
package com.aldabex.teachmaxapp.Adapter;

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
import cz.msebera.android.httpclient.NameValuePair;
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

public class YouTubeVideoURLAdapter extends RecyclerView.Adapter<YouTubeVideoURLAdapter.MyViewHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_url;
    /**
     * Filled inside the click handler rather than in the constructor, so each click picks up the
     * user details stored at that moment.
     */
    SharedPreferences preferences;

    public YouTubeVideoURLAdapter(Context context,ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_url)
    {
        this.context = context;
        this.list_url = list_url;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public YouTubeVideoURLAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = inflater.inflate(R.layout.youtube_url_custom,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull YouTubeVideoURLAdapter.MyViewHolder myViewHolder, final int i) {

        // The listener captures the position i given at bind time. A rebind of the holder replaces
        // the old listener with a new one.
        myViewHolder.img_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                preferences = context.getSharedPreferences("user_data",Context.MODE_PRIVATE);

                // Each key falls back to a fixed default when it was never written, so an activity
                // record is still sent.
                String uId  = preferences.getString("uId","guest");
                String email_id = preferences.getString("email_id","contact@academy.example");
                String mobile = preferences.getString("mobile","0000000000");
                String name= preferences.getString("name","Sample Academy");

                // The subject id is sent as an empty string, and the activity text is a fixed
                // label followed by the video description. The log request is only started here
                // and runs independently of the player launch below.
                saveActivity(uId,name,email_id,mobile
                        ,"",list_url.get(i).getSubject_name(),
                        list_url.get(i).getId(),"Click on free demo lecture - "+list_url.get(i).getVideo_desc());

                // The player is started from the adapter's context, with the video id passed as
                // the video_id extra.
                Intent intent = new Intent(context, YouTubeVideoPlayer.class);
                intent.putExtra("video_id",list_url.get(i).getVideo_id());
                context.startActivity(intent);
            }
        });

        // The image URL is the fixed image path plus the file name from the model. loading_img is
        // shown while the thumbnail loads and also stays in place if the load fails.
        Picasso.with(context).load("http://lecture-host.example/images/app/"+list_url.get(i).getVideo_image()).networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img)
                .into(myViewHolder.img_url);

        // The play overlay is set on every bind, so a recycled holder always shows it.
        myViewHolder.img_videoPlay.setImageResource(R.drawable.video_play);
    }

    @Override
    public int getItemCount() {
        return list_url.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView img_url,img_videoPlay;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_url = itemView.findViewById(R.id.img_url);
            img_videoPlay = itemView.findViewById(R.id.img_videoPlay);

        }
    }

    /**
     * Nothing in the caller receives the server's reply. The local task class captures these
     * parameters and builds its form fields from them directly.
     */
    private void saveActivity(String user_id, String name, String email_is, String mobile_no, String subject_id,
                              String subject_name,String video_id, String activity) {
        class SaveActivityTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                // Fields are added in parameter order, and email_is is sent under the key email.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                nameValuePairs.add(new BasicNameValuePair("name", name));
                nameValuePairs.add(new BasicNameValuePair("email", email_is));
                nameValuePairs.add(new BasicNameValuePair("mobile_no", mobile_no));
                nameValuePairs.add(new BasicNameValuePair("subject_id", subject_id));
                nameValuePairs.add(new BasicNameValuePair("subject_name", subject_name));
                nameValuePairs.add(new BasicNameValuePair("video_id", video_id));
                nameValuePairs.add(new BasicNameValuePair("activity", activity));

                InputStream inputStream = null;
                String result = null;
                // A new client is made for each request and shut down in the finally block,
                // whether the request succeeds or throws.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    String url = "https://lecture-host.example/app_live_version19/save_user_activity.php";

                    // Http post
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // Making HTTP Request
                    HttpResponse response = httpClient.execute(httpPost);

                    HttpEntity entity = response.getEntity();
                    inputStream = entity.getContent();

                    // Convert response to string using String Builder
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(
                            inputStream, "UTF-8"), 8);
                    StringBuilder sBuilder = new StringBuilder();
                    String line = null;
                    // The body is read line by line, with a newline appended after each line, so a
                    // non-empty reply always ends in a newline.
                    while ((line = bReader.readLine()) != null) {
                        sBuilder.append(line + "\n");
                    }
                    result = sBuilder.toString();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                // Returned on the worker thread and handed to onPostExecute on the main thread.
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // s is null when the request failed
                if (s != null) {
                    s.trim();
                }
            }
        }
        // A new task instance is created for each call, because an AsyncTask can be executed only
        // once.
        new SaveActivityTask().execute(user_id, name, email_is, mobile_no, subject_id, subject_name,video_id, activity);
    }
}
