/*
 * Backs the expandable cart list: each group is a shop with its check area and name, each child
 * one goods of that shop. parentList and childList must line up by index, childList.get(g) holding
 * the goods of parentList.get(g). Child rows are built by a ShopCar_shopGoodsAdapter, and the
 * goods listeners set here are passed straight on to it. Every listener is shared by all rows and
 * reads the position back from the clicked view's tag.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.SaleCar_goodsList;
import com.norteren.b2c.modle.SaleCar_shopName;

import java.util.Arrays;
import java.util.List;

/**
 * 购物车: the shops as groups, their goods as children. Shop views carry their group index,
 * goods views the list [group, child]; the goods rows come from ShopCar_shopGoodsAdapter.
 */
public class SaleCarTestAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<SaleCar_shopName> parentList;
	private List<List<SaleCar_goodsList>> childList;
	/**
	 * Holds no list, so it is used only through goodsView, never as an adapter of its own.
	 */
	private ShopCar_shopGoodsAdapter goodsRows;
	private OnClickListener shopCheck,shopInfo;

	/**
	 * Listeners reach only rows bound after the call, because goodsView attaches them while
	 * binding.
	 */
	public void setAddNum(OnClickListener addNum){
		goodsRows.setAddNum(addNum);
	}
	public void setCutNum(OnClickListener cutNum){
		goodsRows.setCutNum(cutNum);
	}
	public void setCheckNum(OnClickListener checkNum){
		goodsRows.setCheckNum(checkNum);
	}
	/** The goods row and its gifts both open the goods. */
	public void setGoodsClick(OnClickListener goodsClick){
		goodsRows.setGoodsClick(goodsClick);
		goodsRows.setZpClick(goodsClick);
	}
	public void setPopClick(OnClickListener popClick){
		goodsRows.setPopClick(popClick);
	}
	/**
	 * Group listeners are kept here and attached in getGroupView; a null listener leaves those
	 * views without a click handler.
	 */
	public void setShopCheck(OnClickListener shopCheck){
		this.shopCheck = shopCheck;
	}
	public void setShopInfo(OnClickListener shopInfo){
		this.shopInfo = shopInfo;
	}

	public SaleCarTestAdapter(Context context, List<SaleCar_shopName> parentList, List<List<SaleCar_goodsList>> childList) {
		this.parentList = parentList;
		this.childList = childList;
		inflater = LayoutInflater.from(context);
		// Shares this adapter's context for inflating goods rows and their gift lists.
		goodsRows = new ShopCar_shopGoodsAdapter(context, null);
	}
	@Override
	public int getGroupCount() {
		return parentList.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Fails if childList has fewer entries than parentList, hence the index alignment both
		// lists must keep.
		return childList.get(groupPosition).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are not unique across the list, and
		// hasStableIds reports false.
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null){
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_sc_shop, null);
			holder.tv_shopName = (TextView) convertView.findViewById(R.id.item_sc_shopname);
			holder.item_sc_shopchooseimg = (ImageView) convertView.findViewById(R.id.item_sc_shopchooseimg);
			holder.item_sc_shopchoose = (LinearLayout) convertView.findViewById(R.id.item_sc_shopchoose);
			holder.sc_shopinfo = (RelativeLayout) convertView.findViewById(R.id.sc_shopinfo);
			convertView.setTag(holder);
		}else{
			holder = (GroupHolder) convertView.getTag();
		}
		// The check state is the string true, not a boolean; any other value shows nocheck.
		if(parentList.get(groupPosition).getSn_check().equals("true")){
			holder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.check);
		}else{
			holder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.nocheck);
		}
		holder.tv_shopName.setText(parentList.get(groupPosition).getSn_Name());
		// The group index goes on both clickable areas as an Integer, since the listeners are
		// shared by all groups; the second shop's views carry 1.
		holder.item_sc_shopchoose.setTag(Integer.valueOf(groupPosition));
		holder.sc_shopinfo.setTag(Integer.valueOf(groupPosition));
		holder.item_sc_shopchoose.setOnClickListener(shopCheck);
		holder.sc_shopinfo.setOnClickListener(shopInfo);
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The tag is the two-element list [groupPosition, childPosition], e.g. [1, 0] for the
		// first goods of the second shop, so a listener finds the goods in the lists passed to the
		// constructor by those two indexes.
		return goodsRows.goodsView(convertView, childList.get(groupPosition).get(childPosition),
				Arrays.asList(groupPosition, childPosition));
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable so the list delivers child clicks.
		return true;
	}
	public class GroupHolder{
		public TextView tv_shopName;
		public ImageView item_sc_shopchooseimg;
		public LinearLayout item_sc_shopchoose;
		public RelativeLayout sc_shopinfo;
	}

}
