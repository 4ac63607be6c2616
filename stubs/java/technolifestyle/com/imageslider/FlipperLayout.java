// Stand-in for the image flipper library (technolifestyle.com.imageslider, AutoImageFlipper), which no registry here serves:
// the view that shows its pages one at a time, moves on to the next every few seconds, and shows
// which page is up ("2 / 5") in an indicator at the bottom.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

public class FlipperLayout extends FrameLayout {

    private final ViewAnimator pages;
    private final TextView indicator;
    private int scrollTimeMs = 3000;
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            pages.showNext();
            showIndicator();
            postDelayed(this, scrollTimeMs);
        }
    };

    public FlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new ViewAnimator(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x80000000);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void addFlipperView(FlipperView flipperView) {
        pages.addView(flipperView);
        showIndicator();
        restartScrolling();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMs = seconds * 1000;
        restartScrolling();
    }

    /**
     * Sizes the page-number text here; in the library these size its row of dots.
     */
    public void setCircularIndicatorLayoutParams(int width, int height) {
        indicator.setLayoutParams(new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private void showIndicator() {
        indicator.setText((pages.getDisplayedChild() + 1) + " / " + pages.getChildCount());
    }

    private void restartScrolling() {
        removeCallbacks(scroll);
        if (pages.getChildCount() > 1) {
            postDelayed(scroll, scrollTimeMs);
        }
    }
}
