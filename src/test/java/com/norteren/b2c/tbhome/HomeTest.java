/*
 * Tests the home tab in Robolectric. home() calls fix with a coordinate, a province and a
 * district, takes main()'s current activity as HomeActivity, and waits until a toast, the
 * today's-sale name or a dialog appears. The tests then check the page that district loads, the
 * district pick returned through receiveResult, the banner fling, every entry's intent, and the
 * pull spinner. swipe() builds the touch sequences, and the main looper's fake clock lets the
 * delayed spinner hides run.
 */
package com.norteren.b2c.tbhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norteren.b2c.AppTest;
import com.norteren.b2c.R;
import com.norteren.b2c.modle.Shop;
import com.zxing.activity.CaptureActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: the located area's page, the district pick, banners, entries and pulls. */
public class HomeTest extends AppTest {

	/** The home tab of a started app, once its chain has come to the today's sale reply. */
	private static HomeActivity home(String district) {
		fix(23.1291, 113.3644, "广东省", district);
		HomeActivity home = (HomeActivity) main().getCurrentActivity();
		// There are three ways the load can end. A district with no area shows a dialog, an area
		// with no sale shows a toast, and otherwise the sale name is filled. Waiting on only one
		// of them would hang the other cases.
		waitFor(() -> toast() != null || text(home, R.id.home_txt_todayhot).length() > 0
				|| ShadowDialog.getLatestDialog() != null);
		return home;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static String areaId(HomeActivity home) {
		// The default "" is the value seen when the district mapped to no area, as in the 白云区
		// case.
		return home.getSharedPreferences("kuaixiaolian", Context.MODE_PRIVATE).getString("userAreaId", "");
	}

	private static void touch(View v, int action, float x, float y, long time) {
		// obtain's arguments are downTime 0, eventTime, action, x, y and metaState 0. recycle
		// hands the event back to the pool after dispatch.
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A swipe of v from (x1, y1) to (x2, y2) in 100 ms. */
	private static void swipe(View v, float x1, float y1, float x2, float y2) {
		// Sends a down at t, four moves 25 ms apart at the quarter points, and an up at t + 100.
		// From x 280 to 20, the moves land at 215, 150, 85 and 20.
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x1, y1, t);
		for (int i = 1; i <= 4; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, t + 25 * i);
		}
		touch(v, MotionEvent.ACTION_UP, x2, y2, t + 100);
	}

