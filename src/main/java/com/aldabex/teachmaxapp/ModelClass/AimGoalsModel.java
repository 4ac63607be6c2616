/*
 * Holds two title strings and an int image value, filled through setters in code rather than
 * parsed from JSON; unset fields read back as null or 0.
 */
package com.aldabex.teachmaxapp.ModelClass;

public class AimGoalsModel {
    String title_1;
    String title_2;
   int image;

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }

    public String getTitle_1() {
        return title_1;
    }

    public String getTitle_2() {
        return title_2;
    }

    public int getImage() {
        return image;
    }
}
