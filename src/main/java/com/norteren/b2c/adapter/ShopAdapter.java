/*
 * Binds Shop entries to rows of head picture, name and a single delivery line, with a ViewHolder
 * as the row tag. The head is loaded by Universal Image Loader with options CommonTool builds from
 * moren_img.
 */
package com.norteren.b2c.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Shop;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺列表：头像、店名、起送价、配送费和送达时间
 */
public class ShopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Shop> list;

	public ShopAdapter(LayoutInflater inflater, List<Shop> list) {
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
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder.shopHead = (ImageView) convertView.findViewById(R.id.shopHead);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			holder.shopSend = (TextView) convertView.findViewById(R.id.shopSend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Shop shop = list.get(position);
		holder.shopName.setText(shop.getSupermarketName());
		// All delivery figures share one TextView: uptosend 20, packing fee 3 and transport time
		// 30 read 起送 ¥20  配送费 ¥3  30分钟送达.
		holder.shopSend.setText("起送 ¥" + shop.getUptosend() + "  配送费 ¥" + shop.getPackingFee()
				+ "  " + shop.getTransportTime() + "分钟送达");
		// The head path is appended to a fixed host, so getHead must give a path relative to it.
		ImageLoader.getInstance().displayImage("http://shop.example/" + shop.getHead(), holder.shopHead,
				CommonTool.getOptions(R.drawable.moren_img));
		return convertView;
	}

	public class ViewHolder {
		ImageView shopHead;
		TextView shopName, shopSend;
	}
}
