/*
 * Lists the user's collected goods in a grid and opens a product's detail page when an item is
 * tapped. initView must run before initData, because initData attaches the click handler to the
 * grid that initView looks up. initData sends one GET request. processSuccessResult turns the
 * reply's listStr into Goods objects and installs a new CollectGoodsAdapter. The click handler
 * reads from that adapter, so taps follow the latest successful reply. Pull-to-refresh and
 * load-more only hide their indicators after a delay.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CollectGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

public class CollectGoodsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
	/**
	 * Main-thread handler used only to post the delayed calls that hide the swipe indicators.
	 */
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;
	
	private LayoutInflater inflater;
	/**
	 * Replaced on every successful non-empty reply; the item click handler always reads from the
	 * current one.
	 */
	private CollectGoodsAdapter adapter;
	
	private GridView gv_goods;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_collectgoods);
		
		MyHandler = new Handler();
		inflater = LayoutInflater.from(this);
		
		initTitle();
		tv_title.setText("关注商品");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		gv_goods = (GridView) findViewById(R.id.gv_goods);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.collect_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		getServer("http://mall.example/ashx/C_collectGoods.ashx", null, "get");
		
		gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's list directly, so screen order is the order
				// of entries in listStr.
				Goods cGoods = (Goods) adapter.getItem(position);
				Intent intent = new Intent(CollectGoodsActivity.this,GoodsDetailActivity.class);
				// Both ids come from the tapped Goods: the goods id goes under goodsId and its
				// shop id under shopId.
				intent.putExtra("goodsId", cGoods.getGoodsId());
				intent.putExtra("shopId", cGoods.getGoodsSMID());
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
		// Only the exact string true counts as success; any other value shows the server's Msg
		// instead.
		if (isSuccess.equals("true")) {
			String listString = CommonTool.getJsonString(object, "listStr");
			List<Goods> list = Goods.getList(listString);
			if (!list.isEmpty()) {
				adapter = new CollectGoodsAdapter(inflater, list);
				gv_goods.setAdapter(adapter);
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
		// No request is sent; the load-more spinner is cleared 2000 ms after the gesture.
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
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// swipeRefresh更新完后调用该方法结束刷新
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
}
