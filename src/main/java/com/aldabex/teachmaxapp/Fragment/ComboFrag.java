/*
 * Shows the combo subject offers for the stored user id in a vertical list. onCreateView inflates
 * the layout and calls init, which reads the user details from the user_data preferences, builds
 * the Retrofit service and progress dialog, and sets up the RecyclerView. Each onResume checks
 * connectivity and, when online, calls getAllSubjectsList. That method clears the shared list,
 * requests the listing for university "combo", keeps only subjects with status "1" and installs a
 * new ComboSubjectAdapter. onDestroyView dismisses the dialog.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.ComboSubjectAdapter;
import com.aldabex.teachmaxapp.ModelClass.SubjectComboModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComboFrag extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * university is fixed to "combo" and sent as the second argument of the listing request. The
     * other fields are filled in init from preferences.
     */
    String email_id,university="combo",address,mobile,name,uId;
    RecyclerView rv_subjectList;
    SharedPreferences preferences;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    InternetConnection internetConnection;

    /**
     * Reused across fetches. getAllSubjectsList clears it first, so repeated resumes do not append
     * duplicate subjects.
     */
    ArrayList<SubjectComboModel.Subjects> list_subjectList = new ArrayList<>();

    public ComboFrag() {
        // Required empty public constructor
    }


    public static ComboFrag newInstance(String param1, String param2) {
        ComboFrag fragment = new ComboFrag();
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
        View v =  inflater.inflate(R.layout.fragment_combo, container, false);

        rv_subjectList = v.findViewById(R.id.rv_subjectList);

        // init must run after rv_subjectList is found, because it sets the layout manager on it.
        // onResume, which comes after onCreateView, relies on the fields init sets.
        init();
        return v;
    }

    public void init()
    {
        internetConnection = new InternetConnection(getActivity());
        preferences = getActivity().getSharedPreferences("user_data",getActivity().MODE_PRIVATE);
        // Each key falls back to a fixed default when it was never stored.
        uId  = preferences.getString("uId","guest");
        email_id = preferences.getString("email_id","contact@academy.example");
        mobile = preferences.getString("mobile","0000000000");
        name= preferences.getString("name","Sample Academy");
        address= preferences.getString("address","Sample City-000000.");

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        progressDialog = new ProgressDialog(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_subjectList.setLayoutManager(layoutManager);
        rv_subjectList.setItemAnimator(new DefaultItemAnimator());

    }

    public void getAllSubjectsList()
    {
        list_subjectList.clear();

        progressDialog.setMessage("Please wait...");
        // The dialog is not cancelable, so the user waits until the response or failure callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<SubjectComboModel> call = apiInterface.getComboSubjectListing(uId,university);
        Log.e("url","AllsubjectList=="+call.request());
        call.enqueue(new Callback<SubjectComboModel>() {
            @Override
            public void onResponse(Call<SubjectComboModel> call, Response<SubjectComboModel> response) {

                // The reply can arrive after the fragment is detached. Returning early avoids
                // toasting or building an adapter with a null activity.
                if (getActivity() == null)
                {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

               if (response.isSuccessful())
               {
                   // With success "1", subjects are filtered by status. For example, three
                   // subjects with statuses "1", "0" and "1" give a list of two.
                   if (response.body().getSuccess().equals("1"))
                   {
                       for (SubjectComboModel.Subjects i : response.body().getList_subjects())
                       {
                           if (i.getStatus().equals("1"))
                           {
                               list_subjectList.add(i);
                           }
                       }
                   }
                   else
                   {
                       Toasty.error(getActivity(),"Combo offers not available.",Toast.LENGTH_LONG).show();
                   }

                   // The adapter is set in both branches, so when success is not "1" the list
                   // shows empty after the error toast.
                   ComboSubjectAdapter adapter = new ComboSubjectAdapter(getActivity(),list_subjectList);
                   rv_subjectList.setAdapter(adapter);
               }
               else
               {
                   // A non-2xx response and a transport failure show the same message.
                   Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_LONG).show();
               }
            }

            @Override
            public void onFailure(Call<SubjectComboModel> call, Throwable t) {

                if (getActivity() == null)
                {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from another screen, so the listing is fetched
        // again each time.
        if (com.aldabex.teachmaxapp.Util.InternetConnection.checkConnection(getActivity()))
        {
            getAllSubjectsList();
        }
        else
        {
            Toast.makeText(getActivity(),"Please check internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if the view is torn down while a request is still pending, so the
        // window does not outlive the view.
        progressDialog.dismiss();
    }
}
