/*
 * Stand-in shop server: the cart. userCar lists the user's carts records by shop, dedelCarGoods
 * removes some, sjShoppingCart turns the chosen ones into an order to pay.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartApi {

	public static void register() {
		ShopServer.on("userCar", CartApi::userCar);
		ShopServer.on("dedelCarGoods", CartApi::dedelCarGoods);
		ShopServer.on("sjShoppingCart", CartApi::sjShoppingCart);
	}

	/** userCar: [{shopId, SupermarketName, goodsList: [goods with carId, shopId, stock, gifts]}]. */
	static JSONObject userCar(Req r) throws Exception {
		JSONArray shops = new JSONArray();
		Map<String, JSONArray> byShop = new LinkedHashMap<>();
		for (JSONObject car : Store.where("carts", "userId", r.userId())) {
			String shopId = car.getString("shopId");
			if (!byShop.containsKey(shopId)) {
				byShop.put(shopId, new JSONArray());
				shops.put(new JSONObject().put("shopId", shopId)
						.put("SupermarketName", Store.find("shops", "shopId", shopId).getString("SupermarketName"))
						.put("goodsList", byShop.get(shopId)));
			}
			JSONObject goods = Store.find("goods", "goodsId", car.getString("goodsId"));
			byShop.get(shopId).put(item(goods, car.getString("nid"), car.getString("count"))
					.put("carId", car.getString("carId")).put("shopId", shopId)
					.put("stock", goods.getString("stock")).put("gifts", goods.opt("gifts")));
		}
		return ShopServer.ok().put("userCar", shops);
	}

	/** carid: the cart ids joined by ",". */
	static JSONObject dedelCarGoods(Req r) throws Exception {
		remove(r.userId(), Arrays.asList(r.get("carid").split(",")));
		return ShopServer.ok().put("Msg", "删除成功");
	}

	/** goodsList: [{carId, goodsId, nid, count}]; totalMoney becomes the order's amount. */
	static JSONObject sjShoppingCart(Req r) throws Exception {
		JSONArray chosen = new JSONArray(r.get("goodsList"));
		JSONArray goodsList = new JSONArray();
		List<String> carIds = new ArrayList<>();
		String shopId = "";
		for (int i = 0; i < chosen.length(); i++) {
			JSONObject c = chosen.getJSONObject(i);
			JSONObject goods = Store.find("goods", "goodsId", c.getString("goodsId"));
			if (i == 0) {
				shopId = goods.getString("goodsSMID");
			}
			goodsList.put(item(goods, c.getString("nid"), c.getString("count")));
			carIds.add(c.getString("carId"));
		}
		String sn = Store.nextId();
		Store.list("orders").put(new JSONObject().put("Sn", sn).put("userId", r.userId()).put("shopId", shopId)
				.put("state", "1").put("amount", r.get("totalMoney")).put("psf", "0").put("takeGoodsID", "")
				.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.put("goodsList", goodsList));
		remove(r.userId(), carIds);
		return ShopServer.ok().put("Sn", sn);
	}

	/** The goods as an order or cart line; the spec nid, when given, sets its price and name. */
	private static JSONObject item(JSONObject goods, String nid, String count) throws Exception {
		String price = goods.getString("goodsPrice");
		String modle = "";
		JSONArray models = goods.optJSONArray("models");
		for (int i = 0; models != null && i < models.length(); i++) {
			if (models.getJSONObject(i).getString("nid").equals(nid)) {
				price = models.getJSONObject(i).getString("goodPrice");
				modle = models.getJSONObject(i).getString("goodNorms");
			}
		}
		return new JSONObject().put("goodsId", goods.getString("goodsId")).put("goodsName", goods.getString("goodsName"))
				.put("goodsPhoto", goods.getString("goodsPhoto")).put("goodsPrice", price).put("goodsModle", modle)
				.put("nid", nid).put("count", count);
	}

	private static void remove(String userId, List<String> carIds) throws Exception {
		JSONArray carts = Store.list("carts");
		for (int i = carts.length() - 1; i >= 0; i--) {
			JSONObject car = carts.getJSONObject(i);
			if (car.getString("userId").equals(userId) && carIds.contains(car.getString("carId"))) {
				carts.remove(i);
			}
		}
	}
}
