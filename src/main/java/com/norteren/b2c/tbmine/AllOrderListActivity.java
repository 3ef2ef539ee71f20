/*
 * Reuses WaitPayActivity, setting orderType to "0" in the constructor, before any lifecycle call.
 */
package com.norteren.b2c.tbmine;

/**
 * 全部订单
 */
public class AllOrderListActivity extends WaitPayActivity {

    public AllOrderListActivity() {
        orderType = "0";
    }
}
