/*
 * Lists a subject's downloadable videos in a RecyclerView, with one row for each entry of the list
 * passed in at construction. Each bound row shows the title, a poster loaded through Picasso, and
 * the length turned from seconds into hours, minutes and seconds by calculateVideoLength. Tapping
 * the download icon downloads nothing here. It passes the row's video id to the
 * OfflineVideoInterface callback that the caller supplied. The adapter keeps the caller's list
 * rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.OfflineVideoInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OfflineVideosAdapter extends RecyclerView.Adapter<OfflineVideosAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    String subscribtion_status;
    OfflineVideoInterface videoInterface;
    /**
     * Backs getItemCount and every bind. Each field is read by position at bind time.
     */
    ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideos;

    public OfflineVideosAdapter(Context context, ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideos, String subscribtion_status, OfflineVideoInterface videoInterface) {
        this.context = context;
        this.list_subjectVideos = list_subjectVideos;
        inflater = LayoutInflater.from(context);
        this.subscribtion_status = subscribtion_status;
        this.videoInterface = videoInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.offline_vdo_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return list_subjectVideos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_videoPreview, img_videoPlay, img_downloadVideos;
        TextView tv_videoName, tv_videoLength;
        ProgressBar pb_offlineDownload;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_videoPreview = itemView.findViewById(R.id.img_pdf);
            img_downloadVideos = itemView.findViewById(R.id.img_downloadVideos);
            img_videoPlay = itemView.findViewById(R.id.img_videoPlay);
            tv_videoName = itemView.findViewById(R.id.tv_videoName);
            tv_videoLength = itemView.findViewById(R.id.tv_videoLength);
            pb_offlineDownload = itemView.findViewById(R.id.pb_offlineDownload);
        }

        /**
         * Fills one row from the entry at position. A length that is not a whole number of seconds
         * throws from calculateVideoLength partway through the bind, after the title is already
         * set.
         */
        public void onBind(final int position) {
            tv_videoName.setText(list_subjectVideos.get(position).getTitle());
            tv_videoLength.setText(calculateVideoLength(list_subjectVideos.get(position).getLength()));
            // The poster URL comes straight from the model. The loading drawable serves both while
            // the image loads and after a failed load.
            Picasso.with(context)
                    .load(list_subjectVideos.get(position).getPoster())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img)
                    .into(img_videoPreview);

            img_videoPlay.setImageResource(R.drawable.video_play);
            // The listener captures this bind's position and reads the list only when tapped.
            // Rebinding a recycled holder replaces the listener, so a tap reports the id at the
            // position of the latest bind.
            img_downloadVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoInterface.getVideoID(list_subjectVideos.get(position).getId());
                }
            });
        }
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For "3725", 3725 /
     * 3600 = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01:02:05". Hours do
     * not wrap, so 90000 gives "25:00:00". Null or non-numeric input throws NumberFormatException.
     */
    public String calculateVideoLength(String length) {
        long seconds = Long.parseLong(length);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
