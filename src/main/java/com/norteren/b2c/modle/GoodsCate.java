/*
 * Holds a top-level category's id and name and parses a category array into a list of them.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级分类
 */
public class GoodsCate {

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
	 * The categories of a B2C_Type reply.
	 */
	public static List<GoodsCate> getList(String jsonStr) {
		// The id and name come from the keys typeId and typeName, not cateId and cateName. Parsing
		// stops at the first JSONException and returns what was read, which is an empty list when
		// the text is not a JSON array.
		List<GoodsCate> cateList = new ArrayList<GoodsCate>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				GoodsCate cate = new GoodsCate();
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
