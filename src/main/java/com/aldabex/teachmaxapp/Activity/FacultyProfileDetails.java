/*
 * Shows one faculty member's name, subject and photo from the launching intent's extras. init
 * reads the three extras, titles the toolbar with the name and fills the two text views. Picasso
 * then loads the photo from the image host using the "image" file name.
 */
package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/** One faculty member, from FacultyListAdapter: "name", "subject" and "image" (a file name on the image host). */
public class FacultyProfileDetails extends AppCompatActivity {

    Toolbar tb_facultyProfile;
    ImageView img_faculty;
    TextView tv_facultyName, tv_faculty_subject;
    String name, subject, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faculty_profile_details);
        init();
    }

    private void init() {
        name = getIntent().getStringExtra("name");
        subject = getIntent().getStringExtra("subject");
        image = getIntent().getStringExtra("image");

        tb_facultyProfile = findViewById(R.id.tb_facultyProfile);
        ToolbarHelper.setUp(this, tb_facultyProfile, name);
        img_faculty = findViewById(R.id.img_faculty);
        tv_facultyName = findViewById(R.id.tv_facultyName);
        tv_faculty_subject = findViewById(R.id.tv_faculty_subject);
        tv_facultyName.setText(name);
        tv_faculty_subject.setText(subject);
        // The two networkPolicy calls add up, so Picasso neither reads nor writes its disk cache
        // for this image, and a photo replaced under the same file name shows on the next open.
        // loading_img is shown while fetching and also on failure.
        Picasso.with(this)
                .load("http://media-server.example/images/app/" + image)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(img_faculty);
    }
}
