/*
 * Drives the goods screens in Robolectric against the in-process Store: area lists, the paged home
 * list, row reuse while a photo is still loading, search with its saved history, a scan of a
 * generated QR image, and the detail's cart and collect buttons. The helpers write the area into
 * the "kuaixiaolian" preferences, wait for a list's adapter to reach a row count, click a row and
 * check the intent for GoodsDetailActivity, and move the main looper's clock forward. Store data
 * and the preferences are shared, so area() has to run before a screen that reads userAreaId is
 * started.
 */
package com.norteren.b2c.tbhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norteren.b2c.AppTest;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.CollectGoodsAdapter;
import com.norteren.b2c.adapter.TodaySpeailAdapter;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.modle.SearchHistoryDao;
import com.norteren.b2c.tbcate.CateActivity;
import com.norteren.b2c.tbmine.CollectGoodsActivity;
import com.norteren.b2c.units.HttpUtil;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.Store;

/** The goods lists, the search with its history, the scan stand-in and the goods detail. */
public class GoodsTest extends AppTest {

	/**
	 * Uses commit() rather than apply() so the write has finished before the next screen is
	 * started and reads userAreaId.
	 */
	private static void area(String areaId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("kuaixiaolian", Context.MODE_PRIVATE)
				.edit().putString("userAreaId", areaId).commit();
	}

	private static AdapterView<?> rows(Activity a, int listId, int count) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The null check comes first because getCount on a missing adapter would throw. Exact
		// equality means a shorter, earlier page does not pass: 10 rows do not satisfy a wait for
		// 15.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Clicks a row; the detail gets goodsId and shopId, or prodId when shopId is null. */
	private static void opens(Activity a, AdapterView<?> list, int row, String goodsId, String shopId) {
		// Passes a null view and uses the row as both position and id, which is enough to run the
		// list's item-click listener.
		list.performItemClick(null, row, row);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The extra key depends on shopId. Points rows pass prodId with no shopId, so
		// opens(points, ..., 0, "2", null) expects prodId "2" here and a null shopId on the next
		// line.
		assertEquals(goodsId, next.getStringExtra(shopId == null ? "prodId" : "goodsId"));
		assertEquals(shopId, next.getStringExtra("shopId"));
	}

