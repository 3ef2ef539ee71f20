/*
 * Files a return for one order. The order number and shop id arrive as extras, the user types a
 * reason, and the right title button sends all three with type Back. The server's Msg is shown
 * whatever the outcome. On success the page opens the returns list and closes itself, so going
 * back does not return to the filled form.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请退货：填写退货原因并提交
 */
public class BackGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData and sent unchanged with the return request.
     */
    private String orderNum, shopId;//传递过来的订单编号和店铺ID

    private EditText ed_reason;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_backgoodsdetail);

        initTitle();
        tv_title.setText("申请退货");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提 交");
        tv_right.setOnClickListener(this);

        ed_reason = (EditText) findViewById(R.id.ed_reason);
    }

    @Override
    protected void initData() {
        super.initData();
        // The order number arrives under the extra "orderLsn".
        orderNum = getIntent().getStringExtra("orderLsn");
        shopId = getIntent().getStringExtra("shopId");
        ((TextView) findViewById(R.id.orderNum)).setText("订单号：" + orderNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                String reason = ed_reason.getText().toString();
                // An empty reason blocks the request; a reason of only spaces passes.
                if (reason.equals("")) {
                    showShortToast("请输入退货原因！");
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Sn", orderNum);
                    map.put("shopId", shopId);
                    map.put("reason", reason);
                    map.put("type", "Back");
                    getServer("http://shop.example/ashx/orderManage.ashx", map, "upload");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = CommonTool.parseFromJson(res);
        String isSuccess = CommonTool.getJsonString(object, "isSuccess");
        String msg = CommonTool.getJsonString(object, "Msg");
        // Msg is shown before the branch, so both success and failure give feedback.
        showShortToast(msg);
        if (isSuccess.equals("true")) {
            // finish follows startActivity, which takes this form off the back stack and leaves
            // the returns list in its place.
            startActivity(new Intent(this, BackGoodsActivity.class));
            finish();
        }
    }
}
