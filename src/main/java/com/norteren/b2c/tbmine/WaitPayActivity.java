/*
 * Lists the user's unpaid orders ten at a time, with pull-to-refresh and load-more. getData posts
 * orderType, page size 10 and the pager offset to userAllOrder.ashx. processSuccessResult appends
 * each non-empty page to allList, which backs the adapter. onLoad and onRefresh change the shared
 * offset and refetch after a two-second delay. A row tap opens OrderDetailActivity with that
 * order's number and shop ID.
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
import com.norteren.b2c.adapter.OrderListAdapter;
import com.norteren.b2c.modle.OrderList;
import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待付款中心
 */
public class WaitPayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private LayoutInflater inflater;
    private SwipeRefreshLayout swipeRefresh;//下拉刷新上拉加载

    /**
     * orderType is sent with every request; this screen uses "1", while WaitCommentActivity sends
     * "3" for its list.
     */
    protected String orderType = "1";//待付款; the other order tabs extend this screen with theirs
    /**
     * pager counts rows, not pages: it goes 0, 10, 20 as more pages load and returns to 0 on
     * refresh.
     */
    private int pager = 0;//每页十条
    /**
     * The adapter is built on this same list, so pages are appended in place and the view is told
     * to redraw, not given a new list.
     */
    private List<OrderList> allList = new ArrayList<OrderList>();//待付款的数据集
    private Handler MyHandler;//延时执行刷新和加载

    private OrderListAdapter adapter;//自己制定的适配器

    private ListView lv_waitPay;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_waitpay);
        inflater = LayoutInflater.from(this);
        MyHandler = new Handler();

        lv_waitPay = (ListView) findViewById(R.id.lv_waitPay);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.waitpay_refresh);

        swipeRefresh.setOnRefreshListener(this);//刷新
        swipeRefresh.setOnLoadListener(this);//加载
    }

    @Override
    protected void initData() {
        super.initData();
        // The first request goes out before the adapter is created; processSuccessResult calls
        // notifyDataSetChanged on it, so the adapter must be set before that reply is handled.
        getData();

        adapter = new OrderListAdapter(inflater, allList);
        lv_waitPay.setAdapter(adapter);

        lv_waitPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderList cOrderList = (OrderList) (adapter.getItem(position));
                Intent intent=new Intent(WaitPayActivity.this,OrderDetailActivity.class);
                // These two extras are exactly what OrderDetailActivity reads in initData to load
                // the order.
                intent.putExtra("orderLsn",cOrderList.getOrderNum());
                intent.putExtra("shopId",cOrderList.getShopId());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderType", orderType);
        map.put("number", "10");
        map.put("pager", String.valueOf(pager));
        getServer("http://shop.example/ashx/userAllOrder.ashx", map, "upload");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        if (isSuccess.equals("true")) {
            List<OrderList> list = OrderList.getList(CommonTool.getJsonString(object, "allOrder"));
            // An empty page shows "暂无数据" and leaves the rows already shown untouched.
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
    public void onLoad() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: the first request used offset 0, so the first load asks for 10 and the
                // next for 20. The offset moves on even when a page is empty. setLoading(false)
                // runs right after the request is sent, not after its reply.
                pager = pager + 10;
                getData();
                swipeRefresh.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        MyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager = 0;
                // Clearing and notifying before the refetch drops the stale rows, so the first
                // page is not shown twice.
                allList.clear();
                adapter.notifyDataSetChanged();
                getData();
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
}
