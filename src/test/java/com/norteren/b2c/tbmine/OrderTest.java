/*
 * Tests the order screens in Robolectric. order() logs in once per test and appends an order to
 * the Store's "orders" list. It returns the stored JSONObject, so later asserts can read the state
 * the server writes into it. detail() opens OrderDetailActivity for a Sn and waits until shop 1's
 * name appears, which marks the reply as loaded. The tests walk the tabs and paging, then each
 * state's actions: pay through CommitOrderActivity with an address, confirm, delete, comment and
 * return, plus how the default address is picked.
 */
package com.norteren.b2c.tbmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norteren.b2c.AppTest;
import com.norteren.b2c.R;
import com.norteren.b2c.modle.C_addressDao;
import com.norteren.b2c.modle.OrderList;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.tbshopcar.CommitOrderActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.Store;

/** The order tabs, the order detail and what it leads to: pay, confirm, delete, comment, return; addresses. */
public class OrderTest extends AppTest {

	/**
	 * JUnit makes a new instance for each test method, so this is null at the start of every test,
	 * and the first order() logs in.
	 */
	private String userId;

	/** An order of the user at shop 1 with one goods. */
	private JSONObject order(String sn, String state, String takeGoodsID) throws Exception {
		if (userId == null) {
			userId = login("13800000001", "123456");
		}
		JSONObject goods = new JSONObject().put("goodsId", "1").put("goodsName", "乐事薯片").put("goodsPhoto", "upload/goods1.png")
				.put("goodsPrice", "5.00").put("goodsModle", "标准装").put("nid", "101").put("count", "2");
		// Every order has one goods at 5.00 × 2 plus psf 1, which gives the amount 11.00 the
		// screens show.
		JSONObject o = new JSONObject().put("Sn", sn).put("userId", userId).put("shopId", "1").put("state", state)
				.put("amount", "11.00").put("psf", "1").put("takeGoodsID", takeGoodsID).put("createTime", "2024-01-01 10:00")
				.put("goodsList", new JSONArray().put(goods));
		Store.list("orders").put(o);
		return o;
	}

	private static OrderDetailActivity detail(String sn) {
		OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderLsn", sn).putExtra("shopId", "1"));
		// Waits until the shop name is filled, because the other fields come from the same reply.
		waitFor(() -> text(d, R.id.shopName).equals("天河便利店"));
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	private static String[] sns(AdapterView<?> list) {
		String[] out = new String[list.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++) {
			// Reads the order numbers in adapter order, which is how the tests check sorting.
			out[i] = ((OrderList) list.getAdapter().getItem(i)).getOrderNum();
		}
		return out;
	}

	@Test
	public void eachTabListsItsOrdersAndARowOpensTheDetail() throws Exception {
		order("S1", "1", "");
		order("S2", "2", "");
		order("S3", "3", "");
		MyOrderActivity my = start(MyOrderActivity.class, new Intent().putExtra("status", "0"));
		TabHost tabs = my.getTabHost();
		// The first three tabs all use the id lv_waitPay, so each list is looked up inside the
		// current tab's view.
		int[] lists = {R.id.lv_waitPay, R.id.lv_waitPay, R.id.lv_waitPay, R.id.lv_waitComment};
		// Tab 0 lists every order, newest first. Tabs 1 to 3 each hold the single order in state
		// 1, 2 or 3.
		String[][] expected = {{"S3", "S2", "S1"}, {"S1"}, {"S2"}, {"S3"}};
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTab(i);
			AdapterView<?> list = (AdapterView<?>) tabs.getCurrentView().findViewById(lists[i]);
			int n = expected[i].length;
			waitFor(() -> list.getAdapter().getCount() == n);
			assertEquals(String.join(",", expected[i]), String.join(",", sns(list)));
		}
		View row = ((ListView) tabs.getCurrentView().findViewById(R.id.lv_waitComment)).getAdapter().getView(0, null, null);
		assertEquals("待评价", ((TextView) row.findViewById(R.id.orderState)).getText().toString());
		assertEquals("¥ 11.00", ((TextView) row.findViewById(R.id.amount)).getText().toString());

		AdapterView<?> list = (AdapterView<?>) tabs.getCurrentView().findViewById(R.id.lv_waitComment);
		list.performItemClick(null, 0, 0);
		// The tabs are child activities, so the started intent belongs to getCurrentActivity() and
		// not to the TabActivity itself.
		Intent next = shadowOf(my.getCurrentActivity()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S3", next.getStringExtra("orderLsn"));
		assertEquals("1", next.getStringExtra("shopId"));
	}

	@Test
	public void aTabLoadsTenMoreAndRefreshesAfresh() throws Exception {
		// Eleven waiting orders give a full first page of 10 plus one more row, S1, on the next
		// load.
		for (int i = 1; i <= 11; i++) {
			order("S" + i, "1", "");
		}
		WaitPayActivity pay = start(WaitPayActivity.class, null);
		ListView list = (ListView) pay.findViewById(R.id.lv_waitPay);
		waitFor(() -> list.getAdapter().getCount() == 10);
		pay.onLoad();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("S1", sns(list)[10]);
		// The refresh drops the extra row and starts again from page one, with the newest order,
		// S11, first.
		pay.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("S11", sns(list)[0]);
	}

	@Test
	public void orderToPayWithoutAddressOpensAndCallsItsShopAndIsDeleted() throws Exception {
		order("S1", "1", "");
		OrderDetailActivity d = detail("S1");
		// takeGoodsID is empty and no address is saved, so the detail shows the toast and a bare
		// receiver label.
		assertEquals("收货地址不存在", toast());
		assertEquals("收货人：", text(d, R.id.userName));
		assertEquals("待付款", text(d, R.id.order_status));
		assertEquals("立即付款", text(d, R.id.txt_confirmOrder));
		assertEquals("¥ 11.00", text(d, R.id.payMoney));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_right).getVisibility());
		click(d, R.id.rl_shop);
		Intent shop = shadowOf(d).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopId"));
		click(d, R.id.ly_saleMan);
		// Calling the shop starts an intent with a tel: URI for shop 1's phone.
		assertEquals("tel:020-88880001", shadowOf(d).getNextStartedActivity().getDataString());

