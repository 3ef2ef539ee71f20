/*
 * Shows an existing order before payment and pays for it. initData fetches the order's goods and
 * total using the order number from the intent. onResume reads the local default address every
 * time the page shows, so returning from the address page picks up a new choice.
 * processSuccessResult treats any reply while method is not "pay" as the order details. Paying
 * needs an address id, sends it with the order number, and on success opens the order list with
 * status "2".
 */
package com.norteren.b2c.tbshopcar;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.OrderGoodsAdapter;
import com.norteren.b2c.modle.C_address;
import com.norteren.b2c.modle.C_addressDao;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbmine.AddressMgrActivity;
import com.norteren.b2c.tbmine.MyOrderActivity;
import com.norteren.b2c.units.CommonTool;
import com.norteren.b2c.units.NotScollListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单：订单商品、合计和默认收货地址，付款
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {

	private String orderNum, addressId;//订单编号，默认收货地址ID（没有时为null）

	private TextView userName, userPhone, userAddress, totalMoney;

	private NotScollListView lv_goodsList;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_commitorder);

		initTitle();
		tv_title.setText("提交订单");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		userName = (TextView) findViewById(R.id.userName);
		userPhone = (TextView) findViewById(R.id.userPhone);
		userAddress = (TextView) findViewById(R.id.userAddress);
		totalMoney = (TextView) findViewById(R.id.totalMoney);
		lv_goodsList = (NotScollListView) findViewById(R.id.lv_goodsList);

		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.txt_pay).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		orderNum = getIntent().getStringExtra("orderLsn");

		Map<String, String> map = new HashMap<String, String>();
		map.put("Sn", orderNum);
		map.put("type", "Get");
		getServer("http://shop.example/ashx/orderManage.ashx", map, "get");
	}

	@Override
	protected void onResume() {
		super.onResume();
		//每次回到本页都重新读取默认收货地址
		C_address address = new C_addressDao(this).objQueryByStatus("1");
		// Shared with the pay button, which refuses to send while this is null.
		addressId = address.getId();
		// The labels are reset to their bare prefixes, so an address shown earlier does not stay
		// on screen after it is gone.
		if (addressId == null) {
			showShortToast("请先添加收货地址");
			userName.setText("收货人：");
			userPhone.setText("联系电话：");
			userAddress.setText("收货地址：");
		} else {
			userName.setText("收货人：" + address.getLock_man());
			userPhone.setText("联系电话：" + address.getLock_phone());
			userAddress.setText("收货地址：" + address.getCity() + address.getLock_address());
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (!isSuccess.equals("true")) {
			showShortToast(msg);
		} else if (method.equals("pay")) {//付款成功后跳转到“我的订单”的待收货页面
			showShortToast(msg);
			Intent intent = new Intent(this, MyOrderActivity.class);
			intent.putExtra("status", "2");
			startActivity(intent);
			finish();
		} else {//订单的商品和合计
			totalMoney.setText("合计：¥ " + CommonTool.getJsonString(object, "amount"));
			// The reply's goodsList text is parsed into goods, and the adapter also gets the order
			// state and this order's number.
			lv_goodsList.setAdapter(new OrderGoodsAdapter(this, Goods.getOrderList(CommonTool.getJsonString(object, "goodsList")),
					CommonTool.getJsonString(object, "orderState"), orderNum, ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_address://选择收货地址
			Intent intent = new Intent(this, AddressMgrActivity.class);
			// With type "order" the address page closes as soon as a default is picked, and
			// onResume here then reloads the address.
			intent.putExtra("type", "order");
			startActivity(intent);
			break;
		case R.id.txt_pay:
			// This is the same null check that onResume sets up. Without an address, no request is
			// sent.
			if (addressId == null) {
				showShortToast("请先添加收货地址");
			} else {
				method = "pay";
				Map<String, String> map = new HashMap<String, String>();
				map.put("Sn", orderNum);
				// takeGoodsID carries the id of the local default address.
				map.put("takeGoodsID", addressId);
				map.put("type", "Pay");
				getServer("http://shop.example/ashx/orderManage.ashx", map, "get");
			}
			break;
		default:
			break;
		}
	}
}
