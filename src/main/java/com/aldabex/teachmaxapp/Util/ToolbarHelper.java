package com.aldabex.teachmaxapp.Util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.aldabex.teachmaxapp.R;

/** The top of a screen: black status bar, the toolbar with a title and an up arrow that goes back. */
public class ToolbarHelper {

    public static void setUp(AppCompatActivity activity, Toolbar toolbar, String title) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        activity.setSupportActionBar(toolbar);
        // The check covers an activity that ends up with no support action bar. The toolbar
        // listener below is set either way.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setTitle(title);
        }
        // The arrow does the same as the system Back button, not up-to-parent navigation.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}
