/*
 * Shows saved search words, one row each, and gives each row's add button the row's
 * SearchAutoData, so the one listener set through setadd can tell which entry was tapped.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.SearchAutoData;

import java.util.List;

/**
 * The search history rows. Each row's auto_add view carries its SearchAutoData as tag.
 */
public class SearchAutoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SearchAutoData> list;
	private OnClickListener addListener;

	public SearchAutoAdapter(Context context, List<SearchAutoData> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Reaches only rows bound after the call; rows bound earlier keep the listener they had.
	 */
	public void setadd(OnClickListener addListener) {
		this.addListener = addListener;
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
			convertView = inflater.inflate(R.layout.item_searchauto, null);
		}
		SearchAutoData data = list.get(position);
		((TextView) convertView.findViewById(R.id.auto_content)).setText(data.getHistory());
		View add = convertView.findViewById(R.id.auto_add);
		// Tag and listener are set on every bind, so a recycled row passes the data it now shows,
		// not that of its last position.
		add.setTag(data);
		add.setOnClickListener(addListener);
		return convertView;
	}
}
