/*
 * Lists the subjects in a combo, each row showing the faculty, subject name, hours and a small
 * image, and opens SingleSubjetVideos for the subject that is tapped. The holder's bind reads the
 * Combo at the given position from list_combo both for the text it shows and for the intent
 * extras. Because the tap handler reads the list again by that position, the list must not change
 * without notifying the adapter.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.ModelClass.ComboSubListModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComboSubListAdapter extends RecyclerView.Adapter<ComboSubListAdapter.MyViewHolder> {

    Context context;
    ArrayList<ComboSubListModel.Combo> list_combo;
    LayoutInflater inflater;
    /**
     * bind calls equals on this value, so it must not be null.
     */
    String subscribtion_status;

    public ComboSubListAdapter(Context context, ArrayList<ComboSubListModel.Combo> list_combo, String subscribtion_status) {
        this.context = context;
        this.list_combo = list_combo;
        // The inflater is created once and reused in onCreateViewHolder for every row.
        inflater =LayoutInflater.from(context);
        this.subscribtion_status = subscribtion_status;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.combo_sub_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return list_combo.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img_subjectCombo;
        TextView tv_facultyName, tv_subNameCombo, tv_sub_hours;
        LinearLayout lin_lay_combo;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_subjectCombo =itemView.findViewById(R.id.img_subjectCombo);
            tv_facultyName =itemView.findViewById(R.id.tv_facultyName);
            tv_subNameCombo =itemView.findViewById(R.id.tv_subNameCombo);
            lin_lay_combo =itemView.findViewById(R.id.lin_lay_combo);
            tv_sub_hours =itemView.findViewById(R.id.tv_sub_hours);

        }

        /**
         * The row image uses getSmall_combo_img, while the intent sends getImage as image_name.
         */
        public void bind(final int postion)
        {
            tv_facultyName.setText(list_combo.get(postion).getFaculty());
            tv_subNameCombo.setText(list_combo.get(postion).getSubject_name());
            tv_sub_hours.setText(list_combo.get(postion).getTotal_hrs());

            // The URL is a fixed base plus the small combo image name, and the loading drawable
            // covers both loading and failure.
            Picasso.with(context).load("http://content.example/images/app/"+list_combo.get(postion).getSmall_combo_img())
                    .networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE)
                    .placeholder(R.drawable.loading_img).error(R.drawable.loading_img)
                    .into(img_subjectCombo);

            if(subscribtion_status.equals("4") || subscribtion_status.equals("3")
                    || subscribtion_status.equals("2") || subscribtion_status.equals("0")
                    || subscribtion_status.equals("1"))
            {
            }

            // Sends the subject's details as extras under the same keys the cart adapter uses for
            // this screen. This adapter also sends overview but omits the base, OC and one-year
            // prices.
            lin_lay_combo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context , SingleSubjetVideos.class);
                    // postion is captured at bind time, so the tap reads whatever entry sits at
                    // that index when it happens.
                    intent.putExtra("subject_id", list_combo.get(postion).getSubject_id());
                    intent.putExtra("image_name", list_combo.get(postion).getImage());
                    intent.putExtra("subject_name", list_combo.get(postion).getSubject_name());
                    intent.putExtra("faculty_name", list_combo.get(postion).getFaculty());
                    intent.putExtra("overview", list_combo.get(postion).getOverview());
                    intent.putExtra("subscribe_plan", list_combo.get(postion).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_combo.get(postion).getSubscribe_validity());
                    intent.putExtra("university", list_combo.get(postion).getUniversity());
                    intent.putExtra("total_hrs", list_combo.get(postion).getTotal_hrs());
                    intent.putExtra("year", list_combo.get(postion).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_combo.get(postion).getFaculty_whatsapp_no());
                    context.startActivity(intent);

                }
            });
        }
    }
}
