/*
 * Lists a shop's goods categories with the same row layout as the main category list, highlighting
 * the row whose index equals the static ShopDetailActivity.mPosition at bind time. A change to
 * mPosition shows only after the list rebinds its rows.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.ShopGoodsCate;
import com.norteren.b2c.tbhome.ShopDetailActivity;

import java.util.List;

/**
 * 店铺的分类列表，选中的一行（ShopDetailActivity.mPosition）高亮
 */
public class ShopGoodsCateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShopGoodsCate> list;

	public ShopGoodsCateAdapter(Context context, List<ShopGoodsCate> list) {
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
			convertView = inflater.inflate(R.layout.item_cate, null);
		}
		TextView cateName = (TextView) convertView.findViewById(R.id.cateName);
		cateName.setText(list.get(position).getCateName());
		// Set on every bind, true or false, so a recycled row loses a highlight left from another
		// position.
		cateName.setSelected(position == ShopDetailActivity.mPosition);
		return convertView;
	}
}
