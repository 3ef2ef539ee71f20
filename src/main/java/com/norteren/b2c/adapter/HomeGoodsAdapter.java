/*
 * Only builds the inflater from a Context; rows are bound exactly as in CollectGoodsAdapter with
 * the default goods row.
 */
package com.norteren.b2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.norteren.b2c.modle.Goods;

import java.util.List;

/**
 * The goods rows of the home page's lists (HomeGoodsActivity).
 */
public class HomeGoodsAdapter extends CollectGoodsAdapter {

	public HomeGoodsAdapter(Context context, List<Goods> list) {
		super(LayoutInflater.from(context), list);
	}
}
