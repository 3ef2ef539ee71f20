/*
 * Stand-in shop server: the categories and shops endpoints. B2C_Type (the top categories; with
 * typeId a category's children; with type "shop" the children of a shop's category),
 * C_SupermarketGoods (goods of a category in an area), sjC_SupermarketGoods (goods of a shop's
 * category), shopGoodsType (a shop's header, its distance from the sent position and its top
 * categories), shopInfo (a shop's details; both give Head as a full address) and C_FocusOnShops
 * (the user's shops; upload adds sid).
 */
package shopserver;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateApi {

	public static void register() {
		ShopServer.on("B2C_Type", CateApi::types);
		ShopServer.on("C_SupermarketGoods", r -> GoodsApi.list(r, g -> g.optString("typeId").equals(r.get("typeid"))));
		ShopServer.on("sjC_SupermarketGoods", r -> GoodsApi.list(r, g -> g.optString("shopTypeId").equals(r.get("typeId"))));
		ShopServer.on("shopGoodsType", CateApi::shopGoodsType);
		ShopServer.on("shopInfo", CateApi::shopInfo);
		ShopServer.on("C_FocusOnShops", CateApi::focus);
	}

	private static JSONObject types(Req r) throws Exception {
		String parent = r.get("typeId").isEmpty() ? "0" : r.get("typeId");
		List<JSONObject> found = Store.where(r.type().equals("shop") ? "shopTypes" : "types", "parentId", parent);
		return ShopServer.ok().put("B2C_Type", new JSONArray(found));
	}

	private static JSONObject shopGoodsType(Req r) throws Exception {
		JSONObject shop = Store.find("shops", "shopId", r.get("shopId"));
		if (shop == null) {
			return ShopServer.fail("店铺不存在");
		}
		JSONObject out = ShopServer.ok();
		for (String key : new String[] { "SupermarketName", "Uptosend", "packingFee", "transportTime", "amountMoney", "Head" }) {
			out.put(key, shop.optString(key));
		}
		double meters = distance(Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude")),
				shop.getDouble("latitude"), shop.getDouble("longitude"));
		out.put("distance", String.valueOf(Math.round(meters)));
		out.put("Head", "http://shop.example/" + shop.optString("Head"));
		JSONArray typeList = new JSONArray();
		for (JSONObject t : Store.where("shopTypes", "shopId", shop.optString("shopId"))) {
			if (t.optString("parentId").equals("0")) {
				typeList.put(t);
			}
		}
		return out.put("typeList", typeList);
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static JSONObject shopInfo(Req r) throws Exception {
		JSONObject shop = Store.find("shops", "shopId", r.get("shopId"));
		if (shop == null) {
			return ShopServer.fail("店铺不存在");
		}
		JSONObject out = ShopServer.ok();
		for (Iterator<String> keys = shop.keys(); keys.hasNext();) {
			String key = keys.next();
			out.put(key, shop.get(key));
		}
		return out.put("Head", "http://shop.example/" + shop.optString("Head"));
	}

	private static JSONObject focus(Req r) throws Exception {
		if (r.userId().isEmpty()) {
			return ShopServer.fail("请先登录");
		}
		List<JSONObject> mine = Store.where("focusShops", "userId", r.userId());
		if (!r.post()) {
			JSONArray out = new JSONArray();
			for (JSONObject f : mine) {
				JSONObject shop = Store.find("shops", "shopId", f.optString("shopId"));
				if (shop != null) {
					out.put(shop);
				}
			}
			return ShopServer.ok().put("listStr", out);
		}
		if (Store.find("shops", "shopId", r.get("sid")) == null) {
			return ShopServer.fail("店铺不存在");
		}
		for (JSONObject f : mine) {
			if (f.optString("shopId").equals(r.get("sid"))) {
				return ShopServer.ok().put("Msg", "已关注");
			}
		}
		Store.list("focusShops").put(new JSONObject().put("userId", r.userId()).put("shopId", r.get("sid")));
		return ShopServer.ok().put("Msg", "关注成功");
	}
}
