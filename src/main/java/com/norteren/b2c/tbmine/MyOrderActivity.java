/*
 * Builds the 我的订单 screen as a TabActivity with four tabs (全部, 待付款, 待收货, 待评价), each running its own
 * list activity from an Intent. onCreate applies the theme, wires the back button and title, then
 * hands off to initView. initView inflates one indicator view per tab, registers the tabs in order
 * 0 to 3, and picks the starting tab from the caller's "status" and "flag" extras. The back button
 * just finishes the activity.
 */
package com.norteren.b2c.tbmine;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norteren.b2c.R;

/**
 * 我的订单
 */
public class MyOrderActivity extends TabActivity implements View.OnClickListener {

    //自带的源生标签页
    private TabHost tabHost;

    private ImageView iv_left;//左侧返回按钮

    private static final String TAB0 = "tab0";
    private static final String TAB1 = "tab1";
    private static final String TAB2 = "tab2";
    private static final String TAB3 = "tab3";
    private View tab0, tab1, tab2, tab3;

    private Intent intent0, intent1, intent2, intent3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the views inflated from tab_myorder are
        // created with it.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.tab_myorder);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText("我的订单");

        initView();
    }

    private void initView() {
        //选项卡的容器
        LinearLayout ly_tabs = (LinearLayout) findViewById(R.id.ly_tabs);

        tabHost = getTabHost();

        // Each tab inflates its own copy of myorder_tit because one View can have only one parent;
        // the four blocks differ only in icon and label.
        tab0 = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        tab0.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_trail);
        ((TextView)tab0.findViewById(R.id.tv_tab)).setText("全部");

        tab1 = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        tab1.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_case);
        ((TextView)tab1.findViewById(R.id.tv_tab)).setText("待付款");

        tab2 = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        tab2.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_message);
        ((TextView)tab2.findViewById(R.id.tv_tab)).setText("待收货");

        tab3 = LayoutInflater.from(this).inflate(R.layout.myorder_tit, null);
        tab3.findViewById(R.id.iv_tab).setBackgroundResource(R.drawable.tab_self);
        ((TextView)tab3.findViewById(R.id.tv_tab)).setText("待评价");

        // The order in which the tabs are added fixes the indexes used by setCurrentTab: 0 all
        // orders, 1 WaitPayActivity, 2 WaitReceiptActivity, 3 WaitCommentActivity.
        intent0 = new Intent(this, AllOrderListActivity.class);
        intent1 = new Intent(this, WaitPayActivity.class);
        intent2 = new Intent(this, WaitReceiptActivity.class);
        intent3 = new Intent(this, WaitCommentActivity.class);
        // With an Intent as content, the TabActivity runs that activity inside the tab's content
        // area instead of starting it as a separate screen.
        tabHost.addTab(tabHost.newTabSpec(TAB0).setIndicator(tab0).setContent(intent0));
        tabHost.addTab(tabHost.newTabSpec(TAB1).setIndicator(tab1).setContent(intent1));
        tabHost.addTab(tabHost.newTabSpec(TAB2).setIndicator(tab2).setContent(intent2));
        tabHost.addTab(tabHost.newTabSpec(TAB3).setIndicator(tab3).setContent(intent3));

        //获取传递的flag
        String orderType = getIntent().getStringExtra("status");
        // "status" only picks the fallback index, and an int "flag" extra overrides it. Example:
        // status "2" with no flag selects tab 2 (待收货), while status "2" with flag 0 selects tab 0.
        // A status outside "0" to "3" leaves the selection as it is.
        if (orderType.equals("0")) {
            int flag = getIntent().getIntExtra("flag", 0);
            tabHost.setCurrentTab(flag);
        } else if (orderType.equals("1")) {
            int flag = getIntent().getIntExtra("flag", 1);
            tabHost.setCurrentTab(flag);
        } else if (orderType.equals("2")) {
            int flag = getIntent().getIntExtra("flag", 2);
            tabHost.setCurrentTab(flag);
        } else if (orderType.equals("3")) {
            int flag = getIntent().getIntExtra("flag", 3);
            tabHost.setCurrentTab(flag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }

    }


}
