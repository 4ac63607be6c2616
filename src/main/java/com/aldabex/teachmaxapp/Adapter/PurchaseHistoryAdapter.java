/*
 * Lists past purchases, filling each row from a History entry directly in onBindViewHolder rather
 * than through the holder. A row shows the subject name, start and end dates, order number and
 * date, and a status badge. The badge's text and background come from the subscription status
 * code. Codes "1", "0" and "2" map to success, pending and cancel. Codes "3" and "4" both map to
 * failure, and any other code maps to expired.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.PurchaseHistoryModel;
import com.aldabex.teachmaxapp.R;

import java.util.ArrayList;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<PurchaseHistoryModel.History> list_history;


    public PurchaseHistoryAdapter(Context context,  ArrayList<PurchaseHistoryModel.History> list_history) {
        this.context = context;
        this.list_history=list_history;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.subscription_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_subjectName.setText(list_history.get(position).getSubject_name());
        // The view named for validity gets the start date. The end date goes to its own view on
        // the next line.
        holder.tv_validity.setText(list_history.get(position).getStart_date());
        holder.tv_endDate.setText(list_history.get(position).getEnd_date());

        // The order date appears twice in each row: once after the order number here, and again on
        // its own line below.
        holder.order_id.setText("Order No : "+list_history.get(position).getOrder_id()+"    Date : "+list_history.get(position).getOrder_date());
        holder.order_date.setText("Order Date : "+list_history.get(position).getOrder_date());

        // Compares the status with equals called on the status itself, so a null status throws
        // NullPointerException. Each branch sets both the text and the background, which
        // overwrites whatever a recycled row showed before. An unknown code such as "5" falls
        // through to Expired.
        if (list_history.get(position).getSubscription_status().equals("1")){
            holder.tv_sub_status.setText("Payment Successful");
            holder.tv_sub_status.setBackgroundResource(R.drawable.active_subscription_bg);
        }else if (list_history.get(position).getSubscription_status().equals("0")){
            holder.tv_sub_status.setText("Pending");
            holder.tv_sub_status.setBackgroundResource(R.drawable.subscription_pending);
        }else if (list_history.get(position).getSubscription_status().equals("2")){
            holder.tv_sub_status.setText("Payment Cancel");
            holder.tv_sub_status.setBackgroundResource(R.drawable.subscription_cancel);
        }else if (list_history.get(position).getSubscription_status().equals("3")){
            holder.tv_sub_status.setText("Payment Fail");
            holder.tv_sub_status.setBackgroundResource(R.drawable.subscription_unknown);
        }else if (list_history.get(position).getSubscription_status().equals("4")){
            holder.tv_sub_status.setText("Payment Fail");
            holder.tv_sub_status.setBackgroundResource(R.drawable.subscription_unknown);
        }else {
            holder.tv_sub_status.setText("Expired");
            holder.tv_sub_status.setBackgroundResource(R.drawable.expire_subscription_bg);
        }
    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    /**
     * Finds the six text views once per inflated row. All the filling happens in the adapter's
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subjectName,tv_validity,tv_endDate,tv_sub_status,order_id,order_date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_subjectName = itemView.findViewById(R.id.tv_subjectName);
            tv_validity = itemView.findViewById(R.id.tv_validity);
            tv_endDate = itemView.findViewById(R.id.tv_endDate);
            tv_sub_status = itemView.findViewById(R.id.tv_sub_status);
            order_id = itemView.findViewById(R.id.order_id);
            order_date = itemView.findViewById(R.id.order_date);
        }

    }
}
