/*
 * Province names are read once in initData, and their list order is kept so that a tapped position
 * maps back to its name. Each tap builds a new district fragment rather than updating the current
 * one.
 */
package com.norteren.b2c.tbhome;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.modle.AddressChange;
import com.norteren.b2c.modle.AddressChangeDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域：左边是Tab_city里的省份，选中的省份的区县由SelectDisctictFragement列在R.id.fragment_container里，
 * 选中区县后以结果码1000返回city和childId
 */
public class SelectDiscrictActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_province;
	private List<String> provinces = new ArrayList<String>();

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_selectdiscrict);
		initTitle();
		tv_title.setText("选择区域");
		iv_left.setOnClickListener(this);
		lv_province = (ListView) findViewById(R.id.lv_province);
	}

	@Override
	protected void initData() {
		super.initData();
		// The order returned by QueryParent becomes the on-screen order. provinces keeps the same
		// order, so position n in the list is provinces.get(n).
		List<AddressChange> list = new AddressChangeDao(this).QueryParent("uid");
		for (AddressChange address : list) {
			provinces.add(address.getProvince());
		}
		lv_province.setAdapter(new ArrayAdapter<String>(this, R.layout.item_district, R.id.tv_name, provinces));
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDistricts(provinces.get(position));
			}
		});
	}

	private void showDistricts(String province) {
		// Each tap creates a fresh fragment, and replace removes the previous one, so only one
		// district list is shown. The province travels under the fragment's PTAG key.
		SelectDisctictFragement fragment = new SelectDisctictFragement();
		Bundle bundle = new Bundle();
		bundle.putString(SelectDisctictFragement.PTAG, province);
		fragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		// commit schedules the transaction, so the new fragment appears once the transaction runs,
		// not during this call.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
}
