/*
 * Shows combo offers as a list of images in a RecyclerView, with one row per entry in
 * list_comboOffers; each row's image name is appended to a fixed base URL and loaded with Picasso,
 * showing the loading drawable while waiting and on error.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.ComboOfferModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ComboOfferAdapter extends RecyclerView.Adapter<ComboOfferAdapter.MyViewHolder> {

    Context context;
    ArrayList<ComboOfferModel.ComboOffer> list_comboOffers;
    LayoutInflater inflater;

    public ComboOfferAdapter(Context context, ArrayList<ComboOfferModel.ComboOffer> list_comboOffers) {
        this.context = context;
        this.list_comboOffers = list_comboOffers;
        // The inflater is created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.combo_offer,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The holder does the binding and reads the offer at this position from the adapter's
        // list.
        holder.onBindData(position);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly, so the adapter must be notified after the list
        // changes.
        return list_comboOffers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img_subjectCombo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_subjectCombo =itemView.findViewById(R.id.img_subjectCombo);
        }

        public void onBindData(final int position)
        {

            Picasso.with(context).load("http://content.example/images/app/"+list_comboOffers.get(position).getImage())
                    .networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE)
                    .placeholder(R.drawable.loading_img).error(R.drawable.loading_img)
                    .into(img_subjectCombo);

            img_subjectCombo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }
}
