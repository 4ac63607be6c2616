// Stand-in for the image slider library (com.smarteist.autoimageslider, 1.x), which no registry here serves:
// the styles of the page indicator's animation.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    /**
     * The library offers more styles; only this one exists here.
     */
    THIN_WORM
}
