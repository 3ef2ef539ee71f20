/*
 * Parses a shop list sent as a JSON array into Shop objects, one per element, copying six string
 * fields through CommonTool.getJsonString. Some JSON keys differ from the field names in case
 * (SupermarketName, Head, Uptosend), so a key changed here must match the server's spelling
 * exactly.
 */
package com.norteren.b2c.modle;

import com.norteren.b2c.units.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop as the server lists it; Head is its picture, relative to the shop server.
 */
public class Shop {

	private String shopId;
	private String supermarketName;
	private String head;
	private String uptosend;
	private String packingFee;
	private String transportTime;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getSupermarketName() {
		return supermarketName;
	}

	public void setSupermarketName(String supermarketName) {
		this.supermarketName = supermarketName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getUptosend() {
		return uptosend;
	}

	public void setUptosend(String uptosend) {
		this.uptosend = uptosend;
	}

	public String getPackingFee() {
		return packingFee;
	}

	public void setPackingFee(String packingFee) {
		this.packingFee = packingFee;
	}

	public String getTransportTime() {
		return transportTime;
	}

	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}

	/**
	 * Takes the array text. If the text cannot be parsed, or an element is not an object, the
	 * JSONException is printed and the shops parsed so far are returned. A bad reply therefore
	 * gives a partial or empty list, never null.
	 */
	public static List<Shop> getList(String jsonStr) {
		List<Shop> list = new ArrayList<Shop>();
		try {
			JSONArray jsonArry = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArry.length(); i++) {
				JSONObject json = jsonArry.getJSONObject(i);
				Shop shop = new Shop();
				shop.setShopId(CommonTool.getJsonString(json, "shopId"));
				shop.setSupermarketName(CommonTool.getJsonString(json, "SupermarketName"));
				shop.setHead(CommonTool.getJsonString(json, "Head"));
				shop.setUptosend(CommonTool.getJsonString(json, "Uptosend"));
				shop.setPackingFee(CommonTool.getJsonString(json, "packingFee"));
				shop.setTransportTime(CommonTool.getJsonString(json, "transportTime"));
				list.add(shop);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