	@Test
	public void fixLoadsTheDistrictsShopsBannersAndTodaysSale() {
		HomeActivity home = home("天河区");
		assertEquals("天河区", text(home, R.id.home_loacl_address));
		// 天河区 maps to area 101, which is stored in the preferences.
		assertEquals("101", areaId(home));
		assertEquals(3, ((ViewFlipper) home.findViewById(R.id.s_viewflippers)).getChildCount());
		AdapterView<?> shops = (AdapterView<?>) home.findViewById(R.id.home_shop_list);
		assertEquals(2, shops.getCount());
		assertEquals("乐事薯片", text(home, R.id.home_txt_todayhot));
		assertEquals("¥ 5.00", text(home, R.id.home_todayhot_price));

		// Buy-now opens the detail for the sale goods, goods "1" of shop "1".
		home.findViewById(R.id.home_buy_now).performClick();
		Intent buy = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("goodsId"));
		assertEquals("1", buy.getStringExtra("shopId"));
		shops.performItemClick(null, 1, 1);
		Intent shop = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// The shop row's extra must be that row's own shopId, not a fixed value.
		assertEquals(((Shop) shops.getItemAtPosition(1)).getShopId(), shop.getStringExtra("shopId"));
	}

	@Test
	public void pointsTilesShowTheFirstTwoPointsGoodsAndOpenThem() {
		HomeActivity home = home("天河区");
		// home() only waits for the sale reply, so this waits separately for the second points
		// tile to fill.
		waitFor(() -> text(home, R.id.home_jifenprod_info2).length() > 0);
		assertEquals("三只松鼠坚果", text(home, R.id.home_jifenprod_info1));
		assertEquals("¥ 19.00", text(home, R.id.home_jifenprod_price2));
		home.findViewById(R.id.jifen_show2).performClick();
		assertEquals("5", shadowOf(home).getNextStartedActivity().getStringExtra("show2goodsId"));
		// an area with no points goods, picked from the city label, empties both tiles
		home.findViewById(R.id.home_chose_city).performClick();
		// Fakes the pick screen's result with code 1000 and district 102, which has no points
		// goods.
		shadowOf(home).receiveResult(new Intent(home, SelectDiscrictActivity.class), 1000,
				new Intent().putExtra("city", "海珠区").putExtra("childId", "102"));
		waitFor(() -> text(home, R.id.home_jifenprod_info2).isEmpty());
		assertEquals("", text(home, R.id.home_jifenprod_price1));
		ImageView img = (ImageView) home.findViewById(R.id.home_jifenprod_img1);
		// An emptied tile falls back to the moren_img placeholder.
		assertEquals(R.drawable.moren_img, shadowOf(img.getDrawable()).getCreatedFromResId());
		home.findViewById(R.id.jifen_show2).performClick();
		// With no goods behind the tile, the click still starts the detail but without
		// show2goodsId.
		assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("show2goodsId"));
	}

	@Test
	public void districtWithoutAreaAsksForOneAndThePickReloadsThePage() {
		HomeActivity home = home("白云区");
		// 白云区 gives no area, so the stored id stays empty and a dialog is shown.
		assertEquals("", areaId(home));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		SelectDiscrictActivity select = next(home, SelectDiscrictActivity.class);
		AdapterView<?> provinces = (AdapterView<?>) select.findViewById(R.id.lv_province);
		assertEquals(1, provinces.getCount());
		provinces.performItemClick(null, 0, 0);
		// Runs the posted work that fills the district list after the province is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> districts = (AdapterView<?>) select.findViewById(R.id.lv_name);
		assertEquals(3, districts.getCount());
		districts.performItemClick(null, 1, 1);
		// Picking district row 1 sets result code 1000, the same code the home tab is given below.
		assertEquals(1000, shadowOf(select).getResultCode());

		// Hands the pick screen's own result intent back to the home tab, which reloads for 海珠区,
		// area 102.
		shadowOf(home).receiveResult(new Intent(home, SelectDiscrictActivity.class), 1000, shadowOf(select).getResultIntent());
		assertEquals("海珠区", text(home, R.id.home_loacl_address));
		assertEquals("102", areaId(home));
		waitFor(() -> "暂无今日特卖产品".equals(toast()));
		AdapterView<?> shops = (AdapterView<?>) home.findViewById(R.id.home_shop_list);
		assertEquals("海珠生鲜超市", ((Shop) shops.getItemAtPosition(0)).getSupermarketName());
		// The first banner dot is hidden in this area.
		assertEquals(View.GONE, home.findViewById(R.id.iv_1).getVisibility());
	}

	@Test
	public void flingOverTheBannerMovesFlipperAndDotsUpToTheEnds() {
		HomeActivity home = home("天河区");
		View scroll = home.findViewById(R.id.home_scroll);
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.s_viewflippers);
		View[] dots = {home.findViewById(R.id.iv_1), home.findViewById(R.id.iv_2), home.findViewById(R.id.iv_3)};
		// The dot of the shown banner is disabled and the other dots are enabled, as the inner
		// loop below checks.
		assertFalse(dots[0].isEnabled());
		// Three leftward swipes move banners 0 → 1 → 2 and then stay on 2 at the end. The fourth
		// swipe, to the right, moves back to 1.
		int[] expected = {1, 2, 2, 1};
		for (int i = 0; i < expected.length; i++) {
			if (i < 3) {
				swipe(scroll, 280, 20, 20, 20);
			} else {
				swipe(scroll, 20, 20, 280, 20);
			}
			assertEquals(expected[i], flipper.getDisplayedChild());
			for (int d = 0; d < 3; d++) {
				assertEquals(d != expected[i], dots[d].isEnabled());
			}
		}
		// A swipe 20 px below the flipper's height is outside the banner, so the banner stays on
		// 1.
		swipe(scroll, 280, flipper.getHeight() + 20, 20, flipper.getHeight() + 20);
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void everyEntryOpensItsScreen() {
		HomeActivity home = home("天河区");
		// Each row holds the view id, the activity that must start, and an optional extra key and
		// value. A null key skips the extra check.
		Object[][] entries = {
				{R.id.home_chose_city, SelectDiscrictActivity.class, null, null},
				{R.id.home_search_ed, HomeSearchActivity.class, null, null},
				{R.id.home_saoma, CaptureActivity.class, "type_saomiao", "type1"},
				{R.id.ly_cuxiao, HomeGoodsActivity.class, "goodsType", "2"},
				{R.id.ly_youhui, HomeGoodsActivity.class, "goodsType", "0"},
				{R.id.ly_remai, HomeGoodsActivity.class, "goodsType", "3"},
				{R.id.ly_zuixin, HomeGoodsActivity.class, "goodsType", "1"},
				{R.id.home_more, GoodsToadySpeailActivity.class, null, null},
				{R.id.today_deals, GoodsToadySpeailActivity.class, null, null},
				{R.id.type_zhiying, GoodsTypeZhiyingActivity.class, "cateId", "21"},
				{R.id.type_foods, GoodsTypeZhiyingActivity.class, "cateId", "22"},
				{R.id.type_daily, GoodsTypeZhiyingActivity.class, "cateId", "23"},
				{R.id.type_mother, GoodsTypeZhiyingActivity.class, "cateId", "24"},
				{R.id.type_fashion, GoodsTypeZhiyingActivity.class, "cateId", "25"},
				{R.id.type_familydevice, GoodsTypeZhiyingActivity.class, "cateId", "28"},
				{R.id.type_digitalproduct, GoodsTypeZhiyingActivity.class, "cateId", "29"},
				{R.id.home_jifen_more, PointsActivity.class, null, null},
				{R.id.jifen_show1, GoodsDetailActivity.class, null, null},
				{R.id.jifen_show2, GoodsDetailActivity.class, null, null}};
		for (Object[] entry : entries) {
			home.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent. assertNotNull catches an entry that starts nothing.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertNotNull(next);
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
			if (entry[2] != null) {
				assertEquals(entry[3], next.getStringExtra((String) entry[2]));
			}
		}
	}

	@Test
	public void pullDownRefreshesAndPullUpAtTheEndLoadsThenTheSpinnerHides() {
		HomeActivity home = home("天河区");
		ViewGroup refresh = (ViewGroup) home.findViewById(R.id.home_refresh);
		ProgressBar spinner = null;
		// Picks the ProgressBar child of the refresh layout. If there were several, the last one
		// would win.
		for (int i = 0; i < refresh.getChildCount(); i++) {
			if (refresh.getChildAt(i) instanceof ProgressBar) {
				spinner = (ProgressBar) refresh.getChildAt(i);
			}
		}
		View scroll = home.findViewById(R.id.home_scroll);
		// A downward drag while the scroll is at the top shows the spinner, and 3 s of looper time
		// lets it hide again.
		swipe(refresh, 100, 20, 100, 300);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, spinner.getVisibility());

		// 100000 is clamped to the furthest scroll position. An upward drag at the end loads more
		// and shows the spinner.
		scroll.scrollTo(0, 100000);
		swipe(refresh, 100, 300, 100, 20);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, spinner.getVisibility());

		scroll.scrollTo(0, 0);
		// Back at the top, an upward drag does not load, so the spinner stays hidden.
		swipe(refresh, 100, 300, 100, 20);
		assertEquals(View.GONE, spinner.getVisibility());
	}
}
