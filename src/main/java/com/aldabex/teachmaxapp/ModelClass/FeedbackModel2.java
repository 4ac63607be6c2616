/*
 * Holds a single int value set and read through accessors; it defaults to 0 until set.
 */
package com.aldabex.teachmaxapp.ModelClass;

public class FeedbackModel2 {

    int img_id;

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
