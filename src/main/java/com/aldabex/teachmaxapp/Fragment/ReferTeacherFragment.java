/*
 * Collects a teacher's name, mobile number and course and puts them into a wa.me link as a
 * prefilled chat message to a fixed number. Nothing goes to the app's own server: the send button
 * only checks the fields and starts a view intent.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aldabex.teachmaxapp.R;

import java.net.URLEncoder;

public class ReferTeacherFragment extends Fragment{

    Button send;
    EditText name,mobile_no,course;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_refer_teacher, container, false);
        // Makes the host activity's window resize when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        name = v.findViewById(R.id.name);
        mobile_no = v.findViewById(R.id.mobile_no);
        course = v.findViewById(R.id.course);

        send = v.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is compared to the empty string without trimming, so each of the
                // three needs at least one character.
                if (!name.getText().toString().equals("") && !mobile_no.getText().toString().equals("") && !course.getText().toString().equals("")) {
                    try {

                        // URL-encoding with UTF-8 makes the text usable inside the query string:
                        // spaces become "+" and newlines become "%0A".
                        String messageToSend =  URLEncoder.encode("Hello sir, \nI refer teacher -  " + name.getText().toString() + " for " + course.getText().toString() + " \nMobile - " + mobile_no.getText().toString() + " \n\nDemo Academy Student", "UTF-8");
                        Log.e("whatsApp","=="+messageToSend);

                        // Encoding turns the leading "+" into "%2B" so it stays part of the path.
                        String no = URLEncoder.encode("+915550100000", "UTF-8");
                        Log.e("whatsApp","no=="+no);

                        // Opens a WhatsApp chat with the prefilled referral message
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        whatsappIntent.setData(Uri.parse("https://wa.me/" + no + "/?text=" + messageToSend));

                        startActivity(whatsappIntent);

                    } catch (Exception e) {
                        // Catches the checked encoding exception and a failure to start the
                        // intent; both only print the stack trace, and the user sees no message.
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(getContext(), "Please fill all details", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return v;
    }
}
