/*
 * Shows one supermarket's header details and category list, with the goods of the selected
 * category in a fragment below. initView binds the views and starts a location client. Once a fix
 * with an address arrives, the listener stops the client and requests the shop's data with shopId
 * and the coordinates. processSuccessResult fills the header, builds the category adapter and
 * opens the first category in ShopGoodsFg. Tapping a category stores its index in the static
 * mPosition and swaps in a fragment for that category id. The collect icon sends a favourite
 * request only when a user id is present.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.ShopGoodsCateAdapter;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.modle.ShopGoodsCate;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 超市详情
 *
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
	
		private ListView listView;
		private ShopGoodsCateAdapter adapter;
		private List<ShopGoodsCate> list;
		
		private TextView shopName;
		private TextView qisongfei;
		private TextView promotion;
		private TextView distance;
		private ImageView img_shop;
		private ImageView img_collect;
		/**
		 * Public static, so the selected index is shared by all instances and outlives one shop
		 * page; it is reset to 0 whenever a new category list loads.
		 */
		public static int mPosition;
		private LinearLayout shopInfo;
		private ShopGoodsFg goodsFg;
		private LocationClient locationClient;
		private String shopId;
	    private MyLocationConfiguration.LocationMode tempMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		@Override
		protected void initView() {
			super.initView();
			setContentView(R.layout.activity_shopdetail);
			initTitle();
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setOnClickListener(this);
			listView = (ListView) findViewById(R.id.lv_shopCate);
			
			img_shop = (ImageView)findViewById(R.id.img_shop);
			img_collect = (ImageView)findViewById(R.id.img_collect);
			shopName = (TextView)findViewById(R.id.shopName);
			qisongfei = (TextView)findViewById(R.id.qisongfei);
			promotion = (TextView)findViewById(R.id.promotion);
			distance = (TextView)findViewById(R.id.distance);
			shopInfo = (LinearLayout)findViewById(R.id.shopInfo);
			shopInfo.setOnClickListener(this);
			img_collect.setOnClickListener(this);
			
			// The listener reads the shopId field only when a fix arrives, so shopId being read
			// after start() below still reaches the request.
			locationClient = new LocationClient(this);
			MyLocationListener listener = new MyLocationListener();
			locationClient.registerLocationListener(listener);
			
			InitLocation();
			
			shopId = getIntent().getStringExtra("shopId");
		}
		
		private void InitLocation(){
			   LocationClientOption option = new LocationClientOption();
			   option.setOpenGps(true);
			   // Asks for a fix every 1000 ms until one is usable; bd09ll returns coordinates in
			   // Baidu's own lat/long system.
			   option.setScanSpan(1000);
			   option.setCoorType("bd09ll");
			   // Address data is required because the listener drops any fix without an address.
			   option.setIsNeedAddress(true);
			   locationClient.setLocOption(option);
			   locationClient.start();
		   }
		   
		   @Override
		protected void onDestroy() {
			super.onDestroy();
			// The client is stopped here only if it is still running; the listener already stops
			// it after the first usable fix.
			if(locationClient!=null){
				if(locationClient.isStarted()){
					locationClient.stop();
					locationClient = null;
				}
			}
		}
		
		@Override
		protected void initData() {
			super.initData();
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				// Written before the adapter refresh so the redrawn rows see the tapped index.
    				mPosition=position;
    				adapter.notifyDataSetChanged();
	    			for (int i = 0; i < list.size(); i++) {
						goodsFg = new ShopGoodsFg();
		    			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    			ft.replace(R.id.fragment_container, goodsFg);
		    			Bundle bd = new Bundle();
		    			// The category id comes from the tapped row, not from the loop counter.
		    			bd.putString(ShopGoodsFg.PTAG, list.get(position).getCateId());
		    			goodsFg.setArguments(bd);
		    			ft.commit();
					}
	    			
    			}
    		});
		}
		
		
		@Override
		protected void processSuccessResult(String res) {
			super.processSuccessResult(res);
			
			// method is set to "collectShop" only by the collect click; the shop-data request from
			// the location listener leaves it unchanged, so its reply takes the else branch.
			if (method.equals("collectShop")) {
				JSONObject json = CommonTool.parseFromJson(res);
				String isSuccess = CommonTool.getJsonString(json, "isSuccess");
				String msg = CommonTool.getJsonString(json, "Msg");
				// Both outcomes show the server's Msg text as a toast.
				if (isSuccess.equals("true")) {
					showShortToast(msg);
				} else {
					showShortToast(msg);
				}
			} else{
				
				JSONObject json = CommonTool.parseFromJson(res);
				String isSuccess = CommonTool.getJsonString(json, "isSuccess");
				String msg = CommonTool.getJsonString(json, "Msg");
				if (isSuccess.equals("true")) {
					String qisong = CommonTool.getJsonString(json, "Uptosend");
					String yunfei = CommonTool.getJsonString(json, "packingFee");
					String time = CommonTool.getJsonString(json, "transportTime");
					shopName.setText(CommonTool.getJsonString(json, "SupermarketName"));
					tv_title.setText(CommonTool.getJsonString(json, "SupermarketName"));
					// With Uptosend "20", packingFee "5" and transportTime "30分钟", the line reads
					// 起送:¥20|运费:¥5|用时:30分钟.
					qisongfei.setText("起送:¥"+qisong+"|运费:¥"+yunfei+"|用时:"+time);
					promotion.setText("满"+CommonTool.getJsonString(json, "amountMoney")+"元有优惠");
					distance.setText(CommonTool.getJsonString(json, "distance")+"米");
					String shopPhoto = CommonTool.getJsonString(json, "Head");
					// An empty or missing Head value keeps the layout's default image.
					if (shopPhoto!=null&&!shopPhoto.equals("")) {
						ImageLoader.getInstance().displayImage(shopPhoto, img_shop, CommonTool.getOptions(R.drawable.wfm));
					}
					
					list = ShopGoodsCate.getList(CommonTool.getJsonString(json,
							"typeList"));
					// A new shop's page opens on its first category. An empty list shows a
					// toast and leaves the previous adapter and fragment in place.
					if (!list.isEmpty()) {
						mPosition = 0;
						adapter=new ShopGoodsCateAdapter(this, list);
						listView.setAdapter(adapter);
						goodsFg = new ShopGoodsFg();
		    			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    			ft.replace(R.id.fragment_container, goodsFg);
		    			Bundle bd = new Bundle();
		    			bd.putString(ShopGoodsFg.PTAG, list.get(mPosition).getCateId());
		    			goodsFg.setArguments(bd);
		    			ft.commit();
					} else {
						showShortToast("暂无数据");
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
		case R.id.shopInfo:
			Intent intent = new Intent(this, ShopInfoActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		case R.id.img_collect:
			// A null or empty user id means no one is logged in, so the login screen opens and no
			// request is sent.
			String userId = MyApplication.getInstance().getUserId_2();
			if (userId==null||userId.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Map<String, String> collect = new HashMap<String, String>();
				collect.put("sid", shopId);
				// Set before the request so the reply is routed to the collectShop branch.
				method="collectShop";
				getServer("http://mall.example/ashx/C_FocusOnShops.ashx", collect, "upload");
			}
			break;

		default:
			break;
		}
	}

		public class MyLocationListener implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation bd) {
				if (bd == null || !bd.hasAddr()) {
					return;
				}
				// Stopping after the first fix with an address sends the shop request once per
				// start of the client.
				locationClient.stop();
				Double latitude = bd.getLatitude();
				Double longitude = bd.getLongitude();
				
				Map<String, String> shop = new HashMap<String, String>();
				shop.put("shopId", shopId);
				shop.put("latitude", String.valueOf(latitude));
				shop.put("longitude", String.valueOf(longitude));
				getServer("http://mall.example/ashx/shopGoodsType.ashx", shop, "get");
			}
			
		}
}
