/*
 * Fills a shopping-cart list with one row per shop. Each row shows the shop name and a check
 * image, and embeds a non-scrolling list of that shop's goods built by ShopCar_shopGoodsAdapter.
 * The owning screen supplies click listeners through the setters before rows are drawn. The
 * shop-level listeners are attached to this row's views, and the goods-level ones are passed on to
 * each nested adapter. Shop listeners find the clicked shop through the Integer position stored in
 * the view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.SaleCar_goodsList;
import com.norteren.b2c.modle.SaleCar_shopName;
import com.norteren.b2c.units.NotScollListView;

import java.util.List;

/**
 * 购物车店铺名
 * 
 */
public class ShopCar_shopNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SaleCar_shopName> list_shopName;
	private Context context;
	private ShopCar_shopGoodsAdapter goodsAdapter;
	/**
	 * Listeners are read on every getView call. A setter called after a row is drawn therefore
	 * reaches only rows bound later, or all rows after notifyDataSetChanged.
	 */
	private OnClickListener addNum,cutNum,checkNum,goodsClick,shopCheck,shopInfo,Zp_click;
	
	public void setAdd(OnClickListener addnum){
		this.addNum = addnum;
	}
	public void setCut(OnClickListener cutnum){
		this.cutNum = cutnum;
	}
	public void setCheck(OnClickListener checknum){
		this.checkNum = checknum;
	}
	public void setGoods(OnClickListener goodsclick){
		this.goodsClick = goodsclick;
	}
	public void setZp(OnClickListener zpclick){
		this.Zp_click = zpclick;
	}
	public void setShopCheck(OnClickListener shopcheck){
		this.shopCheck = shopcheck;
	}
	public void setShopInfo(OnClickListener shopinfo){
		this.shopInfo = shopinfo;
	}
	
	
	public ShopCar_shopNameAdapter(Context context, List<SaleCar_shopName> list) {
		this.context = context;
		this.list_shopName = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list_shopName.size();
	}
	@Override
	public Object getItem(int position) {
		return list_shopName.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sc_shop, null);
			holder.tv_shopName = (TextView) convertView.findViewById(R.id.item_sc_shopname);
			holder.lv_shopGoods = (NotScollListView) convertView.findViewById(R.id.sc_cargoods);
			holder.item_sc_shopchooseimg = (ImageView) convertView.findViewById(R.id.item_sc_shopchooseimg);
			holder.item_sc_shopchoose = (LinearLayout) convertView.findViewById(R.id.item_sc_shopchoose);
			holder.sc_shopinfo = (RelativeLayout) convertView.findViewById(R.id.sc_shopinfo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The check state is held as a string. A shop whose sn_check is "true" gets the check
		// drawable, and one whose value is "false" gets the nocheck drawable.
		if(list_shopName.get(position).getSn_check().equals("true")){
			holder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.check);
		}else{
			if(list_shopName.get(position).getSn_check().equals("false")){
				holder.item_sc_shopchooseimg.setBackgroundResource(R.drawable.nocheck);
			}
		}
		holder.tv_shopName.setText(list_shopName.get(position).getSn_Name());
		// Tagging both clickable views with the position lets one shared listener call getTag and
		// look the shop up in list_shopName.
		holder.item_sc_shopchoose.setTag(Integer.valueOf(position));
		holder.sc_shopinfo.setTag(Integer.valueOf(position));
		holder.item_sc_shopchoose.setOnClickListener(shopCheck);
		holder.sc_shopinfo.setOnClickListener(shopInfo);
		String goodsStr = list_shopName.get(position).getSn_goodsList();
		// The shop's goods arrive as a single string, which SaleCar_goodsList.getList turns into
		// the list the nested adapter displays.
		List<SaleCar_goodsList> goodsList = SaleCar_goodsList.getList(goodsStr);
		goodsAdapter = new ShopCar_shopGoodsAdapter(context, goodsList);
		holder.lv_shopGoods.setAdapter(goodsAdapter);
		goodsAdapter.notifyDataSetChanged();
		// Passing the goods-level listeners on means clicks inside the nested goods rows reach the
		// same handlers the owning screen set here.
		goodsAdapter.setAddNum(addNum);
		goodsAdapter.setCutNum(cutNum);
		goodsAdapter.setCheckNum(checkNum);
		goodsAdapter.setGoodsClick(goodsClick);
		goodsAdapter.setZpClick(Zp_click);
		return convertView;
	}
	public class ViewHolder{
		public TextView tv_shopName;
		public NotScollListView lv_shopGoods;
		public ImageView item_sc_shopchooseimg;
		public LinearLayout item_sc_shopchoose;
		public RelativeLayout sc_shopinfo;
	}

}
