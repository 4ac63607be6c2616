/*
 * Pages combo offers in a ViewPager. Each page loads its offer image from the server by file name
 * and labels it with the offer's action string. Tapping the image dispatches on that action: it
 * opens the teacher referral screen, shares an app link through a WhatsApp URL, or opens a
 * WhatsApp chat prefilled with the user's stored details. The page view itself serves as the key
 * object, which is why isViewFromObject and destroyItem cast it back to LinearLayout.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.aldabex.teachmaxapp.Activity.ReferTeacher;
import com.aldabex.teachmaxapp.ModelClass.ComboOfferModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

public class SliderAdapter extends PagerAdapter
{
    LayoutInflater mLayoutInflater;
    ArrayList<ComboOfferModel.ComboOffer> list_comboOffers;
    Context context;

    public SliderAdapter(Context context,ArrayList<ComboOfferModel.ComboOffer> list_comboOffers)
    {
        this.context=context;
        this.list_comboOffers = list_comboOffers;
        // Resolves the inflater once from the context's system services for reuse across pages.
        this.mLayoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        return list_comboOffers.size();
    }
    @Override
    public boolean isViewFromObject( @NonNull View view, @NonNull Object object) {
        // Relies on the slider_images root being a LinearLayout; any other root type makes this
        // cast throw ClassCastException.
        return view == ( ( LinearLayout ) object );
    }

    @NonNull
    @Override
    public Object instantiateItem( @NonNull ViewGroup container,final int position) {
        View itemView = mLayoutInflater.inflate( R.layout.slider_images, container, false );

        final ImageView imageView = ( ImageView )itemView.findViewById( R.id.imageViewMain );
        final TextView action = ( TextView )itemView.findViewById( R.id.action );
        // The raw action code is shown as the page text and also chooses the tap behaviour below.
        action.setText(list_comboOffers.get(position).getAction());
        Picasso.with(context)
                .load("http://lectures.example/images/app/"+list_comboOffers.get(position).getImage())
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.loading_img)
                .error(R.drawable.loading_img)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "refer_teacher", "share_app" and "special_offer" have handlers; any other
                // action makes the tap do nothing.
                if(list_comboOffers.get(position).getAction().equals("refer_teacher")){
                    Intent i = new Intent(context, ReferTeacher.class);
                    context.startActivity(i);
                }else if(list_comboOffers.get(position).getAction().equals("share_app")){
                    try {
                        String extraText="Download App Teach Max - Best learning app for Engineering\n" +
                                "https://play.google.com/store/apps/details?id=com.aldabex.teachmaxapp\n" +
                                "Watch free demo lectures.";
                        // The message is URL-encoded so its newlines and spaces survive as the
                        // text query parameter. Errors while encoding or starting the view are
                        // printed rather than thrown.
                        String url="https://wa.me//?text=" + URLEncoder.encode(extraText, "UTF-8");
                        Intent i=new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(list_comboOffers.get(position).getAction().equals("special_offer")) {
                    openWhatsApp();
                }
            }
        });

        // ViewPager requires instantiateItem to add the page to the container itself; the same
        // view is returned as the page key.
        Objects.requireNonNull( container ).addView( itemView );
        return itemView;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        container.removeView( ( LinearLayout ) object );
    }

    /**
     * Builds a greeting from the stored name, mobile and email, falling back to defaults for
     * missing keys. It URL-encodes both the text and the fixed recipient number, then opens the
     * WhatsApp link with ACTION_VIEW. Any failure is printed and the tap does nothing else.
     */
    public void openWhatsApp(){
        SharedPreferences preferences;
        preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String email_id = preferences.getString("email_id","contact@lectures.example");
        String mobile_no =preferences.getString("mobile","9000000000");
        String name =preferences.getString("name","guest user");

        try {
            String extraText="Hello, \n" +
                    "I am " +name+" TeachMax user and my details are Mob no: "+mobile_no+", Email ID: "+email_id+" .";
            String encodedText = URLEncoder.encode(extraText, "UTF-8");
            Log.e("whatsApp","=="+encodedText);
            String no = URLEncoder.encode("+919000000000", "UTF-8");
            Log.e("whatsApp","no=="+no);
            Intent i=new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://wa.me/"+no+"/?text=" + encodedText));
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
