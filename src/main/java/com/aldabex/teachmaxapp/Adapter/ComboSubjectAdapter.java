/*
 * Binds subject combo rows: each row shows an image loaded from a fixed server path, a text line
 * of name, year and hours, and a button whose text and style follow the item's subscription
 * status. For unsubscribed statuses, the price shown also depends on the country code stored in
 * the "user_data" preferences, which is read again on every bind. The image area and the button
 * both start ComboSubjects with the same extras, taken from the list item at the bound position.
 * Each holder records the button's inflated padding once, so binds can undo the padding the "Watch
 * Now" style sets.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.ComboSubjects;
import com.aldabex.teachmaxapp.ModelClass.SubjectComboModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComboSubjectAdapter extends RecyclerView.Adapter<ComboSubjectAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference as passed in, so getItemCount, every bind and every click listener read
     * the caller's list directly.
     */
    ArrayList<SubjectComboModel.Subjects> list_subjectList;
    LayoutInflater inflater;

    SharedPreferences preferences;
    /**
     * Overwritten at the start of each bind and read only within that bind, so it carries nothing
     * from one row to the next.
     */
    String selected_code;

    public ComboSubjectAdapter(Context context, ArrayList<SubjectComboModel.Subjects> list_subjectList) {
        this.context = context;
        this.list_subjectList = list_subjectList;
        inflater = LayoutInflater.from(context);
        // Opened once per adapter, but the country code in it is read on every bind, so a changed
        // code shows on rows bound after the change.
        preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ComboSubjectAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed so the row's layout parameters resolve.
        View view = inflater.inflate(R.layout.subject_list_custom, parent, false);

        return new ComboSubjectAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComboSubjectAdapter.MyViewHolder holder, int position) {

        // The "+91" default applies only when the key is absent.
        selected_code = preferences.getString("country_code", "+91");

        // The model's image name is appended with no separator, e.g. "math.png" becomes the last
        // path segment.
        String path = "http://media-server.example/images/app/";

        // loading_img is both the placeholder and the error image, so a failed load looks the same
        // as one still running.
        Picasso.with(context).load(path +list_subjectList.get(position).getImage()).networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(holder.img_subject);

        // Statuses "0", "2", "3" and "4" show the price button and "1" shows Watch Now; any other
        // value matches neither branch, so the button keeps the text, background and padding its
        // view had from an earlier bind.
        if (list_subjectList.get(position).getSubscribtion_status().equals("4") ||
                list_subjectList.get(position).getSubscribtion_status().equals("3") ||
                list_subjectList.get(position).getSubscribtion_status().equals("2") ||
                list_subjectList.get(position).getSubscribtion_status().equals("0")
        ) {

            // Any stored code other than "+91", an empty string or the text "null" selects the OC
            // price; e.g. "+1" shows getOC_Price(), while "+91" or no stored code shows
            // getSubscribe_plan().
            if (!selected_code.equals("+91") && !selected_code.equals("") && !selected_code.equals("null") && selected_code != null) {
                // With price 499 and validity "6 Months" this reads " Rs.499 Validity: 6 Months",
                // leading space included.
                holder.btn_payNow.setText(" Rs." + list_subjectList.get(position).getOC_Price() + " Validity: " + list_subjectList.get(position).getSubscribe_validity());

            } else {
                holder.btn_payNow.setText(" Rs." + list_subjectList.get(position).getSubscribe_plan() + " Validity: " + list_subjectList.get(position).getSubscribe_validity());

            }
            holder.btn_payNow.setBackgroundResource(R.drawable.signin_btn_rounded);
            // Clears the play icon and padding a recycled row may carry from an earlier "1" status row.
            holder.btn_payNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The values come from padding_payNow, taken from the inflated layout before any bind
            // changed the button.
            holder.btn_payNow.setPadding(holder.padding_payNow[0], holder.padding_payNow[1], holder.padding_payNow[2], holder.padding_payNow[3]);

        } else if (list_subjectList.get(position).getSubscribtion_status().equals("1")) {
            holder.btn_payNow.setText("Watch Now");
            holder.btn_payNow.setBackgroundResource(R.drawable.watch_now_rounded);
            Drawable img = context.getResources().getDrawable(R.drawable.play_video_icon);
            // The play icon sits before the text at its own intrinsic size.
            holder.btn_payNow.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            // The price branch above puts the holder's first padding back.
            holder.btn_payNow.setPadding(20, 5, 10, 5);
        }

        // Both the image and the button open the same screen with the same extras.
        holder.layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ComboSubjects.class);
                // Each extra is read from the list when the click happens, at the position this
                // row was bound with.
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
            }
        });

        // Joins name, year and total hours with " | ", e.g. "Physics | 2nd Year | 40 hrs" if the
        // model holds those strings.
        holder.tv_subDetails.setText(list_subjectList.get(position).getSubject_name() + " | " + list_subjectList.get(position).getYear() + " | " + list_subjectList.get(position).getTotal_hrs());

        // Same target and the same eleven extras as the image listener, so any change to the
        // extras must be made in both places.
        holder.btn_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size; because the list is shared, not copied,
        // the adapter must be notified after the caller changes it.
        return list_subjectList.size();
    }

    /**
     * Inner holder, one per created row view, reused across binds of different items.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView img_subject;
        LinearLayout layout_img;
        TextView tv_subDetails;
        Button btn_payNow;
        /**
         * Left, top, right and bottom padding of the button, in the order setPadding takes them.
         */
        int[] padding_payNow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_subject = (ImageView) itemView.findViewById(R.id.img_subject);
            layout_img = (LinearLayout) itemView.findViewById(R.id.layout_img);
            tv_subDetails = (TextView) itemView.findViewById(R.id.tv_subDetails);
            btn_payNow = (Button) itemView.findViewById(R.id.btn_payNow);
            // Read here, before any bind, so the values are the layout's own and not padding set
            // for an earlier row.
            padding_payNow = new int[]{btn_payNow.getPaddingLeft(), btn_payNow.getPaddingTop(), btn_payNow.getPaddingRight(), btn_payNow.getPaddingBottom()};
        }
    }
}
