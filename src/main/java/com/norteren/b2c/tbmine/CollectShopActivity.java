/*
 * Lists the shops the user follows and opens a shop's detail page on tap. The flow matches the
 * collected-goods screen. initView finds the list and the swipe layout, and initData requests the
 * followed shops once with GET. processSuccessResult parses listStr into Shop objects and sets a
 * new ShopAdapter. The item handler takes the tapped Shop from that adapter. Swipe refresh and
 * load-more never reload data; each just clears its indicator after a fixed delay.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.ShopAdapter;
import com.norteren.b2c.modle.Shop;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

public class CollectShopActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;
	
	private LayoutInflater inflater;
	/**
	 * Rebuilt from each successful non-empty reply; the click handler depends on it being the
	 * adapter the list is showing.
	 */
	private ShopAdapter adapter;
	
	private ListView lv_collectShop;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_collectshop);
		
		inflater = LayoutInflater.from(this);
		MyHandler = new Handler();
		
		initTitle();
		tv_title.setText("关注店铺");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		lv_collectShop = (ListView) findViewById(R.id.lv_collectShop);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.collectshop_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// No parameters are passed, so the reply holds the full followed-shop list, not a page of
		// it.
		getServer("http://mall.example/ashx/C_FocusOnShops.ashx", null, "get");
		
		lv_collectShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Shop cShop = (Shop) adapter.getItem(position);
				Intent intent = new Intent(CollectShopActivity.this, ShopDetailActivity.class);
				// Only the shop id is forwarded; ShopDetailActivity must load everything else
				// itself.
				intent.putExtra("shopId", cShop.getShopId());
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
		// The success flag is compared as text, so a value like True or 1 takes the failure branch
		// and shows Msg.
		if (isSuccess.equals("true")) {
			String listString = CommonTool.getJsonString(object, "listStr");
			List<Shop> list = Shop.getList(listString);
			if (!list.isEmpty()) {
				adapter = new ShopAdapter(inflater, list);
				lv_collectShop.setAdapter(adapter);
			}else {
				showShortToast("暂无数据");
			}
		}else {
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
	
	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// swipeRefresh加载完后调用该方法结束加载
				swipeRefresh.setLoading(false);
			}
		}, 2000);
	}
	
	@Override
	public void onRefresh() {
		// Clears the refresh spinner after 2000 ms; the shown shops stay as first loaded.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// swipeRefresh更新完后调用该方法结束刷新
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
}
