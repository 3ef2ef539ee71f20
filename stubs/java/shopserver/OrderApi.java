/*
 * Stand-in shop server: the order endpoints (userAllOrder, orderManage, confirmGoods,
 * evaluateGoods), working on the Store's orders, returns and comments.
 * orderManage types: Get, Del, Pay (Sn, takeGoodsID: the order goes to "to receive"),
 * Back (Sn, shopId, reason: asks to return it) and BackList (the user's returns, backList).
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {

	/** The state texts the app reads, by state "1".."4"; any other state is unknown. */
	private static final String[] STATES = { "待付款", "待收货", "待评价", "已完成" };

	public static void register() {
		ShopServer.on("userAllOrder", OrderApi::userAllOrder);
		ShopServer.on("orderManage", OrderApi::orderManage);
		ShopServer.on("confirmGoods", OrderApi::confirmGoods);
		ShopServer.on("evaluateGoods", OrderApi::evaluateGoods);
	}

	static String stateText(JSONObject order) {
		int s = order.optInt("state");
		return s >= 1 && s <= STATES.length ? STATES[s - 1] : "状态未知";
	}

	static String shopField(JSONObject order, String field) {
		JSONObject shop = Store.find("shops", "shopId", order.optString("shopId"));
		return shop == null ? "" : shop.optString(field);
	}

	/** The user's order with this Sn, or null. */
	static JSONObject order(Req r) {
		for (JSONObject o : Store.where("orders", "Sn", r.get("Sn"))) {
			if (o.optString("userId").equals(r.userId())) {
				return o;
			}
		}
		return null;
	}

	/** The user's orders, newest first: orderType "0" all, else that state; pager is the offset. */
	static JSONObject userAllOrder(Req r) throws Exception {
		String type = r.get("orderType");
		int number = r.get("number").isEmpty() ? 10 : Integer.parseInt(r.get("number"));
		int skip = r.get("pager").isEmpty() ? 0 : Integer.parseInt(r.get("pager"));
		List<JSONObject> mine = Store.where("orders", "userId", r.userId());
		JSONArray out = new JSONArray();
		for (int i = mine.size() - 1; i >= 0 && out.length() < number; i--) {
			JSONObject o = mine.get(i);
			if (type.equals("0") || type.equals(o.optString("state"))) {
				if (skip-- > 0) {
					continue;
				}
				out.put(new JSONObject().put("Sn", o.optString("Sn")).put("shopId", o.optString("shopId"))
						.put("shopName", shopField(o, "SupermarketName")).put("orderState", stateText(o))
						.put("amount", o.optString("amount")));
			}
		}
		return ShopServer.ok().put("allOrder", out);
	}

	static JSONObject orderManage(Req r) throws Exception {
		if (r.type().equals("BackList")) {
			JSONArray out = new JSONArray();
			for (JSONObject b : Store.where("returns", "userId", r.userId())) {
				out.put(new JSONObject(b.toString()).put("shopName", shopField(b, "SupermarketName")));
			}
			return ShopServer.ok().put("backList", out);
		}
		JSONObject o = order(r);
		if (o == null) {
			return ShopServer.fail("订单不存在");
		}
		String state = o.optString("state");
		switch (r.type()) {
		case "Get":
			return ShopServer.ok().put("takeGoodsID", o.optString("takeGoodsID")).put("shopPhone", shopField(o, "Telephone"))
					.put("shopName", shopField(o, "SupermarketName")).put("psf", o.optString("psf"))
					.put("amount", o.optString("amount")).put("orderState", stateText(o))
					.put("goodsList", o.optJSONArray("goodsList") == null ? new JSONArray() : o.optJSONArray("goodsList"));
		case "Del":
			JSONArray orders = Store.list("orders");
			for (int i = 0; i < orders.length(); i++) {
				if (orders.optJSONObject(i) == o) {
					orders.remove(i);
				}
			}
			return ShopServer.ok().put("Msg", "删除成功");
		case "Pay":
			if (!state.equals("1")) {
				return ShopServer.fail("该订单不是待付款订单");
			}
			o.put("state", "2").put("takeGoodsID", r.get("takeGoodsID"));
			return ShopServer.ok().put("Msg", "付款成功");
		case "Back":
			if (state.equals("1") || state.equals("5")) {
				return ShopServer.fail(state.equals("1") ? "订单尚未付款" : "已申请退货");
			}
			o.put("state", "5");
			Store.list("returns").put(new JSONObject().put("userId", r.userId()).put("Sn", o.optString("Sn"))
					.put("shopId", o.optString("shopId")).put("reason", r.get("reason"))
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return ShopServer.ok().put("Msg", "退货申请已提交");
		default:
			return ShopServer.fail("未知操作");
		}
	}

	/** Confirms receipt: the order goes from "to receive" to "to comment". */
	static JSONObject confirmGoods(Req r) throws Exception {
		JSONObject o = order(r);
		if (o == null || !o.optString("state").equals("2")) {
			return ShopServer.fail("该订单不是待收货订单");
		}
		o.put("state", "3");
		return ShopServer.ok().put("Msg", "确认收货成功");
	}

	/** Stores a comment on a goods of an order to comment; once all its goods have one, the order is done. */
	static JSONObject evaluateGoods(Req r) throws Exception {
		JSONObject o = order(r);
		if (o == null || !o.optString("state").equals("3")) {
			return ShopServer.fail("该订单不能评价");
		}
		Store.list("comments").put(new JSONObject().put("userId", r.userId()).put("goodsId", r.get("goodsId"))
				.put("smid", r.get("smid")).put("Sn", o.optString("Sn")).put("content", r.get("content")));
		JSONArray goods = o.optJSONArray("goodsList");
		boolean all = true;
		for (int i = 0; goods != null && i < goods.length(); i++) {
			boolean found = false;
			for (JSONObject c : Store.where("comments", "Sn", o.optString("Sn"))) {
				found |= c.optString("goodsId").equals(goods.getJSONObject(i).optString("goodsId"));
			}
			all &= found;
		}
		if (all) {
			o.put("state", "4");
		}
		return ShopServer.ok().put("Msg", "评价成功");
	}
}
