/*
 * Shows one subject's detail screen: subject fields come from the launching Intent, user and cart
 * data from SharedPreferences, and the rest from Retrofit calls started in init. The subscription
 * status request runs first and, on success, stores subscribtion_status and then loads the video
 * list, so the list adapter, the purchase layouts and the chat buttons all read the same status
 * string. The search text in s_text filters the video request, and clearing it reloads the full
 * list and rebuilds the title suggestions. The cart is a comma-joined id string in the "testapp"
 * preferences, and its count is mirrored into a static badge and into Dashboard. Button taps are
 * also posted to a server activity log by a background task.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Adapter.ComboSubListAdapter;
import com.aldabex.teachmaxapp.Adapter.FreeVideoSubjectAdapter;
import com.aldabex.teachmaxapp.Adapter.SingleSubjectVideosAdapter;
import com.aldabex.teachmaxapp.Adapter.SingleSubjectVideosAdapter2;
import com.aldabex.teachmaxapp.Adapter.ViewPagerAdapter;
import com.aldabex.teachmaxapp.Fragment.QuestoinPaperFragment;
import com.aldabex.teachmaxapp.Fragment.VideosFragment;
import com.aldabex.teachmaxapp.ModelClass.ComboSubListModel;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;
import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel2;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.ModelClass.VideoSubscriptionModel;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.AppConstants;
import com.aldabex.teachmaxapp.Util.GetIPAddress;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.OfflineVideoInterface;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch handles the eleven views registered in init. img_moreInfo and
 * tv_videoLecOffline are registered but have no case, so taps on them change nothing.
 */
