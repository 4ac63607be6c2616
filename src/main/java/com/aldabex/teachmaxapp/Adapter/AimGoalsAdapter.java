/*
 * Fills a RecyclerView from a list of AimGoalsModel items, one row each with an image and two
 * texts. Each holder looks up its three views once when its row is inflated, so binding only
 * copies the item at the given position into them. The constructor keeps the caller's list itself,
 * so the caller must notify the adapter after changing it.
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

import com.aldabex.teachmaxapp.ModelClass.AimGoalsModel;
import com.aldabex.teachmaxapp.R;

import java.util.ArrayList;

public class AimGoalsAdapter extends RecyclerView.Adapter<AimGoalsAdapter.AimGoalsViewHolder> {

    ArrayList<AimGoalsModel> list_aim;
    LayoutInflater layoutInflater;
    Context context;


    public AimGoalsAdapter(Context context, ArrayList<AimGoalsModel> list_aim ) {

        this.context = context;
        this.list_aim = list_aim;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AimGoalsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the row's layout parameters.
        View view = layoutInflater.inflate(R.layout.aimgoals_custom_rv,parent,false);
        return new AimGoalsAdapter.AimGoalsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AimGoalsViewHolder holder, int position) {

        // we bind Images and Text,
        holder.img_aim.setImageResource(list_aim.get(position).getImage());
        holder.tv_1.setText(list_aim.get(position).getTitle_1());
        holder.tv_2.setText(list_aim.get(position).getTitle_2());

    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows, while a null list fails here.
        return list_aim.size();
    }

    public class AimGoalsViewHolder extends RecyclerView.ViewHolder{

        ImageView img_aim;
        TextView tv_1, tv_2;

        public AimGoalsViewHolder(@NonNull View itemView) {

            super(itemView);

            img_aim=itemView.findViewById(R.id.img_aim);
            tv_1=itemView.findViewById(R.id.tv_1);
            tv_2=itemView.findViewById(R.id.tv_2);
        }
    }
}