		click(d, R.id.ly_deleteOrder);
		waitToast("删除成功");
		// After deleting, the order list opens on status "0", and the Store no longer holds S1.
		assertEquals("0", next(d, MyOrderActivity.class).getIntent().getStringExtra("status"));
		assertNull(Store.find("orders", "Sn", "S1"));
	}

	@Test
	public void payThroughCommitOrderTakesTheAddressAndConfirmMovesIt() throws Exception {
		JSONObject o = order("S1", "1", "");
		OrderDetailActivity d = detail("S1");
		click(d, R.id.ly_confirmOrder);
		Intent toCommit = shadowOf(d).getNextStartedActivity();
		assertEquals("S1", toCommit.getStringExtra("orderLsn"));
		// Builds the commit screen from the intent the detail started, so it receives the same
		// orderLsn.
		ActivityController<CommitOrderActivity> c = Robolectric.buildActivity(CommitOrderActivity.class, toCommit).setup();
		CommitOrderActivity commit = c.get();
		waitFor(() -> text(commit, R.id.totalMoney).equals("合计：¥ 11.00"));
		assertEquals(1, ((ListView) commit.findViewById(R.id.lv_goodsList)).getAdapter().getCount());
		assertEquals("请先添加收货地址", toast());
		// Paying with no address does nothing, and the state stays "1".
		click(commit, R.id.txt_pay);
		assertEquals("1", o.getString("state"));

		click(commit, R.id.rl_address);
		AddressMgrActivity mgr = next(commit, AddressMgrActivity.class);
		type(mgr, R.id.ed_man, "张三");
		type(mgr, R.id.ed_phone, "13800000002");
		type(mgr, R.id.ed_city, "广州市");
		type(mgr, R.id.ed_address, "天河路1号");
		click(mgr, R.id.btn_addAddress);
		((ListView) mgr.findViewById(R.id.lv_address)).performItemClick(null, 0, 0);
		assertTrue(mgr.isFinishing());
		// Pausing and resuming makes the commit screen read the default address again.
		c.pause().resume();
		assertEquals("收货人：张三", text(commit, R.id.userName));

		click(commit, R.id.txt_pay);
		waitToast("付款成功");
		// Paying moves the order to state "2" and opens the list on status "2". It also stores the
		// default address id (status "1") as takeGoodsID.
		assertEquals("2", next(commit, MyOrderActivity.class).getIntent().getStringExtra("status"));
		assertEquals("2", o.getString("state"));
		String addressId = new C_addressDao(commit).objQueryByStatus("1").getId();
		assertEquals(addressId, o.getString("takeGoodsID"));

		d = detail("S1");
		assertEquals("收货地址：广州市天河路1号", text(d, R.id.userAddress));
		assertEquals("确认收货", text(d, R.id.txt_confirmOrder));
		// Confirming receipt finishes the detail and sets the state to "3".
		click(d, R.id.ly_confirmOrder);
		OrderDetailActivity shown = d;
		waitFor(() -> shown.isFinishing());
		assertEquals("3", o.getString("state"));
	}

	@Test
	public void addressAddedAndPickedIsTheOneTheDetailShows() throws Exception {
		order("S1", "2", "");
		AddressMgrActivity mgr = start(AddressMgrActivity.class, new Intent().putExtra("type", "address"));
		click(mgr, R.id.btn_addAddress);
		// An empty form is refused with the toast and nothing is added.
		assertEquals("请填写完整的收货信息！", toast());
		String[][] addresses = {{"张三", "13800000002", "广州市", "天河路1号"}, {"李四", "13800000003", "深圳市", "南山路2号"}};
		for (String[] a : addresses) {
			type(mgr, R.id.ed_man, a[0]);
			type(mgr, R.id.ed_phone, a[1]);
			type(mgr, R.id.ed_city, a[2]);
			type(mgr, R.id.ed_address, a[3]);
			click(mgr, R.id.btn_addAddress);
		}
		ListView list = (ListView) mgr.findViewById(R.id.lv_address);
		assertEquals(2, list.getAdapter().getCount());
		// Picking row 1 makes 李四 the default, shown by the "[默认]" prefix. Opened with type
		// "address", the manager does not finish.
		list.performItemClick(null, 1, 1);
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("[默认] 李四"));
		assertFalse(mgr.isFinishing());

		// The order's takeGoodsID is empty, so the detail shows the default address.
		OrderDetailActivity d = detail("S1");
		assertEquals("收货人：李四", text(d, R.id.userName));
		assertEquals("联系电话：13800000003", text(d, R.id.userPhone));
	}

	@Test
	public void orderToCommentIsCommentedFromItsGoodsRow() throws Exception {
		JSONObject o = order("S1", "3", "");
		OrderDetailActivity d = detail("S1");
		assertEquals("待评价", text(d, R.id.order_status));
		// A state "3" order hides the confirm button. Commenting is done from the goods row.
		assertEquals(View.GONE, d.findViewById(R.id.ly_confirmOrder).getVisibility());
		ListView goods = (ListView) d.findViewById(R.id.lv_goodsList);
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("规格:标准装", ((TextView) row.findViewById(R.id.goodsModle)).getText().toString());
		row.findViewById(R.id.btn_comment).performClick();
		CommentGoodsActivity comment = next(d, CommentGoodsActivity.class);
		assertEquals("乐事薯片", text(comment, R.id.goodsName));
		assertEquals("¥ 5.00", text(comment, R.id.goodsPrice));

		// An empty comment is refused with the toast before anything is sent.
		click(comment, R.id.tv_right);
		assertEquals("请输入评价内容！", toast());
		type(comment, R.id.ed_comment, "很好吃");
		click(comment, R.id.tv_right);
		waitToast("评价成功");
		assertTrue(comment.isFinishing());
		// The stored comment carries the order Sn, goods "1" and smid "1", and the order moves to
		// state "4".
		JSONObject stored = Store.find("comments", "Sn", "S1");
		assertEquals("很好吃", stored.getString("content"));
		assertEquals("1", stored.getString("goodsId"));
		assertEquals("1", stored.getString("smid"));
		assertEquals("4", o.getString("state"));
	}

	@Test
	public void completedOrUnknownOrderShowsItsState() throws Exception {
		order("S1", "4", "");
		order("S2", "0", "");
		// State "4" shows its own label. "0" has no label of its own and shows the unknown-state
		// text.
		assertEquals("已完成", text(detail("S1"), R.id.order_status));
		assertEquals("状态未知", text(detail("S2"), R.id.order_status));
	}

	@Test
	public void returnAskedFromTheDetailShowsInBackGoods() throws Exception {
		order("S1", "3", "");
		OrderDetailActivity d = detail("S1");
		// In state "3" the right title button reads "退货" and opens the return form for this order.
		assertEquals("退货", text(d, R.id.tv_right));
		click(d, R.id.tv_right);
		BackGoodsDetailActivity back = next(d, BackGoodsDetailActivity.class);
		assertEquals("订单号：S1", text(back, R.id.orderNum));
		click(back, R.id.tv_right);
		assertEquals("请输入退货原因！", toast());
		type(back, R.id.ed_reason, "包装破损");
		click(back, R.id.tv_right);
		waitToast("退货申请已提交");
		// After submitting, the return list opens and its single row starts with the order number,
		// the shop name and the reason.
		BackGoodsActivity list = next(back, BackGoodsActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_backGoods);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		String row = (String) rows.getAdapter().getItem(0);
		assertTrue(row, row.startsWith("订单号：S1\n天河便利店\n退货原因：包装破损"));
	}
}
