package com.norteren.b2c.modle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购物车->赠品: one gift of a cart goods; ShopCar_shopZpAdapter shows a row for each.
 */
public class SaleCar_goodsZp {

	public static List<SaleCar_goodsZp> getList(String jsonStr) {
		List<SaleCar_goodsZp> zpList = new ArrayList<SaleCar_goodsZp>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				zpList.add(new SaleCar_goodsZp());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zpList;
	}
}
