/*
 * Robolectric tests of the cart screen, ShopCarActivity, run against the shop server's Store. Each
 * test starts from the three cart rows that fillCart writes straight into Store's carts list. It
 * then opens the screen through the main tab or on its own and calls show, which waits until the
 * server's replies have filled the expandable list. From then on the helpers find a view by its
 * flat list row and view id, and click waits for the list to lay itself out again before anything
 * is read. Totals are always checked in both forms the screen shows them, and effects on the
 * server are read back from Store.
 */
package com.norteren.b2c.tbshopcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norteren.b2c.AppTest;
import com.norteren.b2c.MainActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.modle.SaleCar_shopName;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.tbhome.ShopDetailActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * The cart: 天河便利店 with 乐事薯片 x2 (5.00, stock 10, a gift) and 可口可乐 x1 (15.50), then
 * 好又多超市 with 三只松鼠坚果 x1 (8.50). Rows of the list, flat: 0 shop, 1 薯片, 2 可乐, 3 shop, 4 坚果
 * (a phone's height, so that all of them show).
 */
@Config(qualifiers = "h800dp")
public class CartTest extends AppTest {

	/**
	 * Set by show and read by every helper below, so show must run before any view is looked up.
	 */
	private ShopCarActivity car;
	private ExpandableListView list;

	@Before
	public void fillCart() throws Exception {
		// Rows are filed under the id that login returns; userCar lists only the carts rows whose
		// userId matches the request's user.
		String userId = login("13800000000", "123456");
		// Order matters: userCar groups shops in the order their first row appears and keeps the
		// rows in insertion order. These three calls therefore give the flat rows shop 1, goods 1
		// (count 2), goods 4, shop 2, goods 2.
		put(userId, "1", "1", "2");
		put(userId, "1", "4", "1");
		put(userId, "2", "2", "1");
	}

	@Test
	public void cartTabLoadsTwoShopsWithTheirGoodsAndGifts() {
		MainActivity main = main();
		// Tab 2 hosts the cart screen; getCurrentActivity hands that child activity to show.
		main.getTabHost().setCurrentTab(2);
		show((ShopCarActivity) main.getCurrentActivity());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("天河便利店", text(0, R.id.item_sc_shopname));
		assertEquals("乐事薯片", text(1, R.id.sc_goodsname));
		assertEquals("¥ 5.00", text(1, R.id.sc_goodsprice));
		assertEquals("2", text(1, R.id.item_sc_goodsCount));
		// The gift line is three views, joined here with spaces before comparing.
		assertEquals("[赠品]: 赠品小样 2", text(1, R.id.item_sc_zptype) + " " + text(1, R.id.item_sc_zpinfo) + " " + text(1, R.id.item_sc_zpcount));
		assertEquals("可口可乐", text(2, R.id.sc_goodsname));
		assertEquals("好又多超市", text(3, R.id.item_sc_shopname));
		assertEquals("三只松鼠坚果", text(4, R.id.sc_goodsname));
		// The pay bar shows because the cart has rows; the reload test sees it GONE once the cart
		// is empty.
		assertEquals(View.VISIBLE, car.findViewById(R.id.shop_framejiesuan).getVisibility());
	}

	@Test
	public void comingBackToTheTabReloadsTheRowsUnchosenWithTheirTotals() {
		MainActivity main = main();
		main.getTabHost().setCurrentTab(2);
		show((ShopCarActivity) main.getCurrentActivity());
		car.findViewById(R.id.sc_allcheck).performClick();
		// Select-all chooses every row: 2 × 5.00 + 15.50 + 8.50 = 34.00.
		assertTotal("34.00");
		// Leaving for tab 3 and coming back makes the screen request the cart again.
		main.getTabHost().setCurrentTab(3);
		main.getTabHost().setCurrentTab(2);
		// Stale rows fail this check because they carry the group id 3 that show waits for, so
		// only the reloaded groups pass.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && ((SaleCar_shopName) list.getExpandableListAdapter().getGroup(0)).getId() == 5);
		// Reloaded rows come back unchosen, so the total drops to zero without any click.
		assertTotal("0.00");
		car.findViewById(R.id.sc_allcheck).performClick();
		assertTotal("34.00");
		// everything ordered: the tab comes back to an empty list
		car.findViewById(R.id.sc_frame_jiesuan).performClick();
		// The server answers the checkout, so the wait is on Store's carts list emptying, not on
		// the screen.
		waitFor(() -> Store.list("carts").length() == 0);
		main.getTabHost().setCurrentTab(3);
		main.getTabHost().setCurrentTab(2);
		// The reload after an empty reply hides the pay bar and leaves no groups.
		waitFor(() -> car.findViewById(R.id.shop_framejiesuan).getVisibility() == View.GONE);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void rowsOpenTheGoodsItsGiftAndTheShop() {
		show(start(ShopCarActivity.class, null));
		// the gift opens its own goods, with no goods row clicked before
		click(1, R.id.item_sc_Zp_relative);
		// getNextStartedActivity consumes each intent, so every call here reads the next activity
		// started, in click order. The gift's intent carries its goods under prodId, not goodsId.
		assertEquals("1", shadowOf(car).getNextStartedActivity().getStringExtra("prodId"));
		// The goods row passes both goodsId and shopId, here goods 1 of shop 1.
		click(1, R.id.sc_shopgoods_layout);
		Intent goods = shadowOf(car).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("goodsId"));
		assertEquals("1", goods.getStringExtra("shopId"));
		// Row 3 is the second shop's header, so the shop opened is shop 2.
		click(3, R.id.sc_shopinfo);
		Intent shop = shadowOf(car).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("shopId"));
	}

	@Test
	public void checkingGoodsShopsAndAllGivesTheTotals() {
		show(start(ShopCarActivity.class, null));
		// Choosing 乐事薯片 alone gives 2 × 5.00 = 10.00.
		click(1, R.id.sc_goodchoose);
		assertTotal("10.00");
		// Choosing the second shop's header chooses its goods too: 10.00 + 8.50 = 18.50.
		click(3, R.id.item_sc_shopchoose);
		assertTotal("18.50");
		// the last unchosen row makes every row chosen, which turns select-all on
		click(2, R.id.sc_goodchoose);
		assertTotal("34.00");
		// With every row chosen, select-all now turns everything off (0.00); a second click turns
		// it back on (34.00).
		car.findViewById(R.id.sc_allcheck).performClick();
		assertTotal("0.00");
		car.findViewById(R.id.sc_allcheck).performClick();
		assertTotal("34.00");
		// Unchoosing the first shop's header drops both its goods: 34.00 − 10.00 − 15.50 = 8.50.
		click(0, R.id.item_sc_shopchoose);
		assertTotal("8.50");
	}

	@Test
	public void plusAndMinusNeverGoBelowOne() {
		show(start(ShopCarActivity.class, null));
		click(1, R.id.sc_goodchoose);
		// Plus on a chosen row moves the total with it: 3 × 5.00 = 15.00, then minus gives back 2
		// × 5.00 = 10.00.
		click(1, R.id.sc_add_linear);
		assertEquals("3", text(1, R.id.item_sc_goodsCount));
		assertTotal("15.00");
		click(1, R.id.sc_cut_linear);
		assertEquals("2", text(1, R.id.item_sc_goodsCount));
		assertTotal("10.00");
		// 可口可乐 already has a count of 1, so minus leaves it at 1.
		click(2, R.id.sc_cut_linear);
		assertEquals("1", text(2, R.id.item_sc_goodsCount));
	}

	@Test
	public void quantityPopupRefusesMoreThanTheStockAndNothing() {
		show(start(ShopCarActivity.class, null));
		// 11 is one past the stock of 10, and the empty entry is no number. Both are refused with
		// the same toast, and the count stays 2.
		for (String typed : new String[] { "11", "" }) {
			assertEquals("2", typeCount(typed));
			assertEquals("已经没有那么多库存了，请重新输入", toast());
		}
		// Clears the toasts from the refused entries, so the null below can only mean the accepted
		// entry showed none.
		ShadowToast.reset();
		// 10 equals the stock, the largest count the popup accepts.
		assertEquals("10", typeCount("10"));
		assertEquals(null, toast());
	}

	@Test
	public void editModeDeletesTheChosenRowsHereAndOnTheServer() throws Exception {
		show(start(ShopCarActivity.class, null));
		TextView edit = (TextView) car.findViewById(R.id.tv_right);
		// The title button toggles edit mode; in edit mode the title reads 完  成 and the delete bar
		// shows.
		edit.performClick();
		assertEquals("完  成", edit.getText().toString());
		assertEquals(View.VISIBLE, car.findViewById(R.id.sc_frame_delete).getVisibility());
		// Deleting with nothing chosen only toasts.
		car.findViewById(R.id.sc_frame_delete).performClick();
		assertEquals("您还没有选择商品", toast());

		// Choosing the first shop's header chooses 乐事薯片 and 可口可乐, so the delete takes both their
		// rows and the server keeps only the 坚果 row.
		click(0, R.id.item_sc_shopchoose);
		car.findViewById(R.id.sc_frame_delete).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		JSONArray carts = Store.list("carts");
		assertEquals(1, carts.length());
		assertEquals("2", carts.getJSONObject(0).getString("goodsId"));
		// the shop leaves with its goods at once, and again after the reload
		waitFor(() -> list.getChildCount() == 2 && "三只松鼠坚果".equals(text(1, R.id.sc_goodsname)));
		// Moves the main looper's clock on by 200 ms and runs whatever was posted with a delay up
		// to then, so the second wait checks the list after any later reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> list.getChildCount() == 2 && "三只松鼠坚果".equals(text(1, R.id.sc_goodsname)));
		assertEquals("好又多超市", text(0, R.id.item_sc_shopname));
	}

	@Test
	public void checkoutNeedsGoodsThenOpensTheOrderToPay() throws Exception {
		show(start(ShopCarActivity.class, null));
		// Checkout with nothing chosen only toasts.
		car.findViewById(R.id.sc_frame_jiesuan).performClick();
		assertEquals("请选择商品在结算", toast());

		// Choosing 三只松鼠坚果 and raising it to 2 makes the order 2 × 8.50 = 17.00. The server stores
		// the amount as sent, 17.0.
		click(4, R.id.sc_goodchoose);
		click(4, R.id.sc_add_linear);
		car.findViewById(R.id.sc_frame_jiesuan).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it.
		waitFor(() -> shadowOf(car).peekNextStartedActivity() != null);
		Intent commit = shadowOf(car).getNextStartedActivity();
		assertEquals(CommitOrderActivity.class.getName(), commit.getComponent().getClassName());
		// orderLsn carries the Sn that the server returned for the new order.
		JSONObject order = Store.find("orders", "Sn", commit.getStringExtra("orderLsn"));
		assertEquals("1", order.getString("state"));
		assertEquals("17.0", order.getString("amount"));
		assertEquals("2", order.getString("shopId"));
		assertEquals("2", order.getJSONArray("goodsList").getJSONObject(0).getString("count"));
		// Only the ordered row left the cart: 3 − 1 = 2.
		assertEquals(2, Store.list("carts").length());
	}

	private static void put(String userId, String shopId, String goodsId, String count) throws Exception {
		// carId comes from Store.nextId, so each row is distinct. count is stored as a string
		// because userCar reads it with getString.
		Store.list("carts").put(new JSONObject().put("carId", Store.nextId()).put("userId", userId)
				.put("shopId", shopId).put("goodsId", goodsId).put("nid", "").put("count", count));
	}

	/** Waits until both cart replies (onCreate's and onResume's) have refilled the tables and the rows are laid out. */
	private void show(ShopCarActivity activity) {
		car = activity;
		list = (ExpandableListView) car.findViewById(R.id.ex_salecar_list);
		waitFor(() -> {
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			// Five children means both shop headers and all three goods rows are laid out; the
			// helpers find views by row and need that.
			return adapter != null && adapter.getGroupCount() > 0 && ((SaleCar_shopName) adapter.getGroup(0)).getId() == 3 && list.getChildCount() == 5;
		});
	}

	private View view(int row, int id) {
		// getChildAt counts only laid-out rows from the first visible one, so the flat row is
		// shifted by getFirstVisiblePosition. With row 0 at the top, row 3 is child 3.
		return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id);
	}

	private String text(int row, int id) {
		return ((TextView) view(row, id)).getText().toString();
	}

	private void click(int row, int id) {
		view(row, id).performClick();
		// Waits until no layout is pending, so text() reads the row views rebound after the click,
		// not the old ones.
		waitFor(() -> !list.isLayoutRequested());
	}

	private void assertTotal(String total) {
		assertEquals(total, ((TextView) car.findViewById(R.id.sc_totalMoney)).getText().toString());
		// The pay figure is the parsed double printed back: 34.00 shows as 34.0, and 0.00 as 0.0.
		assertEquals(String.valueOf(Double.parseDouble(total)), ((TextView) car.findViewById(R.id.sc_payMoney)).getText().toString());
	}

	/** Types into the quantity popup of 乐事薯片 and confirms; the row's count after it. */
	private String typeCount(String typed) {
		click(1, R.id.item_sc_goodsCount);
		// The popup is found through the application shadow, which records the last popup window
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText count = (EditText) popup.getContentView().findViewById(R.id.pop_prodcount);
		count.setText(typed);
		popup.getContentView().findViewById(R.id.pop_positive).performClick();
		// The popup closes on confirm whether the count was accepted or not.
		assertFalse(popup.isShowing());
		waitFor(() -> !list.isLayoutRequested());
		return text(1, R.id.item_sc_goodsCount);
	}
}
