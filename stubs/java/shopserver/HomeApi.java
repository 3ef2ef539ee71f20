/*
 * Stand-in shop server: the home page's endpoints. B2CbusinessArea (the business areas of a
 * province) and C_Advertising (an area's banners, which it leaves out when the area has none, and
 * its shops, nearest to the sent position first). todaySale is in GoodsApi.
 */
package shopserver;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeApi {

	public static void register() {
		ShopServer.on("B2CbusinessArea", r -> ShopServer.ok().put("B2CbusinessArea", new JSONArray(Store.where("areas", "province", r.get("province")))));
		ShopServer.on("C_Advertising", HomeApi::advertising);
	}

	private static JSONObject advertising(Req r) throws Exception {
		JSONObject out = ShopServer.ok();
		List<JSONObject> banners = Store.where("banners", "areaId", r.get("areaid"));
		if (!banners.isEmpty()) {
			out.put("C_Advertising", new JSONArray(banners));
		}
		List<JSONObject> shops = Store.where("shops", "areaId", r.get("areaid"));
		try {
			double lat = Double.parseDouble(r.get("latitude"));
			double lng = Double.parseDouble(r.get("longitude"));
			shops.sort(Comparator.comparingDouble(s -> Math.hypot(s.optDouble("latitude") - lat, s.optDouble("longitude") - lng)));
		} catch (NumberFormatException e) {
			// no position yet ("null"): the shops stay in their stored order
		}
		return out.put("Supermarket", new JSONArray(shops));
	}
}
