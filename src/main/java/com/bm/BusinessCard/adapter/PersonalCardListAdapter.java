/*
 * Fills a row for each personal card in a shared list and reuses rows through a ViewHolder stored
 * in the view tag. Each row shows the title, a view count built from a string resource, the
 * details and an avatar loaded from the server base plus the avatar path.
 */
package com.bm.BusinessCard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.PersonalCardListBean;

import java.util.ArrayList;

public class PersonalCardListAdapter extends BaseAdapter {

	private Context context;
	private MyApplication myapp;
	/**
	 * Public and read on every getCount and getView call; a null list makes getCount throw.
	 */
	public ArrayList<PersonalCardListBean.Data> list;
	private LayoutInflater inflater;

	public PersonalCardListAdapter(Context context, MyApplication myapp,
			ArrayList<PersonalCardListBean.Data> list) {
		this.context = context;
		this.myapp = myapp;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read entries from list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_personal_card_list_lv_item, null);
			viewHolder.iv_personal_head_img = (ImageView) convertView.findViewById(R.id.iv_personal_head_img);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_watched_count = (TextView) convertView.findViewById(R.id.tv_watched_count);
			viewHolder.tv_instruction = (TextView) convertView.findViewById(R.id.tv_instruction);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getTitle());
		// The scan string resource, two spaces and the count are joined, so 12 views shows the
		// scan text followed by "  12".
		viewHolder.tv_watched_count.setText(context.getText(R.string.scan).toString()+"  "+list.get(position).getViews());
		viewHolder.tv_instruction.setText(list.get(position).getDetails());
		
		String imageUrl = list.get(position).getAvatar();
		// A null, empty or literal "null" avatar is treated as missing.
		if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
			myapp.getImageLoade().displayImage("http://www.cardhost.example" + imageUrl, viewHolder.iv_personal_head_img, myapp.opt);
		} else {
			// 没有头像：取消复用行未完成的加载，显示默认头像
			myapp.getImageLoade().displayImage(null, viewHolder.iv_personal_head_img, myapp.opt);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_personal_head_img;
		TextView tv_name;
		TextView tv_watched_count;
		TextView tv_instruction;
	}
}
