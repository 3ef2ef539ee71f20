/*
 * Shows each Goods of one order with picture, spec, price and quantity; the order's status, number
 * and shop id come in once through the constructor and apply to every row. Pictures are loaded
 * with Universal Image Loader using options CommonTool builds from moren_img. Only when status
 * equals 待评价 does a row show its comment button, and tapping it opens CommentGoodsActivity with
 * what that screen shows about the goods.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbmine.CommentGoodsActivity;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The goods of an order; on an order to comment each row's button opens CommentGoodsActivity.
 */
public class OrderGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> list;
	/**
	 * Same for all rows: status picks whether the comment button shows, orderNum and shopId go
	 * into the comment Intent.
	 */
	private String status, orderNum, shopId;

	public OrderGoodsAdapter(Context context, List<Goods> list, String status, String orderNum, String shopId) {
		this.context = context;
		this.list = list;
		this.status = status;
		this.orderNum = orderNum;
		this.shopId = shopId;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ordergoods, null);
			holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsModle = (TextView) convertView.findViewById(R.id.goodsModle);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			holder.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);
			holder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = list.get(position);
		holder.goodsName.setText(goods.getGoodsName());
		// Text is built from the goods fields with fixed prefixes: a count of 2 shows as x2, a
		// price of 9.9 as ¥ 9.9.
		holder.goodsModle.setText("规格:" + goods.getGoodsModle());
		holder.goodsPrice.setText("¥ " + goods.getGoodsPrice());
		holder.goodsCount.setText("x" + goods.getCount());
		ImageLoader.getInstance().displayImage("http://mall.example/" + goods.getGoodsPhoto(), holder.img_goods, CommonTool.getOptions(R.drawable.moren_img));
		// equals is called on the constant, so a null status just hides the button. Visibility is
		// set in both branches, so the row never depends on the default visibility in
		// item_ordergoods.
		if ("待评价".equals(status)) {
			holder.btn_comment.setVisibility(View.VISIBLE);
			// goods is final and captured, so the listener set on each bind sends the goods of
			// this row, not one from an earlier bind.
			holder.btn_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommentGoodsActivity.class);
					intent.putExtra("orderNum", orderNum);
					intent.putExtra("goodsId", goods.getGoodsId());
					intent.putExtra("shopId", shopId);
					intent.putExtra("goodsPhoto", goods.getGoodsPhoto());
					intent.putExtra("goodsName", goods.getGoodsName());
					intent.putExtra("goodsModle", goods.getGoodsModle());
					intent.putExtra("goodsPrice", goods.getGoodsPrice());
					context.startActivity(intent);
				}
			});
		} else {
			holder.btn_comment.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView img_goods;
		TextView goodsName, goodsModle, goodsPrice, goodsCount, btn_comment;
	}
}
