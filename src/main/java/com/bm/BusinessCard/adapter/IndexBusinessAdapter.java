/*
 * Fills a list row for each entry of a shared list, reusing rows through a ViewHolder stored in
 * the view tag. Each row shows title, job in brackets, type name, details and an avatar that is
 * loaded from the server base plus the entry's avatar path.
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
import com.bm.BusinessCard.beans.IndexBusinessOrSaleBean;

import java.util.ArrayList;

public class IndexBusinessAdapter extends BaseAdapter {

	private Context context;
	private MyApplication myapp;
	/**
	 * Public and read on every getCount and getView call, so callers can change it and then ask
	 * the adapter to refresh; a null list makes getCount throw.
	 */
	public ArrayList<IndexBusinessOrSaleBean.Data> list;
	private LayoutInflater inflater;

	public IndexBusinessAdapter(Context context, MyApplication myapp,
			ArrayList<IndexBusinessOrSaleBean.Data> list) {
		this.context = context;
		this.list = list;
		this.myapp = myapp;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so click handlers must read entries from list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag, so the tag must always hold a ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_index_newest_lv_item, null);
			viewHolder.iv_index_newest_head_img = (ImageView) convertView.findViewById(R.id.iv_index_newest_head_img);
			viewHolder.tv_index_newest_name = (TextView) convertView.findViewById(R.id.tv_index_newest_name);
			viewHolder.tv_index_newest_position = (TextView) convertView.findViewById(R.id.tv_index_newest_position);
			viewHolder.tv_index_newest_industry = (TextView) convertView.findViewById(R.id.tv_index_newest_industry);
			viewHolder.tv_index_newest_instruction = (TextView) convertView.findViewById(R.id.tv_index_newest_instruction);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_index_newest_name.setText(list.get(position).getTitle());
		// A job such as Manager is shown as "(Manager)"; null or empty clears the text so a reused
		// row does not keep its old job.
		if (list.get(position).getJobs() != null && !"".equals(list.get(position).getJobs())) {
			viewHolder.tv_index_newest_position.setText("("+list.get(position).getJobs()+")");
		} else {
			viewHolder.tv_index_newest_position.setText("");
		}
		viewHolder.tv_index_newest_industry.setText(list.get(position).getTypename());
		viewHolder.tv_index_newest_instruction.setText(list.get(position).getDetails());
		
		String imageUrl = list.get(position).getAvatar();
		// null, an empty string and the literal text "null" all count as no avatar.
		if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
			myapp.getImageLoade().displayImage("http://www.cardhost.example" + imageUrl, viewHolder.iv_index_newest_head_img, myapp.opt);
		} else {
			// 没有头像：取消复用行未完成的加载，显示默认头像
			myapp.getImageLoade().displayImage(null, viewHolder.iv_index_newest_head_img, myapp.opt);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_index_newest_head_img;
		TextView tv_index_newest_name;
		TextView tv_index_newest_position;
		TextView tv_index_newest_industry;
		TextView tv_index_newest_instruction;
	}
}
