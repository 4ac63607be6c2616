/*
 * Fills a RecyclerView of subject cards from a list of SubjectListModel.Subjects. Each card gets a
 * remotely loaded image, a name | year | hours line, and a button whose look depends on the
 * subject's subscription status. Prices come from either the rupee fields or the OC fields, chosen
 * by the country code read from the "user_data" preferences on every bind. Tapping the image area
 * or the button opens ComboSubjects when the combo status is "1", or SingleSubjetVideos when it is
 * "2", passing the subject's details as intent extras. The view holder records the button's
 * inflated padding once, so binds can restore it after the "Watch Now" styling changes it.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.ComboSubjects;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyViewHolder> {

    Context context;
    /**
     * The list is held by reference. Items the owner adds or removes show up only after it
     * notifies the adapter, and every bind and tap reads the list as it is at that moment.
     */
    ArrayList<SubjectListModel.Subjects> list_subjectList;
    LayoutInflater inflater;
    /**
     * Both are refreshed at the start of every bind rather than in the constructor, so a country
     * code saved while the list is open takes effect the next time each row is bound.
     */
    SharedPreferences preferences;
    String selected_code;


    /**
     * The inflater is built once from the constructor's context and reused for every row.
     */
    public SubjectListAdapter(Context context, ArrayList<SubjectListModel.Subjects> list_subjectList) {
        this.context = context;
        this.list_subjectList = list_subjectList;
        inflater = LayoutInflater.from(context);
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row layout's size parameters be
        // resolved against the RecyclerView, which then attaches the view itself.
        View view = inflater.inflate(R.layout.subject_list_custom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // When no "country_code" is stored, the default "+91" sends the row down the rupee branch
        // below.
        preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        selected_code = preferences.getString("country_code", "+91");

        // Both network policies apply together, so the image is neither read from nor written to
        // the HTTP disk cache. The loading drawable shows while fetching and stays if the load
        // fails, for instance when getImage() is null and joins into the path as the text "null".
        Picasso.with(context)
                .load("http://media.example/videos/images/app/" + list_subjectList.get(position).getImage())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(holder.img_subject);

        // Statuses "0", "2", "3" and "4" show the price; "1" shows the watch button
        if (list_subjectList.get(position).getSubscribtion_status().equals("4") || list_subjectList.get(position).getSubscribtion_status().equals("3") || list_subjectList.get(position).getSubscribtion_status().equals("2") || list_subjectList.get(position).getSubscribtion_status().equals("0")) {

            // All three price views are forced visible because a recycled row that last showed
            // status "1" left them hidden.
            holder.tv_rs.setVisibility(View.VISIBLE);
            holder.tv_basePrice.setVisibility(View.VISIBLE);
            holder.tv_rupee.setVisibility(View.VISIBLE);

            // Only "+91", an empty string or the literal text "null" pick the rupee fields. Any
            // other stored code, say "+1", shows "$" with OC_base_price and OC_Price. The validity
            // text is the same in both branches.
            if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
                holder.tv_rupee.setText("Rs.");
                holder.tv_basePrice.setText(list_subjectList.get(position).getBase_price());
                // tv_rs carries the subscribe plan value, while tv_basePrice carries the base
                // price.
                holder.tv_rs.setText(list_subjectList.get(position).getSubscribe_plan());
                holder.btn_payNow.setText(" Validity- " + list_subjectList.get(position).getSubscribe_validity());

            } else {
                holder.tv_rupee.setText("$");
                holder.tv_basePrice.setText(list_subjectList.get(position).getOC_base_price());
                holder.tv_rs.setText(list_subjectList.get(position).getOC_Price());
                holder.btn_payNow.setText(" Validity- " + list_subjectList.get(position).getSubscribe_validity());
            }

            // These reset the button styling a recycled "Watch Now" row may have left behind:
            // background, text colour, icon and padding.
            holder.btn_payNow.setBackgroundResource(0);
            holder.btn_payNow.setTextColor(context.getResources().getColor(R.color.black));
            holder.btn_payNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.btn_payNow.setPadding(holder.padding_payNow[0], holder.padding_payNow[1], holder.padding_payNow[2], holder.padding_payNow[3]);

        } else if (list_subjectList.get(position).getSubscribtion_status().equals("1")) {
            // The views are hidden, not cleared, so the price branch only needs to make them
            // VISIBLE again before rewriting their text.
            holder.tv_rs.setVisibility(View.GONE);
            holder.tv_basePrice.setVisibility(View.GONE);
            holder.tv_rupee.setVisibility(View.GONE);
            holder.btn_payNow.setText("Watch Now");
            holder.btn_payNow.setBackgroundResource(R.drawable.watch_now_rounded);
            // The play icon is drawn at its own size to the left of the button text; the price
            // branch removes it by passing null for all four sides.
            Drawable img = context.getResources().getDrawable(R.drawable.play_video_icon);
            holder.btn_payNow.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            // The price branch above puts the holder's first padding back.
            holder.btn_payNow.setPadding(20, 10, 10, 10);
            // Text colour is set here and set back to black in the price branch, since a recycled
            // holder keeps whatever colour its last row set.
            holder.btn_payNow.setTextColor(context.getResources().getColor(R.color.whiteTextColor));

        }

        // The listener captures the bind-time position and looks the item up only when tapped, so
        // it acts on whatever sits at that index then. A combo status other than "1" or "2" makes
        // the tap do nothing.
        holder.layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_subjectList.get(position).getCombo_status().equals("1")) {
                    // Combo subjects get the eleven descriptive extras only; no price field is
                    // passed to ComboSubjects.
                    Intent intent = new Intent(context, ComboSubjects.class);
                    intent.putExtra("subject_id", list_subjectList.get(position).getSubject_id());
                    intent.putExtra("image_name", list_subjectList.get(position).getImage());
                    intent.putExtra("subject_name", list_subjectList.get(position).getSubject_name());
                    intent.putExtra("faculty_name", list_subjectList.get(position).getFaculty());
                    intent.putExtra("overview", list_subjectList.get(position).getOverview());
                    intent.putExtra("subscribe_plan", list_subjectList.get(position).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_subjectList.get(position).getSubscribe_validity());
                    intent.putExtra("university", list_subjectList.get(position).getUniversity());
                    intent.putExtra("total_hrs", list_subjectList.get(position).getTotal_hrs());
                    intent.putExtra("year", list_subjectList.get(position).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_subjectList.get(position).getFaculty_whatsapp_no());
                    context.startActivity(intent);

                } else if (list_subjectList.get(position).getCombo_status().equals("2")) {
                    // Single subjects get the same eleven extras plus five price fields: the rupee
                    // base price, the OC price, the OC base price, and both one-year prices.
                    Intent intent = new Intent(context, SingleSubjetVideos.class);
                    intent.putExtra("subject_id", list_subjectList.get(position).getSubject_id());
                    intent.putExtra("image_name", list_subjectList.get(position).getImage());
                    intent.putExtra("subject_name", list_subjectList.get(position).getSubject_name());
                    intent.putExtra("faculty_name", list_subjectList.get(position).getFaculty());
                    intent.putExtra("overview", list_subjectList.get(position).getOverview());
                    intent.putExtra("subscribe_plan", list_subjectList.get(position).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_subjectList.get(position).getSubscribe_validity());
                    intent.putExtra("university", list_subjectList.get(position).getUniversity());
                    intent.putExtra("total_hrs", list_subjectList.get(position).getTotal_hrs());
                    intent.putExtra("year", list_subjectList.get(position).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_subjectList.get(position).getFaculty_whatsapp_no());
                    intent.putExtra("base_price", list_subjectList.get(position).getBase_price());
                    intent.putExtra("OC_Price", list_subjectList.get(position).getOC_Price());
                    intent.putExtra("OC_base_price", list_subjectList.get(position).getOC_base_price());
                    intent.putExtra("one_year_price", list_subjectList.get(position).getOne_year_price());
                    intent.putExtra("one_year_oc_price", list_subjectList.get(position).getOne_year_oc_price());
                    context.startActivity(intent);
                }

            }
        });

        // The detail line joins name, year and hours with " | ". For example, a subject "Physics"
        // in year "2" with "40" hours shows "Physics | 2 | 40".
        holder.tv_subDetails.setText(list_subjectList.get(position).getSubject_name() + " | " + list_subjectList.get(position).getYear()
                + " | " + list_subjectList.get(position).getTotal_hrs());


        // This button goes through the same routing, with the same extras, as the image tap.
        holder.btn_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list_subjectList.get(position).getCombo_status().equals("1")) {
                    Intent intent = new Intent(context, ComboSubjects.class);
                    intent.putExtra("subject_id", list_subjectList.get(position).getSubject_id());
                    intent.putExtra("image_name", list_subjectList.get(position).getImage());
                    intent.putExtra("subject_name", list_subjectList.get(position).getSubject_name());
                    intent.putExtra("faculty_name", list_subjectList.get(position).getFaculty());
                    intent.putExtra("overview", list_subjectList.get(position).getOverview());
                    intent.putExtra("subscribe_plan", list_subjectList.get(position).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_subjectList.get(position).getSubscribe_validity());
                    intent.putExtra("university", list_subjectList.get(position).getUniversity());
                    intent.putExtra("total_hrs", list_subjectList.get(position).getTotal_hrs());
                    intent.putExtra("year", list_subjectList.get(position).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_subjectList.get(position).getFaculty_whatsapp_no());
                    context.startActivity(intent);

                } else if (list_subjectList.get(position).getCombo_status().equals("2")) {
                    Intent intent = new Intent(context, SingleSubjetVideos.class);
                    intent.putExtra("subject_id", list_subjectList.get(position).getSubject_id());
                    intent.putExtra("image_name", list_subjectList.get(position).getImage());
                    intent.putExtra("subject_name", list_subjectList.get(position).getSubject_name());
                    intent.putExtra("faculty_name", list_subjectList.get(position).getFaculty());
                    intent.putExtra("overview", list_subjectList.get(position).getOverview());
                    intent.putExtra("subscribe_plan", list_subjectList.get(position).getSubscribe_plan());
                    intent.putExtra("subscribe_validity", list_subjectList.get(position).getSubscribe_validity());
                    intent.putExtra("university", list_subjectList.get(position).getUniversity());
                    intent.putExtra("total_hrs", list_subjectList.get(position).getTotal_hrs());
                    intent.putExtra("year", list_subjectList.get(position).getYear());
                    intent.putExtra("faculty_whatsapp_no", list_subjectList.get(position).getFaculty_whatsapp_no());
                    intent.putExtra("base_price", list_subjectList.get(position).getBase_price());
                    intent.putExtra("OC_Price", list_subjectList.get(position).getOC_Price());
                    intent.putExtra("OC_base_price", list_subjectList.get(position).getOC_base_price());
                    intent.putExtra("one_year_price", list_subjectList.get(position).getOne_year_price());
                    intent.putExtra("one_year_oc_price", list_subjectList.get(position).getOne_year_oc_price());
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it matches whatever the owner
        // last put there.
        return list_subjectList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds can reuse them without repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_subject;
        LinearLayout layout_img;
        TextView tv_subDetails, btn_payNow;
        TextView tv_rs, tv_basePrice,tv_rupee;
        /**
         * Holds the button's left, top, right and bottom padding as inflated. It is captured in
         * the constructor before any bind, so the price branch can undo the 20, 10, 10, 10 padding
         * a Watch Now row applies.
         */
        int[] padding_payNow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_subject = itemView.findViewById(R.id.img_subject);
            layout_img = itemView.findViewById(R.id.layout_img);
            tv_subDetails = itemView.findViewById(R.id.tv_subDetails);
            btn_payNow = itemView.findViewById(R.id.btn_payNow);
            tv_rs = itemView.findViewById(R.id.tv_rs);
            tv_rupee = itemView.findViewById(R.id.tv_rupee);
            tv_basePrice = itemView.findViewById(R.id.tv_basePrice);
            padding_payNow = new int[]{btn_payNow.getPaddingLeft(), btn_payNow.getPaddingTop(), btn_payNow.getPaddingRight(), btn_payNow.getPaddingBottom()};
        }
    }
}
