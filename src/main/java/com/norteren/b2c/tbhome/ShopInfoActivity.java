/*
 * Shows the full profile of one shop and lets a logged-in user add it to favourites. initData
 * reads shopId from the intent and requests the shop info. processSuccessResult branches on the
 * shared method field: "collect" marks a favourite reply, which only shows the server message. Any
 * other value fills the views from the info response. The collect click sets method to "collect"
 * before sending its request, so its reply is routed to that branch.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺详情
 * 
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {
	
		private TextView shopName;
		private TextView saleNum;
		private TextView distance;
		private TextView qisongjia;
		private TextView peisongfei;
		private TextView shopMsg;
		private TextView shopTime;

		private TextView shopAddress;
		private TextView shopPhone;
		private TextView gonggao;
		private TextView xinpin;
		private TextView cuxiao;
		private ImageView img_shop;
		private ImageView img_collect;
		private TextView promotion;
		private LinearLayout layout_cuxiao;
		private String shopId;
		@Override
		protected void initView() {
			super.initView();
			setContentView(R.layout.activity_shopinfo);

			initTitle();
			tv_title.setText("店铺详情");
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setOnClickListener(this);
			img_shop = (ImageView)findViewById(R.id.img_shop);
			img_collect = (ImageView)findViewById(R.id.img_collect);
			shopName = (TextView)findViewById(R.id.shopName);
			saleNum = (TextView)findViewById(R.id.saleNum);
			promotion = (TextView)findViewById(R.id.promotion);
			distance = (TextView)findViewById(R.id.distance);
			qisongjia = (TextView)findViewById(R.id.qisongjia);
			peisongfei = (TextView)findViewById(R.id.peisongfei);
			shopMsg = (TextView)findViewById(R.id.shopMsg);
			shopTime = (TextView)findViewById(R.id.shopTime);
			shopAddress = (TextView)findViewById(R.id.shopAddress);
			shopPhone = (TextView)findViewById(R.id.shopPhone);
			gonggao = (TextView)findViewById(R.id.gonggao);
			xinpin = (TextView)findViewById(R.id.xinpin);
			cuxiao = (TextView)findViewById(R.id.cuxiao);
			layout_cuxiao = (LinearLayout)findViewById(R.id.layout_cuxiao);
			
			img_collect.setOnClickListener(this);
		}
		
		@Override
		protected void initData() {
			super.initData();

			// shopId is read here rather than in initView; the collect click reuses it later.
			shopId = getIntent().getStringExtra("shopId");
			Map<String, String> shopInfo = new HashMap<String, String>();
			shopInfo.put("shopId", shopId);
			getServer("http://mall.example/ashx/shopInfo.ashx", shopInfo, "upload");
		}
		@Override
		protected void processSuccessResult(String res) {
			super.processSuccessResult(res);
			// The info request leaves method unchanged, so its reply is taken as shop info
			// whenever method is not "collect".
			if (method.equals("collect")) {
				JSONObject json = CommonTool.parseFromJson(res);
				String isSuccess = CommonTool.getJsonString(json, "isSuccess");
				String msg = CommonTool.getJsonString(json, "Msg");
				if (isSuccess.equals("true")) {
					showShortToast(msg);
				} else {
					showShortToast(msg);
				}
			} else {
				JSONObject json = CommonTool.parseFromJson(res);
				String isSuccess = CommonTool.getJsonString(json, "isSuccess");
				String msg = CommonTool.getJsonString(json, "Msg");
				if (isSuccess.equals("true")) {
					String MZ = CommonTool.getJsonString(json, "MZ");
					String MS = CommonTool.getJsonString(json, "MS");
					String amount = CommonTool.getJsonString(json, "amountMoney");
					// MZ "1" turns on the points promotion: with amountMoney "50" and jf "10" the
					// text reads 满50元送：10积分. Any other value clears the text.
					if (MZ.equals("1")) {
						promotion.setText("满"+amount+"元送："+CommonTool.getJsonString(json, "jf")+"积分");
					} else {
						promotion.setText("");
					}
					// MS "1" shows the gift promotion; otherwise the whole promotion row is hidden
					// instead of being left empty.
					if (MS.equals("1")) {
						cuxiao.setText("满"+amount+"元赠送："+CommonTool.getJsonString(json, "good"));
					} else {
						layout_cuxiao.setVisibility(View.GONE);
					}
					shopName.setText(CommonTool.getJsonString(json, "SupermarketName"));
					saleNum.setText("月销量: "+CommonTool.getJsonString(json, "monthlySales")+"件");
					// The view named qisongjia shows packingFee under the 配送费 label, and
					// peisongfei shows Uptosend under 起送价; the labels, not the field names,
					// describe the values.
					qisongjia.setText("配送费：¥"+CommonTool.getJsonString(json, "packingFee"));
					peisongfei.setText("起送价：¥"+CommonTool.getJsonString(json, "Uptosend"));
					shopMsg.setText(CommonTool.getJsonString(json, "shopMsg"));
					// Opening hours are joined with a dash, for example 09:00 and 21:00 give
					// 09:00-21:00.
					shopTime.setText(CommonTool.getJsonString(json, "doStartTime")+"-"+CommonTool.getJsonString(json, "doEndTime"));
					shopAddress.setText(CommonTool.getJsonString(json, "AddressDetails"));
					shopPhone.setText(CommonTool.getJsonString(json, "Telephone"));
					gonggao.setText(CommonTool.getJsonString(json, "superMarketNotice"));
					String photoPath = CommonTool.getJsonString(json, "Head");
					// An empty or missing Head value keeps the layout's default image.
					if (photoPath!=null&&!photoPath.equals("")) {
						ImageLoader.getInstance().displayImage(photoPath, img_shop, CommonTool.getOptions(R.drawable.wfm));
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
		case R.id.img_collect:
			String userId = MyApplication.getInstance().getUserId_2();
			// A null or empty user id means no one is logged in, so the login screen opens and no
			// request is sent.
			if (userId==null||userId.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				method = "collect";
				Map<String, String> collect = new HashMap<String, String>();
				collect.put("sid", shopId);
				getServer("http://mall.example/ashx/C_FocusOnShops.ashx", collect, "upload");
			}
			break;

		default:
			break;
		}
	}
}