public class SingleSubjetVideos extends AppCompatActivity implements View.OnClickListener {
    /**
     * The subject video list uses a vertical LinearLayoutManager, the demo lectures a two-column
     * grid, and the combo subjects a vertical list. All three managers are attached in init.
     */
    RecyclerView rv_subjectVideos, rv_demoLectures, rv_comboSubjects;
    TextView tv_subjectName, tv_profName, tv_prize, tv_validity, tv_overview, tv_totalHrs,
            tv_university, tv_videoLecOffline, tv_videoLecSeries, tv_price_new, tv_basePrice;
    ;
    Button btn_payment, btn_add_cart, btn_whatsAppChat;
    LinearLayout layout_pay, layout_validity_amt, layout_freeLect,
            linear_downloadPDF, lin_lay_whatsApp_chat, layout_videoSeries, lin_lay_combo, layout_validity_amt1;
    AppCompatAutoCompleteTextView ac_validity;
    ImageView img_subjectName, img_chatwithExperts, img_moreInfo, img_cart;
    SharedPreferences preferences;
    /**
     * Filled once in init from Intent extras and the user_data preferences. A missing extra leaves
     * its field null. Prices stay as display strings and are never parsed.
     */
    String uId, email_id, mobile, name, address, image_name, subject_id, subject_name, faculty_name, overview, subscribe_plan,
            subscribe_validity, university, total_hrs, stud_year, selected_code,
            faculty_whatsapp_no, base_price, oc_price, one_year_price, one_year_oc_price,
            oc_base_price;
    ProgressDialog progressDialog;
    /**
     * Backing list shared with adapter2. getSubjectVideosNew and its onRestart variant clear it
     * and refill it in place, so an existing adapter sees the change through notifyDataSetChanged.
     */
    ArrayList<SingleSubjectVideosModel2.Data> list_subjectVideos = new ArrayList<>();
    ArrayList<SingleSubjectVideosModel.Rows> list_subjectVideosnew = new ArrayList<>();
    ApiInterface apiInterface;
    SessionManager sessionManager;
    /**
     * Status string taken from the server. "1" hides the purchase layouts and allows WhatsApp
     * chat, while "0", "2", "3" and "4" show the purchase layouts. It stays null until the first
     * successful status response, and the chat buttons treat null as not subscribed.
     */
    String subscribtion_status, combo_status;
    /**
     * Static so that changeCartValue, which has no instance, can update the count. Both hold the
     * values last read from the "testapp" preferences or last written by a cart add.
     */
    static String cart_count, saved_cart_items;
    /**
     * Scroll bookkeeping for recyclerviewLoadMore, read from layoutManager on each downward
     * scroll.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManager;
    private int pastVisiblesItems = 0, visibleThreshold = 5;
    private boolean loading = true;
    /**
     * Page requested by getSubjectVideos. It starts at 1 and is raised before each load-more
     * request.
     */
    int pageNumber = 1;
    String product_price = "", product_validity = "";
    /**
     * Static badge view so changeCartValue can reach it. It points at the view of the most
     * recently initialised instance of this screen.
     */
    static TextView cart;
    /**
     * Scratch list rebuilt from the stored id string on each cart add, then written back.
     */
    ArrayList<String> cart_items = new ArrayList<>();
    Toolbar toolBar_singleSubject;
    ImageView whatsapp, history, key_notes, close, search_icon;
    /**
     * history_status is passed unchanged to the list adapter. An empty s_text means no filter, and
     * a non-empty one is sent as the search term.
     */
    String history_status = "1",s_text="";
    LinearLayout history_layout;
    boolean boolean_wifi = false, boolean_data = false;
    SingleSubjectVideosAdapter2 adapter2;
    RequestQueue requestQueue;
    OfflineVideoInterface offlineVideoInterface;
    TextView textView1;
    SearchView searchView;
    Spinner validity_spinner;
    /**
     * Index 0 selects the six-month prices and any other index the one-year prices, as chosen in
     * the spinner listener.
     */
    String[] validity_options = {"6 Months", "12 Months"};
    AutoCompleteTextView search_subject;
    ArrayList<String> arrayList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_subjet_videos);
        init();
    }

    private void init() {
        // The status bar colour is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(SingleSubjetVideos.this, R.color.black));
        }
        // Every display value and price comes from the Intent that launched the screen. subject_id
        // is used in each server request below.
        subject_id = getIntent().getStringExtra("subject_id");
        image_name = getIntent().getStringExtra("image_name");
        subject_name = getIntent().getStringExtra("subject_name");
        faculty_name = getIntent().getStringExtra("faculty_name");
        overview = getIntent().getStringExtra("overview");
        subscribe_plan = getIntent().getStringExtra("subscribe_plan");
        subscribe_validity = getIntent().getStringExtra("subscribe_validity");
        university = getIntent().getStringExtra("university");
        total_hrs = getIntent().getStringExtra("total_hrs");
        stud_year = getIntent().getStringExtra("year");
        faculty_whatsapp_no = getIntent().getStringExtra("faculty_whatsapp_no");
        base_price = getIntent().getStringExtra("base_price");
        oc_price = getIntent().getStringExtra("OC_Price");
        oc_base_price = getIntent().getStringExtra("OC_base_price");
        one_year_price = getIntent().getStringExtra("one_year_price");
        one_year_oc_price = getIntent().getStringExtra("one_year_oc_price");


       /*Toolbar*/
        toolBar_singleSubject = findViewById(R.id.tb_offlineDownloads);
        setSupportActionBar(toolBar_singleSubject);
        // getSupportActionBar can return null, for example under a theme without an action bar, so
        // the title setup is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(subject_name);
        }
        toolBar_singleSubject.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /*Session Manager*/
        sessionManager = new SessionManager(this);
        /*User Data*/
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // These defaults apply when the user has no stored value. mobile is sent to the
        // login-status check, and uId to the subscription check.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "contact@sample-videos.example");
        mobile = preferences.getString("mobile", "5550100100");
        name = preferences.getString("name", "teach max videos");
        address = preferences.getString("address", "Sample City-000000.");
        selected_code = preferences.getString("country_code", "+91");
        Log.e("userData", "uId=" + uId + " email_id=" + email_id + " mobile=" + mobile + " " +
                "name=" + name + " address=" + address);

        /*Cart data*/
        SharedPreferences pre = getSharedPreferences("testapp", MODE_PRIVATE);
        cart_count = pre.getString("cart_item_count", null);
        saved_cart_items = pre.getString("cart_items", null);
        /*Int retrofit & Progress dialog.*/
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog = new ProgressDialog(SingleSubjetVideos.this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        /********************************/
        img_subjectName = findViewById(R.id.img_subjectName);
        rv_subjectVideos = findViewById(R.id.rv_subjectVideos);
        tv_profName = findViewById(R.id.tv_profName);
        tv_prize = findViewById(R.id.tv_prize);
        tv_validity = findViewById(R.id.tv_validity);
        btn_payment = findViewById(R.id.btn_payment);
        btn_add_cart = findViewById(R.id.btn_add_cart);
        layout_pay = findViewById(R.id.layout_pay);
        layout_validity_amt = findViewById(R.id.layout_validity_amt);
        layout_validity_amt1 = findViewById(R.id.layout_validity_amt1);
        tv_totalHrs = findViewById(R.id.tv_totalHrs);
        tv_university = findViewById(R.id.tv_university);
        tv_overview = findViewById(R.id.tv_overview);
        img_chatwithExperts = findViewById(R.id.img_chatwithExperts);
        img_moreInfo = findViewById(R.id.img_moreInfo);
        rv_demoLectures = findViewById(R.id.rv_demoLectures);
        layout_freeLect = findViewById(R.id.layout_freeLect);
        linear_downloadPDF = findViewById(R.id.linear_downloadPDF);
        lin_lay_whatsApp_chat = findViewById(R.id.lin_lay_whatsApp_chat);
        btn_whatsAppChat = findViewById(R.id.btn_whatsAppChat);
        tv_videoLecOffline = findViewById(R.id.tv_videoLecOffline);
        layout_videoSeries = findViewById(R.id.layout_videoSeries);
        lin_lay_combo = findViewById(R.id.lin_lay_combo);
        rv_comboSubjects = findViewById(R.id.rv_comboSubjects);
        ac_validity = findViewById(R.id.ac_validity);
        tv_price_new = findViewById(R.id.tv_price_new);
        tv_basePrice = findViewById(R.id.tv_basePrice);
        whatsapp = findViewById(R.id.whatsapp);
        history = findViewById(R.id.history);
        key_notes = findViewById(R.id.key_notes);
        cart = findViewById(R.id.cart_item);
        img_cart = findViewById(R.id.img_cart);
        history_layout = findViewById(R.id.history_layout);
        textView1 = findViewById(R.id.tv_rupee);
        searchView = (SearchView) findViewById(R.id.search);
        validity_spinner = findViewById(R.id.validity);
        search_subject = findViewById(R.id.search_subject);
        close = findViewById(R.id.close);
        search_icon = findViewById(R.id.search_icon);
        tv_subjectName = findViewById(R.id.tv_subjectName);


        // Choosing a suggested title makes it the filter and refetches the list with it.
        search_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                s_text= (String) parent.getItemAtPosition(position);
                getSubjectVideosNew();
            }
        });

        search_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field drops the filter and reloads the full list. Setting the text to
                // "" from the close button takes this path too. Any non-empty text only swaps the
                // icons and does not fetch.
                if(s.toString().equals("")){
                    s_text="";
                   getSubjectVideosNew();
                    close.setVisibility(View.GONE);
                    search_icon.setVisibility(View.VISIBLE);
                }else{
                    close.setVisibility(View.VISIBLE);
                    search_icon.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the text fires onTextChanged above, which resets the filter and reloads the
        // list.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_subject.setText("");
            }
        });

        ArrayAdapter<String> validity_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,validity_options);
        validity_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        validity_spinner.setAdapter(validity_adapter);

        validity_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.orange_bg));
                ((TextView) parent.getChildAt(0)).setTextSize(14);

                // The currency rule is the same in both branches. For example, selected_code "+91"
                // at position 0 shows subscribe_plan and base_price, and selected_code "+1" at
                // position 1 shows one_year_oc_price, oc_base_price and a "$" symbol. Only the
                // non-"+91" branches change the currency symbol.
                if(position==0){
                    // selected_code is read with a default of "+91", so a user with no stored
                    // country code gets the first branch.
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null) {
                        tv_prize.setText(subscribe_plan);
                        tv_basePrice.setText(base_price);
                    } else {
                        tv_prize.setText(oc_price);
                        tv_basePrice.setText(oc_base_price);
                        textView1.setText("$");
                    }
                }else{
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null) {
                        tv_prize.setText(one_year_price);
                        tv_basePrice.setText(base_price);
                    } else {
                        tv_prize.setText(one_year_oc_price);
                        tv_basePrice.setText(oc_base_price);
                        textView1.setText("$");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The badge is shown only when a count was stored and it is not "0". Otherwise it keeps
        // its layout visibility.
        if (cart_count!=null&&!cart_count.equals("0")) {
            cart.setVisibility(View.VISIBLE);
            cart.setText(cart_count);
        }
        /*Recycler view layout manager*/
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(SingleSubjetVideos.this);
        rv_comboSubjects.setLayoutManager(layoutManager2);

        // layoutManager is kept as a field because recyclerviewLoadMore reads its child count,
        // item count and first visible position.
        layoutManager = new LinearLayoutManager(SingleSubjetVideos.this);
        rv_subjectVideos.setLayoutManager(layoutManager);

        GridLayoutManager layoutManager1 = new GridLayoutManager(SingleSubjetVideos.this, 2);
        rv_demoLectures.setLayoutManager(layoutManager1);
        /*OnClick listeners.*/
        btn_payment.setOnClickListener(this);
        img_chatwithExperts.setOnClickListener(this);
        img_moreInfo.setOnClickListener(this);
        linear_downloadPDF.setOnClickListener(this);
        btn_whatsAppChat.setOnClickListener(this);
        tv_videoLecOffline.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        history.setOnClickListener(this);
        key_notes.setOnClickListener(this);
        btn_add_cart.setOnClickListener(this);
        img_cart.setOnClickListener(this);

        setImageToView();
        tv_profName.setText(faculty_name);

        tv_subjectName.setText(subject_name);

        // Sets the initial price display using the same currency rule as spinner position 0,
        // before any spinner selection.
        if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code==null) {
            tv_prize.setText(subscribe_plan);
            tv_basePrice.setText(base_price);
        } else {
            tv_prize.setText(oc_price);
            tv_basePrice.setText(oc_base_price);
            textView1.setText("$");
        }
        // The labels are built from the raw extras, so a missing extra shows as "null" after the
        // prefix.
        tv_validity.setText("Validity : " + subscribe_validity);
        tv_university.setText("For All University : " + stud_year);
        tv_totalHrs.setText("Total Hours : " + total_hrs);
        // All server loads depend on a connection at start-up. getVideoSubscriptionStatus also
        // starts the video list load once the status is known, while the free lectures and the
        // login check run in parallel with it.
        if (InternetConnection.checkConnection(SingleSubjetVideos.this)) {
            getVideoSubscriptionStatus();
            checkInternetConnType();
            getFreeVideoLectures();
            getUserLoginStatus();
        } else {
            Toast.makeText(SingleSubjetVideos.this, "Please check " +
                    "internet connection.", Toast.LENGTH_LONG).show();
        }
        /*get OFFLINE data video ID from ADAPTER.*/
        getVideoID();

        // Submitting a query makes it the filter, and emptying the query clears it. Each case
        // refetches. Returning false keeps the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                s_text= s;
                getSubjectVideosNew();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String selectedItem) {
                if(selectedItem.equals("")){
                    s_text="";
                    getSubjectVideosNew();
                }
                return false;
            }
        });



        // Closing the SearchView clears the filter and reloads the full list.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                s_text="";
                getSubjectVideosNew();
                return false;

            }
        });
    }


    /*Get device IP if device is connected to WiFi.*/
    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return Formatter.formatIpAddress(ip);
    }

    /*check network connection type*/
    public void checkInternetConnType() {
        // Stores the device IP in the shared static AppConstants.IP_ADDRESS for use elsewhere.
        // Wi-Fi uses the WifiManager address and mobile data uses GetIPAddress. Other network
        // types, or no active network, leave the stored value unchanged.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.e("IPAddress", "Call=WIFI=" + getWifiIPAddress());
                AppConstants.IP_ADDRESS = getWifiIPAddress();
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.e("IPAddress", "Call==" + GetIPAddress.getLocalIpAddress());
                AppConstants.IP_ADDRESS = GetIPAddress.getLocalIpAddress();
            }
        }
    }

    /*Set subject image to view*/
    public void setImageToView() {
        // Picasso combines both network policies, so the image is fetched from the network each
        // time and not written to the disk cache. The loading drawable shows while loading and on
        // error.
        Picasso.with(SingleSubjetVideos.this).load("http://api.sample-host.example/images/app/" + image_name)
                .networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img).error(R.drawable.loading_img).
                into(img_subjectName);
    }

    /**
     * Shows a non-cancellable dialog and then asks the server whether this user has this subject.
     * On success "1" it stores the status before calling getSubjectVideosNew, because that method
     * builds its adapter with the status. A response whose success is not "1" dismisses the dialog
     * and changes nothing else.
     */
    public void getVideoSubscriptionStatus() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        //Checking if user is subscribe to video or not.
        Call<VideoSubscriptionModel> call = apiInterface.getVideoSubscription(subject_id, uId);
        Log.e("url", "videoSubscription==" + call.request());

        call.enqueue(new Callback<VideoSubscriptionModel>() {
            @Override
            public void onResponse(Call<VideoSubscriptionModel> call, Response<VideoSubscriptionModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        subscribtion_status = response.body().getSubscribtion_status();
                        getSubjectVideosNew();
                        // For example, status "3" makes the pay and validity layouts visible and
                        // "1" hides them. Any other value, such as "5", leaves their visibility
                        // unchanged.
                        if(subscribtion_status.equals("4")||subscribtion_status.equals("3")||subscribtion_status.equals("2")||subscribtion_status.equals("0")){
                            layout_pay.setVisibility(View.VISIBLE);
                            layout_validity_amt.setVisibility(View.VISIBLE);
                            layout_validity_amt1.setVisibility(View.VISIBLE);

                        }else {
                            if(subscribtion_status.equals("1")){
                                layout_pay.setVisibility(View.GONE);
                                layout_validity_amt.setVisibility(View.GONE);
                                layout_validity_amt1.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<VideoSubscriptionModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }

    /**
     * Same request without showing the dialog, although it dismisses one if it is showing. Instead
     * of refetching, it refreshes the existing adapter, so it expects adapter2 to have been
     * created by an earlier list load.
     */
    public void getVideoSubscriptionStatusOnRestart() {
        //Checking if user is subscribe to video or not.
        Call<VideoSubscriptionModel> call = apiInterface.getVideoSubscription(subject_id, uId);
        Log.e("url", "videoSubscription=onRestart=" + call.request());
        call.enqueue(new Callback<VideoSubscriptionModel>() {
            @Override
            public void onResponse(Call<VideoSubscriptionModel> call, Response<VideoSubscriptionModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        subscribtion_status = response.body().getSubscribtion_status();
                        adapter2.notifyDataSetChanged();
                        if(subscribtion_status.equals("4")||subscribtion_status.equals("3")||subscribtion_status.equals("2")||subscribtion_status.equals("0")){
                            layout_pay.setVisibility(View.VISIBLE);
                            layout_validity_amt.setVisibility(View.VISIBLE);
                            layout_validity_amt1.setVisibility(View.VISIBLE);
                        }else{
                            if(subscribtion_status.equals("1")){
                                layout_pay.setVisibility(View.GONE);
                                layout_validity_amt.setVisibility(View.GONE);
                                layout_validity_amt1.setVisibility(View.GONE);
                            }
                        }

                   }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<VideoSubscriptionModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }


    public void getSubjectVideosNew() {
        // The list is cleared and the adapter notified before the request, so old rows disappear
        // while the new results load.
        list_subjectVideos.clear();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The second argument is fixed at "1", and s_text carries the current search term, where
        // "" asks for the unfiltered list.
        Call<SingleSubjectVideosModel2> call = apiInterface.getSubjectVideosNew(subject_id, "1",s_text);
        Log.e("url", "SearchVideos=" + call.request());


        call.enqueue(new Callback<SingleSubjectVideosModel2>() {
            @Override
            public void onResponse(Call<SingleSubjectVideosModel2> call, Response<SingleSubjectVideosModel2> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A count of "1" marks a result set. Only rows whose status is "1" are kept. A
                    // new adapter is built on each load with the current status, the offline
                    // callback and the subject fields.
                    if (response.body().getCount().equals("1")) {
                        for (SingleSubjectVideosModel2.Data model : response.body().getList_data()) {
                            if (model.getStatus().equals("1")) {
                                list_subjectVideos.add(model);
                            }
                        }
                        adapter2 = new SingleSubjectVideosAdapter2(SingleSubjetVideos.this,
                                list_subjectVideos, subscribtion_status, offlineVideoInterface, faculty_name, subject_id, subject_name, history_status);
                        rv_subjectVideos.setAdapter(adapter2);
                        // Suggestions are rebuilt only from unfiltered results, so the
                        // autocomplete keeps offering every active title rather than the titles of
                        // the last search. A threshold of 1 shows suggestions after one typed
                        // character.
                        if(s_text.equals("")){
                            arrayList.clear();
                            for (int i = 0; i < list_subjectVideos.size(); i++) {
                                arrayList.add(list_subjectVideos.get(i).getVideo_title());
                            }
                            ArrayAdapter adapter=new ArrayAdapter(getApplicationContext(),android.R.layout.simple_list_item_activated_1,arrayList);


                            search_subject.setThreshold(1);
                            search_subject.setAdapter(adapter);

                        }

                    } else {
                        // Notifying here shows the list as empty, since it was cleared before the
                        // request.
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                        Toasty.error(SingleSubjetVideos.this, "Currently Videos Not Available.",
                                5000, true).show();
                    }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<SingleSubjectVideosModel2> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }
    /**
     * Refreshes the list in place for an existing adapter2 without showing the dialog. It takes
     * the subscription status from the first returned row, so when count is "1" it expects at
     * least one row.
     */
    public void getSubjectVideosNewOnRestart() {
        list_subjectVideos.clear();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        Call<SingleSubjectVideosModel2> call = apiInterface.getSubjectVideosNew(subject_id, "1",s_text);
        Log.e("url", "SearchVideos=onREstart == " + call.request());


        call.enqueue(new Callback<SingleSubjectVideosModel2>() {
            @Override
            public void onResponse(Call<SingleSubjectVideosModel2> call, Response<SingleSubjectVideosModel2> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getCount().equals("1")) {
                        subscribtion_status= response.body().getList_data().get(0).getSubscribtion_status();
                        if(subscribtion_status.equals("4")||subscribtion_status.equals("3")||subscribtion_status.equals("2")||subscribtion_status.equals("0")){
                            layout_pay.setVisibility(View.VISIBLE);
                            layout_validity_amt.setVisibility(View.VISIBLE);
                            layout_validity_amt1.setVisibility(View.VISIBLE);
                        }else {
                            if(subscribtion_status.equals("1")){
                                layout_pay.setVisibility(View.GONE);
                                layout_validity_amt.setVisibility(View.GONE);
                                layout_validity_amt1.setVisibility(View.GONE);
                            }
                        }
                        // Rows are appended to the same list that adapter2 already holds, so
                        // notifyDataSetChanged is enough and no new adapter is made.
                        for (SingleSubjectVideosModel2.Data model : response.body().getList_data()) {
                            if (model.getStatus().equals("1")) {
                                list_subjectVideos.add(model);
                            }
                        }
                        adapter2.notifyDataSetChanged();

                    } else {
                        Toasty.error(SingleSubjetVideos.this, "Currently Videos Not Available.",
                                5000, true).show();
                    }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<SingleSubjectVideosModel2> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }

    /*Get all free video lectures*/
    public void getFreeVideoLectures() {
        // Free demo lectures for the subject fill the two-column grid. On success "1" the section
        // is shown. Any other success value hides it.
        Call<YoutubeUrlModel> call = apiInterface.getFreeLectures(subject_id);
        Log.e("url", "FreeLectSubject-Wise==" + call.request());
        call.enqueue(new Callback<YoutubeUrlModel>() {
            @Override
            public void onResponse(Call<YoutubeUrlModel> call,
                                   Response<YoutubeUrlModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        layout_freeLect.setVisibility(View.VISIBLE);
                        ArrayList<YoutubeUrlModel.YoutubevideosUrl> list_videosUrl =
                                response.body().getList_youtubeurl();

                        // The log reads the first entry, so a success response is expected to
                        // carry at least one URL.
                        Log.e("response", "YouTubeURL==" + list_videosUrl.get(0).getVideo_url());
                        FreeVideoSubjectAdapter adapter =
                                new FreeVideoSubjectAdapter(SingleSubjetVideos.this,
                                        list_videosUrl, subject_id);
                        rv_demoLectures.setAdapter(adapter);

                    } else {
                        layout_freeLect.setVisibility(View.GONE);
                    }
                } else {
                    // Every HTTP error code, including 404 and 500, shows the same toast.
                    switch (response.code()) {
                        case 404:
                            Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                                    "Please try again.", 6000).show();
                            break;
                        case 500:
                            Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                                    "Please try again.", 6000).show();
                            break;
                        default:
                            Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                                    "Please try again.", 6000).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeUrlModel> call, Throwable t) {
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }


    //get user login status
    public void getUserLoginStatus() {
        // Checks by mobile number whether the stored login is still valid. A status of "0" opens a
        // dialog that cannot be dismissed, and its only button logs the user out through
        // SessionManager. Failures and other responses are ignored.
        Call<UserLoginStatusModel> call = apiInterface.getLoginStatus(mobile);
        Log.e("url", "LoginStatus--" + call.request());

        call.enqueue(new Callback<UserLoginStatusModel>() {
            @Override
            public void onResponse(Call<UserLoginStatusModel> call,
                                   Response<UserLoginStatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        if (response.body().getStatus().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder
                                    (SingleSubjetVideos.this, R.style.AlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setTitle("Session Expired");
                            builder.setMessage("Your previous session expired.Please login again " +
                                    "to continue.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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


    /*Open WhatsApp chat with the faculty.*/
    public void openWhatsApp() {
        // A null, empty or single-space number counts as absent. The else branch stores " " so
        // later taps keep failing this check and only show the info toast.
        if (faculty_whatsapp_no != null && !faculty_whatsapp_no.equals("") && !faculty_whatsapp_no.equals(" ")) {


            try {
                // The prefilled message carries the user's name, the subject, the mobile number
                // and the email, and is URL-encoded as UTF-8 for the text parameter.
                String msg = "Hello sir, \nI am " + name + " with my details below.\n" +
                        subject_name + "\n" + mobile + " " + email_id + " \nTeachMax Student";
                String url = URLEncoder.encode(msg, "UTF-8");
                Log.e("whatsApp", "==" + url);
                // The number gets a fixed "+91" prefix and is encoded too, so "12345" becomes
                // "%2B9112345" in the link path.
                String text = "+91" + faculty_whatsapp_no;
                String value = URLEncoder.encode(text, "UTF-8");
                Log.e("whatsApp", "no==" + value);

                // ACTION_VIEW on the wa.me link opens whichever app handles it. If no app can, the
                // exception is caught and only printed.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("https://wa.me/" + value + "/?text=" + url));
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            faculty_whatsapp_no = " ";
            Toasty.info(SingleSubjetVideos.this, "Please try after some time.", Toast.LENGTH_LONG, true).show();
        }

    }

    /**
     * Fills the validity dropdown with three fixed durations. The touch listener opens the
     * dropdown and returns true, which consumes the touch so the field does not take normal text
     * input. Choosing an entry writes a fixed price label for that duration.
     */
    public void autoCompleteTextData() {
        ArrayList<String> months = new ArrayList<>();
        months.add("1 month");
        months.add("3 months");
        months.add("6 months");

        ArrayAdapter adapter = new ArrayAdapter(SingleSubjetVideos.this, R.layout.support_simple_spinner_dropdown_item, months);
        ac_validity.setAdapter(adapter);

        ac_validity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ac_validity.showDropDown();

                return true;
            }
        });

        ac_validity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("months", " : " + parent.getItemAtPosition(position));
                Toasty.info(SingleSubjetVideos.this, parent.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
                if (parent.getItemAtPosition(position).toString().equals("1 month")) {
                    tv_price_new.setText("Price : 699");
                } else if (parent.getItemAtPosition(position).toString().equals("3 months")) {
                    tv_price_new.setText("Price : 899");
                } else if (parent.getItemAtPosition(position).toString().equals("6 months")) {
                    tv_price_new.setText("Price : 1499");
                }


            }
        });
    }

    /*Hide or show layout.*/
    private void hideShowComboLayout() {
        // combo_status "1" treats the subject as a combo: the header shows total hours, the video
        // series is hidden and the combo list is loaded. "2" shows the faculty and the series. Any
        // other value changes nothing. combo_status must be non-null.
        if (combo_status.equals("1")) {
            tv_profName.setText("Total : " + total_hrs);
            layout_videoSeries.setVisibility(View.GONE);

            if (InternetConnection.checkConnection(SingleSubjetVideos.this)) {
                //Get all subjects combo list.
                getComboSubjectList();
            } else {
                Toast.makeText(SingleSubjetVideos.this, "Please check " +
                        "internet connection.", Toast.LENGTH_LONG).show();
            }
            lin_lay_combo.setVisibility(View.VISIBLE);
        } else if (combo_status.equals("2")) {
            tv_profName.setText(faculty_name);
            lin_lay_combo.setVisibility(View.GONE);
            if (!InternetConnection.checkConnection(SingleSubjetVideos.this)) {
                Toast.makeText(SingleSubjetVideos.this, "Please check " +
                        "internet connection.", Toast.LENGTH_LONG).show();
            }
            layout_videoSeries.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads the subjects inside a combo and passes the current subscription status to their
     * adapter, so the status should be set first.
     */
    public void getComboSubjectList() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<ComboSubListModel> call = apiInterface.getComboSubjetcList(subject_id);
        Log.e("url", "ComboList : " + call.request());

        call.enqueue(new Callback<ComboSubListModel>() {
            @Override
            public void onResponse(Call<ComboSubListModel> call, Response<ComboSubListModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        ArrayList<ComboSubListModel.Combo> list_combo = response.body().getList_combo();
                        ComboSubListAdapter adapter = new ComboSubListAdapter(SingleSubjetVideos.this,
                                list_combo, subscribtion_status);
                        rv_comboSubjects.setAdapter(adapter);

                    } else {
                        Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                                "Please try again.", 6000).show();
                    }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<ComboSubListModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }


    /**
     * Builds a two-tab pager from a videos fragment and a papers fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new VideosFragment(), "Videos");
        adapter.addFragment(new QuestoinPaperFragment(), "Papers");
        viewPager.setAdapter(adapter);
    }

    public void recyclerviewLoadMore() {
        /*Recycler view load more.*/
        rv_subjectVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loading = true;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("leazyLOading", "onScrolled-start");
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.e("leazyLOading", "Last Item Wow !fetch new data1111");
                            pageNumber++;
                            getSubjectVideos();

                        }
                    }

                }
                Log.e("leazyLOading", "onScrolled-END");
            }
        });
    }

    /**
     * Loads the page given by pageNumber and replaces the adapter on rv_subjectVideos with one
     * holding only that page's rows. A count of "0" shows the unavailable toast instead.
     */
    public void getSubjectVideos() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<SingleSubjectVideosModel> call = apiInterface.getSubjectVideos(subject_id, pageNumber);
        Log.e("url", "SearchVideos=" + call.request());


        call.enqueue(new Callback<SingleSubjectVideosModel>() {
            @Override
            public void onResponse(Call<SingleSubjectVideosModel> call, Response<SingleSubjectVideosModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getCount().equals("0")) {
                        Toasty.error(SingleSubjetVideos.this, "Currently Videos Not Available.",
                                5000, true).show();
                    } else {
                        ArrayList<SingleSubjectVideosModel.Rows> rows = response.body().getList_subjectVideos();
                        SingleSubjectVideosAdapter adapter = new SingleSubjectVideosAdapter(SingleSubjetVideos.this,
                                rows, subscribtion_status);
                        rv_subjectVideos.setAdapter(adapter);
                    }
                } else {
                    Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                            "Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<SingleSubjectVideosModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                        "Please try again.", 6000).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stopping the Volley queue halts its dispatchers before the activity is gone, so the
     * key-notes request is not dispatched after destruction.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (InternetConnection.checkConnection(SingleSubjetVideos.this)) {
            getVideoSubscriptionStatus();
            checkInternetConnType();
        } else {
            Toasty.error(SingleSubjetVideos.this, "Poor network connection." +
                    "Please try again.", 6000).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            // Re-reads the cart from preferences, logs the tap, adds this subject if it is absent,
            // and then opens the cart screen whether or not it was added.
            case R.id.btn_payment:
                cart_items.clear();
                SharedPreferences pre = getSharedPreferences("testapp", MODE_PRIVATE);
                cart_count = pre.getString("cart_item_count", null);
                saved_cart_items = pre.getString("cart_items", null);
               saveActivity(uId,name,email_id,mobile,subject_id,subject_name,"","Click on Pay now button");

                try {
                    // For example, "12,15," splits into ["12","15"] because Java drops trailing
                    // empty strings. With subject "18" the list becomes 12,15,18, stored as
                    // "12,15,18," with count "3". If "18" is already present, only the toast
                    // shows.
                    if (saved_cart_items!= null) {
                        String[] s_cart_sub = saved_cart_items.split(",");
                        List<String> list_cart = Arrays.asList(s_cart_sub);
                        if (list_cart.contains(subject_id)) {
                            try {
                                Toast.makeText(getApplicationContext(), "Book already added into cart.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        } else {
                            if (saved_cart_items!= null) {
                                for (int count = 0; count < s_cart_sub.length; count++) {
                                    cart_items.add(s_cart_sub[count]);

                                }
                            }
                            cart_items.add(subject_id);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < cart_items.size(); i++) {
                                stringBuilder.append(cart_items.get(i));
                                stringBuilder.append(",");

                            }
                            SharedPreferences preferences = getSharedPreferences("testapp", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The count and the id string are written together, and the badge, the
                            // static cart_count and Dashboard all get the same number, so they
                            // stay in step.
                            editor.putString("cart_item_count", String.valueOf(cart_items.size()));
                            editor.putString("cart_items", stringBuilder.toString());
                            editor.apply();
                            cart.setVisibility(View.VISIBLE);
                            cart.setText(String.valueOf(cart_items.size()));
                            cart_count=String.valueOf(cart_items.size());
                            Dashboard.changeCart(String.valueOf(cart_items.size()));
                            try {
                                Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                            }
                        }

                    } else {
                        // With no stored cart, the list starts empty, so the result is just this
                        // subject, for example "18," with count "1". commit after apply writes the
                        // same values again synchronously.
                        if (saved_cart_items!= null) {
                            String[] s_cart_sub = saved_cart_items.split(",");
                            for (int count = 0; count < s_cart_sub.length; count++) {
                                cart_items.add(s_cart_sub[count]);
                            }
                        }
                        cart_items.add(subject_id);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < cart_items.size(); i++) {
                            stringBuilder.append(cart_items.get(i));
                            stringBuilder.append(",");
                        }
                        SharedPreferences preferences = getSharedPreferences("testapp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("cart_item_count", String.valueOf(cart_items.size()));
                        editor.putString("cart_items", stringBuilder.toString());
                        editor.apply();
                        editor.commit();
                        cart.setVisibility(View.VISIBLE);
                        cart.setText(String.valueOf(cart_items.size()));
                        cart_count=String.valueOf(cart_items.size());
                        Dashboard.changeCart(String.valueOf(cart_items.size()));
                        try {
                            Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                        }
                    }
                }catch (Exception e){

                }
                Intent intent=new Intent(getApplicationContext(),CartActivity.class);
                intent.putExtra("selected_code",selected_code);
                startActivity(intent);

                break;

            //Chat with expert's option.
            case R.id.img_chatwithExperts:
                Intent intent_chat = new Intent(SingleSubjetVideos.this, ChatWithExperts.class);
                startActivity(intent_chat);
                break;

            //Download subject PDFs option.
            case R.id.linear_downloadPDF:
                Intent intent_pdf = new Intent(SingleSubjetVideos.this, PDFDownload.class);
                intent_pdf.putExtra("subject_id", subject_id);
                startActivity(intent_pdf);
                break;

            //WhatsApp chat option.
            case R.id.btn_whatsAppChat:

                // A null status, or "0", "2", "3", "4" or "5", asks the user to subscribe. Only
                // "1" opens the chat, and any other value does nothing.
                if (subscribtion_status == null || subscribtion_status.equals("5")|| subscribtion_status.equals("4") ||subscribtion_status.equals("3")||subscribtion_status.equals("2")||subscribtion_status.equals("0")) {
                    Toasty.info(SingleSubjetVideos.this, "Please Subscribe To Chat.", 70000, true).show();
                } else {
                    if (subscribtion_status.equals("1")) {
                        openWhatsApp();
                    }
                }
                break;
           case R.id.whatsapp:
                // User details are read fresh from preferences for the activity log, which also
                // replaces the preferences field. Chat is gated by subscription exactly as for
                // btn_whatsAppChat.
                preferences = getSharedPreferences("user_data",MODE_PRIVATE);
                String id=preferences.getString("uId","dbm");
                String user_name=preferences.getString("name","teach max videos");
                String user_email=preferences.getString("email_id","contact@sample-videos.example");
                String user_mobile=preferences.getString("mobile","5550100100");

               saveActivity(id,user_name,user_email,user_mobile,subject_id,subject_name,"","Click on chat with expert - "+faculty_name);
               if (subscribtion_status == null || subscribtion_status.equals("5")|| subscribtion_status.equals("4") ||subscribtion_status.equals("3")||subscribtion_status.equals("2")||subscribtion_status.equals("0")) {
                   Toasty.info(SingleSubjetVideos.this, "Please Subscribe To Chat.", 70000, true).show();
               } else {
                   if (subscribtion_status.equals("1")) {
                       openWhatsApp();
                   }
               }
               break;
            //Open subject history page.
            case R.id.history:
                // Logs the tap and opens the history screen for this subject.
                preferences = getSharedPreferences("user_data",MODE_PRIVATE);
                String id1=preferences.getString("uId","dbm");
                String user_name1=preferences.getString("name","teach max videos");
                String user_email1=preferences.getString("email_id","contact@sample-videos.example");
                String user_mobile1=preferences.getString("mobile","5550100100");

                saveActivity(id1,user_name1,user_email1,user_mobile1,subject_id,subject_name,

                        "","Click on history button");
                Intent intent_history=new Intent(SingleSubjetVideos.this,UserHistory.class);
                intent_history.putExtra("subject_id",subject_id);
                intent_history.putExtra("subject_name",subject_name);
                startActivity(intent_history);
                break;
            case R.id.key_notes:


                // Logs the tap and then checks the server for key notes before opening them, so an
                // empty subject gets a toast instead of an empty screen.
                preferences = getSharedPreferences("user_data",MODE_PRIVATE);
                String id2=preferences.getString("uId","dbm");
                String user_name2=preferences.getString("name","teach max videos");
                String user_email2=preferences.getString("email_id","contact@sample-videos.example");
                String user_mobile2=preferences.getString("mobile","5550100100");

                saveActivity(id2,user_name2,user_email2,user_mobile2,subject_id,subject_name,

                        "","Click on key notes button");
                // subject_id is appended to the query string as it is, without encoding.
                final String url="http://api.sample-host.example/app_live_version19/get_key_notes.php?subject_id="+subject_id;
                StringRequest request=new StringRequest(url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{

                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("result");
                            // The response must be a JSON object with a "result" array. A
                            // non-empty array opens the notes screen with the subscription status,
                            // and an empty one shows a toast. Parse errors and network errors are
                            // only printed.
                            if(jsonArray.length()>0){
                                Intent intent1=new Intent(SingleSubjetVideos.this,KeyNotes.class);
                                intent1.putExtra("subject_id",subject_id);
                                intent1.putExtra("subject_name",subject_name);
                                intent1.putExtra("subscribtion_status",subscribtion_status);
                                startActivity(intent1);
                            }else{
                                Toast.makeText(getApplicationContext(),"We are working, not updated yet.",Toast.LENGTH_SHORT).show();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        catch (Exception e){

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
                requestQueue.add(request);

                break;

            // Same cart update as btn_payment, but it stays on this screen. pre reuses the
            // variable declared in the btn_payment case, which is in scope for the whole switch
            // and is assigned here before use.
            case R.id.btn_add_cart:
                cart_items.clear();
                pre = getSharedPreferences("testapp", MODE_PRIVATE);
                cart_count = pre.getString("cart_item_count", null);
                saved_cart_items = pre.getString("cart_items", null);
               preferences = getSharedPreferences("user_data",MODE_PRIVATE);
               String id3=preferences.getString("uId","dbm");
               String user_name3=preferences.getString("name","teach max videos");
               String user_email3=preferences.getString("email_id","contact@sample-videos.example");
               String user_mobile3=preferences.getString("mobile","5550100100");

               saveActivity(id3,user_name3,user_email3,user_mobile3,subject_id,subject_name,

                       "","Click on add to cart button");

                try {
                    if (saved_cart_items!= null) {
                        String[] s_cart_sub = saved_cart_items.split(",");
                        List<String> list_cart = Arrays.asList(s_cart_sub);
                        if (list_cart.contains(subject_id)) {
                            try {
                                Toast.makeText(getApplicationContext(), "Book already added into cart.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        } else {
                            if (saved_cart_items!= null) {
                                for (int count = 0; count < s_cart_sub.length; count++) {
                                    cart_items.add(s_cart_sub[count]);

                                }
                            }
                            cart_items.add(subject_id);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < cart_items.size(); i++) {
                                stringBuilder.append(cart_items.get(i));
                                stringBuilder.append(",");

                            }
                            SharedPreferences preferences = getSharedPreferences("testapp", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("cart_item_count", String.valueOf(cart_items.size()));
                            editor.putString("cart_items", stringBuilder.toString());
                            editor.apply();
                            cart.setVisibility(View.VISIBLE);
                            cart.setText(String.valueOf(cart_items.size()));
                            cart_count=String.valueOf(cart_items.size());
                            Dashboard.changeCart(String.valueOf(cart_items.size()));
                            try {
                                Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                            }
                        }

                    } else {
                        if (saved_cart_items!= null) {
                            String[] s_cart_sub = saved_cart_items.split(",");
                            for (int count = 0; count < s_cart_sub.length; count++) {
                                cart_items.add(s_cart_sub[count]);
                            }
                        }
                        cart_items.add(subject_id);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < cart_items.size(); i++) {
                            stringBuilder.append(cart_items.get(i));
                            stringBuilder.append(",");
                        }
                        SharedPreferences preferences = getSharedPreferences("testapp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("cart_item_count", String.valueOf(cart_items.size()));
                        editor.putString("cart_items", stringBuilder.toString());
                        editor.apply();
                        editor.commit();
                        cart.setVisibility(View.VISIBLE);
                        cart.setText(String.valueOf(cart_items.size()));
                        cart_count=String.valueOf(cart_items.size());
                        Dashboard.changeCart(String.valueOf(cart_items.size()));
                        try {
                            Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                        }
                    }
                }catch (Exception e){

                }
              break;
            case R.id.img_cart:
                // cart_count is the last value read from preferences, written by an add, or set by
                // changeCartValue. A null or "0" count counts as an empty cart.
                if(cart_count == null || cart_count.equals("0")){
                    Toast.makeText(getApplicationContext(),"Empty Cart...",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent1 = new Intent(getApplicationContext(), CartActivity.class);
                    intent1.putExtra("selected_code", selected_code);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Builds the callback that the list adapter calls with a video id. On API 21 and above it
     * opens OfflineDownloads with the id, a from_videos flag and the subject fields. Below API 21
     * only the toast appears.
     */
    public void getVideoID() {
        /*offlineVideoInterface for get Offline video.*/
        offlineVideoInterface = new OfflineVideoInterface() {
            @Override
            public void getVideoID(String video_id) {
                Log.e("interface", "Offline-video-id : " + video_id);
                Toasty.info(SingleSubjetVideos.this, "Initiating download, Please wait.", Toast.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(SingleSubjetVideos.this, OfflineDownloads.class);
                    intent.putExtra("video_id", video_id);
                    intent.putExtra("from_videos", true);
                    intent.putExtra("subject_id", subject_id);
                    intent.putExtra("subject_name", subject_name);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Lets other screens update this screen's badge and count statically. "0" hides the badge. A
     * null value or a null badge view throws inside the try, and the catch swallows it.
     */
    public static void changeCartValue(String value) {
        try {
            cart_count = value;
            if (value.equals("0")) {
                cart.setVisibility(View.GONE);
            } else {
                cart.setVisibility(View.VISIBLE);
                cart.setText(value);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Posts one activity-log entry off the main thread. The local AsyncTask reads the captured
     * method parameters, not the execute arguments, and it returns the response body, or null when
     * an exception is caught.
     */
    private void  saveActivity(String uid,String name,String email_id,String mobile,String subject_id,String subject_name,String video_id,String activity){
        class SaveActivityTask extends AsyncTask<String, Void, String> {
            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {

                // Eight form fields are sent as a URL-encoded body. The video id is sent as given
                // and may be empty.
                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                nameValuePairList.add(new BasicNameValuePair("user_id", uid));
                nameValuePairList.add(new BasicNameValuePair("name", name));
                nameValuePairList.add(new BasicNameValuePair("email", email_id));
                nameValuePairList.add(new BasicNameValuePair("mobile_no", mobile));
                nameValuePairList.add(new BasicNameValuePair("subject_id", subject_id));
                nameValuePairList.add(new BasicNameValuePair("subject_name", subject_name));
                nameValuePairList.add(new BasicNameValuePair("video_id", video_id));
                nameValuePairList.add(new BasicNameValuePair("activity", activity));


                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httppost = new HttpPost("https://api.sample-host.example/app_live_version19/save_user_activity.php");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

                    //making POST request.
                    HttpResponse httpresponse = httpclient.execute(httppost);
                    HttpEntity httpEntity = httpresponse.getEntity();
                    InputStream inputStream = httpEntity.getContent();
                    // The reader decodes the response as UTF-8 through an 8-character buffer.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String wordnew;

                    while ((wordnew = bufferedReader.readLine()) != null) {
                        stringBuilder.append(wordnew + "\n");
                    }
                    return stringBuilder.toString();


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    result.trim();
                }
            }
        }
        // Each call starts a new task. AsyncTask.execute runs tasks one at a time on its shared
        // default executor.
        new SaveActivityTask().execute(uid,name,email_id,mobile,subject_id,subject_name,video_id,activity);
    }
}
