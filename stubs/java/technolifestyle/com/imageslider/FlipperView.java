// Stand-in for the image flipper library (technolifestyle.com.imageslider, AutoImageFlipper), which no registry here serves:
// one page of a FlipperLayout, an image loaded with Picasso from a URL, with a tap listener.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FlipperView extends ImageView {

    public interface OnFlipperClickListener {
        void onFlipperClick(FlipperView flipperView);
    }

    public FlipperView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public FlipperView setImageUrl(String url) {
        Picasso.with(getContext()).load(url).into(this);
        return this;
    }

    public FlipperView setOnFlipperClickListener(OnFlipperClickListener listener) {
        setOnClickListener(v -> listener.onFlipperClick(this));
        return this;
    }
}
