/*
 * Describes one product variant: its spec text, its normal price, its promotion price and a
 * product id. getList builds a list of these from a JSON array string sent by the server. Prices
 * are kept as strings, as received.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_GoodsModle {

	/**
	 * getList never sets id, so parsed entries keep 0.
	 */
	private int id;
	private String productModle;
	private String modle_price;
	private String promotion_price;
	/**
	 * getList never sets nid; the JSON "nid" value goes into productsId instead.
	 */
	private String nid;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getPromotion_price() {
		return promotion_price;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public String getModle_price() {
		return modle_price;
	}

	public void setModle_price(String modle_price) {
		this.modle_price = modle_price;
	}

	private String productsId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductsId() {
		return productsId;
	}

	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}

	public String getProductModle() {
		return productModle;
	}

	public void setProductModle(String productModle) {
		this.productModle = productModle;
	}

	/**
	 * Maps each array object's goodNorms, goodPrice, promotion_price and nid keys onto one entry.
	 * For example, [{"goodNorms":"L","goodPrice":"9.9"}] gives one entry with productModle "L" and
	 * modle_price "9.9". Text that is not a JSON array is printed as an error and yields an empty
	 * list. A bad element ends parsing and keeps the entries already added.
	 */
	public static List<C_GoodsModle> getList(String jsonStr) {
		List<C_GoodsModle> goodsList = new ArrayList<C_GoodsModle>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			if (jsonArry != null && jsonArry.length() > 0) {

				for (int i = 0; i < jsonArry.length(); i++) {

					C_GoodsModle goods = new C_GoodsModle();
					JSONObject json = jsonArry.getJSONObject(i);
					goods.setProductModle(CommonTool.getJsonString(json,
							"goodNorms"));
					goods.setModle_price(CommonTool.getJsonString(json,
							"goodPrice"));
					goods.setPromotion_price(CommonTool.getJsonString(json,
							"promotion_price"));
					goods.setProductsId(CommonTool.getJsonString(json, "nid"));
					goodsList.add(goods);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsList;
	}
}
