/*
 * Binds cart goods to rows with a check mark, name, spec, price, a count between minus and plus
 * buttons, and a nested list of gifts. All row binding lives in goodsView, so this adapter's
 * getView and SaleCarTestAdapter's child rows share it; the two differ only in the tag, a position
 * Integer here and a [group, child] list there. Listeners are held once and attached to every row,
 * so they tell rows apart by that tag.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.SaleCar_goodsList;
import com.norteren.b2c.modle.SaleCar_goodsZp;
import com.norteren.b2c.units.NotScollListView;

import java.util.List;

/**
 * 购物车->店铺商品
 * The goods rows of a shop; SaleCarTestAdapter builds its goods rows with goodsView too.
 */
public class ShopCar_shopGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SaleCar_goodsList> list;
	private Context context;
	/**
	 * One listener per action for all rows; any left null leaves that view without a click
	 * handler.
	 */
	private OnClickListener addNum,cutNum,checkNum,goodsClick,zpClick,popClick;

	public void setAddNum(OnClickListener addNum) {
		this.addNum = addNum;
	}
	public void setCutNum(OnClickListener cutNum) {
		this.cutNum = cutNum;
	}
	public void setCheckNum(OnClickListener checkNum) {
		this.checkNum = checkNum;
	}
	public void setGoodsClick(OnClickListener goodsClick) {
		this.goodsClick = goodsClick;
	}
	public void setZpClick(OnClickListener zpClick) {
		this.zpClick = zpClick;
	}
	public void setPopClick(OnClickListener popClick) {
		this.popClick = popClick;
	}

	public ShopCar_shopGoodsAdapter(Context context, List<SaleCar_goodsList> list) {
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
		// Uses the position as the tag; the third row's views carry 2.
		return goodsView(convertView, list.get(position), Integer.valueOf(position));
	}

	/**
	 * Builds or rebinds the row of one goods; its check, -, +, count and body carry the tag.
	 */
	public View goodsView(View convertView, SaleCar_goodsList goods, Object tag) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_goods, null);
			holder.sc_goodchoose = (LinearLayout) convertView.findViewById(R.id.sc_goodchoose);
			holder.sc_goodchooseimg = (ImageView) convertView.findViewById(R.id.sc_goodchooseimg);
			holder.sc_shopgoods_layout = (LinearLayout) convertView.findViewById(R.id.sc_shopgoods_layout);
			holder.sc_goodsname = (TextView) convertView.findViewById(R.id.sc_goodsname);
			holder.sc_goodsmodle = (TextView) convertView.findViewById(R.id.sc_goodsmodle);
			holder.sc_goodsprice = (TextView) convertView.findViewById(R.id.sc_goodsprice);
			holder.sc_cut_linear = (LinearLayout) convertView.findViewById(R.id.sc_cut_linear);
			holder.item_sc_goodsCount = (TextView) convertView.findViewById(R.id.item_sc_goodsCount);
			holder.sc_add_linear = (LinearLayout) convertView.findViewById(R.id.sc_add_linear);
			holder.sc_zplist = (NotScollListView) convertView.findViewById(R.id.sc_zplist);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Checked only when the field is the string true.
		if(goods.getSc_isChoose().equals("true")){
			holder.sc_goodchooseimg.setBackgroundResource(R.drawable.check);
		}else{
			holder.sc_goodchooseimg.setBackgroundResource(R.drawable.nocheck);
		}
		holder.sc_goodsname.setText(goods.getSc_prodName());
		holder.sc_goodsmodle.setText(goods.getSc_prodModle());
		holder.sc_goodsprice.setText("¥ " + goods.getSc_prodPrice());
		holder.item_sc_goodsCount.setText(String.valueOf(goods.getProdCount()));
		// The same tag goes on the check area, the body, minus, count and plus, so every listener
		// reads the same position; the gift list gets none from here.
		holder.sc_goodchoose.setTag(tag);
		holder.sc_shopgoods_layout.setTag(tag);
		holder.sc_cut_linear.setTag(tag);
		holder.item_sc_goodsCount.setTag(tag);
		holder.sc_add_linear.setTag(tag);
		holder.sc_goodchoose.setOnClickListener(checkNum);
		holder.sc_shopgoods_layout.setOnClickListener(goodsClick);
		holder.sc_cut_linear.setOnClickListener(cutNum);
		// Tapping the count fires popClick, separate from the minus and plus listeners.
		holder.item_sc_goodsCount.setOnClickListener(popClick);
		holder.sc_add_linear.setOnClickListener(addNum);
		// A new gift adapter is built on each bind from the goods' gift data and product id, so a
		// recycled row never shows another goods' gifts; zpClick is handed to it through
		// setRelative.
		ShopCar_shopZpAdapter zpAdapter = new ShopCar_shopZpAdapter(context, SaleCar_goodsZp.getList(goods.getSc_zp(), goods.getSc_prodId()));
		zpAdapter.setRelative(zpClick);
		holder.sc_zplist.setAdapter(zpAdapter);
		return convertView;
	}
	public class ViewHolder{
		public LinearLayout sc_goodchoose,sc_shopgoods_layout,sc_cut_linear,sc_add_linear;
		public ImageView sc_goodchooseimg;
		public TextView sc_goodsname,sc_goodsmodle,sc_goodsprice,item_sc_goodsCount;
		public NotScollListView sc_zplist;
	}

}
