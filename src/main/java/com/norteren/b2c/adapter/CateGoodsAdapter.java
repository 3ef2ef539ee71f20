package com.norteren.b2c.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.AsyncImageLoader;
import com.norteren.b2c.units.AsyncImageLoader.ImageCallback;

import java.util.List;

/**
 * 分类商品网格
 */
public class CateGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Goods> list;

	public CateGoodsAdapter(LayoutInflater inflater, List<Goods> list) {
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
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.item_categoods, null);
			holer.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holer.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			holer.goodsPhoto = (ImageView) convertView.findViewById(R.id.goodsPhoto);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		holer.goodsName.setText(list.get(position).getGoodsName());
		holer.goodsPrice.setText("¥ " + list.get(position).getGoodsPrice());
		final ViewHoler holer2 = holer;
		AsyncImageLoader.getIntance().loadDrawableComplete("http://shop.example/" + list.get(position).getGoodsPhoto(), new ImageCallback() {
			@Override
			public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
				// 加载失败时保留默认图
				if (bitmap != null) {
					holer2.goodsPhoto.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

	public class ViewHoler {
		TextView goodsName, goodsPrice;
		ImageView goodsPhoto;
	}
}
