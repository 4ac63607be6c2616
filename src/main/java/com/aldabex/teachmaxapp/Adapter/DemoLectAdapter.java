/*
 * Lists demo lecture videos. Each row shows the video description, a preview image loaded with no
 * caching at all and a play icon. A tap on the row's main layout opens YouTubeVideoPlayer with
 * that item's video id. Each bind sets the text, preview, icon and listener again, so nothing from
 * a recycled row carries over.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.YouTubeVideoPlayer;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DemoLectAdapter extends RecyclerView.Adapter<DemoLectAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference; binds and clicks read it directly.
     */
    ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_demoLect;
    LayoutInflater inflater;


    public DemoLectAdapter(Context context, ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_demoLect) {
        this.context = context;
        this.list_demoLect = list_demoLect;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.demo_lect_custom, parent, false);

        return new DemoLectAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tv_videoName.setText(list_demoLect.get(position).getVideo_desc());

        // Only the inner image name is appended to this prefix; the description is the only text
        // shown.
        String path = "http://media-server.example/images/app/";

        // Unlike most other adapters this also skips the memory cache, so even rows scrolling back
        // into view reload their preview.
        Picasso.with(context).load(path +list_demoLect.get(position).getInner_image()).networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(holder.img_videoPreview);

        // The same drawable goes on every row; it is set on each bind rather than left to the
        // layout.
        holder.img_videoPlay.setImageResource(R.drawable.video_play);

        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YouTubeVideoPlayer.class);
                // Only the video id is passed; the player receives nothing else about the item.
                intent.putExtra("video_id", list_demoLect.get(position).getVideo_id());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_demoLect.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_videoName;
        ImageView img_videoPreview;
        ImageView img_videoPlay;
        ConstraintLayout layout_main;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_videoName = (TextView) itemView.findViewById(R.id.tv_videoName);
            // The preview is found under the layout id img_pdf, so a rename of that id in
            // demo_lect_custom must be matched here.
            img_videoPreview = itemView.findViewById(R.id.img_pdf);
            img_videoPlay = itemView.findViewById(R.id.img_videoPlay);
            layout_main = (ConstraintLayout) itemView.findViewById(R.id.layout_main);

        }
    }

}
