/*
 * Shows a quiz result one question per row: the question, numbered from one, and its four options.
 * The option equal to the given answer is shown in red and the option equal to the correct answer
 * in green. Each bind first resets all four options to black, then applies red, then green.
 * Because of that order, green wins when both match the same option.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DisplayResultAdapter extends RecyclerView.Adapter<DisplayResultAdapter.ViewHolder>{

    /**
     * Each item supplies the question, four options, the answer and the correct answer; the
     * comparisons use equals, so they are exact and case-sensitive.
     */
    List<GetDataAdapter> getDataAdapter;
    private Context context;
    private ArrayList<Integer> imageUrls;
    String sub_id,sub_name;
    String img_path;


    /**
     * The list is held by reference; sub_id and sub_name are stored as given.
     */
    public DisplayResultAdapter(Context context, List<GetDataAdapter> getDataAdapter, String sub_id, String sub_name){

        super();
        this.context = context;
        this.getDataAdapter = getDataAdapter;
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        img_path = img_path;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.correct_ans_list, parent, false);

        return new ViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        GetDataAdapter getDataAdapter1 =  getDataAdapter.get(position);
        // Numbering starts at one: position 0 shows "Que.1 - " followed by the question.
        Viewholder.que.setText("Que." + (position + 1) + " - "+getDataAdapter1.getQuestion());

        // The prefixes 1. to 4. come from the slot, not from the data.
        Viewholder.option1.setText("1. "+ getDataAdapter1.getOption1());
        Viewholder.option2.setText("2. "+ getDataAdapter1.getOption2());
        Viewholder.option3.setText("3. "+ getDataAdapter1.getOption3());
        Viewholder.option4.setText("4. "+ getDataAdapter1.getOption4());
        // A recycled row may still carry red or green from an earlier question, so every option
        // starts from the layout's black.
        Viewholder.option1.setTextColor((context.getResources().getColor(R.color.black)));
        Viewholder.option2.setTextColor((context.getResources().getColor(R.color.black)));
        Viewholder.option3.setTextColor((context.getResources().getColor(R.color.black)));
        Viewholder.option4.setTextColor((context.getResources().getColor(R.color.black)));

        // Only the first option equal to the answer turns red, so if two options hold the same
        // text the later one stays black; if none equals it, no option turns red.
        if (getDataAdapter1.getOption1().equals(getDataAdapter1.getAnswer())){

            Viewholder.option1.setTextColor((context.getResources().getColor(R.color.expire_sub_red)));
        }else if (getDataAdapter1.getOption2().equals(getDataAdapter1.getAnswer())){

            Viewholder.option2.setTextColor((context.getResources().getColor(R.color.expire_sub_red)));
        }else if (getDataAdapter1.getOption3().equals(getDataAdapter1.getAnswer())){

            Viewholder.option3.setTextColor((context.getResources().getColor(R.color.expire_sub_red)));
        }else if (getDataAdapter1.getOption4().equals(getDataAdapter1.getAnswer())){

            Viewholder.option4.setTextColor((context.getResources().getColor(R.color.expire_sub_red)));
        }
        // Runs after the red pass. For example, answer = option 2 and correct = option 3 leaves
        // option 2 red and option 3 green, while answer = correct = option 3 leaves option 3 green
        // and no option red.
        if (getDataAdapter1.getOption1().equals(getDataAdapter1.getCorrect_ans())){

            Viewholder.option1.setTextColor((context.getResources().getColor(R.color.green)));
        }else if (getDataAdapter1.getOption2().equals(getDataAdapter1.getCorrect_ans())){

            Viewholder.option2.setTextColor((context.getResources().getColor(R.color.green)));
        }else if (getDataAdapter1.getOption3().equals(getDataAdapter1.getCorrect_ans())){

            Viewholder.option3.setTextColor((context.getResources().getColor(R.color.green)));
        }else if (getDataAdapter1.getOption4().equals(getDataAdapter1.getCorrect_ans())){

            Viewholder.option4.setTextColor((context.getResources().getColor(R.color.green)));
        }
    }

    @Override
    public int getItemCount() {

        // One row per item in the list.
        return getDataAdapter.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * que and the four options are looked up once per created view and reused on every bind.
         */
        public TextView que, option1, option2, option3, option4;
        RelativeLayout pdf_layout;

        public ViewHolder(View itemView) {

            super(itemView);

            que = (TextView) itemView.findViewById(R.id.que);

            option1 = (TextView) itemView.findViewById(R.id.option1);
            option2 = (TextView) itemView.findViewById(R.id.option2);
            option3 = (TextView) itemView.findViewById(R.id.option3);
            option4 = (TextView) itemView.findViewById(R.id.option4);



        }
    }

    /**
     * Builds an opaque colour (alpha 255) with red, green and blue each drawn from 0 to 255, using
     * a new Random on each call.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

}
