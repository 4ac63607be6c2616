// Stand-in for the image slider library (com.smarteist.autoimageslider, 1.x), which no registry here serves:
// the plain page, an image loaded with Picasso that calls the page's click listener when tapped.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class DefaultSliderView extends SliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        if (imageUrl != null) {
            Picasso.with(context).load(imageUrl).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            if (onSliderClickListener != null) {
                onSliderClickListener.onSliderClick(this);
            }
        });
        return imageView;
    }
}
