/*
 * Shows the goods of one category in a list. The category id arrives in the fragment arguments
 * under PTAG, which the host must set before the fragment is attached, as ShopDetailActivity does.
 * onCreateView starts an AsyncTask that loads the goods off the main thread through
 * GoodsCateChild.getList2. The result comes back on the main thread, which either sets a
 * CateFgAdapter or shows a toast when the list is empty.
 */
package com.norteren.b2c.tbhome;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CateFgAdapter;
import com.norteren.b2c.modle.GoodsCateChild;

import java.util.List;

/**
 * 商品分类界面
 * 
 */
public class ShopGoodsFg extends Fragment {
	/**
	 * Argument key shared with ShopDetailActivity, which stores the category id under it.
	 */
	public static final String PTAG = "PShopFragment";
	private ListView list;
	private ShopDetailActivity activity;
	private CateFgAdapter adapter;
	private LayoutInflater inflater;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The cast requires the host to be a ShopDetailActivity; any other host throws
		// ClassCastException.
		activity = (ShopDetailActivity) getActivity();
		view = inflater.inflate(R.layout.fg_shopcate, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		list = (ListView) v.findViewById(R.id.shopList);
		String cateId = getArguments().getString(PTAG);
		initEvents(cateId);
	}
	
	private void initEvents(String id) {
		goodsAsyncTask asyTask = new goodsAsyncTask(id);
		// The Integer parameter is not read by doInBackground.
		asyTask.execute(0);
	}

	private void initDatas(List<GoodsCateChild> list) {
		// On an empty result no adapter is set, so the list stays blank apart from the toast.
		if (list.isEmpty()) {
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT)
					.show();
		} else {
			adapter = new CateFgAdapter(activity, list);
			this.list.setAdapter(adapter);
		}
	}
	

	private class goodsAsyncTask extends
			AsyncTask<Integer, Void, List<GoodsCateChild>> {
		String cateId;
		public goodsAsyncTask(String id) {
			this.cateId = id;
		}

		@Override
		protected List<GoodsCateChild> doInBackground(Integer... params) {
			// Runs on a background thread.
			return GoodsCateChild.getList2(cateId);
		}

		@Override
		protected void onPostExecute(List<GoodsCateChild> list) {
			initDatas(list);
		}
	}

}
