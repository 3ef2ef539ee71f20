/*
 * Exercises the category and shop screens against the server's data, reading lists through their
 * adapters rather than the rows on screen. rows gives a Goods row's name directly; for any other
 * row it builds the row view and reads its cateName text. picked lets the list lay out first so a
 * row's selected state can be read. Several tests change the Store before starting a screen to
 * reach edge cases: extra pages of goods, a removed category, an area with no goods, and a shop
 * category with its shop cleared.
 */
package com.norteren.b2c.tbcate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.b2c.AppTest;
import com.norteren.b2c.MainActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbhome.GoodsDetailActivity;
import com.norteren.b2c.tbhome.GoodsTypeZhiyingActivity;
import com.norteren.b2c.tbhome.HomeSearchActivity;
import com.norteren.b2c.tbhome.ShopCateGoodsListActivity;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.tbhome.ShopInfoActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import shopserver.Store;

/** Categories and shops: the category tab, zones, category goods, shop detail and info, collect. */
public class CateTest extends AppTest {

	/** The names the list's rows show ("" before it has an adapter). */
	private static String rows(AdapterView<?> list) {
		// A null list, or one without an adapter yet, gives "", so waitFor can poll a list that is
		// still being built.
		Adapter adapter = list == null ? null : list.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Every name is followed by a comma, so two rows named A and B give A,B, with a
			// trailing comma.
			out.append(item instanceof Goods ? ((Goods) item).getGoodsName() : ((TextView) adapter.getView(i, null, list).findViewById(R.id.cateName)).getText()).append(',');
		}
		return out.toString();
	}

	/** Whether the row on screen, laid out by its list, shows as picked. */
	private static boolean picked(ListView list, int row) {
		// Idling 100 ms lets pending layout run, so the row view exists and shows the selection
		// the adapter applied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(row).findViewById(R.id.cateName).isSelected();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView inContainer(android.app.Activity a, int id) {
		// The children list inside the container has the same id as the top list, so the search
		// starts at the container to avoid finding the top one.
		return (ListView) a.findViewById(R.id.fragment_container).findViewById(id);
	}

	/** A goods row opens its detail with the goods and its shop. */
	private static void opensDetail(android.app.Activity a, AdapterView<?> list, int row, String goodsId, String shopId) {
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(goodsId, intent.getStringExtra("goodsId"));
		assertEquals(shopId, intent.getStringExtra("shopId"));
	}

	/** The category tab of the started app, its first category's children shown. */
	private static CateActivity cateTab() {
		// mPosition is static and keeps the last pick across CateActivity instances, so it is set
		// back to the first category before the tab starts.
		CateActivity.mPosition = 0;
		MainActivity main = main();
		main.getTabHost().setCurrentTab(1);
		CateActivity cate = (CateActivity) main.getCurrentActivity();
		waitFor(() -> rows(inContainer(cate, R.id.listview)).equals("自营零食,自营饮料,"));
		return cate;
	}

	@Test
	public void categoryTabLoadsAndAPickShowsItsChildren() {
		CateActivity cate = cateTab();
		ListView tops = (ListView) cate.findViewById(R.id.listview);
		assertEquals("自营,食品,日用,母婴,潮流,家电,数码,", rows(tops));
		// Picking row 1 swaps the container to that category's children, and only that row shows
		// as selected.
		tops.performItemClick(null, 1, 1);
		waitFor(() -> rows(inContainer(cate, R.id.listview)).equals("饼干,糖果,"));
		assertTrue(picked(tops, 1) && !picked(tops, 0));
		cate.findViewById(R.id.cate_search_ed).performClick();
		next(cate, HomeSearchActivity.class);
		// the last category picked, a later tab with fewer categories opens on its first
		tops.performItemClick(null, 6, 6);
		// Removing the seventh type leaves the remembered position 6 past the end of the list, so
		// the new screen has to fall back to the first category.
		Store.list("types").remove(6);
		CateActivity later = start(CateActivity.class, null);
		waitFor(() -> rows(inContainer(later, R.id.listview)).equals("自营零食,自营饮料,"));
	}

	@Test
	public void aChildOpensItsGoodsWhichPageAndRefresh() throws Exception {
		// The Store's two matching goods plus these eleven make thirteen. The first page shows 10,
		// with the Store's two first, and onLoad brings the remaining three.
		for (int i = 0; i < 11; i++) {
			Store.list("goods").put(new JSONObject().put("goodsId", "x" + i).put("goodsName", "零食" + i)
					.put("goodsPrice", "1").put("goodsSMID", "1").put("typeId", "2101").put("areaId", "101"));
		}
		CateActivity cate = cateTab();
		ListView children = inContainer(cate, R.id.listview);
		// The child row view is built from the adapter and clicked, so the row's own click
		// listener opens the goods list.
		children.getAdapter().getView(0, null, children).performClick();
		CateGoodsActivity goods = next(cate, CateGoodsActivity.class);
		assertEquals("2101", goods.getIntent().getStringExtra("cateId"));
		AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.gv_goods);
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertTrue(rows(grid).startsWith("乐事薯片,三只松鼠坚果,零食0,"));
		// Row 2 is the first added goods, and its goodsSMID value of 1 arrives as the shop id.
		opensDetail(goods, grid, 2, "x0", "1");
		goods.onLoad();
		// Two seconds of looper time let any delayed posts the screen schedules for loading run
		// before waitFor polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> grid.getAdapter().getCount() == 13);
		assertTrue(rows(grid).endsWith("零食8,零食9,零食10,"));
		// A refresh starts again from the first page, which brings the count back to 10.
		goods.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> grid.getAdapter().getCount() == 10);
		// a refresh that brings no goods leaves no rows behind
		goods.getSharedPreferences("kuaixiaolian", Context.MODE_PRIVATE).edit().putString("userAreaId", "999").commit();
		goods.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> "暂无数据".equals(toast()));
		assertEquals(0, grid.getCount());
	}

	@Test
	public void aZoneListsItsChildren() {
		// The type extra selects the kind of zone and cateId its parent category. The title is set
		// without waiting, while the children arrive by request.
		Intent intent = new Intent().putExtra("type", "type2").putExtra("cateId", "22");
		GoodsTypeZhiyingActivity zone = start(GoodsTypeZhiyingActivity.class, intent);
		assertEquals("酒水饮料", text(zone, R.id.tv_title));
		waitFor(() -> rows((ListView) zone.findViewById(R.id.cate_list)).equals("饼干,糖果,"));
	}

	private static ShopDetailActivity shop(String shopId) {
		return start(ShopDetailActivity.class, new Intent().putExtra("shopId", shopId));
	}

	@Test
	public void shopDetailAfterAFixShowsHeaderCategoriesAndChildren() throws Exception {
		// The planted position is what the screen measures the shop's distance from, which is
		// shown in metres below.
		fix(23.1301, 113.3644, "广东省", "天河区");
		ShopDetailActivity shop = shop("1");
		waitFor(() -> rows(inContainer(shop, R.id.shopList)).equals("薯片,坚果,"));
		assertEquals("天河便利店", text(shop, R.id.shopName));
		assertEquals("起送:¥20|运费:¥1|用时:30", text(shop, R.id.qisongfei));
		assertEquals("满50元有优惠", text(shop, R.id.promotion));
		assertEquals("111米", text(shop, R.id.distance));
		ListView cates = (ListView) shop.findViewById(R.id.lv_shopCate);
		assertEquals("零食,饮料,", rows(cates));
		// Picking the second shop category replaces the children in the container and marks row 1
		// as picked.
		cates.performItemClick(null, 1, 1);
		waitFor(() -> rows(inContainer(shop, R.id.shopList)).equals("果汁,茶饮,"));
		assertTrue(picked(cates, 1));
		ListView children = inContainer(shop, R.id.shopList);
		children.getAdapter().getView(0, null, children).performClick();
		ShopCateGoodsListActivity list = next(shop, ShopCateGoodsListActivity.class);
		assertEquals("果汁", text(list, R.id.tv_title));
		waitFor(() -> rows((ListView) list.findViewById(R.id.list_goods)).equals("帮宝适尿裤,优衣库T恤,"));
		opensDetail(list, (ListView) list.findViewById(R.id.list_goods), 0, "10", "1");
		// Emptying the shopId of category s22 changes the categories shop 2 gets. The shop must
		// still open with its first category picked and that category's children shown.
		Store.find("shopTypes", "typeId", "s22").put("shopId", "");
		ShopDetailActivity single = shop("2");
		waitFor(() -> rows(inContainer(single, R.id.shopList)).equals("薯片,坚果,"));
		assertTrue(picked((ListView) single.findViewById(R.id.lv_shopCate), 0));
	}

	@Test
	public void collectAShopNeedsAUser() throws Exception {
		ShopDetailActivity shop = shop("1");
		// With no user logged in, the collect button opens the login screen instead of sending a
		// request.
		shop.findViewById(R.id.img_collect).performClick();
		Intent login = shadowOf(shop).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		String userId = login("13800000000", "123456");
		// Once a user is logged in, the same button records the shop in focusShops.
		shop.findViewById(R.id.img_collect).performClick();
		waitFor(() -> "关注成功".equals(toast()));
		assertEquals("1", Store.find("focusShops", "userId", userId).getString("shopId"));
		shop.findViewById(R.id.shopInfo).performClick();
		ShopInfoActivity info = next(shop, ShopInfoActivity.class);
		waitFor(() -> text(info, R.id.shopName).length() > 0);
		// Collecting again from the info screen reports the shop as already followed and adds no
		// second record.
		info.findViewById(R.id.img_collect).performClick();
		waitFor(() -> "已关注".equals(toast()));
		assertEquals(1, Store.where("focusShops", "userId", userId).size());
	}

	@Test
	public void shopInfoShowsItsOffersOrHidesThem() {
		// Shop 1 has offers, so each label and value is checked as displayed and the offers layout
		// must be visible.
		ShopInfoActivity info = start(ShopInfoActivity.class, new Intent().putExtra("shopId", "1"));
		waitFor(() -> text(info, R.id.shopName).equals("天河便利店"));
		assertEquals("月销量: 120件", text(info, R.id.saleNum));
		assertEquals("配送费：¥1", text(info, R.id.qisongjia));
		assertEquals("起送价：¥20", text(info, R.id.peisongfei));
		assertEquals("08:00-22:00", text(info, R.id.shopTime));
		assertEquals("满50元送：10积分", text(info, R.id.promotion));
		assertEquals("满50元赠送：抽纸一包", text(info, R.id.cuxiao));
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_cuxiao).getVisibility());

		// Shop 2 has no offers, so its promotion text is empty and the offers layout is gone.
		ShopInfoActivity plain = start(ShopInfoActivity.class, new Intent().putExtra("shopId", "2"));
		waitFor(() -> text(plain, R.id.shopName).equals("好又多超市"));
		assertEquals("", text(plain, R.id.promotion));
		assertEquals(View.GONE, plain.findViewById(R.id.layout_cuxiao).getVisibility());
	}
}
