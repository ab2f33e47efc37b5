/*
 * Binds each EnterpriseCardListBean.Data to a list row with a rounded avatar, the company title
 * and its details. Rows are reused through a ViewHolder kept in the view tag. Avatars load through
 * the image loader that MyApplication provides, with its shared display options myapp.opt; the
 * loader receives a fixed host prefix followed by the stored avatar path.
 */
package com.bm.BusinessCard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.EnterpriseCardListBean;
import com.bm.BusinessCard.views.RoundCornerImageView;

import java.util.ArrayList;

/**
 * 企业名称列表的适配器：企业头像、名称及简介
 */
public class EnterpriseAdapter extends BaseAdapter {

	/**
	 * Supplies the image loader and the display options, and getView uses both for every row, so
	 * it must not be null.
	 */
	private MyApplication myapp;
	public ArrayList<EnterpriseCardListBean.Data> list;
	private LayoutInflater inflater;

	public EnterpriseAdapter(Context context, MyApplication myapp,
			ArrayList<EnterpriseCardListBean.Data> list) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_enterprise_list_lv_item, null);
			viewHolder.rv_head_img = (RoundCornerImageView) convertView.findViewById(R.id.rv_head_img);
			viewHolder.tv_enterprise_name = (TextView) convertView.findViewById(R.id.tv_enterprise_name);
			viewHolder.tv_enterprise_instruction = (TextView) convertView.findViewById(R.id.tv_enterprise_instruction);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_enterprise_name.setText(list.get(position).getTitle());
		viewHolder.tv_enterprise_instruction.setText(list.get(position).getDetails());

		// An avatar counts as missing when it is null, empty, or the literal text "null"; only a
		// real path is prefixed and loaded.
		String imageUrl = list.get(position).getAvatar();
		if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
			// For example, an avatar of "/a.png" is requested as the host prefix followed directly
			// by "/a.png", with no separator added.
			myapp.getImageLoade().displayImage("http://www.cardhost.example" + imageUrl, viewHolder.rv_head_img, myapp.opt);
		} else {
			// 没有头像：取消复用行未完成的加载，显示默认头像
			myapp.getImageLoade().displayImage(null, viewHolder.rv_head_img, myapp.opt);
		}
		return convertView;
	}

	class ViewHolder {
		RoundCornerImageView rv_head_img;
		TextView tv_enterprise_name;
		TextView tv_enterprise_instruction;
	}
}
