/*
 * Shows the goods of one category in a paged list, titled from the cateName extra and filtered by
 * the category id from cateId. getData sends the category id, a page size of 10 and the current
 * offset. processSuccessResult appends each batch to allList, which backs the adapter. Pull-up
 * loading advances the offset by 10 before requesting, and pull-to-refresh clears the list and
 * starts again from 0; both run after 1.5 seconds on the main-thread handler. Tapping a row opens
 * the detail screen.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.SearchGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品分类列表
 */
public class ShopCateGoodsListActivity extends BaseActivity implements
		OnClickListener,SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {
	private LayoutInflater inflater;
	private ListView list_good_sale;
	private SearchGoodsAdapter mSearchGoodsAdapter;
	private String typeId;
	private Handler MyHandler;

	/**
	 * Item offset, not page number: 0, then 10, 20 and so on as loads advance.
	 */
	private int pager = 0;
	private List<Goods> allList = new ArrayList<Goods>();
	private SwipeRefreshLayout swipeRefresh;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsale);
		initTitle();
		MyHandler = new Handler();
		inflater = LayoutInflater.from(this);
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		list_good_sale = (ListView) findViewById(R.id.list_goods);

		String titName = getIntent().getStringExtra("cateName");

		tv_title.setText(titName);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		// The title is set again from the same extra; typeId must be read before getData, which
		// sends it.
		String cateName = getIntent().getStringExtra("cateName");

		tv_title.setText(cateName);
		typeId = getIntent().getStringExtra("cateId");
		getData();
		// The adapter wraps allList itself, so appended batches appear after notifyDataSetChanged.
		mSearchGoodsAdapter = new SearchGoodsAdapter(inflater, allList);
		list_good_sale.setAdapter(mSearchGoodsAdapter);
	}

	public void getData() {

		Map<String, String> map = new HashMap<String, String>();
		// No area id is sent here, only the category filter and the paging values.
		map.put("typeId", typeId);
		map.put("number", "10");
		map.put("pager", String.valueOf(pager));
		getServer("http://shop.example/ashx/sjC_SupermarketGoods.ashx", map, "get");
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		list_good_sale.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods goods = (Goods) mSearchGoodsAdapter.getItem(position);
				Intent intent = new Intent(ShopCateGoodsListActivity.this,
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
			List<Goods> list = Goods.getList(CommonTool.getJsonString(
					object, "listStr"));
			// An empty batch keeps the current rows and only shows a toast.
			if (list.isEmpty()) {
				showShortToast("暂无数据");
			} else {
				allList.addAll(list);
				mSearchGoodsAdapter.notifyDataSetChanged();

			}

		} else {
			this.showShortToast(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Example: after one load pager is 10, so the second batch starts at offset 10.
				// The indicator is cleared right after the request is sent.
				pager += 10;
				getData();
				swipeRefresh.setLoading(false);
			}
		}, 1500);
	}

	@Override
	public void onRefresh() {
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reset and notify come first, so stale rows vanish before the first batch
				// arrives.
				pager = 0;
				allList.clear();
				mSearchGoodsAdapter.notifyDataSetChanged();
				getData();
				swipeRefresh.setRefreshing(false);
			}
		}, 1500);
	}

}
