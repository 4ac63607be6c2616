/*
 * Shows the items in the cart as RecyclerView rows. Each row shows a subject's prices, faculty and
 * image, and lets the user pick a 6 or 12 month validity or remove the item. The constructor fills
 * three lists, cart_subject, cart_price and cart_validity, with one entry per item, and the
 * spinner and remove handlers update them by index. After each change the summed price and the
 * validity list are passed to CartActivity.changePrice. Removing also rewrites the comma-separated
 * cart kept in SharedPreferences, refreshes cart counts on other screens and logs the click
 * through saveActivity, which POSTs form fields from a background task.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Activity.CartActivity;
import com.aldabex.teachmaxapp.Activity.Dashboard;
import com.aldabex.teachmaxapp.Activity.SingleSubjetVideos;
import com.aldabex.teachmaxapp.R;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds cart state for one adapter instance, so a new adapter starts again from the data passed to
 * its constructor.
 */
public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {


    /**
     * Row data, where row i is bound from entry i.
     */
    List<GetDataAdapter> getDataAdapter;
    private Context context;
    SharedPreferences preferences;
    String sub_id;
    String sub_name;
    String img_path;
    String selected_code;
    /**
     * Filled from the "cart_items" preference inside the remove handler and then used to rebuild
     * that preference.
     */
    ArrayList<String> cart_items = new ArrayList<>();
    /**
     * Entry i in this list, cart_subject and cart_validity all belong to the same subject. Prices
     * are kept as strings and only parsed to double when they are summed.
     */
    ArrayList<String> cart_price = new ArrayList<>();
    ArrayList<String> cart_subject = new ArrayList<>();
    ArrayList<String> cart_validity = new ArrayList<>();
    String subscribtion_status;
    /**
     * Spinner position 0 means the base subscribe_plan price and position 1 means the one-year
     * price.
     */
    String[] validity_options = { "6 Months", "12 Months"};


    /**
     * selected_code picks both the currency symbol and which one-year price is used. Null, "",
     * "null" and "+91" all count as rupee pricing.
     */
    public CartItemAdapter(Context context, List<GetDataAdapter> getDataAdapter, String sub_id, String sub_name, String subscribtion_status, String selected_code) {

        this.context = context;
        this.getDataAdapter = getDataAdapter;
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        this.subscribtion_status = subscribtion_status;
        this.selected_code = selected_code;
        // Every item starts as 6 Months at its subscribe_plan price, and the lists follow the
        // order of the rows.
        for (GetDataAdapter item : getDataAdapter) {
            cart_subject.add(item.getSubject_id());
            cart_price.add(item.getSubscribe_plan());
            cart_validity.add("6 Months");
        }
    }

    @NonNull
    @Override
    public CartItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items, parent, false);


        return new CartItemAdapter.ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

    @Override
    public void onBindViewHolder(@NonNull final CartItemAdapter.ViewHolder viewHold, final int position) {
        // Every field is copied into the row's TextViews, including ones the click handlers read
        // back later, so the views themselves carry this row's data.
        final GetDataAdapter getDataAdapter1 = getDataAdapter.get(position);

        viewHold.subject_name.setText(getDataAdapter1.getSubject_name());
        viewHold.faculty.setText(getDataAdapter1.getFaculty());
        viewHold.tv_basePrice.setText(getDataAdapter1.getBase_price());
        viewHold.tv_prize.setText(getDataAdapter1.getSubscribe_plan());
        viewHold.subject_id.setText(getDataAdapter1.getSubject_id());
        viewHold.image.setText(getDataAdapter1.getImage());
        viewHold.OC_Price.setText(getDataAdapter1.getOC_Price());
        viewHold.OC_base_price.setText(getDataAdapter1.getOC_base_price());
        viewHold.one_year_oc_price.setText(getDataAdapter1.getOne_year_oc_price());
        viewHold.one_year_price.setText(getDataAdapter1.getOne_year_price());
        viewHold.university.setText(getDataAdapter1.getUniversity());
        viewHold.year.setText(getDataAdapter1.getYear());
        viewHold.total_hrs.setText(getDataAdapter1.getTotal_hrs());
        viewHold.subscribe_validity.setText(getDataAdapter1.getSubscribe_validity());
        viewHold.faculty_whatsapp_mobile.setText(getDataAdapter1.getFaculty_whatsapp_mobile());


        // Same currency test as in the spinner handler below, so both places need to change
        // together.
        if (selected_code == null || selected_code.equals("+91") || selected_code.equals("")|| selected_code.equals("null"))
        {
            viewHold.tv_rupee.setText("₹");
        }else
        {
            viewHold.tv_rupee.setText("$");
        }
        // The image name is appended to a fixed base URL, and the loading drawable is shown both
        // while loading and when loading fails.
        Picasso.with(context)
                .load("http://content.example/images/app/" + getDataAdapter1.getImage())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(viewHold.book_img);

        //Creating the ArrayAdapter instance having the validity list
        ArrayAdapter validity_adapter = new ArrayAdapter(context,android.R.layout.simple_spinner_item,validity_options);
        validity_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        viewHold.validity_spinner.setAdapter(validity_adapter);
        // Choosing a validity rewrites this row's price, stores it at the subject's index in
        // cart_price and re-sums every entry. For example, prices "499" and "899" total 1398.0,
        // and choosing 12 Months on the first with a one-year price of "799" gives 1698.0.
        viewHold.validity_spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        if(position == 0) {
                            viewHold.tv_prize.setText(getDataAdapter1.getSubscribe_plan());
                            // The index comes from the subject id text. If that id is not in
                            // cart_subject, indexOf returns -1 and the set call throws
                            // IndexOutOfBoundsException.
                            int index = cart_subject.indexOf(viewHold.subject_id.getText().toString());
                            cart_price.set(index,viewHold.tv_prize.getText().toString());
                            double subTotal =0;
                            for ( int i =0; i< cart_price.size();i++){
                                // Double.parseDouble throws NumberFormatException on empty or
                                // non-numeric text, so every stored price must be a plain number.
                                subTotal = subTotal + Double.parseDouble(cart_price.get(i));
                            }

                            cart_validity.set(index,"6 Months");
                            // The whole validity list is passed, so CartActivity sees every row's
                            // choice and not only this row's.
                            CartActivity.changePrice(subTotal,cart_validity);
                        }else {
                            // Rupee pricing uses one_year_price, and any other country code uses
                            // one_year_oc_price.
                            if(selected_code == null || selected_code.equals("+91") || selected_code.equals("") || selected_code.equals("null"))
                            {
                                viewHold.tv_prize.setText(getDataAdapter1.getOne_year_price());
                            }else
                            {
                                viewHold.tv_prize.setText(getDataAdapter1.getOne_year_oc_price());


                            }
                            int index = cart_subject.indexOf(viewHold.subject_id.getText().toString());
                            cart_price.set(index,viewHold.tv_prize.getText().toString());
                            double subTotal =0;
                            for ( int i =0; i< cart_price.size();i++){
                                subTotal = subTotal + Double.parseDouble(cart_price.get(i));
                            }
                            cart_validity.set(index,"12 Months");
                            CartActivity.changePrice(subTotal,cart_validity);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });




        viewHold.btn_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The cart is a comma-separated list of subject ids under "cart_items" in the
                // "testapp" preferences, and null means no items.
                SharedPreferences prefs = context.getSharedPreferences("testapp", Context.MODE_PRIVATE);
                String item_id = prefs.getString("cart_items", null);

                preferences = context.getSharedPreferences("user_data",
                        Context.MODE_PRIVATE);
                // These defaults are used when no user data is stored.
                String user_id = preferences.getString("uId", "guest");
                String email = preferences.getString("email_id", "user@mail.example");
                String mobile_no = preferences.getString("mobile", "5550100000");
                String user_name = preferences.getString("name", "demo user");
                String activity_name = "Click on remove from cart - "+viewHold.subject_name.getText().toString();
                // Logs the removal before the cart changes. The request runs on its own and its
                // result does not affect the removal.
                saveActivity(user_id,user_name,email,mobile_no,viewHold.subject_id.getText().toString(),viewHold.subject_name.getText().toString(),"",activity_name);

                if(item_id != null) {
                    // split drops trailing empty strings, so "12,15," yields exactly two ids.
                    String[] arrName = item_id.split(",");
                    for (int j = 0; j < arrName.length; j++) {
                        cart_items.add(arrName[j]);
                    }
                }

                // remove(Object) deletes only the first matching id.
                cart_items.remove(viewHold.subject_id.getText().toString());

                // Rebuilds the list with a comma after each id, so ids 15 and 20 become "15,20,".
                StringBuilder item_list = new StringBuilder();
                for (int k = 0; k < cart_items.size(); k++) {
                    item_list.append(cart_items.get(k));
                    item_list.append(",");
                }
                // The index is found in cart_subject, and the entry at that same index is dropped
                // from both cart_price and cart_validity.
                int index = cart_subject.indexOf(viewHold.subject_id.getText().toString());

                cart_price.remove(index);
                double subTotal =0;
                for ( int n =0; n< cart_price.size();n++){
                    subTotal = subTotal + Double.parseDouble(cart_price.get(n));
                }
                cart_validity.remove(index);
                CartActivity.changePrice(subTotal,cart_validity);

               SharedPreferences.Editor editor = context.getSharedPreferences("testapp", Context.MODE_PRIVATE).edit();
                editor.putString("cart_item_count", String.valueOf(cart_items.size()));
                // An empty cart is stored as null rather than "", which matches the null check
                // when the list is read.
                if (cart_items.size() == 0){
                    editor.putString("cart_items", null);
                }else {
                    editor.putString("cart_items", item_list.toString());
                }

                editor.apply();
                editor.commit();

                // Hands the rebuilt id list to CartActivity.getData so that screen can reload the
                // cart.
                CartActivity.getData(item_list.toString(),"12");

                // Updates the cart counts shown by the dashboard and subject screens through their
                // static methods.
                Dashboard.changeCart(String.valueOf(cart_items.size()));
                SingleSubjetVideos.changeCartValue(String.valueOf(cart_items.size()));

            }

        });

        // Opens the subject screen with extras read back from this row's views. subscribe_plan
        // carries the price currently shown, so it reflects the spinner choice.
        viewHold.btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context , SingleSubjetVideos.class);

                intent.putExtra("subject_id", viewHold.subject_id.getText().toString());
                intent.putExtra("image_name", viewHold.image.getText().toString());
                intent.putExtra("subject_name", viewHold.subject_name.getText().toString());
                intent.putExtra("faculty_name", viewHold.faculty.getText().toString());
                intent.putExtra("subscribe_plan", viewHold.tv_prize.getText().toString());
                intent.putExtra("subscribe_validity", viewHold.subscribe_validity.getText().toString());
                intent.putExtra("university", viewHold.university.getText().toString());
                intent.putExtra("total_hrs", viewHold.total_hrs.getText().toString());
                intent.putExtra("year", viewHold.year.getText().toString());
                intent.putExtra("faculty_whatsapp_no", viewHold.faculty_whatsapp_mobile.getText().toString());
                intent.putExtra("base_price", viewHold.tv_basePrice.getText().toString());
                intent.putExtra("OC_Price", viewHold.OC_Price.getText().toString());
                intent.putExtra("OC_base_price", viewHold.OC_base_price.getText().toString());
                intent.putExtra("one_year_price", viewHold.one_year_price.getText().toString());
                intent.putExtra("one_year_oc_price", viewHold.one_year_oc_price.getText().toString());
                context.startActivity(intent);
            }

        });

    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();

    }

    /**
     * Builds an opaque colour with red, green and blue each picked from 0 to 255.
     */
    private int getRandomColor() {
        Random rand = new Random();
        return Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
    }

    /**
     * Finds each row view once when the holder is created, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        ImageView book_img;
        RelativeLayout pdf_layout;
        TextView subject_name, tv_rupee, one_year_price, one_year_oc_price, subscribe_validity, total_hrs, year,university;
        TextView tv_basePrice, faculty, btn_remove, subject_id,btn_save,OC_Price,image,OC_base_price,faculty_whatsapp_mobile;
        TextView tv_prize;
        Spinner validity_spinner;

        public ViewHolder(View itemView) {

            super(itemView);

            subject_name = (TextView) itemView.findViewById(R.id.subject_name);
            faculty = (TextView) itemView.findViewById(R.id.faculty);
            tv_basePrice = (TextView) itemView.findViewById(R.id.tv_basePrice);
            tv_prize = (TextView) itemView.findViewById(R.id.tv_prize);
            book_img = (ImageView) itemView.findViewById(R.id.book_img);
            btn_remove = (TextView) itemView.findViewById(R.id.btn_remove);
            subject_id = (TextView) itemView.findViewById(R.id.subject_id);
            tv_rupee = (TextView) itemView.findViewById(R.id.tv_rupee);
            validity_spinner = (Spinner) itemView.findViewById(R.id.validity);
            btn_save = (TextView) itemView.findViewById(R.id.btn_save);
            OC_Price = (TextView) itemView.findViewById(R.id.OC_Price);
            image = (TextView) itemView.findViewById(R.id.image);
            OC_base_price = (TextView) itemView.findViewById(R.id.OC_base_price);
            one_year_price = (TextView) itemView.findViewById(R.id.one_year_price);
            one_year_oc_price = (TextView) itemView.findViewById(R.id.one_year_oc_price);
            faculty_whatsapp_mobile = (TextView) itemView.findViewById(R.id.faculty_whatsapp_mobile);
            subscribe_validity = (TextView) itemView.findViewById(R.id.subscribe_validity);
            total_hrs = (TextView) itemView.findViewById(R.id.total_hrs);
            year = (TextView) itemView.findViewById(R.id.year);
            university = (TextView) itemView.findViewById(R.id.university);


        }

    }

    /**
     * Sends one user activity record as form fields on a background thread; the caller neither
     * waits nor receives a result.
     */
    private void saveActivity(final String user_id, final String user_name, final String email, final String mobile_no, final String subject_id, final String subject_name,final String video_id,final String activity) {

        class SaveActivityTask extends AsyncTask<String, Void, String> {


            private Dialog loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... args) {
                // Uses the captured final parameters, not the varargs passed to execute.
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("name", user_name));
                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("mobile_no", mobile_no));
                params.add(new BasicNameValuePair("subject_id", subject_id));
                params.add(new BasicNameValuePair("subject_name", subject_name));
                params.add(new BasicNameValuePair("video_id", video_id));
                params.add(new BasicNameValuePair("activity", activity));
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost("https://content.example/app_live_version19/save_user_activity.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream is = httpEntity.getContent();
                    // Reads the response body as UTF-8 line by line, adds a newline after each
                    // line, and returns once readLine signals the end of the stream.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            return sb.toString();
                        }
                        sb.append(line + "\n");
                    }
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                } finally {
                    // This also runs after the return inside the try, so the connection manager is
                    // shut down on success and on failure alike.
                    httpClient.getConnectionManager().shutdown();
                }
                // Reached only after one of the exceptions above has been caught and printed.
                return null;
            }

            @Override
            protected void onPostExecute(String message) {


                if (message != null) {
                    message.trim();
                }

            }
        }
        new SaveActivityTask().execute(user_id,user_name,email,mobile_no,subject_id,subject_name,video_id,activity);
    }

}
