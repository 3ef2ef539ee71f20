/*
 * Holds one goods entry as strings and builds lists of them from server JSON arrays. getList reads
 * the fields of a goods listing. getOrderList reuses getList and then adds the spec and count that
 * an order's goods carry.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * goodsModle and count stay null unless getOrderList fills them.
 */
public class Goods {

	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String goodsPhoto;
	private String goodsSMID;
	private String goodsModle;
	private String count;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public String getGoodsSMID() {
		return goodsSMID;
	}

	public void setGoodsSMID(String goodsSMID) {
		this.goodsSMID = goodsSMID;
	}

	public String getGoodsModle() {
		return goodsModle;
	}

	public void setGoodsModle(String goodsModle) {
		this.goodsModle = goodsModle;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * The goods of a list reply (listStr).
	 */
	public static List<Goods> getList(String jsonStr) {
		// Elements are read in order. A JSONException stops the loop and returns the goods parsed
		// before it, so text that is not an array gives an empty list.
		List<Goods> goodsList = new ArrayList<Goods>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				Goods goods = new Goods();
				goods.setGoodsId(CommonTool.getJsonString(json, "goodsId"));
				goods.setGoodsName(CommonTool.getJsonString(json, "goodsName"));
				goods.setGoodsPrice(CommonTool.getJsonString(json, "goodsPrice"));
				goods.setGoodsPhoto(CommonTool.getJsonString(json, "goodsPhoto"));
				goods.setGoodsSMID(CommonTool.getJsonString(json, "goodsSMID"));
				goodsList.add(goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsList;
	}

	/**
	 * The goods of an order (goodsList), with the spec and count bought.
	 */
	public static List<Goods> getOrderList(String jsonStr) {
		// The same text is parsed twice: once by getList and again here to reach the extra keys.
		// Index i means the same entry in the list and in the array, because getList adds exactly
		// one goods per element, in order. With three elements, goods 0 gets goodsModle and count
		// from element 0, and so on.
		List<Goods> goodsList = getList(jsonStr);
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			// The loop runs to the list's size, not the array's length, so if getList stopped
			// early only the goods it returned are filled.
			for (int i = 0; i < goodsList.size(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				goodsList.get(i).setGoodsModle(CommonTool.getJsonString(json, "goodsModle"));
				goodsList.get(i).setCount(CommonTool.getJsonString(json, "count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsList;
	}
}
