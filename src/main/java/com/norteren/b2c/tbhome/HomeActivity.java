/*
 * Shows the home tab: a swipeable banner with position dots, a shop list, one today's-deal item
 * and two points-goods tiles, all filled for the user's area. At startup the location client finds
 * the device's position, and its listener sends the province to the server. The responses then run
 * as a chain through processSuccessResult, and each step picks the next request by setting the
 * shared method field before calling getServer. The chosen area id is kept in preferences under
 * userAreaId and read by the later steps. Picking a district in the picker screen restarts the
 * chain from the shop step, and fling gestures over the banner page the flipper and move the dots.
 */
package com.norteren.b2c.tbhome;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.ShopAdapter;
import com.norteren.b2c.modle.AddressChange;
import com.norteren.b2c.modle.AddressChangeDao;
import com.norteren.b2c.modle.Goods;
import com.norteren.b2c.modle.HomeBannerPic;
import com.norteren.b2c.modle.Shop;
import com.norteren.b2c.units.AsyncImageLoader;
import com.norteren.b2c.units.CommonTool;
import com.norteren.b2c.units.CustomDialog;
import com.norteren.b2c.units.MyScrollview;
import com.norteren.b2c.units.NotScollListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own gesture listener, so the detector built in initView reports flings back
 * to onFling in this class.
 */
