/*
 * Supplies the pages of a ViewPager, one image page per entry in viewpagerUrls. Each page loads
 * its photo from the server base plus the entry's photo path. Tapping a page opens the entry's
 * link in a VIEW intent, or shows a toast when the link is empty. Pages are removed on destroy,
 * and no state is saved or restored.
 */
package com.bm.BusinessCard.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.IndexVideoViewpagerBean;

import java.util.ArrayList;

/**
 * 走马灯的adapter
 */
public class IndexViewPagerAdapter extends PagerAdapter {

	private Context context;
	private MyApplication myapp;
	private ArrayList<IndexVideoViewpagerBean.Data.PhotoUrl> viewpagerUrls;
	private LayoutInflater listContainer;

	public IndexViewPagerAdapter(Context context, MyApplication myapp, ArrayList<IndexVideoViewpagerBean.Data.PhotoUrl> viewpagerUrls) {
		this.context = context;
		this.viewpagerUrls = viewpagerUrls;
		this.myapp = myapp;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * Removes the page view that instantiateItem added and returned as the key object.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// The page count follows the list size, so the list must not be null.
		return viewpagerUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// view starts as null, so each call inflates and sets up a new page.
		View view = null;
		ViewHolder viewHolder; 
		if (view == null) {
			view = (ViewGroup) listContainer.inflate(R.layout.lay1, null);
			viewHolder= new ViewHolder();
			viewHolder.lay1_iv = (ImageView) view.findViewById(R.id.lay1_iv);
			// The image is forced to fill its parent in both directions.
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			viewHolder.lay1_iv.setLayoutParams(layoutParams);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String viewpagerUrl = viewpagerUrls.get(position).getPhotoUrl();
		myapp.getImageLoade().displayImage("http://www.cardhost.example" + viewpagerUrl, viewHolder.lay1_iv, myapp.opt);
		((ViewPager) container).addView(view);
		viewHolder.lay1_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured when the page is created, so a later change to the list can
				// make this read a different entry or go out of range.
				String url = viewpagerUrls.get(position).getAdvertis();//拿到连接地
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent();
					// A generic VIEW action on the parsed link lets the system choose the app that
					// handles it.
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
				}else
					Toast.makeText(context, "本图没有连接", Toast.LENGTH_LONG).show();;
			}
		});
		return view;
	}

	public static class ViewHolder{
		ImageView lay1_iv;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check that works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returns null and restoreState does nothing, so page state is not kept across recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
