/*
 * Loads the user's returns from the server once and shows each one as a text row with order
 * number, shop, reason and time. initData sends the request with type BackList, and
 * processSuccessResult reads the reply's backList array. Only this one request is ever made, so
 * replies need no method field to tell them apart.
 */
package com.norteren.b2c.tbmine;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的退货
 */
public class BackGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ArrayAdapter<String> adapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_backgoods);

        initTitle();
        tv_title.setText("我的退货");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);

        // Built in initView so it exists before initData sends the request and before any reply
        // arrives.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_backGoods)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "BackList");
        getServer("http://shop.example/ashx/orderManage.ashx", map, "get");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        if (isSuccess.equals("true")) {
            try {
                // backList arrives as a string that holds a JSON array. A parse error stops adding
                // rows, but rows already added stay, and the empty check below still runs.
                JSONArray array = new JSONArray(CommonTool.getJsonString(object, "backList"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    adapter.add("订单号：" + CommonTool.getJsonString(json, "Sn") + "\n" + CommonTool.getJsonString(json, "shopName")
                            + "\n退货原因：" + CommonTool.getJsonString(json, "reason") + "\n" + CommonTool.getJsonString(json, "createTime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Covers both an empty array and a parse failure that happens before the first row.
            if (adapter.isEmpty()) {
                showShortToast("暂无数据");
            }
        } else {
            // On failure the server's Msg is shown and the list stays empty.
            showShortToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
