/*
 * Holds one shop of the cart: its id, name, check state and its goods as raw JSON text. It also
 * parses the cart's shop array into a list. The goods text stays unparsed here, and
 * SaleCar_goodsList.getList turns it into that shop's goods.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车店铺: one shop of the cart reply, also a row of the local SaleCar_shopName table.
 */
public class SaleCar_shopName {

	/**
	 * The local row id; getList leaves it at 0.
	 */
	private int id;
	private String sn_shopId;
	private String sn_Name;
	/** "true" or "false". */
	private String sn_check;
	/** The shop's goods as the JSON array text of the reply. */
	private String sn_goodsList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSn_shopId() {
		return sn_shopId;
	}

	public void setSn_shopId(String sn_shopId) {
		this.sn_shopId = sn_shopId;
	}

	public String getSn_Name() {
		return sn_Name;
	}

	public void setSn_Name(String sn_Name) {
		this.sn_Name = sn_Name;
	}

	public String getSn_check() {
		return sn_check;
	}

	public void setSn_check(String sn_check) {
		this.sn_check = sn_check;
	}

	public String getSn_goodsList() {
		return sn_goodsList;
	}

	public void setSn_goodsList(String sn_goodsList) {
		this.sn_goodsList = sn_goodsList;
	}

	/**
	 * Parses the userCar array. Every shop starts unchecked.
	 */
	public static List<SaleCar_shopName> getList(String jsonStr) {
		// A JSONException ends the loop and returns the shops read before it, which is an empty
		// list when the text is not an array.
		List<SaleCar_shopName> shopList = new ArrayList<SaleCar_shopName>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				SaleCar_shopName shop = new SaleCar_shopName();
				shop.setSn_shopId(CommonTool.getJsonString(json, "shopId"));
				shop.setSn_Name(CommonTool.getJsonString(json, "SupermarketName"));
				shop.setSn_goodsList(CommonTool.getJsonString(json, "goodsList"));
				shop.setSn_check("false");
				shopList.add(shop);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopList;
	}
}
