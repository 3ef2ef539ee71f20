/*
 * Binds a list of Goods into rows, each with a name, a price prefixed by the yuan sign, an
 * asynchronously loaded photo and a buy button. The listener set through btnClick is shared by
 * every buy button. Each button carries its row's ViewHoler as its tag. The photo address is built
 * from a fixed base plus the goods' photo path and stored on the image view. It is compared again
 * when the loader calls back.
 */
package com.norteren.b2c.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.AsyncImageLoader;
import com.norteren.b2c.units.AsyncImageLoader.ImageCallback;

import java.util.List;

public class TodaySpeailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Goods> list;
	private OnClickListener clickListener;

	public TodaySpeailAdapter(LayoutInflater inflater, List<Goods> list) {
		this.inflater = inflater;
		this.list = list;
	}

	/**
	 * Set this before the list is shown. Rows bound earlier keep the listener they received at
	 * bind time.
	 */
	public void btnClick(OnClickListener clickListener) {
		this.clickListener = clickListener;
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
		if(convertView == null){
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.item_todaygoods, null);
			holer.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holer.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			holer.goodsPhoto = (ImageView) convertView.findViewById(R.id.goodsPhoto);
			holer.btn_buygoods = (TextView) convertView.findViewById(R.id.btn_buygoods);
			convertView.setTag(holer);
		}else {
			holer = (ViewHoler) convertView.getTag();
		}
		// The tag is the holder, not the position, so the shared listener reaches the row's own
		// views through it. The holder is re-tagged on every bind because recycled rows are
		// reused.
		holer.btn_buygoods.setTag(holer);
		holer.btn_buygoods.setOnClickListener(clickListener);
		holer.goodsName.setText(list.get(position).getGoodsName());
		// A price of "12.50" is displayed as "¥ 12.50".
		holer.goodsPrice.setText("¥ " + list.get(position).getGoodsPrice());
		// A reused row takes only the picture of the goods it shows now.
		String photoUrl = "http://shop.example/" + list.get(position).getGoodsPhoto();
		holer.goodsPhoto.setTag(photoUrl);
		AsyncImageLoader.getIntance().loadDrawableComplete(photoUrl, new ImageCallback(){
			@Override
			public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
				if (imageUrl.equals(holer.goodsPhoto.getTag())) {
					holer.goodsPhoto.setImageBitmap(bitmap);
				}
			}
		});
		
		
		
		return convertView;
	}
	public class ViewHoler {
		TextView goodsName, goodsPrice,btn_buygoods;
		ImageView goodsPhoto;
	}

}
