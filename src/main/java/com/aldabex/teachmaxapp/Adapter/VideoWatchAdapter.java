/*
 * Shows a list of watched videos from GetDataAdapter items: topic, faculty, end date, minutes
 * watched, and a progress bar. A percent-complete label is derived from the video length in
 * seconds and the watched time in minutes. Thumbnails load by Picasso from each item's own image
 * URL, bypassing the HTTP disk cache.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoWatchAdapter extends RecyclerView.Adapter<VideoWatchAdapter.ViewHolder> {

    List<GetDataAdapter> getDataAdapter;
     public SearchView search;
    /**
     * The context is static, so every instance shares it, and each constructor call replaces it
     * for all of them.
     */
    static Context context;
    String user;

    public VideoWatchAdapter(List<GetDataAdapter> getDataAdapter, Context context){

        super();
        this.getDataAdapter = getDataAdapter;
        VideoWatchAdapter.context = context;

    }

    @Override
    public VideoWatchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_watch_list, parent, false);

        return new VideoWatchAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        GetDataAdapter getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.topic.setText(getDataAdapter1.getTopic());
        // The start_date view is filled with the faculty name; only the end date gets a text
        // label.
        Viewholder.start_date.setText(getDataAdapter1.getFaculty());
        Viewholder.end_date.setText("End : "+getDataAdapter1.getEnd_date());
        Viewholder.duration.setText(getDataAdapter1.getTotal_time()+" min");

        // Video length is divided by 60 to match the watched time in minutes
        int length_minutes = Integer.parseInt(getDataAdapter1.getVideo_length())/60;
        // For example, a length of 1800 seconds gives a max of 30, and 12 minutes watched makes
        // the label read 12 * 100 / 30 = 40%. Integer division also drops partial minutes, so 90
        // seconds gives a max of 1.
        Viewholder.progressBar.setMax(length_minutes);
        // Both parseInt calls throw NumberFormatException on an empty or non-numeric string, which
        // fails the bind. ProgressBar keeps progress within its max, so the bar stops full while
        // the label can pass 100%.
        Viewholder.progressBar.setProgress(Integer.parseInt(getDataAdapter1.getTotal_time()));
        // The ratio is skipped when the length is under 60 seconds, since length_minutes is then 0
        // and the division would fail. Watched time past the length can show over 100%.
        int percent = length_minutes > 0 ? (Integer.parseInt(getDataAdapter1.getTotal_time()) * 100)/length_minutes : 0;

        Viewholder.textView.setText(percent+"% complete");

        // This image URL is used as given, unlike most other adapters, which put a folder path
        // in front of a file name.
        Picasso.with(context)
                .load(getDataAdapter1.getVideo_image())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(Viewholder.imageView);

    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private int progressStatus = 0;
        ImageView imageView;
        private ProgressBar progressBar;
        private TextView textView;
        public TextView topic,start_date,end_date,duration;

        public ViewHolder(View itemView) {

            super(itemView) ;

            topic = (TextView) itemView.findViewById(R.id.topic);
            start_date = (TextView) itemView.findViewById(R.id.start_date);
            end_date = (TextView) itemView.findViewById(R.id.end_date);
            duration = (TextView) itemView.findViewById(R.id.duration);
            // The thumbnail view is found under the id img_pdf.
            imageView = (ImageView) itemView.findViewById(R.id.img_pdf);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }




}
