/*
 * Supplies the pages of a ViewPager banner slider, one page per BannerImageModel.Banner entry.
 * instantiateItem inflates banner_images, starts an asynchronous Picasso load of the banner image,
 * adds the page to the container and returns the page view as the key. isViewFromObject matches
 * that key by identity, and destroyItem removes it again.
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

import com.aldabex.teachmaxapp.ModelClass.BannerImageModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class BannerAdapter  extends PagerAdapter {

    Context context;
    LayoutInflater mLayoutInflater;
    ArrayList<BannerImageModel.Banner> list_banners;

    public BannerAdapter(Context context, ArrayList<BannerImageModel.Banner> list_banners) {
        this.context=context;
        this.list_banners=list_banners;
        mLayoutInflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {

        return list_banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        // This check and destroyItem both cast the key to LinearLayout, so the root of
        // banner_images has to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.banner_images, container, false);
        ImageView imageView = ( ImageView ) itemView.findViewById( R.id.imageViewMain );

        // GIF banners are not loaded
        if (!list_banners.get(position).getBanner_image().contains(".gif")) {
            // The image name is appended to a fixed base path. The two network policies together
            // skip reading from and writing to the disk cache, and loading_img shows both while
            // loading and on failure. A name containing .gif anywhere, not only at its end, keeps
            // the layout's own image.
            Picasso.with(context).load("http://media.example/images/app/"+list_banners.get(position).getBanner_image()).networkPolicy( NetworkPolicy.NO_CACHE ).networkPolicy( NetworkPolicy.NO_STORE ).placeholder(R.drawable.loading_img).error( R.drawable.loading_img ).into(imageView);
        }

        Objects.requireNonNull( container ).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);
    }
}
