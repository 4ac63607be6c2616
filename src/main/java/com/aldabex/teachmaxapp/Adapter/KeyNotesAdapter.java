/*
 * A RecyclerView adapter that lists PDF notes for one subject. Each row shows the upper-cased
 * name, the id and the file path, plus a badge with the name's first letter on a randomly tinted
 * background. A tap is gated by the subscription status string. Only "1" opens PDFViewPage2 with
 * the PDF's URL. "0", "2", "3", "4" and "5" show a subscribe toast, and any other value, such as
 * "6", does nothing.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.PDFViewPage2;
import com.aldabex.teachmaxapp.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyNotesAdapter extends RecyclerView.Adapter<KeyNotesAdapter.ViewHolder> {
    private ArrayList<Integer> imageUrls;
    private Context context;
    List<GetDataAdapter> getDataAdapter;
    String sub_id, sub_name, img_path, subscribtion_status;

    public KeyNotesAdapter(Context context, List<GetDataAdapter> getDataAdapter, String sub_id, String
            sub_name, String subscribtion_status) {
        this.context = context;
        this.getDataAdapter = getDataAdapter;
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        this.img_path = img_path;
        this.subscribtion_status = subscribtion_status;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_key_notes, parent, false);
        return new ViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item's name must be non-empty, because substring(0, 1) throws
        // StringIndexOutOfBoundsException on an empty string.
        final GetDataAdapter getDataAdapter1 = getDataAdapter.get(position);
        holder.pdf_name.setText(getDataAdapter1.getPdf_name().toUpperCase());
        holder.pdf_id.setText(getDataAdapter1.getId());
        // The file path is stored in a TextView because the click handler reads it back from
        // there, not from the list.
        holder.pdf_path.setText(getDataAdapter1.getPdf_file());
        holder.seq_no.setText(getDataAdapter1.getPdf_name().substring(0, 1).toUpperCase());

        holder.pdf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is compared as a string. A null status would throw
                // NullPointerException here on the first tap.
                if (subscribtion_status.equals("5")) {
                    Toasty.info(context, "Please Subscribe To View PDF.", Toast.LENGTH_LONG, true).show();
                } else if (subscribtion_status.equals("4")) {
                    Toasty.info(context, "Please Subscribe To View PDF.", Toast.LENGTH_LONG, true).show();
                } else if (subscribtion_status.equals("3")) {
                    Toasty.info(context, "Please Subscribe To View PDF.", Toast.LENGTH_LONG, true).show();
                } else if (subscribtion_status.equals("2")) {
                    Toasty.info(context, "Please Subscribe To View PDF.", Toast.LENGTH_LONG, true).show();
                } else if (subscribtion_status.equals("0")) {
                    Toasty.info(context, "Please Subscribe To View PDF.", Toast.LENGTH_LONG, true).show();
                } else if (subscribtion_status.equals("1")) {


                    // Base PDF folder plus the file name held in the row; "notes.pdf" gives
                    // ".../pdf/notes.pdf".
                    String url = "http://learning.example/app_live_version19/pdf/" + holder.pdf_path.getText().toString();
                    Intent intent = new Intent(context, PDFViewPage2.class);
                    intent.putExtra("pdf_url", url);
                    // NEW_TASK lets startActivity work when the context passed in is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }
        });


        // Tinting is applied only on API 21 and above; older devices keep the badge's layout
        // background. mutate gives this row its own drawable state, so one row's tint does not
        // spread to other rows that share the same background resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(holder.seq_no.getBackground()).mutate();
            DrawableCompat.setTint(drawable, getRandomColor());
            holder.seq_no.setBackground(drawable);
        }

    }

    /**
     * A fresh colour is picked on every bind, so a badge changes colour when its row is rebound
     * while scrolling. Each channel is 0 to 255, and alpha is fully opaque.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }


    @Override
    public int getItemCount() {
        return getDataAdapter.size();
    }

    /**
     * Caches the row's views so the click handler can read the file path through the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout pdf_layout;
        TextView seq_no;
        TextView pdf_id;
        TextView pdf_name;
        TextView pdf_path;


        public ViewHolder(View itemView) {
            super(itemView);
            pdf_layout = itemView.findViewById(R.id.pdf_layout);
            seq_no = itemView.findViewById(R.id.seq_no);
            pdf_id = itemView.findViewById(R.id.pdf_id);
            pdf_name = itemView.findViewById(R.id.pdf_name);
            pdf_path = itemView.findViewById(R.id.pdf_path);

        }

    }
}
