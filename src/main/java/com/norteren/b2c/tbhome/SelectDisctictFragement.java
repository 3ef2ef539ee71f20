/*
 * Fragment that lists the districts stored locally under the parent id passed in its PTAG
 * argument. When a district is tapped, it returns that district's child id and name to the host
 * activity with result code 1000 and closes the host.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norteren.b2c.R;
import com.norteren.b2c.adapter.SeclectCityFgAdapter;
import com.norteren.b2c.modle.AddressChange;
import com.norteren.b2c.modle.AddressChangeDao;

import java.util.List;

public class SelectDisctictFragement extends Fragment {
	public static final String PTAG = "PCateFragment";
	private LayoutInflater inflater;
	private View view;
	private SelectDiscrictActivity activity;
	private SeclectCityFgAdapter adapter;
	private ListView lv_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.activity_seclectdiscrictfg, null);
		// The host must be a SelectDiscrictActivity; the cast fails for any other host.
		activity = (SelectDiscrictActivity) getActivity();
		initView(view);
		return view;
	}

	/**
	 * 接受从碎片传递过来的值并根据父Id查询是那个碎片并加载
	 * 
	 * @param view
	 */
	private void initView(final View view) {
		// Arguments must be set with a PTAG string before the view is created; that string is the
		// parent id used for the lookup.
		String province = getArguments().getString(PTAG);
		lv_name = (ListView) view.findViewById(R.id.lv_name);
		initEvents(province);
		
	}

	/**
	 * 根据区号提取对应的城市数据 并加载到listview中
	 * @param province
	 */
	private void initEvents(String province) {
		AddressChangeDao dao = new AddressChangeDao(activity);
		List<AddressChange> list = dao.QueryCid(province);

		adapter = new SeclectCityFgAdapter(activity, list);
		lv_name.setAdapter(adapter);
		lv_name.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddressChange city = (AddressChange) adapter.getItem(position);
				Intent in3 = new Intent(activity, HomeActivity.class);
				in3.putExtra("childId",city.getChildId());
				in3.putExtra("city", city.getDiscrict());
				// The intent only carries the childId and city extras back to the caller through
				// setResult; HomeActivity is not started here.
				activity.setResult(1000, in3);
				activity.finish();
			}
		});
	}
}
