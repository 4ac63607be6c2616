/*
 * Shows testimonial images, one per GetDataAdapter item, each loaded by Picasso from a fixed
 * folder path followed by the item's video image name.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TestimonialsAdapter extends RecyclerView.Adapter<TestimonialsAdapter.ViewHolder>{
    private Context context;
    /**
     * Held by reference; getItemCount and each bind read the list as it stands.
     */
    List<GetDataAdapter> getDataAdapter;

    public TestimonialsAdapter(Context context, List<GetDataAdapter> getDataAdapter){

        super();
        this.context = context;
        this.getDataAdapter = getDataAdapter;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {

            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
        }
    }

    @Override
    public TestimonialsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonials, parent, false);

        return new TestimonialsAdapter.ViewHolder(view);

    }

    /**
     * The annotation marks the method as needing Jelly Bean or later; the body only starts an
     * image load.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(TestimonialsAdapter.ViewHolder Viewholder, final int position) {

        GetDataAdapter getDataAdapter1 =  getDataAdapter.get(position);

        // Both network policies apply, so the image skips the HTTP disk cache for both reading and
        // writing. A null image name joins into the path as the text "null", the load fails, and
        // the loading drawable stays in place.
        Picasso.with(context)
                .load("http://media.example/videos/images/app/" + getDataAdapter1.getVideo_image())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(Viewholder.imageView);

    }
    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }
}
