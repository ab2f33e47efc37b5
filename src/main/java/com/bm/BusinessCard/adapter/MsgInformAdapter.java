/*
 * Binds each MsgInformBean.Data to a list row showing the sender's username, a labelled contact
 * line and the creation date. Rows are reused through a ViewHolder kept in the view tag, so
 * getView looks the TextViews up only once per inflated row.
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
import com.bm.BusinessCard.beans.MsgInformBean;

import java.util.ArrayList;

/**
 * 消息通知列表的适配器：留言人、联系方式及时间
 */
public class MsgInformAdapter extends BaseAdapter {

	/**
	 * Kept only so getView can read the contact label from the string resources.
	 */
	private Context context;
	public ArrayList<MsgInformBean.Data> list;
	private LayoutInflater inflater;

	public MsgInformAdapter(Context context, MyApplication myapp,
			ArrayList<MsgInformBean.Data> list) {
		this.context = context;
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
			convertView = inflater.inflate(R.layout.activity_msg_inform_lv_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_telphone_num = (TextView) convertView.findViewById(R.id.tv_telphone_num);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getUsername());
		// The label and the value are joined directly with no separator; a null contact is
		// appended as the text "null", because Java string concatenation renders null that way.
		viewHolder.tv_telphone_num.setText(context.getText(R.string.contact).toString() + list.get(position).getContact());
		// The date string is shown exactly as it is stored in the bean, with no reformatting.
		viewHolder.tv_date.setText(list.get(position).getCreatedDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_telphone_num;
		TextView tv_date;
	}
}
