/*
 * A RecyclerView adapter that shows one image per popular subject. Tapping an image reads the
 * user's details from the "user_data" preferences, with defaults for missing keys. It then starts
 * a background POST that logs the click and immediately opens SingleSubjetVideos with the
 * subject's details and prices as extras. The request's result is never shown and does not hold up
 * the navigation.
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

import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.ModelClass.MostPopularSubModel;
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

public class MostPopularSubAdapter extends RecyclerView.Adapter<MostPopularSubAdapter.MyViewHolder> {
    Context context;
    ArrayList<MostPopularSubModel.PopularSubjects> list_popularSub;
    LayoutInflater inflater;
    /**
     * Assigned again inside each click, so it stays null until the first tap.
     */
    SharedPreferences preferences;

    public MostPopularSubAdapter(Context context, ArrayList<MostPopularSubModel.PopularSubjects> list_popularSub) {
        this.context = context;
        this.list_popularSub = list_popularSub;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mostpopular_subject_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The subject's homepage image comes from the fixed image folder plus its file name. The
        // disk cache is skipped on read and write, and the loading drawable serves as both
        // placeholder and error image.
        Picasso.with(context).load("http://learning.example/images/app/" + list_popularSub.get(position).getHomepage_image()).networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE).
                placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(holder.img_popular_sub);

        // The listener keeps the position from bind time and reads list_popularSub at that index
        // when tapped.
        holder.img_popular_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                // These defaults apply only when a key is absent from the preferences, so an
                // unknown user is reported as "guest".
                String user_id = preferences.getString("uId", "guest");
                String user_email = preferences.getString("email_id", "contact@learning.example");
                String user_mobile = preferences.getString("mobile", "5550100000");
                String user_name = preferences.getString("name", "demo user");
                // The literal "0" fills the video_id slot because a subject tap has no video. The
                // activity text is the prefix plus the subject name; for "Physics" it becomes
                // "Click on subject - Physics".
                saveActivity(user_id, user_name, user_email, user_mobile, list_popularSub.get(position).getSub_id(), list_popularSub.get(position).getSub_name(), "0", "Click on subject - " + list_popularSub.get(position).getSub_name());

                // Every field the subject page needs travels as an extra, and the keys must match
                // what SingleSubjetVideos reads. The intent uses the subject's own image, while
                // the list shows its homepage image.
                Intent intent = new Intent(context, SingleSubjetVideos.class);
                intent.putExtra("subject_id", list_popularSub.get(position).getSub_id());
                intent.putExtra("image_name", list_popularSub.get(position).getSub_image());
                intent.putExtra("subject_name", list_popularSub.get(position).getSub_name());
                intent.putExtra("faculty_name", list_popularSub.get(position).getSub_faculty());
                intent.putExtra("subscribe_plan", list_popularSub.get(position).getSubscribe_plan());
                intent.putExtra("subscribe_validity", list_popularSub.get(position).getValidity());
                intent.putExtra("university", list_popularSub.get(position).getUniversity());
                intent.putExtra("total_hrs", list_popularSub.get(position).getTotal_hrs());
                intent.putExtra("year", list_popularSub.get(position).getYear());
                intent.putExtra("faculty_whatsapp_no", list_popularSub.get(position).getFaculty_whatsapp_no());
                intent.putExtra("base_price", list_popularSub.get(position).getBase_price());
                intent.putExtra("OC_Price", list_popularSub.get(position).getOC_Price());
                intent.putExtra("OC_base_price", list_popularSub.get(position).getOC_base_price());
                intent.putExtra("one_year_price", list_popularSub.get(position).getOne_year_price());
                intent.putExtra("one_year_oc_price", list_popularSub.get(position).getOne_year_oc_price());

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list_popularSub.size();
    }

    /**
     * Holds the single image that is both the picture and the tap target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_popular_sub;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_popular_sub = itemView.findViewById(R.id.img_popular_sub);
        }
    }

    // Reports the user's click to the server in the background; video_id is not sent
    private void saveActivity(final String user_id, final String name, final String email, final String mobile, final String subject_id, final String subject_name, final String video_id, final String activity) {
        // A local task that reads the method's final parameters directly. The strings passed to
        // execute are ignored.
        class SaveActivityTask extends AsyncTask<String, Void, String> {
            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                // Seven form fields are built, and no video_id field is among them.
                List data = new ArrayList();

                data.add(new BasicNameValuePair("user_id", user_id));
                data.add(new BasicNameValuePair("name", name));
                data.add(new BasicNameValuePair("email", email));
                data.add(new BasicNameValuePair("mobile_no", mobile));
                data.add(new BasicNameValuePair("subject_id", subject_id));
                data.add(new BasicNameValuePair("subject_name", subject_name));
                data.add(new BasicNameValuePair("activity", activity));

                // Stays null when any caught exception is thrown, which onPostExecute treats as
                // failure.
                String result = null;
                // A new client is made for each tap, and the finally block closes it.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost("https://learning.example/app_live_version19/save_user_activity.php");
                    post.setEntity(new UrlEncodedFormEntity(data));
                    HttpResponse response = httpClient.execute(post);
                    HttpEntity httpEntity = response.getEntity();
                    InputStream is = httpEntity.getContent();
                    // Decodes the reply as UTF-8 and adds "\n" after each line, so a non-empty
                    // result ends with a newline.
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
                    // Runs after both success and caught failures, freeing the client's
                    // connections in every case.
                    httpClient.getConnectionManager().shutdown();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // A failed request stops here, and nothing is shown to the user.
                if (result == null) {
                    return;
                }
                String s = result.trim();

            }
        }
        // Queued from onClick on the UI thread, as AsyncTask.execute requires, so the intent above
        // starts without waiting for the server.
        new SaveActivityTask().execute(user_id, name, email, mobile, subject_id, subject_name, video_id, activity);
    }
}
