/*
 * A ViewPager adapter that shows one feedback image per page. For each page it inflates the
 * feedback_images layout and loads that entry's image over the network into the layout's main
 * ImageView. It hands the page view back to the pager as the page key. isViewFromObject and
 * destroyItem both cast that key to LinearLayout, so the layout's root must be a LinearLayout.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.aldabex.teachmaxapp.ModelClass.FeedbackModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class FeedbackAdapter extends PagerAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<FeedbackModel.Feedback> list_feedback;

    public FeedbackAdapter(Context context, ArrayList<FeedbackModel.Feedback> list_feedback) {
        this.context = context;
        this.list_feedback = list_feedback;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list_feedback.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity: the object returned from instantiateItem is the page view
        // itself, so a page is current only when it is that exact view instance.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the inflater does not add the view; it is added explicitly
        // below, exactly once per page.
        View itemView = mLayoutInflater.inflate(R.layout.feedback_images, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewMain);

        // The URL is the fixed image folder plus the entry's file name, for example "a.jpg" gives
        // ".../images/app/a.jpg". NO_CACHE and NO_STORE make Picasso skip the disk cache on both
        // read and write, so every page load goes back to the network. The same loading drawable
        // serves as both placeholder and error image.
        Picasso.with(context).load("http://learning.example/images/app/" + list_feedback.get(position).getImage()).networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE).
                placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(imageView);

        Objects.requireNonNull(container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position, so the container never
        // holds pages the pager has dropped.
        container.removeView((LinearLayout) object);
    }
}
