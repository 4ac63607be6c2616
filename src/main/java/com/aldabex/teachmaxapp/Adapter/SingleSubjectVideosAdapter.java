/*
 * Lists a subject's videos for online viewing, showing each entry's title, a poster loaded through
 * Picasso, and the length formatted by calculateVideoLength. One subscription status string, given
 * at construction, controls what a tap does on every row. A tap either shows a subscribe prompt or
 * opens OnlinePlayerActivity with the video's id and raw length as extras. The status is read from
 * the field when the row is tapped, not stored per row.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.OnlinePlayerActivity;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class SingleSubjectVideosAdapter extends RecyclerView.Adapter<SingleSubjectVideosAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by all rows. Because it is read at tap time, assigning a new value changes later taps
     * without any rebinding.
     */
    String subscribtion_status;
    ArrayList<com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel.Rows> list_subjectVideos;



    public SingleSubjectVideosAdapter(Context context, ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideos,String subscribtion_status) {
        this.context = context;
        this.list_subjectVideos=list_subjectVideos;
        inflater = LayoutInflater.from(context);
        this.subscribtion_status=subscribtion_status;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.subject_videolist_custom_2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_videoName.setText(list_subjectVideos.get(position).getTitle());
        // The poster URL comes straight from the model. The loading drawable serves both while the
        // image loads and after a failed load.
        Picasso.with(context)
                .load(list_subjectVideos.get(position).getPoster())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(holder.img_videoPreview);

        // The listener captures this bind's position and reads the list only when tapped.
        // Rebinding a recycled holder replaces the listener.
        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes "0", "2", "3" and "4" show a prompt to subscribe and "1" plays; any other
                // code makes the tap do nothing. A null status throws on tap. The 70000 is passed as
                // the toast duration.
                if (subscribtion_status.equals("4") || subscribtion_status.equals("3") || subscribtion_status.equals("2") || subscribtion_status.equals("0")) {
                    Toasty.info(context, "Please Subscribe To Watch.", 70000, true).show();
                } else if (subscribtion_status.equals("1")) {

                    Intent intent = new Intent(context, OnlinePlayerActivity.class);
                    intent.putExtra("video_id", list_subjectVideos.get(position).getId());
                    // Passes the length as the raw seconds string, not the formatted text shown in
                    // the row.
                    intent.putExtra("video_length", list_subjectVideos.get(position).getLength());
                    context.startActivity(intent);
                }
            }
        });
        // Runs after the title, poster and listener are set, so a length that is not a whole
        // number throws at this point in the bind.
        holder.tv_videoLength.setText(calculateVideoLength(list_subjectVideos.get(position).getLength()));

        holder.img_videoPlay.setImageResource(R.drawable.video_play);
    }

    /**
     * Converts seconds to HH:MM:SS using integer division and remainders. For "3725", 3725 / 3600
     * = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01:02:05". Each result is
     * logged at error level, once per bind.
     */
    public String calculateVideoLength(String length) {

        long seconds = Long.parseLong(length);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        String time=String.format("%02d:%02d:%02d", hours, minutes, seconds);
        Log.e("time","=="+time);
        return time;
    }

    @Override
    public int getItemCount() {
        return list_subjectVideos.size();
    }

    /**
     * Finds the poster, play icon, title, length and whole-row layout once per inflated row. The
     * whole-row layout is what receives the tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_videoPreview, img_videoPlay;
        TextView tv_videoName, tv_videoLength;
        ConstraintLayout layout_main;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_videoPreview = itemView.findViewById(R.id.img_pdf);
            img_videoPlay = itemView.findViewById(R.id.img_videoPlay);
            tv_videoName = itemView.findViewById(R.id.tv_videoName);
            tv_videoLength = itemView.findViewById(R.id.tv_videoLength);
            layout_main = itemView.findViewById(R.id.layout_main);
        }

    }
}
