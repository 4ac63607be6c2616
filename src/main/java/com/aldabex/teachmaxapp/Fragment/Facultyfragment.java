/*
 * Loads the faculty list from the server and shows it in a two-column grid. onCreateView inflates
 * the layout and calls init. init reads the user details from the user_data preferences, builds
 * the Retrofit service and progress dialog, sets the grid layout and, when a connection is
 * available, calls getFacultyData. getFacultyData shows a blocking dialog, enqueues the request
 * and, on success, installs a FacultyListAdapter over the returned list. IsValidUrl is a
 * standalone static helper.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.FacultyListAdapter;
import com.aldabex.teachmaxapp.ModelClass.FacultyListModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Facultyfragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    String email_id,address,mobile,name;
    SharedPreferences preferences;
    String uId;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    RecyclerView rv_faculty;

    public Facultyfragment() {
        // Required empty public constructor
    }

    public static Facultyfragment newInstance(String param1, String param2) {
        Facultyfragment fragment = new Facultyfragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.faculty_fragment, container, false);
        rv_faculty = v.findViewById(R.id.rv_faculty);

        // init uses rv_faculty, so it must come after findViewById. As a result, the fetch happens
        // once per view creation, not on each resume.
        init();
        return v;
    }

    public void init()
    {
        preferences = getActivity().getSharedPreferences("user_data",getActivity().MODE_PRIVATE);
        uId  = preferences.getString("uId","guest");
        email_id = preferences.getString("email_id","contact@academy.example");
        mobile = preferences.getString("mobile","0000000000");
        name= preferences.getString("name","Sample Academy");
        address= preferences.getString("address","Sample City-000000.");

        progressDialog = new ProgressDialog(getActivity());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Two columns filled left to right, so five faculty members take three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        rv_faculty.setLayoutManager(layoutManager);

        // When offline, only a toast is shown and the grid gets no adapter.
        if (InternetConnection.checkConnection(getActivity()))
        {
            getFacultyData();
        }
        else
        {
            Toast.makeText(getActivity(),"Please check internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    public void getFacultyData()
    {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<FacultyListModel> call = apiInterface.getFacultyList();
        // Logged at error level under the tag url, so the request shows in logcat.
        Log.e("url","FacultyList=="+call.request());
        call.enqueue(new Callback<FacultyListModel>() {
            @Override
            public void onResponse(Call<FacultyListModel> call, Response<FacultyListModel> response) {

                // The dialog is dismissed before the response is inspected, so it closes on both
                // success and error.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful())
                {
                    // Success here means only an HTTP 2xx status, since no flag in the body is
                    // checked. The returned list goes straight to the adapter.
                    ArrayList<FacultyListModel.Faculty> list_faculty = response.body().getList_faculty();
                    FacultyListAdapter adapter = new FacultyListAdapter(getActivity(),list_faculty);
                    rv_faculty.setAdapter(adapter);
                }
                else
                {
                    Toast.makeText(getActivity(),"No Response From Server.",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FacultyListModel> call, Throwable t) {

                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // A failure and a non-2xx response give the same toast.
                Toast.makeText(getActivity(),"No Response From Server.",Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns true only when all three checks pass: java.net.URL accepts the string,
     * URLUtil.isValidUrl accepts it, and Patterns.WEB_URL matches the whole string. For example,
     * "not a url" has no protocol, so new URL throws MalformedURLException and the result stays
     * false.
     */
    public static boolean IsValidUrl(String urlStr) {
        boolean isUrl = false;
        try {
            new URL(urlStr);
            if (URLUtil.isValidUrl(urlStr) && Patterns.WEB_URL.matcher(urlStr).matches()) {
                isUrl = true;
            }
        } catch (MalformedURLException e) {
            // not a valid URL, stays false
        }
        return isUrl;
    }
}
