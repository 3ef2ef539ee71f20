/*
 * Binds Message objects to rows showing title and time, keeping the two TextViews in a ViewHolder
 * tag so a recycled row skips findViewById.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Message;

import java.util.List;

/**
 * 我的消息列表
 */
public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Message> list;

	public MessageAdapter(Context context, List<Message> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false lets the row take layout params from the list without
			// attaching it; the list adds the row itself.
			convertView = inflater.inflate(R.layout.item_message, parent, false);
			holder = new ViewHolder();
			holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message message = list.get(position);
		holder.message_title.setText(message.getTitle());
		holder.message_time.setText(message.getTime());
		return convertView;
	}

	/**
	 * Static, unlike the holders of the goods adapters, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView message_title, message_time;
	}
}
