/*
 * Shows a paged list of goods for one home-page category chosen by the goodsType intent extra, and
 * opens a goods detail screen when a row is tapped. getData sends the category, a page size of 10,
 * an offset and the stored area id. processSuccessResult appends each returned batch to allList,
 * which the adapter displays. Pull-to-refresh resets the offset and empties allList before
 * requesting again, while pull-up loading advances the offset by 10 and requests the next batch;
 * both run after a 1.5-second delay on the main-thread handler.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.HomeGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页爆款，热销，促销，最新商品
 */

public class HomeGoodsActivity extends BaseActivity implements OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private ListView listView;
    private HomeGoodsAdapter adapter;
    private String type;
    /**
     * Offset sent as pager, counted in items rather than pages: 0 for the first batch, then 10, 20
     * and so on as onLoad adds the page size.
     */
    private int pages = 0;

    /**
     * Shared by the adapter and processSuccessResult; batches are only appended here, and only
     * onRefresh clears it.
     */
    private List<Goods> allList = new ArrayList<Goods>();
    private SwipeRefreshLayout swipeRefresh;
    private android.os.Handler MyHandler;

    private SharedPreferences preferences;
    private Editor editor;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_homegoods);
        initTitle();
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
        editor = preferences.edit();
        listView = (ListView) findViewById(R.id.lv_goodsList);
        MyHandler = new android.os.Handler();
        type = getIntent().getStringExtra("goodsType");
        // Each of the four type codes picks a fixed title; any other code leaves the layout's
        // default title text.
        if (type.equals("2")) {
            tv_title.setText("促销商品");
        } else if (type.equals("0")) {
            tv_title.setText("精品特卖");
        } else if (type.equals("3")) {
            tv_title.setText("热销商品");
        } else if (type.equals("1")) {
            tv_title.setText("最新商品");
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.goodssale_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request is sent before the adapter is built, but the adapter wraps this same allList
        // instance, so every batch appended later is what it shows.
        getData(0);
        adapter = new HomeGoodsAdapter(this, allList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the tapped row from the adapter and passes its goods id and shop id to the
                // detail screen.
                Goods cGoods = (Goods) adapter.getItem(position);
                Intent in3 = new Intent(HomeGoodsActivity.this, GoodsDetailActivity.class);
                in3.putExtra("goodsId", cGoods.getGoodsId());
                in3.putExtra("shopId", cGoods.getGoodsSMID());
                startActivity(in3);

            }
        });
    }

    /**
     * 用_page来记录首页获取的商品个数
     */

    private void getData(int _page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("number", "10");
        map.put("pager", String.valueOf(_page));
        // The area id falls back to an empty string when none has been stored.
        map.put("areaId", preferences.getString("userAreaId", ""));
        getServer("http://shop.example/ashx/sjHomeGoods.ashx", map, "get");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        if (isSuccess.equals("true")) {
            List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            // An empty batch only shows a no-data toast and leaves allList unchanged, so loading
            // past the last page keeps the current rows.
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                allList.addAll(list);
                adapter.notifyDataSetChanged();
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

        }
    }

    @Override
    public void onLoad() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after two loads pages is 20, so the third batch is requested from
                // offset 20. The loading indicator is cleared as soon as the request has been
                // sent.
                pages += 10;
                getData(pages);
                swipeRefresh.setLoading(false);
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offset and list are reset and the adapter notified before the new request, so
                // the old rows disappear and the first batch refills the list from offset 0.
                pages = 0;
                allList.clear();
                adapter.notifyDataSetChanged();
                getData(0);
                swipeRefresh.setRefreshing(false);
            }
        }, 1500);

    }

}
