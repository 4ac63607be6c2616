// Stand-in for the image slider library (com.smarteist.autoimageslider, 1.x), which no registry here serves:
// the view that shows its pages one at a time and moves on to the next every few seconds. The
// indicator animation is kept as set; no page indicator is drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Pages change only on the timer; the library's slider, a ViewPager, can also be swiped.
 */
public class SliderLayout extends ViewAnimator {

    private IndicatorAnimations indicatorAnimation;
    private int scrollTimeMs = 2000;
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, scrollTimeMs);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        this.indicatorAnimation = animation;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMs = seconds * 1000;
        restartScrolling();
    }

    public void addSliderView(SliderView sliderView) {
        addView(sliderView.getView());
        restartScrolling();
    }

    private void restartScrolling() {
        removeCallbacks(scroll);
        if (getChildCount() > 1) {
            postDelayed(scroll, scrollTimeMs);
        }
    }
}
