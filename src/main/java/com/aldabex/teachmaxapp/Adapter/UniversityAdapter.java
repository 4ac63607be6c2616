/*
 * Lists universities as image-and-label cards from a list of UniversityModel.University items.
 * Tapping a card's image opens SubjectList and passes the university's name as the "university"
 * extra. Images load by Picasso from a fixed folder path plus the item's image name, without using
 * the HTTP disk cache. The loading drawable shows while fetching and on failure.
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
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.SubjectList;
import com.aldabex.teachmaxapp.ModelClass.UniversityModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UniversityAdapter extends RecyclerView.Adapter<UniversityAdapter.MyViewHolder> {

    Context context;
    ArrayList<UniversityModel.University> list_university;
    LayoutInflater inflater;


    /**
     * The inflater is built once from this context and reused for every row.
     */
    public UniversityAdapter(Context context, ArrayList<UniversityModel.University> list_university) {
        this.context = context;
        this.list_university = list_university;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.university_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        Picasso.with(context)
                .load("http://media.example/videos/images/app/" + list_university.get(position).getUni_image())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(holder.img_university);

        // The card shows getUni_Label, while the tap passes getUni_name, so the visible label and
        // the value sent on can differ.
        holder.tv_universityName.setText(list_university.get(position).getUni_Label());

        // Only the image has a listener; the position captured at bind time selects the item when
        // the tap happens.
        holder.img_university.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SubjectList.class);
                // The "university" key is the same one SubjectListAdapter puts on its own intents.
                intent.putExtra("university",list_university.get(position).getUni_name());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list_university.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_university;
        TextView tv_universityName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_university = itemView.findViewById(R.id.img_university);
            tv_universityName = itemView.findViewById(R.id.tv_universityName);
        }
    }
}
