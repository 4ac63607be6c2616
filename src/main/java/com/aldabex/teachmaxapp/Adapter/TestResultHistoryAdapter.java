/*
 * Shows one row per past test result from a list of GetDataAdapter items: the topic with a "Topic
 * : " prefix, the test date, and the correct-answer and total-question values as returned. Rows
 * are display-only, with no click handling.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;

import java.util.List;

public class TestResultHistoryAdapter extends RecyclerView.Adapter<TestResultHistoryAdapter.ViewHolder> {

    /**
     * Held by reference; each bind and count reads the list as it stands, so the owner must notify
     * the adapter after changing it.
     */
    List<GetDataAdapter> getDataAdapter;
     public SearchView search;
    Context context;

    public TestResultHistoryAdapter(List<GetDataAdapter> getDataAdapter, Context context){

        super();
        this.getDataAdapter = getDataAdapter;
        this.context = context;

    }

    @Override
    public TestResultHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated from the parent's own context, so no stored context is needed to build rows.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_result_list, parent, false);

        return new TestResultHistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        // Only the topic gets a label; date, correct and total are set exactly as the item returns
        // them.
        GetDataAdapter getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.topic.setText("Topic : "+getDataAdapter1.getTopic());
        Viewholder.date.setText(getDataAdapter1.getTest_date());
        Viewholder.correct.setText(getDataAdapter1.getCorrect_ans());
        Viewholder.total.setText(getDataAdapter1.getTotal_que());

    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
        public TextView textView8;
        public TextView topic,date,correct,total;

        public ViewHolder(View itemView) {

            super(itemView) ;

            topic = (TextView) itemView.findViewById(R.id.topic);
            date = (TextView) itemView.findViewById(R.id.date);
            // The ids correct_ans and total_que back the fields correct and total.
            correct = (TextView) itemView.findViewById(R.id.correct_ans);
            total = (TextView) itemView.findViewById(R.id.total_que);
        }
    }

}
