/*
 * Shows the subjects chosen for a bulk purchase on the final payment screen, one row for each
 * BulkBuySubjectModel in the caller's list. onBindViewHolder passes the whole model to the holder.
 * The holder sets the subject name, the plan value and an image whose address is a fixed base path
 * followed by the model's image name. Picasso is told to skip its memory and disk caches, so each
 * bind requests the image again.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.BulkBuySubjectModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaymentFinalAdapter extends RecyclerView.Adapter<PaymentFinalAdapter.MyViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<BulkBuySubjectModel> list_subjects;

    public PaymentFinalAdapter(Context context,ArrayList<BulkBuySubjectModel> list_subjects){
        this.context=context;
        this.list_subjects=list_subjects;
        layoutInflater=LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public PaymentFinalAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.paymentfinal_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentFinalAdapter.MyViewHolder holder, int position) {
        // The model itself is handed over, so the holder never works with the list or the
        // position.
        holder.onBindData(list_subjects.get(position));
    }

    @Override
    public int getItemCount() {
        return list_subjects.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img_subject;
        TextView tv_subjectName,tv_prize;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_subject= itemView.findViewById(R.id.img_subject);
            tv_subjectName= itemView.findViewById(R.id.tv_subjectName);
            tv_prize= itemView.findViewById(R.id.tv_prize);
        }

        /**
         * Sets all three views on every bind, so a recycled row shows only the new subject's text.
         */
        public void onBindData(BulkBuySubjectModel bulkBuySubjectModel){
            tv_subjectName.setText(bulkBuySubjectModel.getSubject_name());
            // Shows the subscribe plan string as the price, exactly as stored, with no currency or
            // number formatting.
            tv_prize.setText(bulkBuySubjectModel.getSubscribe_plan());
            // Only an error drawable is given, with no placeholder. Both cache policies are set on
            // the network and on memory.
            Picasso.with(context)
                    .load("http://media.example/images/app/"+bulkBuySubjectModel.getImage())
                    .networkPolicy(NetworkPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.loading_img)
                    .into(img_subject);
        }
    }
}
