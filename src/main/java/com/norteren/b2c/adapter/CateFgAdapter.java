/*
 * Shows second-level categories with the same row layout as the first level and turns a tap into
 * an Intent. Where the tap leads depends on the hosting context: inside ShopDetailActivity it
 * opens ShopCateGoodsListActivity, elsewhere CateGoodsActivity.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.GoodsCateChild;
import com.norteren.b2c.tbcate.CateGoodsActivity;
import com.norteren.b2c.tbhome.ShopCateGoodsListActivity;
import com.norteren.b2c.tbhome.ShopDetailActivity;

import java.util.List;

/**
 * 二级分类列表：点击进入该分类的商品（店铺内的分类进入店铺分类商品列表）
 */
public class CateFgAdapter extends BaseAdapter {

	/**
	 * Kept both to start activities and to test which screen hosts the list.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsCateChild> list;

	public CateFgAdapter(Context context, List<GoodsCateChild> list) {
		this.context = context;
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
		final GoodsCateChild cate = list.get(position);
		TextView cateName = (TextView) convertView.findViewById(R.id.cateName);
		cateName.setText(cate.getCateName());
		// A new listener is set on every bind, so a recycled row always opens the category it now
		// shows, captured in the final cate.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (context instanceof ShopDetailActivity) {
					intent = new Intent(context, ShopCateGoodsListActivity.class);
					intent.putExtra("cateName", cate.getCateName());
				} else {
					intent = new Intent(context, CateGoodsActivity.class);
				}
				// cateId is added on both paths; only the shop path also sends cateName.
				intent.putExtra("cateId", cate.getCateId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
