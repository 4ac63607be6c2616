/*
 * Lists subjects as checkable rows with a plan amount, and reports each check or uncheck to a
 * BulkBuyInterface so the caller can update a total. The checked state lives in each
 * BulkBuySubjectModel: bind copies it into the recycled CheckedTextView, and a click flips the
 * model first and then the view. A click also hides the check mark and shows a progress bar for
 * one second through a Handler, then redraws the mark from the view's current state.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.ModelClass.BulkBuySubjectModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.BulkBuyInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class BulkBuyAdapter extends RecyclerView.Adapter<BulkBuyAdapter.ViewHoldre> {

    Context context;

    ArrayList<BulkBuySubjectModel> list_subjects;

    LayoutInflater inflater;

    Handler handler;

    String subject_id="";
    BulkBuyInterface bulkBuyInterface;

    public BulkBuyAdapter(Context context, ArrayList<BulkBuySubjectModel> list_subjects, String subject_id, BulkBuyInterface bulkBuyInterface) {

        this.context = context;
        this.list_subjects = list_subjects;
        inflater = LayoutInflater.from(context);
        // new Handler() uses the looper of the constructing thread, so the adapter has to be built
        // on a thread that has one, normally the main thread, for the delayed view updates to run
        // there.
        handler = new Handler();
        this.subject_id = subject_id;
        this.bulkBuyInterface = bulkBuyInterface;
    }


    @NonNull
    @Override
    public ViewHoldre onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate( R.layout.payment_subject_row,parent,false );
        return new BulkBuyAdapter.ViewHoldre( v );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoldre holder, int position) {

        holder.bind(list_subjects.get(position));
    }

    @Override
    public int getItemCount() {

        return list_subjects.size();
    }

    public class ViewHoldre extends RecyclerView.ViewHolder{

        CheckedTextView check_tv_subName;
        TextView tv_amount;
        ProgressBar pb_addRemove_sub;


        public ViewHoldre(@NonNull View itemView) {

            super(itemView);
            check_tv_subName = itemView.findViewById(R.id.check_tv_subName);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            pb_addRemove_sub =itemView.findViewById(R.id.pb_addRemove_sub);

        }

        public void bind(final BulkBuySubjectModel subject) {

            check_tv_subName.setText(subject.getSubject_name());
            tv_amount.setText(subject.getSubscribe_plan());

            // Both the drawable and the checked state are set from the model on every bind,
            // because a recycled row still carries the previous item's state.
            if (subject.isChecked()){
                check_tv_subName.setCheckMarkDrawable( R.drawable.check_icon );
                check_tv_subName.setChecked(subject.isChecked());
            }else {
                check_tv_subName.setCheckMarkDrawable( R.drawable.un_check_icon );
                check_tv_subName.setChecked(subject.isChecked());
            }

            // A new listener replaces the old one on each bind, so a recycled row acts on the
            // model it now shows.
            check_tv_subName.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Branches on the view's state, which bind has just synced with the model. For
                    // example, clicking a checked row sets the model to false, passes (plan,
                    // false, subject) to the interface, and a second later the mark becomes
                    // un_check_icon.
                    if (check_tv_subName.isChecked()){
                        check_tv_subName.setCheckMarkDrawable(null);
                        pb_addRemove_sub.setVisibility( View.VISIBLE );
                        // The delayed task reads isChecked only when it runs, after the state
                        // below has already changed, so it draws the new mark and not the old one.
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                pb_addRemove_sub.setVisibility(View.INVISIBLE);
                                check_tv_subName.setCheckMarkDrawable( check_tv_subName.isChecked() ? R.drawable.check_icon : R.drawable.un_check_icon );
                            }
                        },1000 );
                        subject.setChecked( false );
                        check_tv_subName.setChecked(subject.isChecked());

                        // The callback runs after the model update, so the flag argument and
                        // subject.isChecked() agree.
                        bulkBuyInterface.getTotalAmount(subject.getSubscribe_plan(),subject.isChecked(),subject);

                        Toasty.info( context, "Uncheck-"+ "Remove Amount-"+subject.getSubject_name(), Toast.LENGTH_LONG,true).show();

                    }else {
                        check_tv_subName.setCheckMarkDrawable( null );
                        pb_addRemove_sub.setVisibility(View.VISIBLE );
                        handler.postDelayed( new Runnable() {
                            @Override
                            public void run() {
                                pb_addRemove_sub.setVisibility( View.INVISIBLE );
                                check_tv_subName.setCheckMarkDrawable( check_tv_subName.isChecked() ? R.drawable.check_icon : R.drawable.un_check_icon );
                            }
                        },1000 );

                        subject.setChecked( true );
                        check_tv_subName.setChecked(subject.isChecked());
                        bulkBuyInterface.getTotalAmount(subject.getSubscribe_plan(),subject.isChecked(),subject);

                        Toasty.info( context, "check-"+"ADD Amount-"+subject.getSubject_name(), Toast.LENGTH_LONG,true).show();
                    }

                }
            } );

        }
    }

}
