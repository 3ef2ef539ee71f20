/*
 * Shows a list of goods offered for points exchange, loaded once for the user's area when the
 * screen starts. processSuccessResult builds a new adapter from each successful response, and
 * tapping a row opens the detail screen with that goods id. The refresh and load gestures of the
 * swipe layout only stop their indicators after two seconds on the main-thread handler. Neither
 * gesture sends a new request, so the list keeps the contents of the first response.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.norteren.b2c.adapter.CollectGoodsAdapter;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PointsActivity extends BaseActivity implements OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    private LayoutInflater inflater;
    private CollectGoodsAdapter mCollectGoodsAdapter;
    private ListView lv_pointmore;

    private String goodsId;
    private Handler MyHandler;
    private SwipeRefreshLayout goodssale_refresh;

    private SharedPreferences preferences;
    private Editor editor;

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_pointmore);
        initTitle();

        tv_title.setText("积分兑换");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        lv_pointmore = (ListView) findViewById(R.id.lv_pointmore);
        MyHandler = new Handler();

        goodssale_refresh = (SwipeRefreshLayout) findViewById(R.id.point_refresh);
        goodssale_refresh.setOnRefreshListener(this);
        goodssale_refresh.setOnLoadListener(this);
        preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    protected void initData() {
        super.initData();

        Map<String, String> map = new HashMap<String, String>();

        map.put("areaId", preferences.getString("userAreaId", ""));
        // Passes upload as the request method, where the other list screens here pass get; only
        // the area id is sent, with no paging parameters.
        getServer("http://shop.example/ashx/integralGoods.ashx", map, "upload");

        lv_pointmore.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The goods id goes out under the prodId key, and no shop id is passed.
                Goods goods = (Goods) mCollectGoodsAdapter.getItem(position);
                Intent intent = new Intent(PointsActivity.this, GoodsDetailActivity.class);
                goodsId = goods.getGoodsId();
                intent.putExtra("prodId", goodsId);
                startActivity(intent);
            }
        });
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
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        // The flag is checked with endsWith, so any value ending in true counts as success.
        if (isSuccess.endsWith("true")) {
            List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
            // On an empty list only a toast appears, and any adapter set earlier stays in place.
            if (list.isEmpty()) {
                showShortToast("暂无数据");
            } else {
                // The click listener reads rows from this adapter, so each successful response
                // decides what a tap opens.
                mCollectGoodsAdapter = new CollectGoodsAdapter(inflater, list);
                lv_pointmore.setAdapter(mCollectGoodsAdapter);
            }

        } else {
            showShortToast(msg);
        }

    }

    @Override
    public void onLoad() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only clears the loading indicator after 2000 ms; no further goods are requested.
                goodssale_refresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only clears the refresh indicator after 2000 ms; the list is not reloaded.
                goodssale_refresh.setRefreshing(false);
            }
        }, 2000);
    }
}
