/*
 * Binds OrderList entries to rows of shop name, order state, order number and sum, with a
 * ViewHolder kept as the row tag. The state text is shown as the server gives it; no mapping is
 * done here.
 */
package com.norteren.b2c.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.OrderList;

import java.util.List;

/**
 * Rows of the order lists: shop, state, order number and sum.
 */
public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderList> list;

	public OrderListAdapter(LayoutInflater inflater, List<OrderList> list) {
		this.inflater = inflater;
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_orderlist, null);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			holder.orderState = (TextView) convertView.findViewById(R.id.orderState);
			holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderList order = list.get(position);
		holder.shopName.setText(order.getShopName());
		holder.orderState.setText(order.getOrderState());
		// The number and sum get fixed prefixes: order number 123 reads 订单号：123 and an amount of
		// 50 reads ¥ 50.
		holder.orderNum.setText("订单号：" + order.getOrderNum());
		holder.amount.setText("¥ " + order.getAmount());
		return convertView;
	}

	public class ViewHolder {
		TextView shopName, orderState, orderNum, amount;
	}
}
