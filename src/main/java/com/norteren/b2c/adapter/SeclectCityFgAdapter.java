/*
 * Lists AddressChange entries by their getDiscrict value, one TextView per row from item_district,
 * with no click handling of its own.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.AddressChange;

import java.util.List;

/**
 * 区县列表：一个省份的区县名
 */
public class SeclectCityFgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AddressChange> list;

	public SeclectCityFgAdapter(Context context, List<AddressChange> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_district, null);
		}
		// With no ViewHolder, tv_name is looked up on every bind, new or recycled.
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		name.setText(list.get(position).getDiscrict());
		return convertView;
	}
}
