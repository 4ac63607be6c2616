/*
 * Shows the referral screen: on creation it loads the user's referral rewards and counters from
 * the server, and the invite button registers a friend's mobile number. Inviting takes two
 * requests. checkMobileNo runs first, and referFriend runs only when that check answers status
 * "1". All three requests share one ProgressDialog, which each request shows and its callbacks
 * dismiss. Each callback returns early once the fragment has no activity. The user's own identity
 * fields come from the "user_data" preferences, read once in init.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aldabex.teachmaxapp.ModelClass.OfferWalletModel;
import com.aldabex.teachmaxapp.ModelClass.ReferFriendModel;
import com.aldabex.teachmaxapp.ModelClass.ReferMobileCheckModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so the invite button is handled in onClick's switch on
 * the view id.
 */
public class ReferFrag extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView tv_reg_amt,tv_subscribe_amt,tv_totalEarn,tv_earnCount,tv_signupCount,tv_subscribeCount;
    ApiInterface apiInterface;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    InternetConnection internetConnection;
    String uId,mobile,name,email_id,address;
    EditText ed_mobileNo;
    Button btn_invite;

    public ReferFrag() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle, and onCreate reads them back under the same
     * keys. A bundle set through setArguments is kept when the framework re-creates the fragment.
     */
    public static ReferFrag newInstance(String param1, String param2) {
        ReferFrag fragment = new ReferFrag();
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
        // Views are bound before init runs, because init attaches the click listener and may start
        // getOfferData, whose callback writes into these TextViews.
        View view = inflater.inflate(R.layout.refer_earn, container, false);

        btn_invite = view.findViewById(R.id.btn_invite);
        ed_mobileNo = view.findViewById(R.id.ed_mobileNo);

        tv_totalEarn = view.findViewById(R.id.tv_totalEarn);
        tv_reg_amt = view.findViewById(R.id.tv_reg_amt);
        tv_subscribe_amt = view.findViewById(R.id.tv_subscribe_amt);
        tv_earnCount = view.findViewById(R.id.tv_earnCount);
        tv_signupCount = view.findViewById(R.id.tv_signupCount);
        tv_subscribeCount = view.findViewById(R.id.tv_subscribeCount);
        init();
        return view;
    }

    private void init() {
        // Reads the same "user_data" preference file that SubjectsFragment reads; each key below
        // falls back to a built-in default when it is missing.
        preferences=getActivity().getSharedPreferences("user_data",getActivity().MODE_PRIVATE);
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        progressDialog=new ProgressDialog(getActivity());

        btn_invite.setOnClickListener(this);

        uId = preferences.getString("uId","dbm");
        email_id = preferences.getString("email_id","contact@academy.example");
        mobile = preferences.getString("mobile","5550100000");
        name = preferences.getString("name", "demo academy videos");
        address = preferences.getString("address","Sample City-000000.");

        // Without a connection no request is made, and the counters keep whatever text the layout
        // gives them.
        if (InternetConnection.checkConnection(getActivity())) {
            getOfferData();

        } else {
            Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_invite:
                // An empty or whitespace-only field is rejected here.
                if (TextUtils.isEmpty(ed_mobileNo.getText().toString().trim())){
                    ed_mobileNo.requestFocus();
                    ed_mobileNo.setError("Enter mobile number");
                }else {
                    checkMobileNo();
                }
                break;
        }
    }


    /**
     * First step of the invite: asks the server whether the entered number may be referred. Status
     * "0" shows the server's message and stops, status "1" chains into referFriend, and any other
     * status or an unsuccessful HTTP response shows an error toast.
     */
    public void checkMobileNo() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The number is trimmed here, and referFriend sends it trimmed too.
        Call call_check=apiInterface.checkMobileNo(ed_mobileNo.getText().toString().trim());
        // request() only builds the HTTP request for logging; nothing is sent until enqueue below.
        Log.e("url","mobile check : " +call_check.request());
        call_check.enqueue(new Callback<ReferMobileCheckModel>() {
            @Override
            public void onResponse(Call<ReferMobileCheckModel> call, Response<ReferMobileCheckModel> response) {
                // The response can arrive after the fragment was detached; with no activity there
                // is nothing to build dialogs or toasts on, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("0")) {
                            // Status "0" means the server refused the number; its msg is shown as
                            // is, with only an OK button that closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                            builder.setMessage(response.body().getMsg());
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                    } else if (response.body().getStatus().equals("1")) {
                        // The progress dialog was just dismissed above, and referFriend shows it
                        // again for its own request.
                        referFriend();

                    } else{
                        Toasty.error(getActivity(), "Please Check Network Connection1.", Toast.LENGTH_LONG, true).show();
                    }
                }else {
                    Toasty.error(getActivity(), "Please Check Network Connection2.", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<ReferMobileCheckModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Please Check Network Connection3.", Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * Second step of the invite, reached only from checkMobileNo after status "1". It sends the
     * current user's mobile from preferences, the entered number and the user's name. Status "1"
     * shows the server's message in a dialog, and anything else shows a toast.
     */
    private void referFriend() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // As in checkMobileNo, this sends the entered text trimmed.
        Call call= apiInterface.referFriend(mobile,ed_mobileNo.getText().toString().trim(),name);

        Log.e("url","Refer Friend : " +call.request());

        call.enqueue(new Callback<ReferFriendModel>() {
            @Override
            public void onResponse(Call<ReferFriendModel> call, Response<ReferFriendModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    if (response.body().getStatus().equals("1")){

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogTheme);
                        builder.setMessage(response.body().getMsg());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.show();

                    }else {
                        Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
                    }
                }else {
                    Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<ReferFriendModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
            }
        });
    }


    /**
     * Loads the reward amounts and counters for uId; only a successful response with success "1"
     * updates the views.
     */
    public void getOfferData() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Call offerdata = apiInterface.getOfferdata(uId);
        Log.e("offer", "url : " + offerdata.request());
        offerdata.enqueue(new Callback<OfferWalletModel>() {
            @Override
            public void onResponse(Call<OfferWalletModel> call, Response<OfferWalletModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()){

                    if (response.body().getSuccess().equals("1")) {
                        
                        // Each offer is matched by name: "refer_reg" fills the registration amount
                        // and "refer_sub" the subscription amount. Other names are ignored. If a
                        // name repeats, the later entry wins because it overwrites the text.
                        for (OfferWalletModel.Offer offerModel:response.body().getList_offer()){
                            if (offerModel.getOffer_name().equals("refer_reg")){
                                tv_reg_amt.setText(offerModel.getAmount());

                            }
                            else if (offerModel.getOffer_name().equals("refer_sub")){
                                tv_subscribe_amt.setText(offerModel.getAmount());
                            }
                        }
                        // The totals come from the response, not from the offer, so they are set
                        // once, also with an empty offer list.
                        tv_totalEarn.setText(response.body().getTotal_earn());
                        // The count is prefixed with "/ ", so an earn count of "5" displays as "/
                        // 5".
                        tv_earnCount.setText("/ "+response.body().getEarn_count());
                        tv_signupCount.setText(response.body().getReg_count());
                        tv_subscribeCount.setText(response.body().getSub_count());
                    }else {
                        Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
                    }

                }else {
                    Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();

                }

            }

            @Override
            public void onFailure(Call<OfferWalletModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Please Check Network Connection.", Toast.LENGTH_LONG, true).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
    }
}
