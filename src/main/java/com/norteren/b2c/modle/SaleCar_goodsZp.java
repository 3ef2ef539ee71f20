package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车->赠品: one gift of a cart goods.
 */
public class SaleCar_goodsZp {

	private String zpName;
	private String zpCount;
	private String zpType;

	public static List<SaleCar_goodsZp> getList(String jsonStr) {
		List<SaleCar_goodsZp> zpList = new ArrayList<SaleCar_goodsZp>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				SaleCar_goodsZp zp = new SaleCar_goodsZp();
				zp.zpName = CommonTool.getJsonString(json, "zpName");
				zp.zpCount = CommonTool.getJsonString(json, "zpCount");
				zp.zpType = CommonTool.getJsonString(json, "zpType");
				zpList.add(zp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zpList;
	}
}
