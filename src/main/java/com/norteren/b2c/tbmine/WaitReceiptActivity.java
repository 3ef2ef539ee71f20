/*
 * Reuses WaitPayActivity, setting orderType to "2" in the constructor, before the base page runs.
 */
package com.norteren.b2c.tbmine;

/**
 * 待收货中心
 */
public class WaitReceiptActivity extends WaitPayActivity {

    public WaitReceiptActivity() {
        orderType = "2";
    }
}
