/*
 * Binds locally stored push messages to list rows. Each row shows the body title, the receive time
 * and an unread marker. Rows are reused through a ViewHolder kept in the view tag. Each bind sets
 * the marker's visibility explicitly, so a reused row never keeps the read state of the item it
 * showed before.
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
import com.bm.BusinessCard.beans.UmengMessagePushBean;

import java.util.ArrayList;

/**
 * 推送消息列表的适配器：标题、接收时间，未读的消息带标记
 */
public class PushMsgListAdapter extends BaseAdapter {

	public ArrayList<UmengMessagePushBean> list;
	private LayoutInflater inflater;

	public PushMsgListAdapter(Context context, MyApplication myapp,
			ArrayList<UmengMessagePushBean> list) {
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
			convertView = inflater.inflate(R.layout.activity_push_to_msg_item, null);
			viewHolder.iv_unread = (ImageView) convertView.findViewById(R.id.iv_unread);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UmengMessagePushBean bean = list.get(position);
		// The body must be set for every stored message, because a null body makes this line throw
		// while the row is being bound.
		viewHolder.tv_title.setText(bean.getBody().getTitle());
		viewHolder.tv_time.setText(bean.getReceiveTime());
		// A read message hides the marker with INVISIBLE rather than GONE, so the marker keeps its
		// space in the row layout either way.
		viewHolder.iv_unread.setVisibility(bean.isEnableRead() ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_unread;
		TextView tv_title;
		TextView tv_time;
	}
}