	private static void text(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void after(long ms) {
		// Runs every main-looper task that falls due within ms of fake time, so delayed posts
		// after onLoad or onRefresh get a chance to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void listsLoadTheAreasGoodsAndOpenTheDetail() {
		// Area 101 is where the seeded goods live, and both lists filter on it.
		area("101");
		GoodsToadySpeailActivity sale = start(GoodsToadySpeailActivity.class, null);
		AdapterView<?> saleRows = rows(sale, R.id.list_goods, 3);
		opens(sale, saleRows, 1, "4", "1");
		// getChildAt needs the row to be laid out. The buy button inside the row opens the detail
		// by itself, here with goods "7", without an item click.
		saleRows.getChildAt(2).findViewById(R.id.btn_buygoods).performClick();
		assertEquals("7", shadowOf(sale).getNextStartedActivity().getStringExtra("goodsId"));
		PointsActivity points = start(PointsActivity.class, null);
		opens(points, rows(points, R.id.lv_pointmore, 3), 0, "2", null);
	}

	@Test
	public void homeListPagesByTenAndRefreshStartsAgain() throws Exception {
		area("101");
		// Adds twelve goods of homeType "0" in area 101 after the seeded ones. The first page
		// holds 10, and the next load raises the count to 15. The seed therefore adds 3 goods of
		// this type, and rows 10 to 14 are the last five added, ending with 新品11.
		for (int i = 0; i < 12; i++) {
			Store.list("goods").put(new JSONObject().put("goodsId", "x" + i).put("goodsName", "新品" + i)
					.put("goodsSMID", "2").put("homeType", "0").put("areaId", "101"));
		}
		HomeGoodsActivity home = start(HomeGoodsActivity.class, new Intent().putExtra("goodsType", "0"));
		assertEquals("精品特卖", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		AdapterView<?> list = rows(home, R.id.lv_goodsList, 10);
		// onLoad asks for the next page, and after() lets its delayed result land before the count
		// is checked.
		home.onLoad();
		after(1500);
		rows(home, R.id.lv_goodsList, 15);
		assertEquals("新品11", ((Goods) list.getAdapter().getItem(14)).getGoodsName());
		// A refresh starts again from the first page, so the count drops back to 10 and row 0 is
		// goods "1" of shop "1".
		home.onRefresh();
		after(1500);
		rows(home, R.id.lv_goodsList, 10);
		opens(home, list, 0, "1", "1");
		// a refresh that brings no goods leaves no rows behind
		area("999");
		home.onRefresh();
		after(1500);
		waitFor(() -> "暂无数据".equals(toast()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void aReusedGoodsRowDropsTheLatePhotoOfItsEarlierGoods() throws Exception {
		// Builds each adapter over all stored goods, so rows 0 and 1 are two different goods with
		// different photos.
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		List<Goods> goods = Goods.getList(Store.list("goods").toString());
		for (BaseAdapter adapter : new BaseAdapter[] {new TodaySpeailAdapter(inflater, goods), new CollectGoodsAdapter(inflater, goods)}) {
			View row = adapter.getView(0, null, null);
			ImageView photo = (ImageView) row.findViewById(R.id.goodsPhoto);
			Drawable before = photo.getDrawable();
			// Sleeps up to 500 × 10 ms while the main looper stays idle, which gives the photo
			// load for row 0 time to post its result.
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(10);
			}
			// the row is reused for the next goods before the first goods' photo is shown
			adapter.getView(1, row, null);
			// runOneTask runs the earliest queued task, the one queued for row 0. The drawable
			// must stay as it was, and only row 1's own photo may then change it.
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertSame(before, photo.getDrawable());
			waitFor(() -> photo.getDrawable() != before);
		}
	}

	@Test
	public void searchKeepsEachWordOnceAndUsesTheHistory() {
		HomeSearchActivity search = start(HomeSearchActivity.class, null);
		text(search, R.id.auto_edit, "可乐");
		search.findViewById(R.id.search_button).performClick();
		// The word matches one goods, goods "4" of shop "1". The search hides the history panel
		// auto_ly.
		opens(search, rows(search, R.id.goods_search, 1), 0, "4", "1");
		assertEquals(View.GONE, search.findViewById(R.id.auto_ly).getVisibility());
		// Searching the same word a second time must not add a second history entry, so its count
		// stays 1.
		search.findViewById(R.id.search_button).performClick();
		SearchHistoryDao history = new SearchHistoryDao(search);
		assertEquals(1, history.getCount("可乐"));

		// A new screen lists the history: a row searches, its auto_add fills the box, delete clears it.
		HomeSearchActivity again = start(HomeSearchActivity.class, null);
		// The history saved by the first screen fills this screen's list. dele_img is shown
		// because that list is not empty.
		AdapterView<?> auto = rows(again, R.id.auto_listview, 1);
		assertEquals(View.VISIBLE, again.findViewById(R.id.dele_img).getVisibility());
		auto.performItemClick(null, 0, 0);
		rows(again, R.id.goods_search, 1);
		// Clears the box first so the later assertion proves that auto_add wrote the word.
		text(again, R.id.auto_edit, "");
		auto.getAdapter().getView(0, null, auto).findViewById(R.id.auto_add).performClick();
		assertEquals("可乐", ((TextView) again.findViewById(R.id.auto_edit)).getText().toString());
		// Deleting empties both the adapter and the stored history.
		again.findViewById(R.id.dele_img).performClick();
		assertEquals(0, auto.getAdapter().getCount());
		assertEquals(0, history.Query().size());

		text(again, R.id.auto_edit, "");
		// An empty word only shows the toast, and nothing is written to the history.
		again.findViewById(R.id.search_button).performClick();
		assertEquals("输入内容不能为空", toast());
		assertEquals(0, history.Query().size());
	}

	@Test
	public void scanFromTheCategoryTabFillsTheSearchBox() throws Exception {
		File png = File.createTempFile("scan", ".png");
		// The UTF-8 hint is needed because ZXing's QR writer defaults to ISO-8859-1, which cannot
		// hold this text.
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode("可口可乐", BarcodeFormat.QR_CODE, 200, 200,
				Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8")), "PNG", png.toPath());
		// Sets b2c.camera to the image path before the capture screen starts. The finally clears
		// it and deletes the file so later tests do not see either.
		System.setProperty("b2c.camera", png.getPath());
		try {
			CateActivity cate = start(CateActivity.class, null);
			cate.findViewById(R.id.cate_saoma).performClick();
			// Follows the chain category tab → CaptureActivity → HomeSearchActivity, and the
			// decoded text ends up in the search box.
			HomeSearchActivity search = next(next(cate, CaptureActivity.class), HomeSearchActivity.class);
			assertEquals("可口可乐", ((TextView) search.findViewById(R.id.auto_edit)).getText().toString());
		} finally {
			System.clearProperty("b2c.camera");
			png.delete();
		}
	}

	@Test
	public void detailAddsTheChosenSpecToTheCartAndCollectsAfterLogin() throws Exception {
		// Opens the detail by prodId alone, with no shopId.
		GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("prodId", "1"));
		TextView name = (TextView) detail.findViewById(R.id.goods_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("乐事薯片", name.getText().toString());
		assertEquals("¥ 5.00", ((TextView) detail.findViewById(R.id.goods_price)).getText().toString());
		RadioGroup specs = (RadioGroup) detail.findViewById(R.id.rg_modle);
		assertEquals(2, specs.getChildCount());

		// Before login, both buttons lead to LoginActivity, and no cart row is stored.
		for (int button : new int[] {R.id.btn_addCar, R.id.btn_collect}) {
			detail.findViewById(button).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(0, Store.list("carts").length());

		String userId = login("13800000001", "123456");
		// RadioGroup.check takes a view id, not an index, so this checks the spec button whose id
		// is 1.
		specs.check(1);
		detail.findViewById(R.id.btn_addCar).performClick();
		waitFor(() -> "已加入购物车".equals(toast()));
		// Reads the cart straight from the server endpoint, so the check does not rely on any cart
		// screen.
		String cart = HttpUtil.post("http://shop.example/ashx/userCar.ashx", Collections.singletonMap("userId", userId));
		assertTrue(cart, cart.contains("家庭装"));

		detail.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// The collect list must hold exactly one row, the goods just collected.
		CollectGoodsActivity collected = start(CollectGoodsActivity.class, null);
		AdapterView<?> list = rows(collected, R.id.gv_goods, 1);
		assertEquals("乐事薯片", ((Goods) list.getAdapter().getItem(0)).getGoodsName());
	}
}
