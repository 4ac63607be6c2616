/*
 * Lists the subjects the server returns for the stored user, keeping only those with status "1",
 * filtered by a search term held in s_text. The autocomplete field and the SearchView both write
 * s_text and call getAllSubjectsList. That method rebuilds the list, and for an empty term it also
 * rebuilds the autocomplete suggestions. init wires the inputs and starts a login status check
 * that can end the session, while onResume starts the list load.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.SubjectListAdapter;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    SharedPreferences preferences;

    RecyclerView rv_subjectList;
    SearchView searchView;

    /**
     * university is never assigned after this, so every listing request sends an empty string for
     * it. s_text starts empty, so the first load is unfiltered.
     */
    String uId, university = "", s_text = "",mobile,name,address,email_id;
    /**
     * Rebuilt on every load; it is cleared when a response arrives, not at the start of each
     * request, so overlapping loads do not add to each other.
     */
    ArrayList<SubjectListModel.Subjects> list_subjectList = new ArrayList<>();
    /**
     * Subject names from the last unfiltered load, feeding the autocomplete suggestions.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    InternetConnection internetConnection;
    AutoCompleteTextView search_subject;
    ImageView close, search_icon;

    public SubjectsFragment() {
        // Required empty public constructor
    }

    public static SubjectsFragment newInstance(String param1, String param2) {
        SubjectsFragment fragment = new SubjectsFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.subjects_frag, container, false);

        rv_subjectList = view.findViewById(R.id.rv_subjectList);
        searchView = view.findViewById(R.id.search);
        search_subject = view.findViewById(R.id.search_subject);
        close = view.findViewById(R.id.close);
        search_icon = view.findViewById(R.id.search_icon);
        init();
        return view;
    }

    public void init() {
        sessionManager = new SessionManager(getActivity());
        internetConnection = new InternetConnection(getActivity());
        // Same "user_data" preferences as ReferFrag; missing keys fall back to built-in defaults.
        preferences = getActivity().getSharedPreferences("user_data", getActivity().MODE_PRIVATE);
        uId = preferences.getString("uId","dbm");
        email_id = preferences.getString("email_id","contact@academy.example");
        mobile = preferences.getString("mobile","5550100000");
        name = preferences.getString("name", "demo academy videos");
        address = preferences.getString("address","Sample City-000000.");

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(getActivity());

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        rv_subjectList.setLayoutManager(layoutManager);
        rv_subjectList.setItemAnimator(new DefaultItemAnimator());

        search_subject.showDropDown();

        // Picking a suggestion makes the chosen subject name the search term and reloads the list
        // filtered by it.
        search_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                s_text = (String) adapterView.getItemAtPosition(i);
                getAllSubjectsList();
            }
        });

        search_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field, by hand or through the close icon, resets the term and
                // reloads the full list. Typing only swaps the close and search icons and sends no
                // query until a suggestion is chosen.
                if (charSequence.toString().equals("")) {
                    s_text = "";

                    getAllSubjectsList();

                    close.setVisibility(View.GONE);
                    search_icon.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.VISIBLE);
                    search_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged above, which does the reset and reload.
                search_subject.setText("");
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting runs the query; returning false lets the SearchView also apply its
                // default handling.
                s_text = s;
                getAllSubjectsList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only an emptied query reloads; other edits wait for submit.
                if (s.equals("")) {
                    s_text = "";
                    getAllSubjectsList();
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                s_text = "";
                getAllSubjectsList();
                return false;
            }
        });
        // Runs alongside the list load and shows no progress dialog.
        getUserLoginStatus();
    }


    /**
     * Sends uId, university and the current s_text. The dialog is not cancelable, so it stays
     * until a callback or onDestroyView dismisses it.
     */
    public void getAllSubjectsList() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call call = apiInterface.getSubjectListing(uId, university, s_text);
        Log.e("url", "AllsubjectList==" + call.request());

        call.enqueue(new Callback<SubjectListModel>() {
            @Override
            public void onResponse(Call<SubjectListModel> call, Response<SubjectListModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {

                    list_subjectList.clear();
                    // Only subjects with status "1" are kept: for example, three subjects with
                    // statuses "1", "0", "1" show two rows.
                    for (SubjectListModel.Subjects subjects : response.body().getList_subjects()) {
                        if (subjects.getStatus().equals("1")) {
                            list_subjectList.add(subjects);
                        }
                    }
                    // A new adapter is set on every response instead of updating the previous one.
                    SubjectListAdapter adapter = new SubjectListAdapter(getActivity(), list_subjectList);
                    rv_subjectList.setAdapter(adapter);

                    // Suggestions are refreshed only from the unfiltered list
                    if (s_text.equals("")) {
                        arrayList.clear();
                        for (int i = 0; i < list_subjectList.size(); i++) {
                            arrayList.add(list_subjectList.get(i).getSubject_name());
                        }
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1, arrayList);
                        // A threshold of 1 opens the suggestion dropdown after the first typed
                        // character.
                        search_subject.setThreshold(1);
                        search_subject.setAdapter(adapter1);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Response From Server.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SubjectListModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "No Response From Server.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server whether the session for the stored mobile is still valid. Only success "1"
     * together with status "0" acts: it shows a non-cancelable dialog whose OK button calls
     * logoutUser. Every other answer and any failure leave the screen as it is.
     */
    public void getUserLoginStatus() {
        Call call = apiInterface.getLoginStatus(mobile);
        Log.e("url", "LoginStatus--" + call.request());
        call.enqueue(new Callback<UserLoginStatusModel>() {
            @Override
            public void onResponse(Call<UserLoginStatusModel> call, Response<UserLoginStatusModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        if (response.body().getStatus().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setTitle("Session Expired");
                            builder.setMessage("Your previous session expired.Please login again to continue.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    sessionManager.logoutUser();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLoginStatusModel> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the views and listeners from init are ready here.
        // The list is loaded again each time the fragment resumes, and without a connection only a
        // toast is shown.
        if (InternetConnection.checkConnection(getActivity())) {
            getAllSubjectsList();
        } else {
            Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing from a pending request; callbacks that arrive later find
        // it not showing and skip the dismiss.
        progressDialog.dismiss();
    }

}
