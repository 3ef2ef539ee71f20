/*
 * Holds one area entry: a province with its parentId and a district with its childId. It also
 * turns a JSON array text into a list of these entries.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One business area of a province, as the server's B2CbusinessArea list and Tab_city hold it.
 */
public class AddressChange {

	private String province;
	private String parentId;
	private String discrict;
	private String childId;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDiscrict() {
		return discrict;
	}

	public void setDiscrict(String discrict) {
		this.discrict = discrict;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	/**
	 * Each array element becomes one entry, in array order, read under keys that match the field
	 * names. If the text is not a JSON array, or an element is not an object, the JSONException is
	 * printed and the entries parsed so far are returned. Callers therefore get an empty or
	 * partial list rather than an exception.
	 */
	public static List<AddressChange> getList(String jsonStr) {
		List<AddressChange> list = new ArrayList<AddressChange>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				AddressChange addressChange = new AddressChange();
				addressChange.setProvince(CommonTool.getJsonString(json, "province"));
				addressChange.setParentId(CommonTool.getJsonString(json, "parentId"));
				addressChange.setDiscrict(CommonTool.getJsonString(json, "discrict"));
				addressChange.setChildId(CommonTool.getJsonString(json, "childId"));
				list.add(addressChange);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
