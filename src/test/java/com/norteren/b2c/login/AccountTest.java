/*
 * Drives the login screen, the two registration steps and the mine tab through their views, using
 * typed text, clicks and the toasts they leave. Outcomes are checked both on screen and in the
 * server's Store. Steps that wait for a server reply use waitFor or waitNext, while checks the
 * screen makes locally are asserted right after the click. Verification codes are read back from
 * the Store's authCodes list, not received by message.
 */
package com.norteren.b2c.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.b2c.AppTest;
import com.norteren.b2c.MainActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.tbmine.AboutActivity;
import com.norteren.b2c.tbmine.AddressMgrActivity;
import com.norteren.b2c.tbmine.BackGoodsActivity;
import com.norteren.b2c.tbmine.CollectGoodsActivity;
import com.norteren.b2c.tbmine.CollectShopActivity;
import com.norteren.b2c.tbmine.MessageActivity;
import com.norteren.b2c.tbmine.MessageInfoActivity;
import com.norteren.b2c.tbmine.MineActivity;
import com.norteren.b2c.tbmine.MyOrderActivity;
import com.norteren.b2c.tbmine.UserInfoActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.Store;

/** Login, the two registration steps and the mine tab, against the stub server. */
public class AccountTest extends AppTest {

	/**
	 * The text is set directly, without key events; text watchers still fire.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * peekNextStartedActivity leaves the intent queued, so next can still take it once the reply's
	 * callback has started the activity.
	 */
	private static <T extends Activity> T waitNext(Activity from, Class<T> expected) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	/** From the login screen through the typed number to the second step, whose code the stub keeps. */
	private static RegisterActivity toRegister(String phone) throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_register);
		RegisterActivity1 step1 = next(login, RegisterActivity1.class);
		// No line number is set in this test, and the first step reports that with this toast as
		// soon as it opens.
		assertEquals("请确认是否插入手机卡", toast());
		type(step1, R.id.register_ed_phonenum, phone);
		click(step1, R.id.register_next);
		RegisterActivity step2 = waitNext(step1, RegisterActivity.class);
		// The second step masks the number, keeping the first three and the last four digits of an
		// eleven-digit number; digits four to seven show as ****.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(step2, R.id.txt_send_num));
		type(step2, R.id.register_ed_code, code(phone));
		return step2;
	}

	private static String code(String phone) {
		return Store.find("authCodes", "Phone", phone).optString("AuthCode");
	}

	/** The resent code replaces the first, then the mine tab's user area leads a logged-out user to log in. */
	@Test
	public void registersWithAResentCodeThenLogsInFromTheMineTab() throws Exception {
		RegisterActivity step2 = toRegister("13800000001");
		String first = code("13800000001");
		click(step2, R.id.send_num);
		Thread.sleep(2100); // the screen's own timer would count on meanwhile
		// One second of looper time moves the countdown one step, to 59. Sixty more seconds end
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59", text(step2, R.id.time_txt));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// When the countdown ends the resend area comes back. A second request hides it again at
		// once, before any reply arrives.
		assertEquals(View.VISIBLE, step2.findViewById(R.id.ly_btn).getVisibility());
		click(step2, R.id.send_num);
		assertEquals(View.GONE, step2.findViewById(R.id.ly_btn).getVisibility());
		// The test waits until the server holds a different code for the number, then drain runs
		// the resend's remaining callbacks before the form is filled.
		waitFor(() -> !first.equals(code("13800000001")));
		drain();
		type(step2, R.id.register_ed_pwd, "abc123");
		type(step2, R.id.register_ed_pwd2, "abc124");
		click(step2, R.id.register_next);
		// Mismatched passwords are refused on the device without a request, so the toast is
		// checked straight away.
		assertEquals("两次密码输入不一致！", toast());
		type(step2, R.id.register_ed_pwd2, "abc123");
		click(step2, R.id.register_next);
		// The code typed earlier is the first one, which no longer matches. The refusal arrives
		// later, and no screen is started.
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(shadowOf(step2).getNextStartedActivity());
		type(step2, R.id.register_ed_code, code("13800000001"));
		click(step2, R.id.register_next);
		// With the current code, registration starts MainActivity, and the id the app now holds
		// must be the new user's id in the Store.
		waitNext(step2, MainActivity.class);
		String userId = Store.find("users", "Phone", "13800000001").getString("userId");
		assertEquals(userId, MyApplication.getInstance().getUserId_2());

		// The second half starts logged out. The mine tab's user area opens UserInfoActivity,
		// which sends a logged-out user straight on to LoginActivity.
		MyApplication.getInstance().logout();
		MainActivity m = main();
		m.getTabHost().setCurrentTab(3);
		click(m.getCurrentActivity(), R.id.ly_user);
		UserInfoActivity info = next(m.getCurrentActivity(), UserInfoActivity.class);
		LoginActivity login = next(info, LoginActivity.class);
		type(login, R.id.login_ed_phone, "13800000001");
		type(login, R.id.login_ed_pwd, "abc123");
		click(login, R.id.login_btn);
		MainActivity again = waitNext(login, MainActivity.class);
		// The password is kept on MyApplication but must not appear under userPwd in the
		// kuaixiaolian preferences.
		assertEquals("abc123", MyApplication.getInstance().getUserPwd());
		assertFalse(login.getSharedPreferences("kuaixiaolian", Context.MODE_PRIVATE).contains("userPwd"));
		again.getTabHost().setCurrentTab(3);
		Activity mine = again.getCurrentActivity();
		// The integral comes from the server, and a newly registered user shows 0, unlike the 100
		// that login stores.
		waitFor(() -> text(mine, R.id.integral).equals("0"));
		assertEquals("13800000001", text(mine, R.id.userName));
	}

	@Test
	public void aTakenNumberIsRefused() throws Exception {
		// The number is taken by a user created through login. Logging out then lets the
		// registration screens run as they would for a new visitor.
		login("13800000002", "old");
		MyApplication.getInstance().logout();
		RegisterActivity step2 = toRegister("13800000002");
		type(step2, R.id.register_ed_pwd, "new");
		type(step2, R.id.register_ed_pwd2, "new");
		click(step2, R.id.register_next);
		waitFor(() -> "该手机号已被注册".equals(toast()));
		// After the refusal, the Store must still hold exactly one user with that number.
		assertEquals(1, Store.where("users", "Phone", "13800000002").size());
	}

	@Test
	public void phoneChecksOfTheFirstStep() {
		ActivityController<RegisterActivity1> c = Robolectric.buildActivity(RegisterActivity1.class);
		TelephonyManager tm = (TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The line number is set on the shadow before setup, because the first step reads it while
		// starting and prefills the field with it.
		shadowOf(tm).setLine1Number("+8613800000003");
		RegisterActivity1 step1 = c.setup().get();
		assertEquals("+8613800000003", text(step1, R.id.register_ed_phonenum));
		// Each row pairs an input with the toast it must produce. The first case has ten digits
		// after +86, the third has twelve digits, and the last has ten digits with no prefix. None
		// of them may start the second step.
		String[][] cases = {{"+861380000000", "您输入的号码不正确"}, {"", "请填写手机号码"}, {"138000000031", "您输入的号码长度过长"},
				{"1380000000", "您输入的号码不正确"}};
		for (String[] t : cases) {
			type(step1, R.id.register_ed_phonenum, t[0]);
			click(step1, R.id.register_next);
			assertEquals(t[1], toast());
		}
		assertNull(shadowOf(step1).getNextStartedActivity());
		type(step1, R.id.register_ed_phonenum, "+8613800000003");
		click(step1, R.id.register_next);
		// The accepted number is shown masked, without its +86 prefix.
		assertEquals("138****0003", text(waitNext(step1, RegisterActivity.class), R.id.txt_send_num));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000004", "right");
		MyApplication.getInstance().logout();
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_ed_phone, "13800000004");
		type(login, R.id.login_ed_pwd, "wrong");
		click(login, R.id.login_btn);
		// The message comes from the server's reply. The screen stays open and no user id is
		// stored.
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertEquals("", MyApplication.getInstance().getUserId_2());
	}

	/** The mine tab of the started app, with a user logged in. */
	private static MineActivity mine() {
		MainActivity m = main();
		m.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) m.getCurrentActivity();
		// The integral of 100 is the value login stored on the server, so waiting for it means the
		// tab's own reply has arrived before the caller reads its views.
		waitFor(() -> text(mine, R.id.integral).equals("100"));
		return mine;
	}

	@Test
	public void mineCountsWhatTheUserCollectedAndOpensEachEntry() throws Exception {
		String userId = login("13800000005", "pwd");
		// Two collected goods belong to the user and one belongs to another id, and the tab must
		// count only the user's two.
		Store.list("collectGoods").put(new JSONObject().put("userId", userId).put("goodsId", "1"));
		Store.list("collectGoods").put(new JSONObject().put("userId", userId).put("goodsId", "2"));
		Store.list("collectGoods").put(new JSONObject().put("userId", "other").put("goodsId", "3"));
		Store.list("focusShops").put(new JSONObject().put("userId", userId).put("shopId", "1"));
		MineActivity mine = mine();
		assertEquals("2", text(mine, R.id.collect_goodsNum));
		assertEquals("1", text(mine, R.id.collect_shopNum));
		assertEquals("测试用户", text(mine, R.id.userName));

		// Each row holds the entry's view id, the activity it must start and the status extra it
		// must carry. The four order entries share MyOrderActivity and differ only in status, 0 to
		// 3. The other entries send no status, so getStringExtra gives null.
		Object[][] entries = {{R.id.ly_collectGoods, CollectGoodsActivity.class, null},
				{R.id.ly_collectShop, CollectShopActivity.class, null}, {R.id.rl_order, MyOrderActivity.class, "0"},
				{R.id.ly_waitPay, MyOrderActivity.class, "1"}, {R.id.ly_waitReceipt, MyOrderActivity.class, "2"},
				{R.id.ly_waitComment, MyOrderActivity.class, "3"}, {R.id.ly_waitBackgoods, BackGoodsActivity.class, null},
				{R.id.rl_message, MessageActivity.class, null}, {R.id.rl_address, AddressMgrActivity.class, null},
				{R.id.ly_user, UserInfoActivity.class, null}};
		for (Object[] e : entries) {
			click(mine, (Integer) e[0]);
			// Each click's intent is taken off the queue here, so every entry is checked against
			// its own intent.
			Intent intent = shadowOf(mine).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
			assertEquals(e[2], intent.getStringExtra("status"));
		}
		// About is started for real so its title can be read, while the other entries are checked
		// only by their intents.
		click(mine, R.id.rl_about);
		assertEquals("关于我们", text(next(mine, AboutActivity.class), R.id.tv_title));
	}

	@Test
	public void collectedGoodsAndShopsOpenTheirScreens() throws Exception {
		String userId = login("13800000009", "pwd");
		Store.list("collectGoods").put(new JSONObject().put("userId", userId).put("goodsId", "2"));
		Store.list("focusShops").put(new JSONObject().put("userId", userId).put("shopId", "3"));
		CollectGoodsActivity goods = start(CollectGoodsActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.gv_goods);
		// The test waits for an adapter on the grid before clicking, since the list is filled from
		// a server reply.
		waitFor(() -> grid.getAdapter() != null);
		// performItemClick with no view runs the grid's item listener the same way a tap on row 0
		// would.
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("goodsId"));
		assertEquals("2", intent.getStringExtra("shopId"));
		CollectShopActivity shops = start(CollectShopActivity.class, null);
		AdapterView<?> list = (AdapterView<?>) shops.findViewById(R.id.lv_collectShop);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		intent = shadowOf(shops).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("shopId"));
	}

	@Test
	public void aMessageOpensItsDetail() throws Exception {
		login("13800000006", "pwd");
		MineActivity mine = mine();
		click(mine, R.id.rl_message);
		MessageActivity messages = next(mine, MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		// The server has two messages for this user, and the second row is the one opened.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		MessageInfoActivity info = next(messages, MessageInfoActivity.class);
		assertEquals("配送通知", text(info, R.id.tit));
		assertEquals("2026-12-10 09:00", text(info, R.id.time));
		assertEquals("节假日配送时间调整为9点到21点。", text(info, R.id.contents));
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		login("13800000007", "pwd");
		MineActivity mine = mine();
		click(mine, R.id.ly_user);
		UserInfoActivity info = next(mine, UserInfoActivity.class);
		assertEquals("昵称：测试用户", text(info, R.id.userinfo_name));
		assertEquals("手机：13800000007", text(info, R.id.userinfo_phone));
		click(info, R.id.userinfo_logout);
		// Logging out finishes the info screen and empties the id and name held by MyApplication.
		assertTrue(info.isFinishing());
		assertEquals("", MyApplication.getInstance().getUserId_2());
		assertEquals("", MyApplication.getInstance().getTName());
	}

	@Test
	public void theVersionEntryReportsNoUpdateOnTheFirstTap() throws Exception {
		login("13800000008", "pwd");
		MineActivity mine = mine();
		// The toast is checked before the tap, so the later assertion cannot pass on a toast left
		// over from loading the tab.
		assertFalse("已经是最新版本！".equals(toast()));
		click(mine, R.id.rl_vistion);
		assertEquals("已经是最新版本！", toast());
	}
}
