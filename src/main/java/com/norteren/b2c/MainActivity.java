/*
 * Hosts the four main screens as tabs of a TabHost, each tab running its own activity from an
 * Intent: home, categories, cart and mine, in that order.
 */
package com.norteren.b2c;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.norteren.b2c.tbcate.CateActivity;
import com.norteren.b2c.tbhome.HomeActivity;
import com.norteren.b2c.tbmine.MineActivity;
import com.norteren.b2c.tbshopcar.ShopCarActivity;

/**
 * 主页: the four tabs, home first.
 */
public class MainActivity extends TabActivity {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页").setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("cate").setIndicator("分类").setContent(new Intent(this, CateActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car").setIndicator("购物车").setContent(new Intent(this, ShopCarActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的").setContent(new Intent(this, MineActivity.class)));
		// Index 0 is the first tab added, home; reordering the addTab calls changes which screen
		// opens first.
		tabHost.setCurrentTab(0);
	}
}