@SuppressLint("ClickableViewAccessibility")
public class HomeActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    private SwipeRefreshLayout swipeRefresh;
    private MyScrollview home_scroll;
    private ViewFlipper flipper;
    /**
     * Three fixed position dots under the banner. Imgsize decides how many show, and dotChange
     * marks the current one by disabling it.
     */
    private ImageView im_1, im_2, im_3;
    private Handler MyHandler;
    private RelativeLayout home_chose_city, home_search_ed, jifen_show1,
            jifen_show2, ly_remai, ly_zuixin, ly_cuxiao, ly_youhui, type_zhiying,
            type_foods, type_fashion, type_familydevice, type_digitalproduct, home_jifen_more;
    private LinearLayout today_deals;
    private ShopAdapter shopAdapter;
    private FrameLayout type_daily, type_mother;
    private TextView home_loacl_address, home_todayhot_price, home_txt_todayhot,
            home_more, home_jifenprod_info1, home_jifenprod_info2, home_jifenprod_price1,
            home_jifenprod_price2;
    private ImageView home_saoma, home_today_hotimg, home_jifenprod_img1, home_jifenprod_img2;
    /**
     * ivs holds the dots in use for the current banner count and is rebuilt by Imgsize. dotChange
     * indexes it by the flipper's displayed child.
     */
    private List<ImageView> ivs = new ArrayList<>();
    /**
     * imgID holds one ImageView per banner picture, in the same order as the flipper's children.
     * Its size becomes imgsize.
     */
    private List<ImageView> imgID = new ArrayList<>();
    private int imgsize;
    /**
     * district is the name from the last location fix and is matched against stored areas in the
     * getCity step. show1goodsId and show2goodsId are the ids behind the two points tiles, and are
     * null when a tile has no goods.
     */
    private String district, buynow, show1goodsId, show2goodsId;
    /**
     * These boxed values stay null until a location fix arrives. String.valueOf turns null into
     * the text "null" if a shop request is sent before then.
     */
    private Double latitude, longitude;
    private LocationClient locationClient;
    private MyLocationConfiguration.LocationMode tempMode = MyLocationConfiguration.LocationMode.FOLLOWING;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private NotScollListView home_shop_list;
    private LayoutInflater inflater;
    /**
     * Banner records from the latest shop response. Each record's photo path is joined to the
     * server base to make an image address.
     */
    private List<HomeBannerPic> bannerphotoList;
    private GestureDetector detector;
    private Button home_buy_now;

    // Forwards touches on the scroll view to the gesture detector
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        super.initView();
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.tab_home_activity);
        inflater = LayoutInflater.from(HomeActivity.this);
        home_scroll = (MyScrollview) findViewById(R.id.home_scroll);
        // The detector must exist before any touch arrives, because onTouchListener and
        // onTouchEvent both call it. Passing this makes the activity receive its gesture
        // callbacks.
        this.detector = new GestureDetector(this);
        home_scroll.setOnTouchListener(this.onTouchListener);

        home_scroll.setGestureDetector(detector);
        flipper = (ViewFlipper) findViewById(R.id.s_viewflippers);
        im_1 = (ImageView) findViewById(R.id.iv_1);
        im_2 = (ImageView) findViewById(R.id.iv_2);
        im_3 = (ImageView) findViewById(R.id.iv_3);
        MyHandler = new Handler();
        // userAreaId in this preferences file is the area id that the today-deals and points
        // requests read.
        preferences = getSharedPreferences("kuaixiaolian", MODE_PRIVATE);
        editor = preferences.edit();
        home_chose_city = (RelativeLayout) findViewById(R.id.home_chose_city);
        home_chose_city.setOnClickListener(this);
        home_loacl_address = (TextView) findViewById(R.id.home_loacl_address);
        home_today_hotimg = (ImageView) findViewById(R.id.home_today_hotimg);
        home_todayhot_price = (TextView) findViewById(R.id.home_todayhot_price);
        home_txt_todayhot = (TextView) findViewById(R.id.home_txt_todayhot);
        home_jifenprod_img1 = (ImageView) findViewById(R.id.home_jifenprod_img1);
        home_jifenprod_img2 = (ImageView) findViewById(R.id.home_jifenprod_img2);
        home_jifenprod_price1 = (TextView) findViewById(R.id.home_jifenprod_price1);
        home_jifenprod_info1 = (TextView) findViewById(R.id.home_jifenprod_info1);
        home_jifenprod_info2 = (TextView) findViewById(R.id.home_jifenprod_info2);
        home_jifenprod_price2 = (TextView) findViewById(R.id.home_jifenprod_price2);
        home_saoma = (ImageView) findViewById(R.id.home_saoma);
        home_saoma.setOnClickListener(this);
        home_search_ed = (RelativeLayout) findViewById(R.id.home_search_ed);
        home_search_ed.setOnClickListener(this);
        home_shop_list = (NotScollListView) findViewById(R.id.home_shop_list);
        home_more = (TextView) findViewById(R.id.home_more);
        home_more.setOnClickListener(this);
        home_buy_now = (Button) findViewById(R.id.home_buy_now);
        // Until the today's-deal response arrives, a click on this button reaches only the default
        // branch of onClick. That response later replaces this listener with one that opens the
        // deal's goods.
        home_buy_now.setOnClickListener(this);
        home_jifen_more = (RelativeLayout) findViewById(R.id.home_jifen_more);
        home_jifen_more.setOnClickListener(this);
        ly_cuxiao = (RelativeLayout) findViewById(R.id.ly_cuxiao);
        ly_cuxiao.setOnClickListener(this);
        ly_youhui = (RelativeLayout) findViewById(R.id.ly_youhui);
        ly_youhui.setOnClickListener(this);
        ly_remai = (RelativeLayout) findViewById(R.id.ly_remai);
        ly_remai.setOnClickListener(this);
        ly_zuixin = (RelativeLayout) findViewById(R.id.ly_zuixin);
        ly_zuixin.setOnClickListener(this);
        today_deals = (LinearLayout) findViewById(R.id.today_deals);
        today_deals.setOnClickListener(this);
        type_zhiying = (RelativeLayout) findViewById(R.id.type_zhiying);
        type_zhiying.setOnClickListener(this);
        type_foods = (RelativeLayout) findViewById(R.id.type_foods);
        type_foods.setOnClickListener(this);
        type_daily = (FrameLayout) findViewById(R.id.type_daily);
        type_daily.setOnClickListener(this);
        type_mother = (FrameLayout) findViewById(R.id.type_mother);
        type_mother.setOnClickListener(this);
        type_fashion = (RelativeLayout) findViewById(R.id.type_fashion);
        type_fashion.setOnClickListener(this);
        type_familydevice = (RelativeLayout) findViewById(R.id.type_familydevice);
        type_familydevice.setOnClickListener(this);
        type_digitalproduct = (RelativeLayout) findViewById(R.id.type_digitalproduct);
        type_digitalproduct.setOnClickListener(this);
        jifen_show1 = (RelativeLayout) findViewById(R.id.jifen_show1);
        jifen_show1.setOnClickListener(this);
        jifen_show2 = (RelativeLayout) findViewById(R.id.jifen_show2);
        jifen_show2.setOnClickListener(this);
        // 定位初始化
        locationClient = new LocationClient(this);
        // The listener is registered before InitLocation starts the client, so fixes are delivered
        // to MyLocationListener from the start.
        locationClient.registerLocationListener(new MyLocationListener());
        InitLocation();// 定位
        // Pull-down refresh and pull-up load only hide their indicators after a delay; see
        // onRefresh and onLoad.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.home_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadListener(this);

    }

    /**
     * Asks for a fix every 1000 ms, with GPS allowed and address data included. The listener needs
     * that address data because it ignores fixes without one. The listener stops the client after
     * the first fix with an address, so the repeat only covers the wait for that fix.
     */
    private void InitLocation() {
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);// 打开gps
        locationOption.setScanSpan(1000);// 1s连续
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    /**
     * Matches the dots to imgsize. With 0 or 1 banners all three are hidden, with 2 two are shown,
     * and with 3 or more all three are shown. For example, imgsize 2 puts im_1 and im_2 in ivs and
     * hides im_3. Disabling the first dot in ivs marks the first banner as current.
     */
    public void Imgsize() {
        // Clearing first keeps repeated calls from adding the same dots twice.
        ivs.clear();
        if (imgsize <= 1) {
            im_1.setVisibility(View.GONE);
            im_2.setVisibility(View.GONE);
            im_3.setVisibility(View.GONE);
        } else if (imgsize <= 2) {
            ivs.add(im_1);
            ivs.add(im_2);
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.GONE);
            ivs.get(0).setEnabled(false);
        } else {
            ivs.add(im_1);
            ivs.add(im_2);
            ivs.add(im_3);
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.VISIBLE);
            ivs.get(0).setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // 退出程序时结束定位服务
        super.onDestroy();
        // Stops the client only while it is still running; the listener normally stops it after a
        // successful fix.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdlocation) {
            // Fixes without address data are ignored, so the client keeps polling until one has
            // it.
            if (bdlocation != null && bdlocation.hasAddr()) {
                // Stopping here means only the first usable fix starts the request chain.
                locationClient.stop();//定位成功就关闭定位

                latitude = bdlocation.getLatitude();//纬度
                longitude = bdlocation.getLongitude();//经度
                String province = bdlocation.getProvince();//省
                district = bdlocation.getDistrict();//区
                home_loacl_address.setText(district);
                // The method field must be set before getServer so that processSuccessResult
                // handles this response in its getCity branch.
                method = "getCity";
                Map<String, String> map = new HashMap<>();
                map.put("province", province);
                // Sends only the province. The response lists the business areas that the getCity
                // step stores and then searches by district.
                getServer("http://shop.example/ashx/B2CbusinessArea.ashx", map, "get");
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each id starts a different screen. Ids with no case, including home_buy_now before its
        // listener is replaced, do nothing.
        switch (v.getId()) {
            case R.id.home_chose_city:// 点击选择城市
                // Request code 1000 is the one onActivityResult handles, and the no-shop dialog
                // uses the same code.
                startActivityForResult(new Intent(this, SelectDiscrictActivity.class), 1000);
                break;
            case R.id.home_search_ed:// 进入搜索页面
                Intent in3 = new Intent(this, HomeSearchActivity.class);
                startActivity(in3);
                break;
            case R.id.home_saoma:// 点击扫码
                Intent in2 = new Intent(this, CaptureActivity.class);
                in2.putExtra("type_saomiao", "type1");
                startActivity(in2);
                break;
            case R.id.ly_cuxiao:// 促销
                // The four list tiles open the same goods screen and differ only in the goodsType
                // value they pass.
                Intent in4 = new Intent(this, HomeGoodsActivity.class);
                in4.putExtra("goodsType", "2");
                startActivity(in4);
                break;
            case R.id.ly_youhui:// 优惠
                Intent in5 = new Intent(this, HomeGoodsActivity.class);
                in5.putExtra("goodsType", "0");
                startActivity(in5);
                break;
            case R.id.ly_remai://热卖
                Intent in6 = new Intent(this, HomeGoodsActivity.class);
                in6.putExtra("goodsType", "3");
                startActivity(in6);
                break;
            case R.id.ly_zuixin://最新
                Intent in7 = new Intent(this, HomeGoodsActivity.class);
                in7.putExtra("goodsType", "1");
                startActivity(in7);
                break;
            case R.id.home_more:// 更多
                Intent i4 = new Intent(this, GoodsToadySpeailActivity.class);
                startActivity(i4);
                break;
            case R.id.today_deals:// 今日特卖
                Intent in8 = new Intent(this, GoodsToadySpeailActivity.class);
                startActivity(in8);
                break;
            case R.id.type_zhiying:// 自营标区
                // The category tiles open the same screen with a type key and a category id, and
                // each tile has its own fixed pair.
                Intent in9 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in9.putExtra("type", "type1");
                in9.putExtra("cateId", "21");
                startActivity(in9);
                break;
            case R.id.type_foods:// 吃的标区
                Intent in10 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in10.putExtra("type", "type2");
                in10.putExtra("cateId", "22");
                startActivity(in10);
                break;
            case R.id.type_daily:// 日用标区
                Intent in11 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in11.putExtra("type", "type3");
                in11.putExtra("cateId", "23");
                startActivity(in11);
                break;
            case R.id.type_mother:// 母婴标区
                Intent in12 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in12.putExtra("type", "type4");
                in12.putExtra("cateId", "24");
                startActivity(in12);
                break;
            case R.id.type_fashion:// 潮流标区
                Intent in13 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in13.putExtra("type", "type5");
                in13.putExtra("cateId", "25");
                startActivity(in13);
                break;
            case R.id.type_familydevice:// 家电标区
                Intent in14 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in14.putExtra("type", "type6");
                in14.putExtra("cateId", "28");
                startActivity(in14);
                break;
            case R.id.type_digitalproduct:// 数码标区
                Intent in15 = new Intent(this, GoodsTypeZhiyingActivity.class);
                in15.putExtra("type", "type7");
                in15.putExtra("cateId", "29");
                startActivity(in15);
                break;
            case R.id.home_jifen_more:// 进入积分商城
                Intent i5 = new Intent(this, PointsActivity.class);
                startActivity(i5);
                break;
            case R.id.jifen_show1:// 点击积分商品1进入详情   积分商城第一个商品
                // Carries show1goodsId, which is null until the points response fills the first
                // tile, and also when that list had no first item.
                Intent i = new Intent(this, GoodsDetailActivity.class);
                i.putExtra("show1goodsId", show1goodsId);
                startActivity(i);
                break;
            case R.id.jifen_show2:// 第二个...
                // Carries show2goodsId, which is null until the points response has at least two
                // goods.
                Intent i2 = new Intent(this, GoodsDetailActivity.class);
                i2.putExtra("show2goodsId", show2goodsId);
                startActivity(i2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Continues only when the picker's result code is also 1000. Any other result
                // code, such as the cancel result of a back press, leaves the area unchanged.
                if (requestCode == resultCode) {
                    String city = data.getStringExtra("city");
                    String childId = data.getStringExtra("childId");
                    // Both branches end with the picked childId stored as userAreaId, whatever was
                    // stored before.
                    String areaId = preferences.getString("userAreaId", "");
                    if (areaId.equals("") || areaId == null) {
                        editor.putString("userAreaId", childId).commit();
                    } else {
                        editor.putString("userAreaId", "").commit();
                        editor.putString("userAreaId", childId).commit();
                    }
                    // Restarts the chain at the shop step with the picked area and the last known
                    // position, skipping the getCity step.
                    home_loacl_address.setText(city);//改变在首页的城市名
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("areaid", childId);
                    map.put("latitude", String.valueOf(latitude));
                    map.put("longitude", String.valueOf(longitude));
                    method = "getshop";
                    imgID.clear();
                    getServer("http://shop.example/ashx/C_Advertising.ashx", map, "get");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Responses are dispatched on the method field, which each request sets just before getServer.
     * The chain runs getCity, then getshop, then todayGoods, then jifenGoods, and each step starts
     * the next one.
     * Setting method after a call would route that response to the wrong branch.
     */
    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Each branch parses the response with CommonTool and checks that isSuccess reads as the
        // text "true".
        if (method.equals("getCity")) {
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String Msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                String areaStr = CommonTool.getJsonString(object, "B2CbusinessArea");
                AddressChangeDao dao = new AddressChangeDao(HomeActivity.this);
                // The stored area table is emptied and refilled from this response, so it holds
                // only the areas of the latest province.
                dao.Delete();
                List<AddressChange> list = AddressChange.getList(areaStr);
                dao.inertOrUpdateDateBatch(list);
                // Looks up the stored areas by the located district. An empty result means the
                // district has no shops, and a dialog asks the user to pick one.
                final List<AddressChange> list1 = dao.QueryPid(district);
                if (list1.isEmpty()) {
                    CustomDialog alertDialog = new CustomDialog.Builder(
                            HomeActivity.this)
                            .setTitle("\u6ce8\u610f")
                            .setMessage("\u60a8\u6240\u5728\u533a\u57df\u6682\u65f6\u6ca1\u6709\u5e97\u94fa\uff0c\u8bf7\u9009\u62e9\u533a\u57df\uff01")
                            .setPositiveButton("\u786e\u8ba4",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Opens the picker with request code 1000, so the
                                            // choice comes back through onActivityResult and
                                            // restarts the chain there.
                                            startActivityForResult(
                                                    new Intent(
                                                            HomeActivity.this,
                                                            SelectDiscrictActivity.class),
                                                    1000);
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton("\u53d6\u6d88",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    }).create();
                    // The user has to press one of the two buttons; touching outside does not
                    // close the dialog.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    // Each entry's childId is written to userAreaId in turn, so after the loop the
                    // stored id is the last entry's. Only entries whose name equals district send
                    // a shop request.
                    for (int i = 0; i < list1.size(); i++) {
                        String quyu = list1.get(i).getDiscrict();
                        String child = list1.get(i).getChildId();
                        String areaId = preferences.getString("userAreaId", "");
                        if (areaId.equals("") || areaId == null) {
                            editor.putString("userAreaId", child).commit();
                        } else {
                            editor.putString("userAreaId", "").commit();
                            editor.putString("userAreaId", child).commit();
                        }
                        if (district.equals(quyu)) {
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("type", "1");
                            map1.put("areaid", child);
                            map1.put("latitude", String.valueOf(latitude));
                            map1.put("longitude", String.valueOf(longitude));
                            method = "getshop";
                            getServer("http://shop.example/ashx/C_Advertising.ashx", map1, "get");
                        }
                    }
                }
            }
        } else if (method.equals("getshop")) {
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String Msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                String prodPhotoList = CommonTool.getJsonString(object, "C_Advertising");
                // An empty advertising string only shows a message. The today's-deal request below
                // is still sent.
                if (prodPhotoList.equals("")) {
                    showShortToast("\u672c\u533a\u57df\u6ca1\u6709\u6570\u636e\uff01");
                } else {
                    if (!prodPhotoList.equals("")) {
                        bannerphotoList = HomeBannerPic.getList(prodPhotoList);
                        // An empty banner list returns here. That also skips the shop list and the
                        // today's-deal request, so the chain stops at this step.
                        if (bannerphotoList.isEmpty()) {
                            return;
                        }
                        // Clearing imgID and the flipper before rebuilding keeps repeated loads
                        // from stacking banners. imgID and the flipper children are filled in the
                        // same loop, so imgID.size() equals the flipper child count.
                        imgID.clear();
                        flipper.removeAllViews();
                        for (int i = 0; i < bannerphotoList.size(); i++) {
                            // The view is final so that the image callback, which may run after
                            // the loop ends, sets the bitmap on this banner's own view.
                            final ImageView imageView = new ImageView(HomeActivity.this);
                            String str = "http://shop.example/" + bannerphotoList.get(i).getPhotoPath();
                            AsyncImageLoader.getIntance().loadDrawableComplete(str, new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                            imgID.add(imageView);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Each picture view fills the flipper, and FIT_XY stretches the
                            // picture to that size.
                            flipper.addView(imageView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.FILL_PARENT));

                        }
                        // imgsize feeds Imgsize. For example, 4 banners give imgsize 4, and all
                        // three dots are shown.
                        imgsize = imgID.size();
                        Imgsize();
                    }
                    // The shop list is read from the same response. An empty list keeps whatever
                    // adapter was set before.
                    List<Shop> list1 = Shop.getList(CommonTool.getJsonString(object, "Supermarket"));
                    if (!list1.isEmpty()) {
                        shopAdapter = new ShopAdapter(inflater, list1);
                        home_shop_list.setAdapter(shopAdapter);
                        // The click handler reads the shopAdapter field when the click happens,
                        // which is the adapter just set here.
                        home_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, android.view.View view,
                                                    int position, long id) {
                                Shop cShop = ((Shop) shopAdapter.getItem(position));
                                Intent in3 = new Intent(HomeActivity.this, ShopDetailActivity.class);
                                in3.putExtra("shopId", cShop.getShopId());
                                startActivity(in3);
                            }
                        });
                    }
                }
            } else {
                showShortToast(Msg);
            }
            // Sent after both success and failure of the shop step, with the area id taken from
            // preferences rather than from this response.
            Map<String, String> map = new HashMap<>();
            map.put("areaId", preferences.getString("userAreaId", ""));
            method = "todayGoods";
            getServer("http://shop.example/ashx/todaySale.ashx", map, "get");
        } else if (method.equals("todayGoods")) {
            JSONObject object = CommonTool.parseFromJson(res);
            String isSuccess = CommonTool.getJsonString(object, "isSuccess");
            String Msg = CommonTool.getJsonString(object, "Msg");
            if (isSuccess.equals("true")) {
                List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
                if (list.isEmpty()) {
                    showShortToast("\u6682\u65e0\u4eca\u65e5\u7279\u5356\u4ea7\u54c1");
                } else {
                    // Only the first deal is shown, with image display options built from
                    // temai_chatu.
                    final Goods cGoods = list.get(0);
                    ImageLoader.getInstance().displayImage("http://shop.example/" + cGoods.getGoodsPhoto(), home_today_hotimg, CommonTool.getOptions(R.drawable.temai_chatu));
                    home_txt_todayhot.setText(cGoods.getGoodsName());
                    home_todayhot_price.setText("\u00a5 " + cGoods.getGoodsPrice());
                    // Replaces the listener set in initView, so from now on the button opens this
                    // goods together with its shop id.
                    home_buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i3 = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                            i3.putExtra("goodsId", cGoods.getGoodsId());
                            i3.putExtra("shopId", cGoods.getGoodsSMID());
                            startActivity(i3);
                        }
                    });
                }
            } else {
                showShortToast(Msg);
            }
            // The points tiles show the first two goods of the area's points list.
            Map<String, String> map = new HashMap<>();
            map.put("areaId", preferences.getString("userAreaId", ""));
            // The points step is the last in the chain; its branch sends no further request.
            method = "jifenGoods";
            getServer("http://shop.example/ashx/integralGoods.ashx", map, "upload");
        } else if (method.equals("jifenGoods")) {
            JSONObject object = CommonTool.parseFromJson(res);
            if (CommonTool.getJsonString(object, "isSuccess").equals("true")) {
                List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
                // Tile one gets the first goods and tile two the second. With a single goods, tile
                // two is emptied and show2goodsId becomes null.
                show1goodsId = jifenShow(list.size() > 0 ? list.get(0) : null, home_jifenprod_img1, home_jifenprod_info1, home_jifenprod_price1);
                show2goodsId = jifenShow(list.size() > 1 ? list.get(1) : null, home_jifenprod_img2, home_jifenprod_info2, home_jifenprod_price2);
            } else {
                showShortToast(CommonTool.getJsonString(object, "Msg"));
            }
        }
    }

    /** One points tile: its goods' picture, name and price, or emptied when there is no goods; the goods' id. */
    private String jifenShow(Goods goods, ImageView img, TextView info, TextView price) {
        info.setText(goods == null ? "" : goods.getGoodsName());
        price.setText(goods == null ? "" : "\u00a5 " + goods.getGoodsPrice());
        // An empty address cancels the tile's load in flight and shows the placeholder.
        ImageLoader.getInstance().displayImage(goods == null ? null : "http://shop.example/" + goods.getGoodsPhoto(), img, CommonTool.getOptions(R.drawable.moren_img));
        // Returns null for a missing goods, and onClick then passes that null as the tile's extra.
        return goods == null ? null : goods.getGoodsId();
    }

    private void dotChange(int index) {
        // Disabling marks the current dot, and every other dot is enabled. An index at or past
        // ivs.size() matches no dot; for example, the fourth of five banners with three dots
        // leaves all dots enabled.
        for (int i = 0; i < ivs.size(); i++) {
            if (i == index) {// 判断哪个点获取焦点，就把点设置为false
                ivs.get(i).setEnabled(false);
            } else {
                ivs.get(i).setEnabled(true);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false on down makes the touch listener return false too, so the scroll view
        // still handles the event itself.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Taps and scrolls are not consumed, which leaves them to the scroll view.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach the activity and pass through the same detector.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // isFling starts as true, so a fling that begins within the banner's height returns true
        // even when it is too short to page.
        boolean isFling = true;
        // This is the horizontal travel in pixels needed to page. A fling from x 400 to x 250
        // moves 150 left and shows the next banner, while a move of 100 does nothing.
        int touchslop = 120;
        // 监听touch事件，滑动
        if (e1.getY() < flipper.getHeight()) {
            if (e1.getX() - e2.getX() > touchslop) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_left_out));
                // Paging stops at the last banner instead of wrapping, and dotChange then follows
                // the new displayed index.
                View lastView = flipper.getChildAt(flipper.getChildCount() - 1);
                View currentView = flipper.getCurrentView();
                if (lastView != currentView) {
                    flipper.showNext();
                    dotChange(flipper.getDisplayedChild());
                }
                isFling = true;
            } else if (e1.getX() - e2.getX() < -touchslop) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.push_right_out));
                // In the same way, paging back stops at the first banner instead of wrapping.
                View firstView = flipper.getChildAt(0);
                View currentView = flipper.getCurrentView();
                if (firstView != currentView) {
                    flipper.showPrevious();
                    dotChange(flipper.getDisplayedChild());
                }
                isFling = true;
            }
        } else {
            isFling = false;
        }
        return isFling;
    }

    @Override
    public void onLoad() {
        // Only hides the load indicator after 3000 ms; no data is requested.
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                swipeRefresh.setLoading(false);
            }
        }, 3000);
    }

    @Override
    public void onRefresh() {
        // Clears the refresh indicator after 3000 ms without re-running the request chain.
        MyHandler.postDelayed(new Runnable() {
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 3000);
    }

}
