package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** All testimonial videos, opened from the dashboard's testimonials arrow (no extras). */
public class AllTestomonials extends AppCompatActivity {

    Toolbar tb_testimonials;
    RecyclerView rv_testimonials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_testomonials);
        tb_testimonials = findViewById(R.id.tb_testimonials);
        ToolbarHelper.setUp(this, tb_testimonials, "Testimonials");
        rv_testimonials = findViewById(R.id.rv_testimonials);
        rv_testimonials.setLayoutManager(new GridLayoutManager(this, 2));
    }
}
