/*
 * Shows one order's detail and offers the actions its state allows: recipient, shop, shipping fee,
 * amount and goods. initData sends the order number and shop ID from the Intent to
 * orderManage.ashx. processSuccessResult receives every server reply and uses the inherited method
 * field to tell a delete or confirm-receipt reply from the detail reply. The state in the detail
 * reply sets the text of txt_confirmOrder, and onClick reads that text back to choose between
 * payment and confirming receipt. shopPhone and addressId are filled only by a successful detail
 * reply.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.OrderGoodsAdapter;
import com.norteren.b2c.modle.C_address;
import com.norteren.b2c.modle.C_addressDao;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.tbhome.ShopDetailActivity;
import com.norteren.b2c.tbshopcar.CommitOrderActivity;
import com.norteren.b2c.units.CommonTool;
import com.norteren.b2c.units.NotScollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_shop;//店铺信息块

    private NotScollListView lv_goodsList;//商品列表

    private TextView userName, order_status, userPhone, userAddress, shopName, yunfei, payMoney, txt_confirmOrder;//对应的用户名，收货地址等

    private LinearLayout ly_saleMan, ly_deleteOrder, ly_confirmOrder;//订单处理

    private String addressId, orderNum, shopId, shopPhone;//DB中的收货地址ID，传递过来的订单编号和店铺ID，店铺电话


    private OrderGoodsAdapter adapter;//适配器

    private FrameLayout bottom;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_orderdetail);

        initTitle();
        tv_title.setText("订单详情");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("退货");
        tv_right.setOnClickListener(this);

        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        lv_goodsList = (NotScollListView) findViewById(R.id.lv_goodsList);

        userName = (TextView) findViewById(R.id.userName);
        order_status = (TextView) findViewById(R.id.order_status);
        userPhone = (TextView) findViewById(R.id.userPhone);
        userAddress = (TextView) findViewById(R.id.userAddress);
        shopName = (TextView) findViewById(R.id.shopName);
        yunfei = (TextView) findViewById(R.id.yunfei);
        payMoney = (TextView) findViewById(R.id.payMoney);

        txt_confirmOrder = (TextView) findViewById(R.id.txt_confirmOrder);

        ly_saleMan = (LinearLayout) findViewById(R.id.ly_saleMan);
        ly_deleteOrder = (LinearLayout) findViewById(R.id.ly_deleteOrder);
        ly_confirmOrder = (LinearLayout) findViewById(R.id.ly_confirmOrder);

        bottom = (FrameLayout) findViewById(R.id.bottom);
        // The bottom action bar is forced visible here; the confirm button inside it is hidden
        // later for states that offer no action.
        bottom.setVisibility(View.VISIBLE);

        rl_shop.setOnClickListener(this);
        ly_saleMan.setOnClickListener(this);
        ly_deleteOrder.setOnClickListener(this);
        ly_confirmOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // orderLsn and shopId are the extras the order lists put on the Intent, and both are sent
        // unchanged as Sn and shopId in every request this screen makes.
        orderNum = getIntent().getStringExtra("orderLsn");
        shopId = getIntent().getStringExtra("shopId");

        Map<String, String> map = new HashMap<String, String>();
        map.put("Sn", orderNum);
        map.put("shopId", shopId);
        // type "Get" asks orderManage.ashx for the detail; the delete button calls the same
        // endpoint with type "Del".
        map.put("type", "Get");
        // This request leaves method unchanged, so its reply reaches the last branch of
        // processSuccessResult unless method still holds one of the action names.
        getServer("http://shop.example/ashx/orderManage.ashx", map, "get");
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // method is set in onClick just before each action request; any other value means the
        // reply is the order detail.
        if (method.equals("deleteOrder")) {//删除订单
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            // Success is reported as the string "true" in isSuccess; on failure the server's Msg
            // is shown and the screen stays open.
            if (isSuccess.equals("true")) {
                showShortToast(msg);
                //删除订单后跳转到“我的订单”的全部页面
                Intent intent3 = new Intent(OrderDetailActivity.this, MyOrderActivity.class);
                intent3.putExtra("status", "0");
                startActivity(intent3);
                finish();
            } else {
                showShortToast(msg);
            }
        } else if (method.equals("commitOrder")) {//确认收货
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                // After receipt is confirmed the screen closes without a toast and returns to
                // whichever list opened it.
                finish();
            } else {
                showShortToast(msg);
            }
        } else {//获取订单详细信息的结果
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                addressId = CommonTool.getJsonString(object, "takeGoodsID");
                shopPhone = CommonTool.getJsonString(object, "shopPhone");
                // An empty takeGoodsID falls back to the local address record with status "1";
                // otherwise the record is looked up by that ID. In both paths a record whose
                // lock_man is null counts as missing, and the three labels keep only their
                // prefixes.
                if (addressId.equals("")) {//没有收货地址ID时使用默认收货地址
                    C_addressDao cC_address_dao = new C_addressDao(OrderDetailActivity.this);
                    C_address cC_address = cC_address_dao.objQueryByStatus("1");

                    if (cC_address.getLock_man() == null) {
                        showShortToast("收货地址不存在");
                        userName.setText("收货人：");
                        userPhone.setText("联系电话：");
                        userAddress.setText("收货地址：");
                    } else {
                        userName.setText("收货人：" + cC_address.getLock_man());
                        userPhone.setText("联系电话：" + cC_address.getLock_phone());
                        // The shown address is the city followed directly by the street part, with
                        // no separator.
                        userAddress.setText("收货地址：" + cC_address.getCity() + cC_address.getLock_address());
                    }
                } else {//根据ID获取收货地址
                    C_addressDao addressDao=new C_addressDao(OrderDetailActivity.this);
                    C_address mC_address=addressDao.objQueryByID(addressId);
                    if(mC_address.getLock_man()==null){
                        showShortToast("收货地址不存在！");
                        userName.setText("收货人：");
                        userPhone.setText("联系电话：");
                        userAddress.setText("收货地址：");
                    }else{
                        userName.setText("收货人："+mC_address.getLock_man());
                        userPhone.setText("联系电话："+mC_address.getLock_phone());
                        userAddress.setText("收货地址："+mC_address.getCity()+mC_address.getLock_address());
                    }
                }
                shopName.setText(CommonTool.getJsonString(object, "shopName"));
                yunfei.setText("¥ " + CommonTool.getJsonString(object, "psf"));
                payMoney.setText("¥ " + CommonTool.getJsonString(object, "amount"));

                //处理订单状态
                String status = CommonTool.getJsonString(object, "orderState");
                // Each listed state sets the label, plus the button text that onClick later
                // matches: 待付款 gives 立即付款 and 待收货 gives 确认收货. 待评价 sets 立即评论 but hides the button,
                // and the other listed states hide it too. An unlisted state leaves the label and
                // button as the layout defines them.
                if (status.equals("待付款")) {
                    order_status.setText(status);
                    txt_confirmOrder.setText("立即付款");
                } else if (status.equals("待收货")) {
                    order_status.setText(status);
                    txt_confirmOrder.setText("确认收货");
                } else if (status.equals("待评价")) {
                    ly_confirmOrder.setVisibility(View.GONE);
                    order_status.setText(status);
                    txt_confirmOrder.setText("立即评论");
                } else if (status.equals("等待发货")) {
                    ly_confirmOrder.setVisibility(View.GONE);
                    order_status.setText(status);
                } else if (status.equals("已完成")) {
                    ly_confirmOrder.setVisibility(View.GONE);
                    order_status.setText(status);
                } else if (status.equals("状态未知")) {
                    ly_confirmOrder.setVisibility(View.GONE);
                    order_status.setText(status);
                }

                // The adapter also gets the state, order number and shop ID; with an empty goods
                // list no adapter is attached and the list stays blank.
                List<Goods> list = Goods.getOrderList(CommonTool.getJsonString(object, "goodsList"));
                if (!list.isEmpty()) {
                    adapter = new OrderGoodsAdapter(OrderDetailActivity.this, list,status,orderNum,shopId);
                    lv_goodsList.setAdapter(adapter);
                }
            } else {
                showShortToast(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_shop://跳转到店铺首页
                Intent intent4 = new Intent(OrderDetailActivity.this, ShopDetailActivity.class);
                intent4.putExtra("shopId", shopId);
                startActivity(intent4);
                break;
            case R.id.ly_saleMan://联系商家
                // ACTION_CALL dials at once instead of opening the dialer, which needs the
                // CALL_PHONE permission; the number comes from the detail reply.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopPhone));
                startActivity(intent);
                break;
            case R.id.ly_deleteOrder://刪除订单
                // method must be set before getServer so that the reply is routed to the delete
                // branch of processSuccessResult.
                method = "deleteOrder";
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("Sn", orderNum);
                map1.put("shopId", shopId);
                map1.put("type", "Del");

                getServer("http://shop.example/ashx/orderManage.ashx", map1, "get");
                break;
            case R.id.ly_confirmOrder:
                // The button's current text, set from the order state, decides the action; 立即评论 or
                // any other text does nothing here.
                String orderType = txt_confirmOrder.getText().toString();
                if (orderType.equals("立即付款")) {
                    Intent intent2 = new Intent(OrderDetailActivity.this, CommitOrderActivity.class);
                    intent2.putExtra("orderLsn",orderNum);
                    startActivity(intent2);
                } else if (orderType.equals("确认收货")) {
                    // Setting method to "commitOrder" routes the confirmGoods.ashx reply to the
                    // branch that closes the screen on success.
                    method = "commitOrder";
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("Sn", orderNum);
                    map2.put("shopId", shopId);

                    getServer("http://shop.example/ashx/confirmGoods.ashx", map2, "get");
                }
                break;
            case R.id.tv_right://退货
                // The return request screen gets the same order number and shop ID this screen
                // received.
                Intent intent5=new Intent(OrderDetailActivity.this,BackGoodsDetailActivity.class);
                intent5.putExtra("shopId",shopId);
                intent5.putExtra("orderLsn",orderNum);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }
}
