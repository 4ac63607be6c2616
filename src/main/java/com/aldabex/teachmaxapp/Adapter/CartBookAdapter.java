/*
 * Shows cart subjects as numbered RecyclerView rows, each with the subject name, its validity and
 * the faculty, taken from a list of GetDataAdapter items. Each row is inflated from book_list with
 * the parent's context, and the holder looks up its three TextViews once, so binding only sets
 * text.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;

import java.util.List;
import java.util.Random;

public class CartBookAdapter extends RecyclerView.Adapter<CartBookAdapter.ViewHolder> {

    String subscribtion_status;
    private Context context;
    List<GetDataAdapter> getDataAdapter;

    public CartBookAdapter(Context context, List<GetDataAdapter> getDataAdapter) {

        super();
        this.context = context;
        this.getDataAdapter = getDataAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        GetDataAdapter getDataAdapter1 = getDataAdapter.get(position);
        // Numbering starts from 1: position 0 with the subject name Maths shows as "1. Maths".
        holder.subject_name.setText((position + 1) + ". " + getDataAdapter1.getSubject_name());
        // String concatenation turns a null validity or faculty into the text null instead of
        // failing.
        holder.validity.setText("Validity - " + getDataAdapter1.getSubscribe_validity());
        holder.faculty.setText("by. " + getDataAdapter1.getFaculty());

    }

    private int getRandomColor() {

        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is kept itself, so changes
        // to it need a notify call to show.
        return getDataAdapter.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView subject_name, validity, faculty;

        public ViewHolder(View itemView) {

            super(itemView);
            subject_name = (TextView) itemView.findViewById(R.id.subject_name);
            faculty = (TextView) itemView.findViewById(R.id.faculty);
            validity = (TextView) itemView.findViewById(R.id.validity);
        }
    }
}
