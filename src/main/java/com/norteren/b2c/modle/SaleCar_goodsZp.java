/*
 * Holds one gift of a cart goods and parses a goods' gifts array into a list of them. The fields
 * have no setters, so entries can only come from getList.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车->赠品: one gift of a cart goods; ShopCar_shopZpAdapter shows a row for each.
 */
public class SaleCar_goodsZp {

	private String zpName;
	private String zpCount;
	private String zpType;
	/** The goods that the gift comes with. */
	private String prodId;

	public String getZpName() {
		return zpName;
	}

	public String getZpCount() {
		return zpCount;
	}

	public String getZpType() {
		return zpType;
	}

	public String getProdId() {
		return prodId;
	}

	/** Parses a goods' gifts array; prodId is that goods. */
	public static List<SaleCar_goodsZp> getList(String jsonStr, String prodId) {
		List<SaleCar_goodsZp> zpList = new ArrayList<SaleCar_goodsZp>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				SaleCar_goodsZp zp = new SaleCar_goodsZp();
				zp.zpName = CommonTool.getJsonString(json, "zpName");
				zp.zpCount = CommonTool.getJsonString(json, "zpCount");
				zp.zpType = CommonTool.getJsonString(json, "zpType");
				// Every gift gets the prodId passed in by the caller, which links it to the goods
				// whose gifts array was parsed; the JSON is not read for this value.
				zp.prodId = prodId;
				zpList.add(zp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zpList;
	}
}
