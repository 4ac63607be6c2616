/*
 * Shows a list of PDF entries, one row for each element of the caller's list, with the title as
 * the row's text. Tapping the row's size label, not the whole row, builds the document address and
 * opens PDFViewPage2 with it. The address is a fixed base path followed by the title, and it goes
 * to the activity under the "pdf_url" extra. The same address is also written to the log on every
 * bind.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.PDFViewPage2;
import com.aldabex.teachmaxapp.ModelClass.PDFDownloadModel;
import com.aldabex.teachmaxapp.R;

import java.util.ArrayList;

public class PDFDownloadAdapter extends RecyclerView.Adapter<PDFDownloadAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<PDFDownloadModel.Pdf> list_pdf;


    public PDFDownloadAdapter(Context context,  ArrayList<PDFDownloadModel.Pdf> list_pdf) {
        this.context = context;
        this.list_pdf=list_pdf;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pdf_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return list_pdf.size();
    }

    /**
     * Looks up the title, the size label and the row layout once per inflated row. Only the title
     * and the size label are used when binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pdfTitle,tv_pdfSize;
        LinearLayout linlay_pdf;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_pdfTitle = itemView.findViewById(R.id.tv_pdfTitle);
            tv_pdfSize = itemView.findViewById(R.id.tv_pdfSize);
            linlay_pdf = itemView.findViewById(R.id.linlay_pdf);
        }

        public void onBind(final int position) {

            tv_pdfTitle.setText(list_pdf.get(position).getPdf_title());
            // Logged at error level on every bind, so scrolling logs the address again for each
            // row that comes into view.
            Log.e("PDF","URL : http://media.example/app_live_version19/pdf/"+list_pdf.get(position).getPdf_title());

            // The listener captures this bind's position and reads the title only when tapped. The
            // title is joined to the base path directly, with no escaping.
            tv_pdfSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url="http://media.example/app_live_version19/pdf/"+list_pdf.get(position).getPdf_title();
                    Intent intent = new Intent(context, PDFViewPage2.class);
                    intent.putExtra("pdf_url", url);
                    context.startActivity(intent);
                }
            });

        }
    }
}
