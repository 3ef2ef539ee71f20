/*
 * Stand-in shop server: the goods endpoints. sjHomeGoods (a home list by homeType), todaySale,
 * integralGoods (points goods), goodsSearch (by words in the name), goodsDetail (one goods with
 * its specs), addCarGoods (adds a goods to the user's cart) and C_collectGoods (the user's
 * collected goods; upload collects one).
 */
package shopserver;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsApi {

	public static void register() {
		ShopServer.on("sjHomeGoods", r -> list(r, g -> g.optString("homeType").equals(r.type())));
		ShopServer.on("todaySale", r -> list(r, g -> g.optString("sale").equals("1")));
		ShopServer.on("integralGoods", r -> list(r, g -> !g.optString("integral").isEmpty()));
		ShopServer.on("goodsSearch", r -> list(r, g -> g.optString("goodsName").contains(r.get("keyWords"))));
		ShopServer.on("goodsDetail", GoodsApi::detail);
		ShopServer.on("addCarGoods", GoodsApi::addCar);
		ShopServer.on("C_collectGoods", GoodsApi::collect);
	}

	/**
	 * The goods of the area (all areas when none is sent) that pass the test, paged by number and
	 * pager (an offset); none is "", as CateGoodsActivity reads it.
	 */
	static JSONObject list(Req r, Predicate<JSONObject> test) throws Exception {
		JSONArray goods = Store.list("goods");
		int from = r.get("pager").isEmpty() ? 0 : Integer.parseInt(r.get("pager"));
		int number = r.get("number").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.get("number"));
		JSONArray out = new JSONArray();
		int seen = 0;
		for (int i = 0; i < goods.length() && out.length() < number; i++) {
			JSONObject g = goods.getJSONObject(i);
			String area = r.get("areaId");
			if ((area.isEmpty() || area.equals(g.optString("areaId"))) && test.test(g) && seen++ >= from) {
				out.put(g);
			}
		}
		return ShopServer.ok().put("listStr", out.length() == 0 ? "" : out);
	}

	private static JSONObject detail(Req r) throws Exception {
		JSONObject g = Store.find("goods", "goodsId", r.get("goodsId"));
		if (g == null) {
			return ShopServer.fail("商品不存在");
		}
		JSONObject out = ShopServer.ok();
		for (Iterator<String> keys = g.keys(); keys.hasNext();) {
			String key = keys.next();
			out.put(key, g.get(key));
		}
		return out;
	}

	private static JSONObject addCar(Req r) throws Exception {
		JSONObject g = Store.find("goods", "goodsId", r.get("goodsId"));
		if (r.userId().isEmpty()) {
			return ShopServer.fail("请先登录");
		}
		if (g == null) {
			return ShopServer.fail("商品不存在");
		}
		int count = r.get("count").isEmpty() ? 1 : Integer.parseInt(r.get("count"));
		for (JSONObject row : Store.where("carts", "userId", r.userId())) {
			if (row.optString("goodsId").equals(r.get("goodsId")) && row.optString("nid").equals(r.get("nid"))) {
				row.put("count", String.valueOf(row.optInt("count") + count));
				return ShopServer.ok().put("Msg", "已加入购物车");
			}
		}
		Store.list("carts").put(new JSONObject().put("carId", Store.nextId()).put("userId", r.userId())
				.put("shopId", g.optString("goodsSMID")).put("goodsId", r.get("goodsId"))
				.put("nid", r.get("nid")).put("count", String.valueOf(count)));
		return ShopServer.ok().put("Msg", "已加入购物车");
	}

	private static JSONObject collect(Req r) throws Exception {
		if (r.userId().isEmpty()) {
			return ShopServer.fail("请先登录");
		}
		List<JSONObject> mine = Store.where("collectGoods", "userId", r.userId());
		if (!r.post()) {
			JSONArray out = new JSONArray();
			for (JSONObject c : mine) {
				JSONObject g = Store.find("goods", "goodsId", c.optString("goodsId"));
				if (g != null) {
					out.put(g);
				}
			}
			return ShopServer.ok().put("listStr", out);
		}
		if (Store.find("goods", "goodsId", r.get("goodsId")) == null) {
			return ShopServer.fail("商品不存在");
		}
		for (JSONObject c : mine) {
			if (c.optString("goodsId").equals(r.get("goodsId"))) {
				return ShopServer.ok().put("Msg", "已收藏");
			}
		}
		Store.list("collectGoods").put(new JSONObject().put("userId", r.userId()).put("goodsId", r.get("goodsId")));
		return ShopServer.ok().put("Msg", "收藏成功");
	}
}
