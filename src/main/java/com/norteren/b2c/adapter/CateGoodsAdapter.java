/*
 * Same binding as CollectGoodsAdapter, with the category grid's row layout swapped in after the
 * base constructor runs.
 */
package com.norteren.b2c.adapter;

import android.view.LayoutInflater;

import com.norteren.b2c.R;
import com.norteren.b2c.modle.Goods;

import java.util.List;

/**
 * 分类商品网格
 */
public class CateGoodsAdapter extends CollectGoodsAdapter {

	public CateGoodsAdapter(LayoutInflater inflater, List<Goods> list) {
		super(inflater, list);
		layout = R.layout.item_categoods;
	}
}
