/*
 * Builds a swipeable guide with one full-screen image page per entry of guideImages and a row of
 * radio buttons that tracks the current page. onCreate creates each page and its indicator button
 * in the same loop, so the two stay index-aligned. GuidePagerAdapter serves those prebuilt views,
 * and the page-change listener checks the button whose index matches the selected page. Only the
 * last page gets a click listener, which leads to goHome.
 */
package com.bm.BusinessCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.BusinessCard.R;

import java.util.ArrayList;

/**
 * 引导页：第一次启动时由启动页打开，点击最后一页进入首页
 */
public class WelcomeActivity extends Activity {
	private ViewPager vp_welcom_guidance;
	private RadioGroup rg_welcom_count;// 页码指示
	private int[] guideImages = { R.drawable.welcome_01, R.drawable.welcome_02,
			R.drawable.welcome_03, R.drawable.welcome_04 };
	/**
	 * Filled once in onCreate; GuidePagerAdapter reads pages from here by position and never
	 * inflates its own.
	 */
	private ArrayList<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		vp_welcom_guidance = (ViewPager) findViewById(R.id.vp_welcom_guidance);
		rg_welcom_count = (RadioGroup) findViewById(R.id.rg_welcom_count);

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < guideImages.length; i++) {
			View page = inflater.inflate(R.layout.welcome_activity_item, null);
			ImageView image = (ImageView) page.findViewById(R.id.iv_welcome_activity_item);
			image.setImageResource(guideImages[i]);
			pages.add(page);

			RadioButton point = new RadioButton(this);
			// The buttons only mirror the pager, so making them unclickable keeps a tap from
			// checking a page the pager is not showing.
			point.setClickable(false);
			rg_welcom_count.addView(point);
		}
		// 最后一页点击进入首页
		pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		vp_welcom_guidance.setAdapter(new GuidePagerAdapter());
		// RadioGroup unchecks the previously checked child when another child is checked, so only
		// the current page's button stays checked.
		vp_welcom_guidance.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_welcom_count.getChildAt(position)).setChecked(true);
			}
		});
		((RadioButton) rg_welcom_count.getChildAt(0)).setChecked(true);
	}

	/**
	 * Finishing after starting HomeActivity takes the guide off the back stack, so Back from home
	 * does not return here.
	 */
	private void goHome() {
		startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
		finish();
	}

	/**
	 * Each page's view is its own key, which is why isViewFromObject is a plain identity check.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem removes the view from the container but leaves it in pages, so the same
			// view can be added again when it scrolls back into range.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
