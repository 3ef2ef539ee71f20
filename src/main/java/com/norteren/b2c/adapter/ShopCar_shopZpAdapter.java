/*
 * Lists the gift items of a cart entry, one row per SaleCar_goodsZp, showing the gift's type in
 * brackets, its name and its count. A single click listener, set through setRelative, is attached
 * to every row's layout. Each layout carries the gift's product id as its tag, so the shared
 * listener can tell which gift was tapped.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.SaleCar_goodsZp;

import java.util.List;

/**
 * 购物车->赠品
 * 
 */
public class ShopCar_shopZpAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SaleCar_goodsZp> list;
	private Context context;
	private OnClickListener relative_click;
	
	
	
	/**
	 * Call this before the list is shown. Rows bound earlier keep whatever listener was set at
	 * that time, or none if it was still null.
	 */
	public void setRelative(OnClickListener relative_click) {
		this.relative_click = relative_click;
	}
	public ShopCar_shopZpAdapter(Context context, List<SaleCar_goodsZp> list) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_zengpin, null);
			holder.item_sc_zptype = (TextView) convertView.findViewById(R.id.item_sc_zptype);
			holder.item_sc_zpinfo = (TextView) convertView.findViewById(R.id.item_sc_zpinfo);
			holder.item_sc_zpcount = (TextView) convertView.findViewById(R.id.item_sc_zpcount);
			holder.item_sc_Zp_relative = (RelativeLayout) convertView.findViewById(R.id.item_sc_Zp_relative);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The tag holds the product id rather than the position, so the listener gets the gift's
		// id straight from the clicked view.
		holder.item_sc_Zp_relative.setTag(list.get(position).getProdId());
		// A gift whose type is "A" is shown as "[A]:" ahead of its name.
		holder.item_sc_zptype.setText("["+list.get(position).getZpType()+"]:");
		holder.item_sc_zpinfo.setText(list.get(position).getZpName());
		holder.item_sc_zpcount.setText(list.get(position).getZpCount());
		holder.item_sc_Zp_relative.setOnClickListener(relative_click);
		return convertView;
	}
	public class ViewHolder{
		public TextView item_sc_zptype,item_sc_zpinfo,item_sc_zpcount;
		public RelativeLayout item_sc_Zp_relative;
	}

}
