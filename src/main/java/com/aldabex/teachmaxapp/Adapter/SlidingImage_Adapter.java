/*
 * Pages subject images in a ViewPager, one page per subject. Each page is a slidingimages_layout
 * whose image is loaded from the server by the subject's image file name. The inflated view is
 * both added to the pager and returned as the page key, so isViewFromObject compares the two
 * directly and destroyItem removes that same view.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter
{

	ArrayList<SubjectListModel.Subjects> list_subject;
	Context context;
	LayoutInflater inflater;


	public SlidingImage_Adapter(Context context,ArrayList<SubjectListModel.Subjects> list_subject)
	{
		this.context=context;
		this.list_subject=list_subject;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_subject.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		// View does not override equals, so this is an identity check against the view returned by
		// instantiateItem.
		return view.equals(o);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup view, int position)
	{
		// Inflated without attaching, because the page is added to the container explicitly below.
		View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
		ImageView imageView = (ImageView)imageLayout.findViewById(R.id.img_slider);
		// No placeholder or error image is set, so the page stays blank until the load succeeds.
		// The combined policies skip reading and writing the disk cache.
		Picasso.with(context)
				.load("http://lectures.example/images/app/"+list_subject.get(position).getImage())
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_STORE)

				.into(imageView);

		// Index 0 puts each new page at the front of the container's child list.
		view.addView(imageLayout, 0);

		return imageLayout;
	}
}
