/*
 * Adds nothing to CollectGoodsAdapter; rows use the default goods layout and its name, price and
 * picture binding.
 */
package com.norteren.b2c.adapter;

import android.view.LayoutInflater;

import com.norteren.b2c.modle.Goods;

import java.util.List;

/**
 * The goods rows of a search or a category list.
 */
public class SearchGoodsAdapter extends CollectGoodsAdapter {

	public SearchGoodsAdapter(LayoutInflater inflater, List<Goods> list) {
		super(inflater, list);
	}
}
