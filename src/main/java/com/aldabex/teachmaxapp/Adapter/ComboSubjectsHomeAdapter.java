/*
 * Shows a strip of combo subjects where each row is only an image, loaded from the fixed server
 * path, and a tap on it opens ComboSubjects. onBindViewHolder hands all row work to the holder's
 * onBindData. The holder is an inner class, so it reads the adapter's context and list directly.
 * The extras sent use the same eleven keys as ComboSubjectAdapter's listeners, but the items are
 * UniversityModel.ComboSubjects.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.ComboSubjects;
import com.aldabex.teachmaxapp.ModelClass.UniversityModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComboSubjectsHomeAdapter extends RecyclerView.Adapter<ComboSubjectsHomeAdapter.MyViewHolder> {

    Context context;
    /**
     * Kept by reference; getItemCount, each bind and each click read it directly.
     */
    ArrayList<UniversityModel.ComboSubjects> list_comboSubjects;
    LayoutInflater inflater;

    public ComboSubjectsHomeAdapter(Context context, ArrayList<UniversityModel.ComboSubjects> list_comboSubjects) {
        this.context = context;
        this.list_comboSubjects = list_comboSubjects;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.combo_sub_home, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The holder receives only the position and looks the item up itself.
        holder.onBindData(position);

    }

    @Override
    public int getItemCount() {
        return list_comboSubjects.size();
    }

    /**
     * Non-static, so onBindData can use the adapter's context and list_comboSubjects without
     * having them passed in.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_subjectCombo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_subjectCombo = (ImageView) itemView.findViewById(R.id.img_subjectCombo);
        }

        public void onBindData(int position) {


            // The model's image name is appended with no separator.
            String path = "http://media-server.example/images/app/";

            // NO_CACHE and NO_STORE make Picasso skip its disk cache on read and write, so a bind
            // that misses the memory cache fetches the image again; the loading image covers both
            // the wait and failure.
            Picasso.with(context).load(path +list_comboSubjects.get(position).getImage()).networkPolicy(NetworkPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(img_subjectCombo);

            // Set again on every bind, replacing the listener from the row's previous item, so a
            // recycled view opens the item it now shows.
            img_subjectCombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ComboSubjects.class);
                    // The keys match those ComboSubjects receives from ComboSubjectAdapter; values
                    // are read from the list at click time, at the bound position.
                    intent.putExtra("subject_id", list_comboSubjects.get(position).getSubject_id());
                    intent.putExtra("image_name", list_comboSubjects.get(position).getImage());
                    intent.putExtra("subject_name", list_comboSubjects.get(position).getSubject_name());
                    intent.putExtra("faculty_name", list_comboSubjects.get(position).getFaculty());
                    intent.putExtra("overview", list_comboSubjects.get(position).getOverview());
                    intent.putExtra("subscribe_plan", list_comboSubjects.get(position).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_comboSubjects.get(position).getSubscribe_validity());
                    intent.putExtra("university", list_comboSubjects.get(position).getUniversity());
                    intent.putExtra("total_hrs", list_comboSubjects.get(position).getTotal_hrs());
                    intent.putExtra("year", list_comboSubjects.get(position).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_comboSubjects.get(position).getFaculty_whatsapp_no());

                    context.startActivity(intent);
                }
            });
        }
    }

}
