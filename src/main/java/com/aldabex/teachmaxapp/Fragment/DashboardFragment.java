/*
 * Builds the dashboard screen. onCreateView inflates the layout, binds its views and calls init.
 * init reads the installed version code and the stored user profile, then sets up the list layout
 * managers. When a connection is present, it posts the push token and fires nine independent
 * Retrofit requests in parallel. Each response handler fills its own section (banner, feedback and
 * combo pagers, video, university and subject lists) and stops early once the fragment has no
 * activity. The three pagers advance on Timer threads that post to main-thread Handlers, and
 * onDestroyView cancels those timers and dismisses the shared progress dialog.
 */
package com.aldabex.teachmaxapp.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.aldabex.teachmaxapp.Activity.AllTestomonials;
import com.aldabex.teachmaxapp.Activity.DemoLectures;
import com.aldabex.teachmaxapp.Activity.SubjectList;
import com.aldabex.teachmaxapp.Adapter.BannerAdapter;
import com.aldabex.teachmaxapp.Adapter.FeedbackAdapter;
import com.aldabex.teachmaxapp.Adapter.MostPopularSubAdapter;
import com.aldabex.teachmaxapp.Adapter.SliderAdapter;
import com.aldabex.teachmaxapp.Adapter.UniversityAdapter;
import com.aldabex.teachmaxapp.Adapter.YouTubeVideoURLAdapter;
import com.aldabex.teachmaxapp.ModelClass.AppVersionModel;
import com.aldabex.teachmaxapp.ModelClass.BannerImageModel;
import com.aldabex.teachmaxapp.ModelClass.ComboOfferModel;
import com.aldabex.teachmaxapp.ModelClass.FeedbackModel;
import com.aldabex.teachmaxapp.ModelClass.MostPopularSubModel;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.ModelClass.UniversityModel;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.ModelClass.YoutubeUrlModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.aldabex.teachmaxapp.Util.WalletAmountInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import technolifestyle.com.imageslider.FlipperLayout;
import technolifestyle.com.imageslider.FlipperView;

