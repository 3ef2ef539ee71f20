/*
 * Fragment that lists the second-level categories of one parent category. onCreateView inflates
 * tab_myfragment, reads the parent id from the PTAG argument and starts a cateAsyncTask. Its
 * doInBackground fetches GoodsCateChild.getList(cateId) off the main thread. onPostExecute then
 * hands the result to initDatas on the main thread, which binds a CateFgAdapter or shows a toast
 * when the list is empty.
 */
package com.norteren.b2c.tbcate;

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

public class CateFragment extends Fragment {

	public static final String PTAG = "PCateFragment";
	private LayoutInflater inflater;
	private View view;
	private CateFgAdapter adapter;
	private ListView list;
	private CateActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.tab_myfragment, null);
		// The cast requires the host to be a CateActivity; any other host throws
		// ClassCastException here.
		activity = (CateActivity) getActivity();
		initView(view);
		return view;
	}

	/**
	 * 初始化 view 控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		list = (ListView) view.findViewById(R.id.listview);
		// getArguments() returns null unless the creator called
		// setArguments, as CateActivity does.
		String cateId = getArguments().getString(PTAG);
		initEvents(cateId);

	}

	/**
	 * 初始化 events 事件
	 * 
	 * @param cateId
	 */
	private void initEvents(String cateId) {
		cateAsyncTask asyTask = new cateAsyncTask(cateId);
		// doInBackground ignores the Integer argument; the id travels through the constructor
		// instead.
		asyTask.execute(0);
	}

	// 异步请求获取二级分类信息
	private class cateAsyncTask extends
			AsyncTask<Integer, Void, List<GoodsCateChild>> {

		String cateId;

		public cateAsyncTask(String cateId) {
			this.cateId = cateId;
		}

		@Override
		protected List<GoodsCateChild> doInBackground(Integer... params) {

			return GoodsCateChild.getList(cateId);
		}

		// 在主方法里面可以 处理执行结果
		@Override
		protected void onPostExecute(List<GoodsCateChild> lstObj) {
			initDatas(lstObj);
		}
	}

	/**
	 * 
	 * 将数据加载到 view 控件当中
	 * 
	 * @param lstObj
	 */
	private void initDatas(List<GoodsCateChild> lstObj) {
		if (lstObj.isEmpty()) {
			// activity is the host captured in onCreateView, used as the Context for both the
			// toast and the adapter.
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
		} else {
			adapter = new CateFgAdapter(activity, lstObj);
			list.setAdapter(adapter);
		}
	}
}
