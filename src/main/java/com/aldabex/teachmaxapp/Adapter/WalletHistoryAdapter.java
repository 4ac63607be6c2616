/*
 * Shows a wallet's transaction records in a RecyclerView, one row for each element of the list
 * passed in. onCreateViewHolder inflates wallet_history_row, and each holder looks up its views
 * once in its constructor. onBind then fills them from the transaction at the bound position,
 * turning the status code into a Credit or Debit label.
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

import com.aldabex.teachmaxapp.ModelClass.WalletHistoryModel;
import com.aldabex.teachmaxapp.R;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.MyViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list is held by reference. getItemCount reads its size on each call, so changes
     * to that list show once the adapter is notified.
     */
    ArrayList<WalletHistoryModel.Transaction> list_history;

    public WalletHistoryAdapter(Context context,ArrayList<WalletHistoryModel.Transaction> list_history)
    {
        this.context = context;
        this.list_history = list_history;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public WalletHistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = inflater.inflate(R.layout.wallet_history_row,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletHistoryAdapter.MyViewHolder myViewHolder, int i) {
        // Hands off to the holder, which reads list_history directly by position.
        myViewHolder.onBind(i);
    }

    @Override
    public int getItemCount() {
        return list_history.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_transDesc,tv_transType,tv_transAmount,tv_transDate;
        ImageView img_transaction_type;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_transaction_type = itemView.findViewById(R.id.img_transaction_type);
            tv_transDesc = itemView.findViewById(R.id.tv_transDesc);
            tv_transType = itemView.findViewById(R.id.tv_transType);
            tv_transAmount = itemView.findViewById(R.id.tv_transAmount);
            tv_transDate = itemView.findViewById(R.id.tv_transDate);


        }

        public void onBind(int i)
        {
            // Status "0" and "1" both give Credit, and "2" gives Debit. Any other value leaves the
            // type text as it was. The status must not be null, since equals is called on it.
            if (list_history.get(i).getStatus().equals("0"))
            {
                tv_transType.setText("Credit");
            }
            else if (list_history.get(i).getStatus().equals("1"))
            {
                tv_transType.setText("Credit");
            }
            else if (list_history.get(i).getStatus().equals("2"))
            {
                tv_transType.setText("Debit");
            }

            // Action, amount and date are passed to the views as the model returns them, with no
            // formatting.
            tv_transDesc.setText(list_history.get(i).getAction());

            tv_transAmount.setText(list_history.get(i).getAmount());

            tv_transDate.setText(list_history.get(i).getDate());
        }
    }
}
