/*
 * Lists faculty members, each with a photo, name and subject; the photo loads from the fixed
 * server path with disk caching off. A tap on the photo opens FacultyProfileDetails with the row's
 * name, subject and image. The image extra is the bare file name, not the full URL built for
 * loading here.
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

import com.aldabex.teachmaxapp.Activity.FacultyProfileDetails;
import com.aldabex.teachmaxapp.ModelClass.FacultyListModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FacultyListAdapter extends RecyclerView.Adapter<FacultyListAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference; each bind and the click listener read it directly.
     */
    ArrayList<FacultyListModel.Faculty> list__faculty;
    LayoutInflater inflater;

    public FacultyListAdapter(Context context, ArrayList<FacultyListModel.Faculty> list__faculty) {
        this.context = context;
        this.list__faculty = list__faculty;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.faculty_details, parent, false);

        return new FacultyListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The faculty image name is appended with no separator.
        String path = "http://media-server.example/images/app/";

        // Placeholder and error image are both loading_img, so a failed load looks the same as one
        // still running.
        Picasso.with(context).load(path +list__faculty.get(position).getFaculty_image()).networkPolicy(NetworkPolicy.NO_CACHE).
                networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(holder.img_faculty);
        holder.tv_facultyName.setText(list__faculty.get(position).getFaculty_name());
        holder.tv_faculty_subject.setText(list__faculty.get(position).getFaculty_subject());

        // Only the photo responds to taps. The listener is replaced on each bind, so it follows
        // the item the recycled view now shows.
        holder.img_faculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FacultyProfileDetails.class);
                intent.putExtra("name", list__faculty.get(position).getFaculty_name());
                intent.putExtra("subject", list__faculty.get(position).getFaculty_subject());
                // Sends the file name only, not the prefixed path loaded above.
                intent.putExtra("image", list__faculty.get(position).getFaculty_image());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list__faculty.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_facultyName;
        TextView tv_faculty_subject;
        ImageView img_faculty;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once per created row view and reused across binds.
            img_faculty=itemView.findViewById(R.id.img_faculty);
            tv_faculty_subject=itemView.findViewById(R.id.tv_faculty_subject);
            tv_facultyName=itemView.findViewById(R.id.tv_facultyName);
        }
    }

}
