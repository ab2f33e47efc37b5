/*
 * Binds each ClassifyBean.Data in list to one grid cell that shows its typename. A cell is
 * inflated only when no recycled view is offered; its TextView is cached in a ViewHolder stored as
 * the view's tag, so rebinding only sets text.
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
import com.bm.BusinessCard.beans.ClassifyBean;

import java.util.ArrayList;

/**
 * 分类科室界面的适配器：每格显示一个分类名称
 */
public class ClassifyAdapter extends BaseAdapter {

	/**
	 * getCount reads this list's size on every call, so it must not be null, and callers who
	 * change it must call notifyDataSetChanged before the grid shows the change.
	 */
	public ArrayList<ClassifyBean.Data> list;
	private LayoutInflater inflater;

	public ClassifyAdapter(Context context, MyApplication myapp,
			ArrayList<ClassifyBean.Data> list) {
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
		// A null convertView means there is no recycled cell to reuse, so a new one is inflated
		// and its TextView is looked up once and kept in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_classify_gv_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getTypename());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