/**
 * Also acts as the click listener for the more-videos text and the all-universities image,
 * dispatching by view id in onClick.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two string arguments, read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ConstraintLayout main_layout_data;
    LinearLayout linearLayout_noInternet;

    private RecyclerView rv_demoLectures, rv_university, rv_popularSubjects, rv_comboOffers, rv_testimonials;
    InternetConnection internetConnection;

    String mobile, email_id, selected_code, name, address, uId;
    ProgressDialog progressDialog;
    ArrayList<BannerImageModel.Banner> list_banner;
    BannerAdapter bannerAdapter;
    SliderLayout sliderLayout;
    ApiInterface apiInterface;
    SharedPreferences preferences, preferences_wallet;
    SharedPreferences.Editor editor_wallet;
    /**
     * Starts empty and is sent as the university argument of the subject list request in
     * getAllSubjectsList.
     */
    String university = "";
    /**
     * Main-looper handler on which SCROLLING_RUNNABLE reposts itself.
     */
    Handler mHandler;

    LinearLayoutManager layoutManager_combo;
    /**
     * Delay in milliseconds between steps of SCROLLING_RUNNABLE; with pixelsToMove at 70, a second
     * holds 20 steps, or about 1400 pixels of horizontal scroll.
     */
    final int duration = 50;
    /**
     * Horizontal distance in pixels that each SCROLLING_RUNNABLE step passes to smoothScrollBy on
     * the combo offer list.
     */
    final int pixelsToMove = 70;
    TextView tv_moreVidos;

    FlipperLayout flipperLayout;
    ImageView img_forAllUni, arrow;

    ViewPager feedback, mViewPager;
    FeedbackAdapter feedbackAdapter;

    ViewPager slider;
    SliderAdapter mViewPagerAdapter;
    ArrayList<BannerImageModel.Offers> list_offers;
    SessionManager sessionManager;
    int version_code;
    WalletAmountInterface walletAmountInterface;
    /**
     * Holds only the most recently scheduled pager timer, since the banner, feedback and combo
     * callbacks each overwrite it; the timers list is what onDestroyView walks to cancel all of
     * them.
     */
    Timer timer;
    /** The timers of this view's pagers, cancelled when the view is gone. */
    ArrayList<Timer> timers = new ArrayList<>();
    private static int NUM_PAGES;
    /**
     * currentPage1 drives the banner pager, currentPage2 the combo offer pager and currentPage3
     * the feedback pager; each is reset to 0 once it reaches its list size.
     */
    private static int currentPage, currentPage1, currentPage2, currentPage3;
    /**
     * Both values go to Timer.schedule, so the first automatic page change comes 7 s after a
     * pager's data arrives, then one every 7 s after that.
     */
    final long DELAY_MS = 7000;
    final long PERIOD_MS = 7000;
    /**
     * Built in init; each run scrolls the combo offer list and queues itself again on mHandler, so
     * once started it keeps going until it is removed from that handler.
     */
    Runnable SCROLLING_RUNNABLE;
    private String mParam1;
    private String mParam2;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFragment.
     */

    public static DashboardFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle rather than constructor parameters so they survive when the
        // system recreates the fragment through the empty constructor.
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built with the plain constructor, both params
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
        View view = inflater.inflate(R.layout.dashboard_frag_new, container, false);
        // All views are looked up before init runs, because init attaches listeners and layout
        // managers to them and the network callbacks later write into them.
        sliderLayout = view.findViewById(R.id.imageSlider);
        rv_demoLectures = view.findViewById(R.id.rv_demoLectures);
        rv_university = view.findViewById(R.id.rv_university);
        rv_popularSubjects = view.findViewById(R.id.rv_popularSubjects);
        rv_comboOffers = view.findViewById(R.id.rv_comboOffers);
        main_layout_data = view.findViewById(R.id.main_layout_data);
        linearLayout_noInternet = view.findViewById(R.id.linearLayout_noInternet);
        tv_moreVidos = view.findViewById(R.id.tv_moreVidos);
        flipperLayout = view.findViewById(R.id.flipper_layout);
        img_forAllUni = view.findViewById(R.id.img_forAllUni);
        rv_testimonials = view.findViewById(R.id.rv_testimonials);
        arrow = view.findViewById(R.id.all_testimonials);
        mViewPager = view.findViewById(R.id.viewPagerMain);
        slider = view.findViewById(R.id.slider);
        feedback = view.findViewById(R.id.feedback);
        // init runs synchronously here, so the returned view already has its listeners and layout
        // managers; its content arrives later through the request callbacks.
        init();
        return view;
    }

    /**
     * Must run after the views are bound and while the fragment is attached, since it calls
     * getActivity() directly for the package manager, the preferences and the dialog. Order
     * matters: the API interface and the progress dialog are created before the requests that use
     * them are sent.
     */
    public void init() {

        try {
            // Reads the installed version code that getAppVersion compares against; if the package
            // lookup fails, version_code keeps its default of 0, so any nonzero server code will
            // show the update dialog.
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version_name = info.versionName;
            version_code = info.versionCode;
            Log.e("appVersion", "name==" + version_name + " code==" + version_code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sessionManager = new SessionManager(getActivity());
        internetConnection = new InternetConnection(getActivity());
        preferences = getActivity().getSharedPreferences("user_data", getActivity().MODE_PRIVATE);
        preferences_wallet = getActivity().getSharedPreferences("wallet_amt", getActivity().MODE_PRIVATE);
        editor_wallet = preferences_wallet.edit();
        // Each profile value falls back to a fixed default when the user_data preferences lack the
        // key; the default country code +91 makes getBannerImages send the country India.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "contact@mail.example");
        mobile = preferences.getString("mobile", "5550100100");
        name = preferences.getString("name", "demo account");
        address = preferences.getString("address", "Sample City-000000.");
        selected_code = preferences.getString("country_code", "+91");

        // Single Retrofit service proxy used by every request method below except InsertToken,
        // which posts with its own HTTP client.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // One dialog instance is shared by getBannerImages, getFeedbackImages and
        // getAllSubjectsList; each sets the same message and shows it again.
        progressDialog = new ProgressDialog(getActivity());
        tv_moreVidos.setOnClickListener(this);
        img_forAllUni.setOnClickListener(this);

        // The demo lecture, popular subject, combo offer and testimonial lists scroll
        // horizontally, while universities are laid out in a three-column grid below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_demoLectures.setLayoutManager(layoutManager);

        GridLayoutManager layoutManager_uni = new GridLayoutManager(getActivity(), 3);
        rv_university.setLayoutManager(layoutManager_uni);

        LinearLayoutManager layoutManager_popularSubjects = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_popularSubjects.setLayoutManager(layoutManager_popularSubjects);

        layoutManager_combo = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_comboOffers.setLayoutManager(layoutManager_combo);

        LinearLayoutManager layoutManager_testimonials = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_testimonials.setLayoutManager(layoutManager_testimonials);

        // Bound to the main looper so SCROLLING_RUNNABLE touches the RecyclerView only on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        SCROLLING_RUNNABLE = new Runnable() {
            @Override
            public void run() {
                rv_comboOffers.smoothScrollBy(pixelsToMove, 0);
                mHandler.postDelayed(this, duration);
            }
        };
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.THIN_WORM); //set indicator animation
        sliderLayout.setScrollTimeInSec(3);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), AllTestomonials.class);
                startActivity(i);

            }
        });

        // Offline, every request is skipped, the token upload included; the only feedback is the
        // no-connection dialog, and the sections stay empty until the view is built again.
        if (InternetConnection.checkConnection(getActivity())) {
            // The current Firebase instance ID token is posted together with the stored uId by
            // InsertToken on a background thread.
            String token = FirebaseInstanceId.getInstance().getToken();
            InsertToken(uId, token);

            // These calls are all asynchronous and run in parallel, so their callbacks arrive in
            // any order. getBannerImages and getFeedbackImages both show the same progress dialog,
            // and whichever answers first dismisses it.
            getBannerImages();
            getFeedbackImages();
            getYouTubeVideosURL();
            getUniversityList();
            getMostPopularSubjects();
            getTestimonialsVideosURL();
            getComboOffers();
            getAppVersion();
            getUserLoginStatus();
        } else {
            internetConnection.showNoInternetConnDialog();
        }


    }

    /**
     * Asks the server for the login status tied to the stored mobile number. Only a successful
     * reply with success "1" and status "0" acts, and network failures are ignored.
     */
    public void getUserLoginStatus() {
        Call<UserLoginStatusModel> call = apiInterface.getLoginStatus(mobile);
        Log.e("url", "LoginStatus--" + call.request());
        call.enqueue(new Callback<UserLoginStatusModel>() {
            @Override
            public void onResponse(Call<UserLoginStatusModel> call, Response<UserLoginStatusModel> response) {
                // The reply can arrive after the fragment is detached; without an activity no
                // dialog can be built, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        if (response.body().getStatus().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                            // Not cancelable, so the only way out is OK, which calls logoutUser on
                            // the session manager.
                            builder.setCancelable(false);
                            builder.setTitle("Session Expired");
                            builder.setMessage("Your previous session expired.Please login again to continue.");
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

    /**
     * Adds one flipper view per feedback entry, each loading its image from a fixed base URL
     * followed by the entry's file name. It then sets a 5-second slide time and a 200 by 20
     * indicator.
     */
    public void setFeedBackIMGToSlider(ArrayList<FeedbackModel.Feedback> feedbackArrayList) {
        for (FeedbackModel.Feedback data : feedbackArrayList) {
            //create a flipperview
            FlipperView flipperView = new FlipperView(getActivity());
            flipperView.setImageUrl("http://portal.example/site/images/app/" + data.getImage());

            flipperView.setOnFlipperClickListener(new FlipperView.OnFlipperClickListener() {
                @Override
                public void onFlipperClick(FlipperView flipperView) {

                }
            });

            // 20 pixels of horizontal padding on each side leaves a gap around every slide, while
            // the layout params make the slide fill the flipper.
            flipperView.setPadding(20, 0, 20, 0);
            flipperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //add flipper view to flipper
            flipperLayout.addFlipperView(flipperView);
        }
        //set Slide Time in Seconds
        flipperLayout.setScrollTimeInSec(5);

        //To set Indicator Layout Params like Height, Width
        flipperLayout.setCircularIndicatorLayoutParams(200, 20);
    }

    /**
     * Fetches feedback entries and feeds the same list to two views: the flipper layout and the
     * feedback ViewPager, which then auto-advances on its own timer.
     */
    public void getFeedbackImages() {
        // The dialog is non-cancelable, so the screen stays blocked until this request's response
        // or failure dismisses it, or the banner response does.
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<FeedbackModel> call = apiInterface.getFeedbackData();
        Log.e("url", "Banner==" + call.request());
        call.enqueue(new Callback<FeedbackModel>() {
            @Override
            public void onResponse(Call<FeedbackModel> call, Response<FeedbackModel> response) {
                if (getActivity() == null) {
                    return;
                }
                // Dismissed before the success check so that an error reply does not leave the
                // screen blocked.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        ArrayList<FeedbackModel.Feedback> list_feedback = response.body().getList_feedback();
                        setFeedBackIMGToSlider(list_feedback);

                        feedbackAdapter = new FeedbackAdapter(getActivity(), list_feedback);
                        feedback.setAdapter(feedbackAdapter);

                        // Created on the callback thread, which Retrofit on Android makes the main
                        // thread, so Update runs on the UI thread even though the TimerTask fires
                        // on the timer's own thread.
                        final Handler handler = new Handler();

                        final Runnable Update = new Runnable() {

                            public void run() {

                                // Wraps to the first page once the counter reaches the list size.
                                // For a list of 3, the pages shown are 0, 1, 2, 0, ...
                                if (currentPage3 >= list_feedback.size()) {

                                    currentPage3 = 0;

                                }

                                feedback.setCurrentItem(currentPage3++, true);

                            }
                        };
                        // Each successful reply starts a new timer. It is recorded in timers so
                        // onDestroyView can stop it; otherwise it would keep posting page changes
                        // after the view is gone.
                        timer = new Timer(); // This will create a new Thread
                        timers.add(timer);
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, DELAY_MS, PERIOD_MS);

                    } else {
                        // A reply whose success flag is not "1" is reported with the same message
                        // as a transport error.
                        Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                    }
                } else {
                    Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<FeedbackModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Compares the installed version code with the one the server reports; any difference, higher
     * or lower, shows the update dialog. Example: installed 12 and server "13" gives 12 != 13, so
     * the dialog appears; server "12" only logs Equal.
     */
    public void getAppVersion() {
        Call<AppVersionModel> call = apiInterface.getAppVersionData();
        Log.e("url", "appVersion==" + call.request());
        call.enqueue(new Callback<AppVersionModel>() {
            @Override
            public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {

                        String version_name = response.body().getVersionName();
                        String version_code = response.body().getVersionCode();
                        // The version code arrives as text; Integer.parseInt throws
                        // NumberFormatException if it is not a plain integer, and nothing here
                        // catches it.
                        int version_code_model = Integer.parseInt(version_code);
                        Log.e("appVersion", "response==versionCode=" + version_code + " versionCode_int=" + version_code_model);

                        if (DashboardFragment.this.version_code != version_code_model) {
                            Log.e("appVersion", "***Not Equal Update Available***");
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                            // Not cancelable, so back presses and outside taps do not close it;
                            // its single UPDATE button opens the app's store listing.
                            builder.setCancelable(false);
                            builder.setTitle("App Update");
                            builder.setMessage("New update available on Google Play store.Please update your app for better experience.");
                            builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aldabex.teachmaxapp"));
                                    startActivity(intent);
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            Log.e("appVersion", "***Equal***");
                        }
                    } else {
                        Toasty.error(getActivity(), "Something went wrong.", 6000, true).show();
                    }
                } else {
                    Toasty.error(getActivity(), "Something went wrong.", 6000, true).show();
                }
            }

            @Override
            public void onFailure(Call<AppVersionModel> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the subject list for the stored user and the university field, with an empty third
     * argument. A successful reply only logs the first subject's id and name, so it expects at
     * least one subject in the list.
     */
    public void getAllSubjectsList() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Call<SubjectListModel> call = apiInterface.getSubjectListing(uId, university, "");
        Log.e("url", "subjectList==" + call.request());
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
                    Log.e("response", "subjectList==" + response.body().getList_subjects().get(0).getSubject_id());
                    Log.e("response", "subjectList==" + response.body().getList_subjects().get(0).getSubject_name());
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
     * Loads the banners for the user's region and starts the banner pager rotation. From the same
     * reply, it also shows any active offer popups and stores the wallet figures.
     */
    public void getBannerImages() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String country = "";
        // The stored country code picks the region: "+91", an empty string or the literal text
        // "null" give India, and anything else gives Other. Example: "+44" fails all three checks
        // and sends Other.
        if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {
            country = "India";
        } else {
            country = "Other";
        }
        Call<BannerImageModel> call = apiInterface.getBannerImg(uId, country);
        Log.e("url", "Banner==" + call.request());
        call.enqueue(new Callback<BannerImageModel>() {
            @Override
            public void onResponse(Call<BannerImageModel> call, Response<BannerImageModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        // Kept in the field so the Update runnable reads the current list size
                        // when it wraps the counter.
                        list_banner = response.body().getList_banner();

                        bannerAdapter = new BannerAdapter(getActivity(), list_banner);
                        slider.setAdapter(bannerAdapter);

                        final Handler handler = new Handler();

                        final Runnable Update = new Runnable() {

                            public void run() {

                                // For 4 banners the pages go 0, 1, 2, 3, 0, and so on. Being
                                // static, currentPage1 keeps its value across new instances of
                                // this fragment; a value past the new list's size is reset at the
                                // next tick.
                                if (currentPage1 >= list_banner.size()) {

                                    currentPage1 = 0;

                                }

                                slider.setCurrentItem(currentPage1++, true);

                            }
                        };
                        timer = new Timer(); // This will create a new Thread
                        timers.add(timer);
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, DELAY_MS, PERIOD_MS);

                    } else {
                        Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                    }
                    // Checked independently of the banner success flag, so offers and wallet
                    // figures are processed for any HTTP-successful reply, even when banners were
                    // reported missing.
                    if (response.body().getOffer_success().equals("1")) {
                        list_offers = response.body().getList_offers();
                        showOfferPopup(list_offers);
                    }

                    // Wallet balance and usage go to the wallet_amt preferences with commit, which
                    // writes synchronously, so the values are on disk before the callback returns.
                    String wallet_balance = response.body().getWallet_balance();
                    String wallet_use = response.body().getWallet_use();
                    Log.e("wallet", "Balance=" + wallet_balance + " Use=" + wallet_use);
                    editor_wallet.putString("wallet_balance", wallet_balance);
                    editor_wallet.putString("wallet_use", wallet_use);
                    editor_wallet.commit();

                } else {
                    Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<BannerImageModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Builds one slider view per banner, scaled with FIT_XY, and adds each to the slider layout;
     * indices 0 through 9 each take the image of the banner at the same index.
     */
    private void setSliderViews(ArrayList<BannerImageModel.Banner> list_banner) {
        Log.e("size", "imageLIst==" + list_banner.size());
        for (int i = 0; i < list_banner.size(); i++) {

            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            switch (i) {
                case 0:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(0).getBanner_image());
                    break;
                case 1:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(1).getBanner_image());
                    break;
                case 2:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(2).getBanner_image());
                    break;
                case 3:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(3).getBanner_image());
                    break;
                case 4:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(4).getBanner_image());
                    break;
                case 5:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(5).getBanner_image());
                    break;
                case 6:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(6).getBanner_image());
                    break;
                case 7:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(7).getBanner_image());
                    break;
                case 8:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(8).getBanner_image());
                    break;
                case 9:
                    sliderView.setImageUrl("http://portal.example/site/images/app/" + list_banner.get(9).getBanner_image());
                    break;
            }
            sliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {

                }
            });

            //at last add this view in your layout :
            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Shows one popup per offer whose status is "1", so two active offers open two stacked
     * dialogs; the empty check only skips the loop.
     */
    public void showOfferPopup(ArrayList<BannerImageModel.Offers> list_offers) {
        if (!list_offers.isEmpty()) {
            for (BannerImageModel.Offers data : list_offers) {

                if (data.getStatus().equals("1")) {
                    String title = data.getOffer_name();
                    String description = data.getOffer_description();
                    String offer_img = data.getOffer_image();

                    showOfferAlert(offer_img);
                }
            }
        }
    }

    /**
     * Inflates the popup layout, shows it in a cancelable dialog and loads the offer image into it
     * with Glide; the close icon dismisses the dialog.
     */
    public void showOfferAlert(String offer_img) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.offer_popup_2, null, false);
        ImageView img_close = view.findViewById(R.id.img_close);
        ImageView img_offerPopup = view.findViewById(R.id.img_offerPopup);

        final ProgressBar pb_popup = view.findViewById(R.id.pb_popup);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setCancelable(true);
        builder.setView(view);
        final AlertDialog dialog_offer = builder.create();
        // A transparent window background lets only the inflated layout's own shape show, instead
        // of the default dialog frame.
        dialog_offer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_offer.show();
        // The image URL is the fixed app image folder plus the offer's file name. Glide is told
        // not to use its disk cache for it, so the image is fetched again rather than read from
        // disk each time a popup opens.
        String img_url = "http://portal.example/site/images/app/" + offer_img;
        Log.e("offer", "popup-url---" + img_url);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_offer.dismiss();
                pb_popup.setVisibility(View.INVISIBLE);
            }
        });

        //Loading image from below url into imageView
        Glide.with(getActivity()).load("http://portal.example/site/images/app/" + offer_img)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(img_offerPopup);
    }

    /**
     * Fetches popular subjects and shows only those with status "1"; entries with status "2" or
     * any other value are left out. Example: statuses 1, 2, 1 give an adapter list of two.
     */
    public void getMostPopularSubjects() {
        Call<MostPopularSubModel> call = apiInterface.getPopularSubjects();
        Log.e("url", "mostPopular==" + call.request());
        call.enqueue(new Callback<MostPopularSubModel>() {
            @Override
            public void onResponse(Call<MostPopularSubModel> call, Response<MostPopularSubModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        ArrayList<MostPopularSubModel.PopularSubjects> list_popularSub = response.body().getList_popularSub();
                        ArrayList<MostPopularSubModel.PopularSubjects> list_new = new ArrayList<>();
                        // Reading element 0 for the log line means the list must be non-empty;
                        // otherwise an IndexOutOfBoundsException is thrown before the adapter is
                        // set.
                        Log.e("url", "response-mostPopular==" + list_popularSub.get(0).getSub_name());
                        for (MostPopularSubModel.PopularSubjects data : list_popularSub) {

                            if (data.getStatus().equals("1")) {
                                list_new.add(data);
                            } else {
                                if (data.getStatus().equals("2")) {

                                }
                            }
                        }
                        MostPopularSubAdapter mostPopularSubAdapter = new MostPopularSubAdapter(getActivity(), list_new);
                        rv_popularSubjects.setAdapter(mostPopularSubAdapter);
                    } else {
                        Toasty.error(getActivity(), "Data Not Found.", 5000, true).show();
                    }
                } else {
                    Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                }
            }

            @Override
            public void onFailure(Call<MostPopularSubModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Loads the demo lecture videos into the horizontal list. The first element is logged, so an
     * empty list throws before the adapter is set. Any unsuccessful HTTP status, whether 404, 500
     * or another, shows the same message.
     */
    public void getYouTubeVideosURL() {
        Call<YoutubeUrlModel> call = apiInterface.getYouTubeVideoURL();
        Log.e("url", "YouTubeVideoURL==" + call.request());
        call.enqueue(new Callback<YoutubeUrlModel>() {
            @Override
            public void onResponse(Call<YoutubeUrlModel> call, Response<YoutubeUrlModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        ArrayList<YoutubeUrlModel.YoutubevideosUrl> youtubevideosUrlArrayList = response.body().getList_youtubeurl();
                        Log.e("response", "YouTubeURL==" + youtubevideosUrlArrayList.get(0).getVideo_url());
                        YouTubeVideoURLAdapter youTubeVideoURLAdapter = new YouTubeVideoURLAdapter(getActivity(), youtubevideosUrlArrayList);
                        rv_demoLectures.setAdapter(youTubeVideoURLAdapter);
                    } else {
                        Toast.makeText(getActivity(), "Data not available.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                        case 500:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                        default:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeUrlModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Same flow as getYouTubeVideosURL but against the testimonial endpoint, filling
     * rv_testimonials with the same adapter type.
     */
    public void getTestimonialsVideosURL() {
        Call<YoutubeUrlModel> call = apiInterface.getTestimonialsVideoURL();
        Log.e("url", "YouTubeVideoURL==" + call.request());
        call.enqueue(new Callback<YoutubeUrlModel>() {
            @Override
            public void onResponse(Call<YoutubeUrlModel> call, Response<YoutubeUrlModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("1")) {
                        ArrayList<YoutubeUrlModel.YoutubevideosUrl> youtubevideosUrlArrayList = response.body().getList_youtubeurl();
                        Log.e("response", "YouTubeURL==" + youtubevideosUrlArrayList.get(0).getVideo_url());
                        YouTubeVideoURLAdapter youTubeVideoURLAdapter = new YouTubeVideoURLAdapter(getActivity(), youtubevideosUrlArrayList);
                        rv_testimonials.setAdapter(youTubeVideoURLAdapter);
                    } else {
                        Toast.makeText(getActivity(), "Data not available.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    switch (response.code()) {
                        case 404:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                        case 500:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                        default:
                            Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<YoutubeUrlModel> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toasty.error(getActivity(), "Poor network connection.Please try again.", 6000).show();
            }
        });
    }

    /**
     * Fills the university grid from any HTTP-successful reply, with no success-flag check;
     * entries are copied one by one into a new ArrayList before the adapter is built. Failures
     * leave the grid empty without a message.
     */
    public void getUniversityList() {
        Call<UniversityModel> call = apiInterface.getUniversityData();
        Log.e("url", "university==" + call.request());
        call.enqueue(new Callback<UniversityModel>() {
            @Override
            public void onResponse(Call<UniversityModel> call, Response<UniversityModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ArrayList<UniversityModel.University> universities = new ArrayList<>();
                    List<UniversityModel.University> list_university = response.body().getList_university();

                    for (UniversityModel.University data : list_university) {
                        universities.add(data);
                    }

                    UniversityAdapter universityAdapter = new UniversityAdapter(getActivity(), universities);
                    rv_university.setAdapter(universityAdapter);
                }
            }

            @Override
            public void onFailure(Call<UniversityModel> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the combo offer pager and starts its rotation on currentPage2, using the same 7-second
     * timer scheme as the banner and feedback pagers. No success flag is checked, and failures are
     * silent.
     */
    public void getComboOffers() {
        Call<ComboOfferModel> call = apiInterface.getComboOffers();
        Log.e("url", "university==" + call.request());
        call.enqueue(new Callback<ComboOfferModel>() {
            @Override
            public void onResponse(Call<ComboOfferModel> call, Response<ComboOfferModel> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    ArrayList<ComboOfferModel.ComboOffer> list_comboSub = response.body().getList_offer();

                    mViewPagerAdapter = new SliderAdapter(getActivity(), list_comboSub);
                    mViewPager.setAdapter(mViewPagerAdapter);

                    final Handler handler = new Handler();

                    final Runnable Update = new Runnable() {

                        public void run() {

                            // For 2 offers the pager shows 0, 1, 0, 1; with an empty list the
                            // counter resets to 0 on each tick and setCurrentItem(0) is requested.
                            if (currentPage2 >= list_comboSub.size()) {

                                currentPage2 = 0;

                            }

                            mViewPager.setCurrentItem(currentPage2++, true);

                        }
                    };
                    timer = new Timer(); // This will create a new Thread
                    timers.add(timer);
                    timer.schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);
                }
            }

            @Override
            public void onFailure(Call<ComboOfferModel> call, Throwable t) {

            }
        });
    }

    /**
     * Runs when the view is torn down. Cancelling the timers stops their threads from posting more
     * page changes, and clearing the list lets a rebuilt view start with only its own timers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing keeps the shared progress dialog from staying attached to its window after
        // the view is gone, for example when a request is still pending.
        progressDialog.dismiss();
        for (Timer t : timers) {
            t.cancel();
        }
        timers.clear();
    }

    /**
     * Dispatches by view id; a view routed here with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_moreVidos:
                Intent intent = new Intent(getActivity(), DemoLectures.class);
                startActivity(intent);
                break;
            case R.id.img_forAllUni:
                Intent intent1 = new Intent(getActivity(), SubjectList.class);
                // The SubjectList screen always receives the fixed university value SPPU from this
                // image.
                intent1.putExtra("university", "SPPU");
                startActivity(intent1);
                break;
        }
    }

    public class SnapHelperOneByOne extends LinearSnapHelper {

        /**
         * Resolves a fling to the view findSnapView currently picks, ignoring the fling velocity,
         * so one fling settles on the nearest item rather than jumping several ahead; the chosen
         * position is also stored in view_position.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

            // Without a ScrollVectorProvider the snap direction cannot be computed, so NO_POSITION
            // is returned and SnapHelper leaves the fling to the RecyclerView's default handling.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return RecyclerView.NO_POSITION;
            }

            final View currentView = findSnapView(layoutManager);

            if (currentView == null) {
                return RecyclerView.NO_POSITION;
            }

            // view_position is written before the NO_POSITION check, so it can hold -1, the value
            // of NO_POSITION.
            int position = layoutManager.getPosition(currentView);
            view_position = position;

            if (position == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }

            return position;
        }
    }

    /**
     * Last snap target recorded by SnapHelperOneByOne; it is 0 until a fling has been resolved.
     */
    int view_position = 0;

    /**
     * Posts the user id and push token as a form-encoded request on an AsyncTask thread, so the
     * network I/O stays off the main thread. doInBackground reads the captured final parameters,
     * not the params array passed to execute.
     */
    private void InsertToken(final String user_id, final String token) {

        class generateAsync extends AsyncTask<String, Void, String> {

            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
            }

            @Override
            protected String doInBackground(String... params) {

                // The form body holds two fields, user_id and token, which UrlEncodedFormEntity
                // URL-encodes.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                nameValuePairs.add(new BasicNameValuePair("token", token));

                String uri = "https://portal.example/site/app_live_version19/token.php";

                String result = null;
                // A new client is created per upload, and its connection manager is shut down in
                // the finally block, releasing its connections whether the request succeeds or
                // throws.
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httppost = new HttpPost(uri);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);

                    InputStream inputStream = response.getEntity().getContent();

                    // Reads the body line by line as UTF-8 and appends a newline after each line,
                    // so a two-line reply "a" and "b" becomes "a\nb\n".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder builder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    result = builder.toString();

                } catch (ClientProtocolException e) {
                    // Protocol, encoding and I/O errors are only printed, and result then stays
                    // null.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }

                return result;

            }
        }

        generateAsync task = new generateAsync();

        // execute runs doInBackground on the AsyncTask executor and returns at once, so init
        // continues with its other requests without waiting for the upload.
        task.execute(user_id, token);
    }
}
