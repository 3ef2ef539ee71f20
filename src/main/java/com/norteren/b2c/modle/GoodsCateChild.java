/*
 * Fetches and parses subcategories. Both getList variants build a request map and pass it to
 * fetch. fetch calls the category handler over HTTP, checks isSuccess and hands the B2C_Type field
 * to getList1 for parsing.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.units.CommonTool;
import com.norteren.b2c.units.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类
 */
public class GoodsCateChild {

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
	 * The children of a category, fetched from B2C_Type with its typeId. Blocks: call it off the
	 * main thread. A failed request gives an empty list.
	 */
	public static List<GoodsCateChild> getList(String cateId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", cateId);
		// The area id is taken from the application object, so the result depends on the area
		// stored there at call time.
		map.put("areaId", MyApplication.getInstance().getUserAreaId());
		return fetch(map);
	}

	/**
	 * The children of one of a shop's categories (B2C_Type, type "shop"). Blocks like getList.
	 */
	public static List<GoodsCateChild> getList2(String cateId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", cateId);
		map.put("type", "shop");
		return fetch(map);
	}

	/**
	 * A reply whose isSuccess is not "true" and an IOException both give a new empty list. Callers
	 * cannot tell a failed request from a category with no children.
	 */
	private static List<GoodsCateChild> fetch(Map<String, String> map) {
		try {
			String res = HttpUtil.get("http://shop.example/ashx/B2C_Type.ashx", map);
			JSONObject object = CommonTool.parseFromJson(res);
			if (CommonTool.getJsonString(object, "isSuccess").equals("true")) {
				return getList1(CommonTool.getJsonString(object, "B2C_Type"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<GoodsCateChild>();
	}

	/**
	 * The categories of a B2C_Type reply.
	 */
	public static List<GoodsCateChild> getList1(String jsonStr) {
		// Parses the same way as GoodsCate.getList, with the keys typeId and typeName. A
		// JSONException returns the entries read so far.
		List<GoodsCateChild> cateList = new ArrayList<GoodsCateChild>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				GoodsCateChild cate = new GoodsCateChild();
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
