/*
 * Lists goods for a home-page shortcut, titled by the type intent extra. initData sets the
 * inherited method field to getProducts and calls getServer with an empty parameter map.
 * processSuccessResult parses the reply's listStr into Goods and binds a new SearchGoodsAdapter,
 * or toasts 暂无数据 or the reply's Msg. Tapping a row opens GoodsDetailActivity with the goods id
 * under the prodId extra.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.SearchGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CateGoodsListActivity extends BaseActivity implements
		View.OnClickListener {

	// 商品列表
	private ListView list_good_sale;
	// 适配器
	private SearchGoodsAdapter mSearchGoodsAdapter;
	private LayoutInflater inflater;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsale);

		initTitle();
		inflater = LayoutInflater.from(this);

		iv_left.setOnClickListener(this);

		list_good_sale = (ListView) findViewById(R.id.list_goods);

		// The type extra must be present: a null jumptype throws NullPointerException at the first
		// equals, while values outside type1 to type7 leave the title unchanged.
		String jumptype = getIntent().getStringExtra("type");
		// 判断传递的值设置不同的title
		if (jumptype.equals("type1")) {
			tv_title.setText("官方直营");
		} else if (jumptype.equals("type2")) {
			tv_title.setText("商品酒水");
		} else if (jumptype.equals("type3")) {
			tv_title.setText("日常生活用品");
		} else if (jumptype.equals("type4")) {
			tv_title.setText("母婴用品");
		} else if (jumptype.equals("type5")) {
			tv_title.setText("潮流服装");
		} else if (jumptype.equals("type6")) {
			tv_title.setText("家用电器");
		} else if (jumptype.equals("type7")) {
			tv_title.setText("数码产品");
		}

	}

	@Override
	protected void initData() {
		super.initData();

		Map<String, String> map = new HashMap<String, String>();

		// Assigned before the request, so the inherited method field holds getProducts when
		// getServer runs.
		method = "getProducts";
		getServer("kuaixiaolian", map, "get");

	}

	@Override
	protected void initEvent() {
		super.initEvent();

		list_good_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// mSearchGoodsAdapter exists only after a non-empty reply, and only then does the
				// list have rows to tap.
				Goods goods = (Goods) mSearchGoodsAdapter.getItem(position);

				Intent intent = new Intent(CateGoodsListActivity.this,
						GoodsDetailActivity.class);

				intent.putExtra("prodId", goods.getGoodsId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			String datalist = CommonTool.getJsonString(object, "listStr");
			List<Goods> list = Goods.getList(datalist);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				// A new adapter is built for each reply, so each reply replaces the rows rather
				// than adding to them.
				mSearchGoodsAdapter = new SearchGoodsAdapter(inflater, list);
				list_good_sale.setAdapter(mSearchGoodsAdapter);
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
