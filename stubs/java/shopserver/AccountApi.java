/*
 * Stand-in shop server: the account endpoints. B2CRegister (AuthCode, Register, Login), sjPersonal
 * (the user's counts) and notice (the bulletins). The registration code that the real server
 * would text is printed on the console instead (stand-in for the SMS service).
 */
package shopserver;

import java.util.Random;

import org.json.JSONObject;

public class AccountApi {

	private static final Random random = new Random();

	public static void register() {
		ShopServer.on("B2CRegister", AccountApi::b2cRegister);
		ShopServer.on("sjPersonal", AccountApi::personal);
		ShopServer.on("notice", r -> ShopServer.ok().put("Bulletin", Store.list("notices")));
	}

	private static JSONObject b2cRegister(Req r) throws Exception {
		String phone = r.get("Phone");
		JSONObject user = Store.find("users", "Phone", phone);
		switch (r.type()) {
		case "AuthCode": {
			String code = String.format("%06d", random.nextInt(1000000));
			JSONObject sent = Store.find("authCodes", "Phone", phone);
			if (sent == null) {
				sent = new JSONObject().put("Phone", phone);
				Store.list("authCodes").put(sent);
			}
			sent.put("AuthCode", code);
			System.out.println("[SMS] " + phone + " 验证码 " + code);
			return ShopServer.ok();
		}
		case "Register": {
			JSONObject sent = Store.find("authCodes", "Phone", phone);
			if (sent == null || !sent.optString("AuthCode").equals(r.get("AuthCode"))) {
				return ShopServer.fail("验证码错误");
			}
			if (user != null) {
				return ShopServer.fail("该手机号已被注册");
			}
			String userId = Store.nextId();
			Store.list("users").put(new JSONObject().put("userId", userId).put("Phone", phone)
					.put("PassWord", r.get("PassWord")).put("userName", phone).put("tName", phone)
					.put("userHeadPic", "").put("userIntegral", "0"));
			return ShopServer.ok().put("userId", userId);
		}
		case "Login":
			if (user == null || !user.optString("PassWord").equals(r.get("PassWord"))) {
				return ShopServer.fail("手机号或密码错误");
			}
			JSONObject out = ShopServer.ok();
			for (String key : new String[] { "userId", "userName", "tName", "userHeadPic", "userIntegral" }) {
				out.put(key, user.optString(key));
			}
			return out;
		default:
			return ShopServer.fail("未知的类型");
		}
	}

	private static JSONObject personal(Req r) throws Exception {
		JSONObject user = Store.find("users", "userId", r.userId());
		if (user == null) {
			return ShopServer.fail("请先登录");
		}
		return ShopServer.ok()
				.put("collectGoods", String.valueOf(Store.where("collectGoods", "userId", r.userId()).size()))
				.put("focusOnShops", String.valueOf(Store.where("focusShops", "userId", r.userId()).size()))
				.put("userjf", user.optString("userIntegral"));
	}
}
