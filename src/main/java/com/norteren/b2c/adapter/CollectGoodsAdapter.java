/*
 * Binds Goods to rows of name, price prefixed by ¥ and a picture loaded in the background by
 * AsyncImageLoader. Subclasses reuse all of it and change only the layout field, which must hold
 * views with the ids goodsName, goodsPrice and goodsPhoto. A ViewHolder stored as the row's tag
 * saves the lookups when a row is reused.
 */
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
 * Goods rows (picture, name, price): collected goods, points goods, the search and home lists and
 * the category grid.
 */
public class CollectGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Goods> list;
	/** The row; the category grid has its own. */
	protected int layout = R.layout.item_goods;

	public CollectGoodsAdapter(LayoutInflater inflater, List<Goods> list) {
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
			// Uses whatever layout holds now, so a subclass must set it in its constructor before
			// the list asks for rows.
			convertView = inflater.inflate(layout, null);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			holder.goodsPhoto = (ImageView) convertView.findViewById(R.id.goodsPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods goods = list.get(position);
		holder.goodsName.setText(goods.getGoodsName());
		holder.goodsPrice.setText("¥ " + goods.getGoodsPrice());
		final ImageView photo = holder.goodsPhoto;
		// A reused row takes only the picture of the goods it shows now.
		String photoUrl = "http://shop.example/" + goods.getGoodsPhoto();
		// The photo URL on the ImageView's tag is what the callback compares against when the
		// picture arrives.
		photo.setTag(photoUrl);
		AsyncImageLoader.getIntance().loadDrawableComplete(photoUrl, new ImageCallback() {
			@Override
			public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
				// A picture that arrives after the row was rebound finds a different URL in the
				// tag and is dropped. A null bitmap leaves whatever image the view already had, so
				// a reused row shows its old picture until the new one loads.
				if (bitmap != null && imageUrl.equals(photo.getTag())) {
					photo.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

	/**
	 * Not static, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView goodsName, goodsPrice;
		ImageView goodsPhoto;
	}
}
