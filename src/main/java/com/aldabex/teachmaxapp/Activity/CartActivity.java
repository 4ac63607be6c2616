/*
 * Shows the user's shopping cart, loads its items from a server, totals their prices and passes
 * the totals on to payment. On creation the activity reads the stored cart ids and user id, picks
 * a currency symbol from the "selected_code" extra and calls getData. getData fetches the items,
 * showJSON fills the shared list and totals, and getDiscount then asks for a quantity discount and
 * rewrites the totals when it answers. Most state is static so the static methods, including
 * changePrice, can update this screen's views and list without an instance. The continue button
 * logs the click and opens PaymentActivity with the displayed totals, per-item prices and
 * validities.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldabex.teachmaxapp.Adapter.CartItemAdapter;
import com.aldabex.teachmaxapp.Adapter.GetDataAdapter;
import com.aldabex.teachmaxapp.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    Toolbar toolBar;
    ImageView imageView;
    TextView lable;


    /**
     * Read from the "user_id" preference in onCreate; not used by the rest of this class.
     */
    static String user_id;
    SharedPreferences preferences;

    /**
     * Progress dialog shared by getData and its Volley callbacks, which dismiss it on both success
     * and error.
     */
    static ProgressDialog loadingDialog;

    static RecyclerView pdf_list;

    /**
     * Quantity discount from the server; reset to 0.0 by each getDiscount call and only set again
     * when a non-"fails" answer arrives for domestic pricing.
     */
    static Double disc = 0.0;
    /**
     * Sum of the chosen per-item prices, rebuilt from 0.0 on each getData call and added to item
     * by item in showJSON.
     */
    static Double t_price = 0.0;

    /**
     * Per-item validity labels set only by changePrice; until it runs the list is empty and is
     * passed to payment as such.
     */
    static ArrayList<String> cart_validity = new ArrayList<>();

    static TextView total_price;
    static TextView grand_total;
    static TextView discount;

    Button btn_continue;

    static CartItemAdapter cartItemAdapter;

    static Context context;
    static RequestQueue requestQueue;
    /**
     * Cart items in server order; the index in this list matches the index in the validity list
     * that changePrice receives.
     */
    static List<GetDataAdapter> GetDataAdapter1;

    /**
     * Country dialing code from the intent; null, empty, "null" or "+91" all select domestic
     * prices and the discount, anything else selects the other price set with no discount.
     */
    static String selected_code;
    static String subject_id;
    static String sub_name;
    static String subscribtion_status;
    /**
     * Comma-terminated list of per-item prices, e.g. "499,299,", rebuilt by showJSON and
     * changePrice and sent to payment as "price".
     */
    static StringBuilder sb;

    TextView rupee_txt1, rupee_txt2, rupee_txt3,rupee_txt31;
    static TextView grand_total1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Status bar colouring is only applied on API level M and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));


        // Cart ids and user id come from the "testapp" preferences, which are kept separate from
        // the "user_data" preferences used when logging the click.
        SharedPreferences sharedPreferences = getSharedPreferences("testapp", Context.MODE_PRIVATE);
        subject_id = sharedPreferences.getString("cart_items",null);
        user_id = sharedPreferences.getString("user_id",null);

        toolBar=(Toolbar)findViewById(R.id.tb_offlineDownloads);
        setSupportActionBar(toolBar);

        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Your Cart");

        }

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();

        selected_code = intent.getStringExtra("selected_code");

        // The static context and queue must be set before getData runs, since getData and
        // getDiscount use them to show the dialog and queue requests.
        context = this;
        requestQueue = Volley.newRequestQueue(context);



        pdf_list = (RecyclerView) findViewById(R.id.pdf_list);
        total_price = (TextView) findViewById(R.id.total_price);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        grand_total = (TextView)findViewById(R.id.grand_total);
        discount = (TextView)findViewById(R.id.discount);
        rupee_txt1 = (TextView) findViewById(R.id.rupee_txt1);
        rupee_txt2 = (TextView) findViewById(R.id.rupee_txt2);
        rupee_txt3 = (TextView) findViewById(R.id.rupee_txt3);
        rupee_txt31 = (TextView) findViewById(R.id.rupee_txt31);
        grand_total1 = (TextView)findViewById(R.id.grand_total1);


        // Picks the currency sign shown beside each amount: the rupee sign for domestic pricing,
        // "$" otherwise, using the same test as the price selection in showJSON.
        if (selected_code == null || selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null")) {

            rupee_txt1.setText("\u20B9");
            rupee_txt2.setText("\u20B9");
            rupee_txt3.setText("\u20B9");
            rupee_txt31.setText("\u20B9");


        } else {

            rupee_txt1.setText("$");
            rupee_txt2.setText("$");
            rupee_txt3.setText("$");
            rupee_txt31.setText("$");


        }

        // The list must exist before getData, which clears it first.
        GetDataAdapter1 = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CartActivity.this);
        pdf_list.setLayoutManager(layoutManager);


        getData(subject_id,"6");

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Re-read at click time so the ids passed on match the stored value at that moment
                // rather than the one read in onCreate.
                SharedPreferences sharedPreferences = getSharedPreferences("testapp", Context.MODE_PRIVATE);
                subject_id = sharedPreferences.getString("cart_items",null);

                // A non-empty list means showJSON has already run, so sb is set before it is read
                // below.
                if(GetDataAdapter1.size() > 0) {


                    //Save activity
                    preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);

                    String userId_pref = preferences.getString("uId", "demo");
                    String emailId_pref = preferences.getString("email_id", "contact@shop.example");
                    String mobile_pref = preferences.getString("mobile", "0000000000");
                    String name_pref = preferences.getString("name", "demo store");

                    // Logs the continue click with the item count in the activity text; the
                    // request runs in the background and does not hold up opening the payment
                    // screen.
                    saveActivity(userId_pref, name_pref, emailId_pref,mobile_pref,subject_id,"","","Click on continue cart for payment with - "+ GetDataAdapter1.size() + " books" );


                    Intent intent = new Intent(CartActivity.this, PaymentActivity.class);
                    intent.putExtra("sub_total", total_price.getText().toString().trim());
                    intent.putExtra("discount", discount.getText().toString().trim());
                    intent.putExtra("total_amount", grand_total.getText().toString().trim());
                    intent.putExtra("total_books", String.valueOf(GetDataAdapter1.size()));
                    intent.putExtra("subject_id", subject_id);
                    intent.putExtra("price",sb.toString());
                    // ArrayList is Serializable, so the whole validity list travels in the intent.
                    intent.putExtra("cart_validity",cart_validity);

                    startActivity(intent);

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Empty Cart...!!!",Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * Starts an asynchronous load: it resets the running total and list, shows the progress dialog
     * and queues a GET for the given cart ids; the version argument is not used in building the
     * request.
     */
    public static void getData(String subject_id, String version){

        t_price = 0.0;
        GetDataAdapter1.clear();
        loadingDialog = ProgressDialog.show(context,"Please wait","Loading...");
        String url = "http://api.shop.example/app_live_version19/cart_items.php?subject_id="+subject_id;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSON(response);
                // The dialog is dismissed after showJSON so it stays up while the list and totals
                // are rebuilt.
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingDialog.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the "result" array into item objects, adds each chosen price to t_price and to sb,
     * then requests the discount and updates totals and the list view. If the JSON cannot be
     * parsed the exception is only printed, leaving the list empty and the totals as they were.
     */
    public static void showJSON(String response){

        try{

            // Restarted on each call so prices from an earlier load are not kept.
            sb = new StringBuilder();
            JSONObject mainObject = new JSONObject(response);
            JSONArray uArray = mainObject.getJSONArray("result");
            for(int i =0; i<uArray.length(); i++){
                GetDataAdapter GetDataAdapter2 = new GetDataAdapter();

                JSONObject uObject = uArray.getJSONObject(i);

                String subject_id = uObject.getString("subject_id");
                String faculty = uObject.getString("faculty");
                String subject_name= uObject.getString("subject_name");

                String basePrice= uObject.getString("base_price");
                String actualPrice = uObject.getString("subscribe_plan");
                String finalPrice = uObject.getString("OC_Price");

                String imageLink= uObject.getString("image");
                String baseOneYearPrice = uObject.getString("OC_base_price");
                String actualOneYearPrice = uObject.getString("one_year_price");
                String oneYearPrice = uObject.getString("one_year_oc_price");

                String university= uObject.getString("university");
                String year= uObject.getString("year");
                String total_hrs= uObject.getString("total_hrs");
                String subscribe_validity= uObject.getString("subscribe_validity");
                String faculty_whatsapp_mobile= uObject.getString("faculty_whatsapp_mobile");

                // Domestic items use "subscribe_plan" and "base_price"; other codes use "OC_Price"
                // and "OC_base_price". For two domestic items priced "499" and "299", t_price
                // becomes 798.0 and sb "499,299,".
                if(selected_code != null) {
                    if (selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null") || selected_code == null) {

                        sb.append(actualPrice + ",");
                        GetDataAdapter2.setSubscribe_plan(actualPrice);
                        t_price = t_price + Double.parseDouble(actualPrice);
                        GetDataAdapter2.setBase_price(basePrice);

                    } else {
                        sb.append(finalPrice + ",");
                        GetDataAdapter2.setSubscribe_plan(finalPrice);
                        t_price = t_price + Double.parseDouble(finalPrice);
                        GetDataAdapter2.setBase_price(baseOneYearPrice);

                    }
                }
                else {
                    sb.append(actualPrice + ",");
                    GetDataAdapter2.setSubscribe_plan(actualPrice);
                    t_price = t_price + Double.parseDouble(actualPrice);
                    GetDataAdapter2.setBase_price(basePrice);
                }

                GetDataAdapter2.setSubject_id(subject_id);
                GetDataAdapter2.setFaculty(faculty);
                GetDataAdapter2.setSubject_name(subject_name);

                GetDataAdapter2.setOC_Price(finalPrice);
                GetDataAdapter2.setImage(imageLink);
                GetDataAdapter2.setOne_year_price(actualOneYearPrice);
                GetDataAdapter2.setOne_year_oc_price(oneYearPrice);
                GetDataAdapter2.setOC_base_price(baseOneYearPrice);

                GetDataAdapter2.setUniversity(university);
                GetDataAdapter2.setYear(year);
                GetDataAdapter2.setTotal_hrs(total_hrs);

                GetDataAdapter2.setSubscribe_validity(subscribe_validity);
                GetDataAdapter2.setFaculty_whatsapp_mobile(faculty_whatsapp_mobile);

                GetDataAdapter1.add(GetDataAdapter2);

            }

            // getDiscount sets disc to 0.0 at once and only updates it when the reply arrives, so
            // the totals written just below first show a discount of 0.0.
            getDiscount(String.valueOf(GetDataAdapter1.size()));



            if (selected_code == null || selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null")) {

                Double g_total = t_price - disc;

                total_price.setText(String.valueOf(t_price));
                discount.setText(String.valueOf(disc));
                grand_total.setText(String.valueOf(g_total));
                grand_total1.setText(String.valueOf(g_total));

            } else {

                total_price.setText(String.valueOf(t_price));
                discount.setText("0");
                grand_total.setText(String.valueOf(t_price));
                grand_total1.setText(String.valueOf(t_price));
            }


            // A new adapter is built on every load, bound to the freshly filled list and the
            // current dialing code.
            cartItemAdapter = new CartItemAdapter(context, GetDataAdapter1,subject_id,sub_name,subscribtion_status
                    ,selected_code);
            pdf_list.setAdapter(cartItemAdapter);

            cartItemAdapter.notifyDataSetChanged();

            // An empty result resets the cart count shown on the Dashboard and SingleSubjetVideos
            // screens to 0.
            if(GetDataAdapter1.size() == 0){
                Toast.makeText(context,"Empty Cart...!!!",Toast.LENGTH_SHORT).show();
                Dashboard.changeCart(String.valueOf(0));
                SingleSubjetVideos.changeCartValue(String.valueOf(0));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the discount on the given number of items and, when it answers, rewrites
     * the discount and grand-total views. With t_price 798.0 and a reply of "100", disc becomes
     * 100.0 and both grand totals show 698.0.
     */
    public static void getDiscount(String quantity) {

        disc = 0.0;

        String url = "http://api.shop.example/app_live_version19/book_discount.php?book_count=" + quantity;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A "fails" reply leaves disc at 0.0 and the totals shown by showJSON unchanged.
                if(!response.equals("fails")){



                    // For non-domestic codes the reply is ignored and the discount shown stays
                    // "0".
                    if (selected_code == null || selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null")) {
                        disc = Double.parseDouble(response.trim());
                        Double g_total = t_price - disc;
                        discount.setText(String.valueOf(disc));
                        grand_total.setText(String.valueOf(g_total));
                        grand_total1.setText(String.valueOf(g_total));

                    }
                    else {
                        discount.setText("0");
                        grand_total.setText(String.valueOf(t_price));
                        grand_total1.setText(String.valueOf(t_price));
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        });
        requestQueue.add(stringRequest);


    }
    /**
     * Releases the static references so they do not hold this destroyed activity or its views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that last set the static context clears it, so destroying an older
        // instance does not wipe a newer one's state.
        if (context == this) {
            // Cancelling every queued request first stops pending callbacks from writing to views
            // that are about to be set to null.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            context = null;
            loadingDialog = null;
            pdf_list = null;
            total_price = grand_total = grand_total1 = discount = null;
            cartItemAdapter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //post data

    private void saveActivity(final String user_id, final String name, final String email, final String mobile,
                              final String subject_id,final String subject_name, final String video_id, final String activity)
    {
        // Posts the activity record as a URL-encoded form on a background thread and returns the
        // response body, or null if the request fails.
        class SaveActivityTask extends AsyncTask<String, Void, String> {

            private Dialog loadingDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... strings) {

                // The form values come from the enclosing method's final parameters captured by
                // this local class, not from the execute arguments.
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("user_id",user_id));
                nameValuePairList.add(new BasicNameValuePair("name",name));
                nameValuePairList.add(new BasicNameValuePair("email",email));
                nameValuePairList.add(new BasicNameValuePair("mobile_no",mobile));
                nameValuePairList.add(new BasicNameValuePair("subject_id",subject_id));
                nameValuePairList.add(new BasicNameValuePair("subject_name",subject_name));
                nameValuePairList.add(new BasicNameValuePair("video_id",video_id));
                nameValuePairList.add(new BasicNameValuePair("activity",activity));


                HttpClient httpClient = new DefaultHttpClient();
                try{

                    HttpPost httpPost = new
                            HttpPost("https://api.shop.example/app_live_version19/save_user_activity.php");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));

                    //Making a request to url and getting response from url

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    HttpEntity httpEntity = httpResponse.getEntity();

                    // The body is read line by line as UTF-8 and each line gets a trailing
                    // newline.
                    InputStream is = httpEntity.getContent();
                    BufferedReader reader = new BufferedReader
                            (new InputStreamReader(is,"UTF-8"),8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    return sb.toString();


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down on both success and failure paths.
                    httpClient.getConnectionManager().shutdown();
                }
                return  null;
            }

            @Override
            protected void onPostExecute(String result) {

                if (result != null) {
                    result.trim();
                }

            }
        }

        // Send the activity record to the server in the background
        new SaveActivityTask().execute(user_id, name, email, mobile, subject_id, subject_name, video_id, activity);

    }

    /**
     * Recomputes the totals for a new displayed total p and per-item validity list. Items marked
     * "6 Months" keep their stored plan price; the rest use the one-year price matching the
     * region. Validities ["6 Months", "1 Year"] for a domestic cart give sb as the first item's
     * plan price and the second item's one-year price, each followed by a comma.
     */
    public static void changePrice(Double p,ArrayList<String> validity){

        boolean india = selected_code == null || selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null");
        sb = new StringBuilder();
        // Stops at the shorter of the two lists, so extra entries on either side are ignored.
        for (int i = 0; i < GetDataAdapter1.size() && i < validity.size(); i++)
            sb.append(validity.get(i).equals("6 Months") ? GetDataAdapter1.get(i).getSubscribe_plan() : india ? GetDataAdapter1.get(i).getOne_year_price() : GetDataAdapter1.get(i).getOne_year_oc_price()).append(",");
        // As in showJSON, only domestic pricing subtracts the stored discount; other codes show p
        // as the grand total.
        if (india) {

            Double g_total = p - disc;

            total_price.setText(String.valueOf(p));
            discount.setText(String.valueOf(disc));
            grand_total.setText(String.valueOf(g_total));
            grand_total1.setText(String.valueOf(g_total));
            // Stored so the continue button passes the same validities to payment.
            cart_validity = validity;

        } else {

            total_price.setText(String.valueOf(p));
            discount.setText("0");
            grand_total.setText(String.valueOf(p));
            grand_total1.setText(String.valueOf(p));
            cart_validity = validity;
        }

    }
}
