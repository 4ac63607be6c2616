/*
 * Shows a list of subject videos fetched from the server as soon as the view is created.
 * onCreateView finds the RecyclerView and calls init, which builds the progress dialog and the
 * Retrofit service, sets a vertical layout manager and starts getSubjectVideos. The asynchronous
 * callback dismisses the dialog and then either shows an error toast or hands the returned rows to
 * a SingleSubjectVideosAdapter. The request always uses fixed arguments, so the strings stored by
 * newInstance and read in onCreate do not affect what is loaded.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.SingleSubjectVideosAdapter;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideosFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideosFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both must use the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Created in init and shown in getSubjectVideos, then dismissed by whichever callback runs.
     */
    ProgressDialog progressDialog;
    ApiInterface apiInterface;

    RecyclerView rv_subjectVideos;

    public VideosFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideosFragment.
     */
    public static VideosFragment newInstance(String param1, String param2) {
        // The fragment is built with the empty constructor, and its values travel in the arguments
        // Bundle, so they can be restored when the system re-creates the fragment.
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance; both fields then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_videos, container, false);

        // This must be assigned before init runs, because init and the response callback both use
        // rv_subjectVideos.
        rv_subjectVideos = (RecyclerView)view.findViewById(R.id.rv_subjectVideos);
        init();

        return view;
    }

    public void init() {
        // getActivity is non-null here because init is only called from onCreateView, while the
        // fragment is attached.
        progressDialog = new ProgressDialog(getActivity());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_subjectVideos.setLayoutManager(linearLayoutManager);

        getSubjectVideos( );
    }

    /**
     * Shows a dialog the user cannot dismiss, then enqueues the call so the network work runs off
     * the main thread; the dialog stays up until onResponse or onFailure dismisses it.
     */
    public void getSubjectVideos() {
        progressDialog.setMessage("Please wait...11");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The subject argument "4" and the value 1 are fixed literals, so every instance of this
        // fragment requests the same list.
        Call<SingleSubjectVideosModel>singleSubjectVideosModelCall=apiInterface.getSubjectVideos("4",1);
        Log.e("url","SearchVideos="+singleSubjectVideosModelCall.request());
        singleSubjectVideosModelCall.enqueue(new Callback<SingleSubjectVideosModel>() {
            @Override
            public void onResponse(Call<SingleSubjectVideosModel> call, Response<SingleSubjectVideosModel> response) {
                // The isShowing check means dismiss is only called on a dialog that is still
                // visible.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(response.isSuccessful()){
                    // A count of "0" is treated as an empty result; the count is compared as a
                    // string, so "00" does not match this branch, and a null count throws here.
                    if(response.body().getCount().equals("0")){
                        Toasty.error(getActivity(),"Currently Videos Not Available.",5*1000, true).show();
                    }
                    else {
                        // get(0) assumes the list has at least one row whenever the count is not
                        // "0"; the title is only written to the log.
                        Log.e("response","subjectVideos=="+response.body().getList_subjectVideos().get(0).getTitle());
                        ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideos = response.body().getList_subjectVideos();
                        // The adapter is created fresh for each successful response and replaces
                        // any adapter already attached to the list.
                        SingleSubjectVideosAdapter  singleSubjectVideosAdapter=new SingleSubjectVideosAdapter(getActivity(),list_subjectVideos,"0");
                        rv_subjectVideos.setAdapter(singleSubjectVideosAdapter);
                    }
                }
                else{
                    // A non-2xx HTTP status gets the same network message as a transport failure
                    // in onFailure.
                    Toasty.error(getActivity(),"Poor network connection.Please try again.", 6*1000).show();
                }
            }

            @Override
            public void onFailure(Call<SingleSubjectVideosModel> call, Throwable t) {
                // Retrofit calls onFailure for errors such as a failed connection or a body that
                // could not be converted, so the dialog must be closed here too.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6*1000).show();
            }
        });
    }

}
