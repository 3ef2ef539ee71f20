/*
 * Paged grid of the goods in one category, with pull-down refresh and pull-up loading. initDatas
 * requests one page using the cateId intent extra, the stored userAreaId, a page size of 10 and
 * the pages offset. processSuccessResult appends each reply to allList, which the single
 * CateGoodsAdapter built in initData shows. onLoad advances the offset and requests again, while
 * onRefresh resets the offset and empties allList first; both run after a 2000 ms delay through
 * MyHandler. Tapping a cell opens GoodsDetailActivity with that item's goods and shop ids.
 */
package com.norteren.b2c.tbcate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CateGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CateGoodsActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	//列表
	private GridView gv_goods;
	
	private LayoutInflater inflater;

	//适配器
	private CateGoodsAdapter adapter;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	//分页
	private int pages = 0;
	
	private Handler MyHandler ;
	
	private SwipeRefreshLayout swipeRefresh;
	
	private List<Goods> allList = new ArrayList<Goods>();

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_categoods);
		inflater = LayoutInflater.from(this);

		initTitle();
		tv_title.setText("分类产品列表");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// 列表
		gv_goods = (GridView) findViewById(R.id.gv_goods);
		
		// Created with no Looper argument, so it posts to the looper of the thread running
		// initView.
		MyHandler = new Handler();
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.cateGoods_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
		
		preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
		editor = preferences.edit();

	}

	//初始化列表数据
	private void initDatas(){
		//获取分类id
		String cateId = getIntent().getStringExtra("cateId");
		
		//获取用户地区
		String areaId = preferences.getString("userAreaId", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeid", cateId);
		map.put("areaId", areaId);
		map.put("number", "10");
		map.put("pager", String.valueOf(pages));
		getServer("http://shop.example/ashx/C_SupermarketGoods.ashx", map, "get");
	}
	@Override
	protected void initData() {
		super.initData();
		initDatas();
		adapter=new CateGoodsAdapter(inflater,allList);
		gv_goods.setAdapter(adapter);
		// 并设置点击列表监听
		gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods mGoods = (Goods) adapter.getItem(position);
				Intent intent = new Intent(CateGoodsActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("goodsId", mGoods.getGoodsId());
				intent.putExtra("shopId", mGoods.getGoodsSMID());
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
			String goodsStr = CommonTool.getJsonString(object, "listStr");
			if (!goodsStr.equals("")) {
				List<Goods> list = Goods.getList(goodsStr);
				// Appends rather than replaces, so each loaded page adds to what the grid already
				// shows.
				allList.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				showShortToast("暂无数据");
			}
		} else {
			showShortToast("暂无数据");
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

	//上拉 加载
	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pages = pages + 10;
				initDatas();
				// Hides the loading indicator right after the request is sent, without waiting for
				// the reply.
				swipeRefresh.setLoading(false);
			}
		}, 2000);
	}

	//下拉 刷新
	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {

			@Override
			public void run() {				
				pages = 0;
				// Clearing and notifying before the new request empties the grid, so the first
				// page is not appended after stale rows.
				allList.clear();
				adapter.notifyDataSetChanged();
				initDatas();
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}

}
