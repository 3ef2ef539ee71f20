/*
 * Shows today's sale goods for the user's stored area. initData requests todaySale.ashx with
 * areaId. processSuccessResult keeps the parsed Goods in list and binds a TodaySpeailAdapter,
 * handing it this activity through btnClick. A tap on a row, or on a row's btn_buygoods button
 * handled in onClick, opens GoodsDetailActivity with the goods and shop ids. The swipe layout's
 * refresh and load callbacks only hide their indicators after 1500 ms and request nothing.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.TodaySpeailAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsToadySpeailActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	// 商品列表
	private ListView list_good_sale;
	
	private Handler MyHandler;
	
	private SwipeRefreshLayout swipeRefresh;
	// 适配器
	private TodaySpeailAdapter mTodaySpeailAdapter;
	private LayoutInflater inflater;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Latest parsed reply, replaced on each successful response.
	 */
	private List<Goods> list;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsale);

		initTitle();
		inflater = LayoutInflater.from(this);
		tv_title.setText("今日特卖");

		iv_left.setOnClickListener(this);
		preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
		editor = preferences.edit();

		list_good_sale = (ListView) findViewById(R.id.list_goods);
		
		MyHandler = new Handler();
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		Map<String, String> map = new HashMap<String, String>();
		// An empty string is sent as areaId when no userAreaId has been stored.
		map.put("areaId", preferences.getString("userAreaId", ""));
		getServer("http://shop.example/ashx/todaySale.ashx", map, "get");
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		list_good_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// mTodaySpeailAdapter is set only after a non-empty reply; before that the list
				// has no rows to tap.
				Goods goods = (Goods) mTodaySpeailAdapter.getItem(position);

				Intent intent = new Intent(GoodsToadySpeailActivity.this,
						GoodsDetailActivity.class);

				intent.putExtra("goodsId", goods.getGoodsId());
				intent.putExtra("shopId", goods.getGoodsSMID());
				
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
			list = Goods.getList(datalist);
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				mTodaySpeailAdapter = new TodaySpeailAdapter(inflater, list);
				// btnClick receives this activity, which implements View.OnClickListener.
				mTodaySpeailAdapter.btnClick(this);
				list_good_sale.setAdapter(mTodaySpeailAdapter);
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
		case R.id.btn_buygoods:// 立即购买: opens the row's goods as the row click does
			// getPositionForView finds the row holding the button, so a button in the fourth row
			// gives 3. Passing that to performItemClick runs the listener set in initEvent for
			// that row.
			int position = list_good_sale.getPositionForView(v);
			list_good_sale.performItemClick(v, position, position);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only ends the loading animation; no further page is requested.
				swipeRefresh.setLoading(false);
			}
		}, 1500);

	}

	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Only ends the refresh animation; the list is not reloaded.
				swipeRefresh.setRefreshing(false);
			}
		}, 1500);

	}
	
}
