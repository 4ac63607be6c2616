package com.aldabex.teachmaxapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldabex.teachmaxapp.R;

public class Dashboard extends AppCompatActivity {

    Toolbar tb_dashboard;
    static TextView cart_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        tb_dashboard = findViewById(R.id.tb_dashboard);
        setSupportActionBar(tb_dashboard);
        cart_item = findViewById(R.id.cart_item);
        changeCart(getSharedPreferences("testapp", MODE_PRIVATE).getString("cart_item_count", "0"));
    }

    public static void changeCart(String count) {
        if (cart_item == null) {
            return;
        }
        if (count == null || count.equals("0")) {
            cart_item.setVisibility(View.GONE);
        } else {
            cart_item.setVisibility(View.VISIBLE);
            cart_item.setText(count);
        }
    }
}
