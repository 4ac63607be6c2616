// Stand-in for the image slider library (com.smarteist.autoimageslider, 1.x), which no registry here serves:
// one page of a SliderLayout: an image from a URL, how it is scaled, and what a tap on it does.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class SliderView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    protected final Context context;
    protected String imageUrl;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    protected OnSliderClickListener onSliderClickListener;

    protected SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
    }

    /** The page's view, made when the page is added to a SliderLayout. */
    public abstract View getView();
}
