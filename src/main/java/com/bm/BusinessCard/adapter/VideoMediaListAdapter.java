/*
 * Fills a list view with video media records: each row shows a wrapping title, a view count, a
 * short creation date and a thumbnail fetched through the application's image loader. getView
 * inflates the row layout only when no recycled view is offered. It keeps the child views in a
 * ViewHolder stored as the row's tag, then rebinds every field for the given position. The public
 * list is read on every call, so it must stay non-null, and any change to it appears once the
 * adapter is refreshed.
 */
package com.bm.BusinessCard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.BusinessCard.R;
import com.bm.BusinessCard.activity.MyApplication;
import com.bm.BusinessCard.beans.VideoMediaListBean;
import com.bm.BusinessCard.utils.DateUtils;
import com.bm.BusinessCard.views.RoundCornerImageView;

import java.util.ArrayList;

public class VideoMediaListAdapter extends BaseAdapter {

	private Context context;
	private MyApplication myapp;
	private LayoutInflater inflater;
	public ArrayList<VideoMediaListBean.Data> list;
	
	public VideoMediaListAdapter(Context context, MyApplication myyapp, ArrayList<VideoMediaListBean.Data> list) {
		this.context = context;
		this.myapp = myyapp;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position, so callers read rows through
		// the list field.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_video_media_list_lv_item, null);
			viewHolder.rv_video_media_head_img=(RoundCornerImageView)convertView.findViewById(R.id.rv_video_media_head_img);
			viewHolder.tv_media_title=(TextView)convertView.findViewById(R.id.tv_media_title);
			viewHolder.tv_media_instruction=(TextView)convertView.findViewById(R.id.tv_media_instruction);
			viewHolder.tv_play_count=(TextView)convertView.findViewById(R.id.tv_play_count);
			viewHolder.tv_play_date=(TextView)convertView.findViewById(R.id.tv_play_date);
			// The tag holds the holder, so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_media_title.setText(list.get(position).getTiele());
		viewHolder.tv_media_title.setSingleLine(false);
		viewHolder.tv_media_instruction.setText(list.get(position).getMediaContent());
		viewHolder.tv_media_instruction.setVisibility(View.GONE);
		// The count is the raw views text with the times string appended; no prefix precedes it in
		// this row.
		viewHolder.tv_play_count.setText(list.get(position).getViews()+context.getText(R.string.times).toString());
		viewHolder.tv_play_date.setVisibility(View.VISIBLE);
		String time = list.get(position).getCreatedDate();
		// Only a non-empty date is reformatted to yy/MM/dd through DateUtils; null or empty text
		// reaches setText unchanged.
		if (!TextUtils.isEmpty(time)) {
			time = DateUtils.StringToString(time, "yy/MM/dd");
		}
		viewHolder.tv_play_date.setText(time);
		String imageUrl = list.get(position).getThumbnails();
		// The server may send the literal text "null", so it is skipped along with null and empty
		// paths. A skipped row gets the empty-path image, which also cancels a load still pending
		// for its recycled view, so it never keeps another record's thumbnail.
		if (imageUrl != null && !"".equals(imageUrl) && !"null".equals(imageUrl)) {
			myapp.getImageLoade().displayImage("http://www.cardhub.example" + imageUrl,
					viewHolder.rv_video_media_head_img, myapp.opt);
		} else {
			myapp.getImageLoade().displayImage(null, viewHolder.rv_video_media_head_img, myapp.opt);
		}
		return convertView;
	}
	
	class ViewHolder {
		RoundCornerImageView rv_video_media_head_img;
		TextView tv_media_title;
		TextView tv_media_instruction;
		TextView tv_play_count;
		TextView tv_play_date;
	}

}
