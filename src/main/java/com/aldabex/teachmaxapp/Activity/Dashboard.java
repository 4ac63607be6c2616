/*
 * Builds the home screen: a toolbar with cart and downloads icons, and a ViewPager of six
 * fragments bound to a TabLayout, with each tab title taken from the title passed to
 * ViewPagerAdapter. The cart icon opens CartActivity with the stored country code; the downloads
 * icon opens OfflineDownloads. The cart badge is a static view, so changeCart can update the count
 * from outside this activity. onCreate seeds the badge from the count kept in the "testapp"
 * preferences.
 */
package com.aldabex.teachmaxapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.aldabex.teachmaxapp.Adapter.ViewPagerAdapter;
import com.aldabex.teachmaxapp.Fragment.ComboFrag;
import com.aldabex.teachmaxapp.Fragment.DashboardFragment;
import com.aldabex.teachmaxapp.Fragment.Facultyfragment;
import com.aldabex.teachmaxapp.Fragment.GateFrag;
import com.aldabex.teachmaxapp.Fragment.ReferFrag;
import com.aldabex.teachmaxapp.Fragment.SubjectsFragment;
import com.aldabex.teachmaxapp.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

/** The home screen: the toolbar with the downloads icon and the cart badge over the six home tabs. */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    Toolbar tb_dashboard;
    /**
     * Static so changeCart can reach it without an activity reference; it holds the view from the
     * most recently created Dashboard.
     */
    static TextView cart_item;
    ImageView img_cart, img_downloads;
    TabLayout tabLayout;
    ViewPager viewPager;
    String selected_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DashboardFragment asks FirebaseInstanceId for the push token, also when the app is opened here after sign-in.
        FirebaseApp.initializeApp(getApplicationContext());
        setContentView(R.layout.dashboard);
        tb_dashboard = findViewById(R.id.tb_dashboard);
        setSupportActionBar(tb_dashboard);
        cart_item = findViewById(R.id.cart_item);
        img_cart = findViewById(R.id.img_cart);
        img_downloads = findViewById(R.id.img_downloads);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Falls back to "+91" when nothing is stored under "country_code". The value is read once
        // here, so a later change to that preference is seen only after the activity is recreated.
        selected_code = getSharedPreferences("user_data", MODE_PRIVATE).getString("country_code", "+91");
        img_cart.setOnClickListener(this);
        img_downloads.setOnClickListener(this);
        // The count is stored as a string; an absent count reads as "0", which hides the badge.
        changeCart(getSharedPreferences("testapp", MODE_PRIVATE).getString("cart_item_count", "0"));

        setupViewPager(viewPager);
        // Must come after setupViewPager has set the adapter, because setupWithViewPager takes its
        // tabs and titles from the adapter present at this point.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab order: Home is position 0 and shown first, GATE
        // is position 5.
        adapter.addFragment(new DashboardFragment(), "Home");
        adapter.addFragment(new SubjectsFragment(), "Subjects");
        adapter.addFragment(new ComboFrag(), "Combo");
        adapter.addFragment(new Facultyfragment(), "Faculty");
        adapter.addFragment(new ReferFrag(), "Refer & Earn");
        adapter.addFragment(new GateFrag(), "GATE");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cart:
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                intent.putExtra("selected_code", selected_code);
                startActivity(intent);
                break;
            case R.id.img_downloads:
                startActivity(new Intent(getApplicationContext(), OfflineDownloads.class));
                break;
        }
    }

    public static void changeCart(String count) {
        // Returns quietly when no Dashboard has inflated its layout yet, so callers may use it
        // before the home screen exists.
        if (cart_item == null) {
            return;
        }
        // Only null or the exact string "0" hides the badge; "00" or an empty string would show a
        // visible badge with that text. Example: "3" makes the badge visible and reads 3.
        if (count == null || count.equals("0")) {
            cart_item.setVisibility(View.GONE);
        } else {
            cart_item.setVisibility(View.VISIBLE);
            cart_item.setText(count);
        }
    }
}
