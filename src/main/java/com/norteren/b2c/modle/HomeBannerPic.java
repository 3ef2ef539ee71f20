/*
 * Holds the image path of one banner and parses a JSON array of banners into a list.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner picture of the home page; photoPath is relative to the shop server.
 */
public class HomeBannerPic {

	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * Only photoPath is read from each element, in array order. A JSONException ends parsing and
	 * returns the banners read so far, so text that is not an array gives an empty list.
	 */
	public static List<HomeBannerPic> getList(String jsonStr) {
		List<HomeBannerPic> list = new ArrayList<HomeBannerPic>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				HomeBannerPic homeBannerPic = new HomeBannerPic();
				homeBannerPic.setPhotoPath(CommonTool.getJsonString(json, "photoPath"));
				list.add(homeBannerPic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
