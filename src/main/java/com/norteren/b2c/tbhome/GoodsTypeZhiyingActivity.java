/*
 * Shows the child categories of one category for the user's area, titled by the type intent extra.
 * initData sends areaId from preferences and typeId from the cateId extra to B2C_Type.ashx.
 * processSuccessResult parses the reply's B2C_Type field with GoodsCateChild.getList1 and shows it
 * through a CateFgAdapter, or toasts 暂无数据 or the reply's Msg. The back icon finishes the activity.
 */
package com.norteren.b2c.tbhome;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CateFgAdapter;
import com.norteren.b2c.modle.GoodsCateChild;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsTypeZhiyingActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView cate_list;
	private CateFgAdapter adapter;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodszhiying);

		initTitle();

		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		cate_list = (ListView) findViewById(R.id.cate_list);

		// The type extra must be present, as a null jumptype throws at the first equals; values
		// other than type1 to type7 leave the title as initTitle set it.
		String jumptype = getIntent().getStringExtra("type");
		// 设置令外一个的标题栏名字
		if (jumptype.equals("type1")) {
			tv_title.setText("休闲食品");
		} else if (jumptype.equals("type2")) {
			tv_title.setText("酒水饮料");
		} else if (jumptype.equals("type3")) {
			tv_title.setText("粮油副食");
		} else if (jumptype.equals("type4")) {
			tv_title.setText("冷链食品");
		} else if (jumptype.equals("type5")) {
			tv_title.setText("日用洗化");
		} else if (jumptype.equals("type6")) {
			tv_title.setText("家居用品");
		} else if (jumptype.equals("type7")) {
			tv_title.setText("母婴用品");
		}

		preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
		editor = preferences.edit();

	}

	@Override
	protected void initData() {
		super.initData();

		// Falls back to an empty string when no area has been stored.
		String areaId = preferences.getString("userAreaId", "");
		String cateId = getIntent().getStringExtra("cateId");
		Map<String, String> map = new HashMap<String, String>();
		map.put("areaId", areaId);
		map.put("typeId", cateId);
		getServer("http://shop.example/ashx/B2C_Type.ashx", map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String datalist = CommonTool.getJsonString(object, "B2C_Type");
			List<GoodsCateChild> list = GoodsCateChild.getList1(datalist);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				// A fresh adapter for each reply replaces any rows shown before; no item click
				// listener is set on cate_list here.
				adapter = new CateFgAdapter(this, list);
				cate_list.setAdapter(adapter);
			}
		} else {
			showShortToast(msg);
		}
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
