/*
 * Turns a JSON array of a shop's categories into ShopGoodsCate objects, mapping the reply's typeId
 * and typeName keys onto cateId and cateName.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺的商品分类
 */
public class ShopGoodsCate {

	private String cateId;
	private String cateName;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	/**
	 * The shop's categories of a shopGoodsType reply (typeList).
	 */
	public static List<ShopGoodsCate> getList(String jsonStr) {
		List<ShopGoodsCate> cateList = new ArrayList<ShopGoodsCate>();
		try {
			// If the text is not an array, or an element is not an object, the exception ends the
			// loop. The categories read before that point are still returned, so empty or bad
			// input gives an empty list, never null.
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				ShopGoodsCate cate = new ShopGoodsCate();
				cate.setCateId(CommonTool.getJsonString(json, "typeId"));
				cate.setCateName(CommonTool.getJsonString(json, "typeName"));
				cateList.add(cate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cateList;
	}
}
