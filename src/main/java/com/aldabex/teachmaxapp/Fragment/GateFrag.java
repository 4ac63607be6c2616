/*
 * Fetches an image file name from the server and displays that image in a single ImageView.
 * onCreateView finds the image view and progress bar, then calls init, which builds the Retrofit
 * service and progress dialog and starts the request at once. A fresh request therefore goes out
 * each time the view is created. On a response with success "1", the file name is appended to the
 * image base path and loaded with Picasso. Every other outcome shows the same error toast, and
 * onDestroyView dismisses the dialog.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aldabex.teachmaxapp.ModelClass.GateImageModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GateFrag extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ProgressDialog progressDialog;
    ApiInterface apiInterface;
    ImageView img_gate;
    /**
     * Stays visible until a successful response, because it is hidden only in that branch.
     */
    ProgressBar pb_gate;

    public GateFrag() {
        // Required empty public constructor
    }

    public static GateFrag newInstance(String param1, String param2) {
        GateFrag fragment = new GateFrag();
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
        View v =  inflater.inflate(R.layout.frag_gate, container, false);

        img_gate = v.findViewById(R.id.img_gate);
        pb_gate = v.findViewById(R.id.pb_gate);

        init();
        return v;
    }

    public void init()
    {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(getActivity());

        // Called from init, so the request starts during onCreateView, after both views have been
        // found.
        getImageGate();
    }

    public void getImageGate()
    {
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so it stays up until a callback dismisses it or the view is destroyed.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<GateImageModel> call = apiInterface.getImageGATEexam();
        Log.e("url","GATE Image : "+call.request());

        call.enqueue(new Callback<GateImageModel>() {
            @Override
            public void onResponse(Call<GateImageModel> call, Response<GateImageModel> response) {

                // Skips all UI work if the fragment has been detached by the time the reply
                // arrives.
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
                    if (response.body().getSuccess().equals("1"))
                    {
                        // The server supplies only the file name, and the full URL is the fixed
                        // image path plus that name.
                        String  img_url = "http://lecture-host.example/images/app/"+response.body().getImage();

                        // The cache policies skip the disk cache; a later visit may still be served from
                        // Picasso's memory cache.
                        Picasso.with(getActivity()).load(img_url).networkPolicy(NetworkPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_STORE).into(img_gate);

                        // Hidden as soon as the load is started, not when the image arrives,
                        // because Picasso loads asynchronously.
                        pb_gate.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A success value other than "1" is reported with the same message as a
                        // network error.
                        Toasty.error(getActivity(),"Poor network connection.Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toasty.error(getActivity(),"Poor network connection.Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GateImageModel> call, Throwable t) {

                if (getActivity() == null)
                {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                Toasty.error(getActivity(),"Poor network connection.Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still showing when the view goes away, so it does not outlive the view.
        progressDialog.dismiss();
    }
}
