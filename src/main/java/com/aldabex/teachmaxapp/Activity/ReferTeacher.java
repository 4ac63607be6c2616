package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ToolbarHelper;

/** Referring a teacher, opened from the combo-offer slider's "refer_teacher" action (no extras). */
public class ReferTeacher extends AppCompatActivity {

    Toolbar tb_referTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_teacher);
        tb_referTeacher = findViewById(R.id.tb_referTeacher);
        ToolbarHelper.setUp(this, tb_referTeacher, "Refer Teacher");
    }
}
