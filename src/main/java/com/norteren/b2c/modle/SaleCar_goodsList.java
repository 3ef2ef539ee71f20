/*
 * Represents one goods in the cart, both as parsed from the server's cart reply and as a row of
 * the local goods table. getList builds entries from a shop's goods array, and
 * SaleCar_goodsListDao copies them into the database and back. getprodStr and getCidStr turn a
 * list back into request parameters, one for ordering and one for deleting cart rows.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品: one goods of a cart shop, also a row of the local SaleCar_goodsList table.
 */
public class SaleCar_goodsList {

	/**
	 * The local row id. It is 0 for entries parsed from JSON and set only when
	 * SaleCar_goodsListDao reads a row back, where it is used to update that single row.
	 */
	private int id;
	/** The server's cart row. */
	private String sc_carId;
	private String sc_prodId;
	private String sc_shopId;
	private String sc_prodName;
	private String sc_prodPrice;
	/**
	 * The count in the cart, held as an int, while the other numeric values stay text.
	 */
	private int prodCount;
	/** The stock, as the server's text. */
	private String sc_prodStore;
	private String sc_nid;
	private String sc_prodModle;
	/** The gifts as the JSON array text of the reply. */
	private String sc_zp;
	/** "true" or "false". */
	private String sc_isChoose;
	/**
	 * Neither getList nor the DAO sets this, so it stays 0 unless a caller sets it.
	 */
	private double totalMoney;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSc_carId() {
		return sc_carId;
	}

	public void setSc_carId(String sc_carId) {
		this.sc_carId = sc_carId;
	}

	public String getSc_prodId() {
		return sc_prodId;
	}

	public void setSc_prodId(String sc_prodId) {
		this.sc_prodId = sc_prodId;
	}

	public String getSc_shopId() {
		return sc_shopId;
	}

	public void setSc_shopId(String sc_shopId) {
		this.sc_shopId = sc_shopId;
	}

	public String getSc_prodName() {
		return sc_prodName;
	}

	public void setSc_prodName(String sc_prodName) {
		this.sc_prodName = sc_prodName;
	}

	public String getSc_prodPrice() {
		return sc_prodPrice;
	}

	public void setSc_prodPrice(String sc_prodPrice) {
		this.sc_prodPrice = sc_prodPrice;
	}

	public int getProdCount() {
		return prodCount;
	}

	public void setProdCount(int prodCount) {
		this.prodCount = prodCount;
	}

	public String getSc_prodStore() {
		return sc_prodStore;
	}

	public void setSc_prodStore(String sc_prodStore) {
		this.sc_prodStore = sc_prodStore;
	}

	public String getSc_nid() {
		return sc_nid;
	}

	public void setSc_nid(String sc_nid) {
		this.sc_nid = sc_nid;
	}

	public String getSc_prodModle() {
		return sc_prodModle;
	}

	public void setSc_prodModle(String sc_prodModle) {
		this.sc_prodModle = sc_prodModle;
	}

	public String getSc_zp() {
		return sc_zp;
	}

	public void setSc_zp(String sc_zp) {
		this.sc_zp = sc_zp;
	}

	public String getSc_isChoose() {
		return sc_isChoose;
	}

	public void setSc_isChoose(String sc_isChoose) {
		this.sc_isChoose = sc_isChoose;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * Parses a shop's goods array. Every goods starts unchosen.
	 */
	public static List<SaleCar_goodsList> getList(String jsonStr) {
		// A JSONException ends the loop and returns the goods read before it. The gifts are kept
		// as raw array text, which SaleCar_goodsZp.getList parses for one goods at a time.
		List<SaleCar_goodsList> goodsList = new ArrayList<SaleCar_goodsList>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				SaleCar_goodsList goods = new SaleCar_goodsList();
				goods.setSc_carId(CommonTool.getJsonString(json, "carId"));
				goods.setSc_prodId(CommonTool.getJsonString(json, "goodsId"));
				goods.setSc_shopId(CommonTool.getJsonString(json, "shopId"));
				goods.setSc_prodName(CommonTool.getJsonString(json, "goodsName"));
				goods.setSc_prodPrice(CommonTool.getJsonString(json, "goodsPrice"));
				goods.setProdCount(Integer.valueOf(CommonTool.getJsonString(json, "count")));
				goods.setSc_prodStore(CommonTool.getJsonString(json, "stock"));
				goods.setSc_nid(CommonTool.getJsonString(json, "nid"));
				goods.setSc_prodModle(CommonTool.getJsonString(json, "goodsModle"));
				goods.setSc_zp(CommonTool.getJsonString(json, "gifts"));
				goods.setSc_isChoose("false");
				goodsList.add(goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsList;
	}

	/**
	 * The goods to order, as the goodsList parameter of sjShoppingCart: a JSON array of
	 * {carId, goodsId, nid, count}, with the counts as set in the cart.
	 */
	public static String getprodStr(List<SaleCar_goodsList> list) {
		// For two goods with carIds 12 and 15 and counts 1 and 3, the result is an array of two
		// objects whose count values are the strings "1" and "3". An empty list gives "[]".
		JSONArray array = new JSONArray();
		try {
			for (SaleCar_goodsList goods : list) {
				JSONObject json = new JSONObject();
				json.put("carId", goods.getSc_carId());
				json.put("goodsId", goods.getSc_prodId());
				json.put("nid", goods.getSc_nid());
				json.put("count", String.valueOf(goods.getProdCount()));
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/**
	 * The cart rows to delete, as the carid parameter of dedelCarGoods: their ids joined by ",".
	 */
	public static String getCidStr(List<SaleCar_goodsList> list) {
		// A comma goes before every id except the first, so carIds 12, 15 and 20 give "12,15,20".
		// A single goods gives just its id, and an empty list gives an empty string.
		StringBuilder cids = new StringBuilder();
		for (SaleCar_goodsList goods : list) {
			if (cids.length() > 0) {
				cids.append(",");
			}
			cids.append(goods.getSc_carId());
		}
		return cids.toString();
	}
}
