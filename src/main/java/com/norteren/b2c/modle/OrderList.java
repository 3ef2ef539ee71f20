/*
 * Holds one order's summary (its number, shop, state and amount), all as server strings, and
 * parses an order array into a list.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order of the user's order lists (userAllOrder's allOrder).
 */
public class OrderList {

	/**
	 * Filled from the key Sn, not orderNum.
	 */
	private String orderNum;
	private String shopId;
	private String shopName;
	private String orderState;
	private String amount;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Elements become orders in array order. The amount and state are kept as text, so any
	 * arithmetic or state check has to parse them. A JSONException ends the loop and returns the
	 * orders read so far, which is an empty list when the text is not an array.
	 */
	public static List<OrderList> getList(String jsonStr) {
		List<OrderList> orderList = new ArrayList<OrderList>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				OrderList order = new OrderList();
				order.setOrderNum(CommonTool.getJsonString(json, "Sn"));
				order.setShopId(CommonTool.getJsonString(json, "shopId"));
				order.setShopName(CommonTool.getJsonString(json, "shopName"));
				order.setOrderState(CommonTool.getJsonString(json, "orderState"));
				order.setAmount(CommonTool.getJsonString(json, "amount"));
				orderList.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderList;
	}
}
