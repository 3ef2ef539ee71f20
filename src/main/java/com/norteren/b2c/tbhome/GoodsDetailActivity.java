/*
 * Shows one product loaded from the server by goods id, and lets the user add a chosen model of it
 * to the cart or collect it. initData picks the id from the starting intent and sends the detail
 * request. Every reply then arrives in processSuccessResult, which tells replies apart by the
 * method field set just before each request. The detail reply fills the name, price, image and one
 * radio button per model, and it replaces shopId with the product's own shop. Adding and
 * collecting both need a logged-in user; otherwise the login screen opens.
 */
package com.norteren.b2c.tbhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.modle.C_GoodsModle;
import com.norteren.b2c.units.AsyncImageLoader;
import com.norteren.b2c.units.AsyncImageLoader.ImageCallback;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品详情：商品、规格、加入购物车、收藏
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goods_img;
	private TextView goods_name, goods_price, btn_addCar, btn_collect;
	private RadioGroup rg_modle;
	/**
	 * goodsId stays as read from the intent. shopId starts from the intent but is overwritten by
	 * the detail reply's goodsSMID.
	 */
	private String goodsId, shopId;
	/**
	 * Position i in this list matches radio button id i, and the add-to-cart branch relies on that
	 * to find the chosen model.
	 */
	private List<C_GoodsModle> modleList;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsdetail);
		initTitle();
		tv_title.setText("商品详情");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		goods_img = (ImageView) findViewById(R.id.goods_img);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_price = (TextView) findViewById(R.id.goods_price);
		rg_modle = (RadioGroup) findViewById(R.id.rg_modle);
		btn_addCar = (TextView) findViewById(R.id.btn_addCar);
		btn_collect = (TextView) findViewById(R.id.btn_collect);
		btn_addCar.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// The lists send goodsId and shopId, the points list and the cart prodId, the home
		// page's points items show1goodsId or show2goodsId.
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		// The extras are tried in turn and the first one that is not null wins. If none is
		// present, goodsId stays null and is sent that way.
		if (goodsId == null) {
			goodsId = intent.getStringExtra("prodId");
		}
		if (goodsId == null) {
			goodsId = intent.getStringExtra("show1goodsId");
		}
		if (goodsId == null) {
			goodsId = intent.getStringExtra("show2goodsId");
		}
		shopId = intent.getStringExtra("shopId");
		// Set before the request so its reply takes the detail branch.
		method = "detail";
		Map<String, String> map = new HashMap<String, String>();
		map.put("goodsId", goodsId);
		getServer("http://shop.example/ashx/goodsDetail.ashx", map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// Any reply whose isSuccess is not exactly "true" only shows Msg, whichever request it
		// answers.
		if (!isSuccess.equals("true")) {
			showShortToast(msg);
		} else if (method.equals("detail")) {
			shopId = CommonTool.getJsonString(object, "goodsSMID");
			goods_name.setText(CommonTool.getJsonString(object, "goodsName"));
			goods_price.setText("¥ " + CommonTool.getJsonString(object, "goodsPrice"));
			// The photo path is appended to the server's base address. The callback sets the image
			// only when a bitmap arrives, so a failed load leaves the layout's image in place.
			AsyncImageLoader.getIntance().loadDrawableComplete("http://shop.example/" + CommonTool.getJsonString(object, "goodsPhoto"), new ImageCallback() {
				@Override
				public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
					if (bitmap != null) {
						goods_img.setImageBitmap(bitmap);
					}
				}
			});
			modleList = C_GoodsModle.getList(CommonTool.getJsonString(object, "models"));
			for (int i = 0; i < modleList.size(); i++) {
				RadioButton rb = new RadioButton(this);
				// Button ids are list positions, not generated view ids, so the checked id maps
				// straight back into modleList. For example, three models give ids 0, 1 and 2, and
				// checking the second returns 1.
				rb.setId(i);
				rb.setText(modleList.get(i).getProductModle() + "  ¥ " + modleList.get(i).getModle_price());
				rg_modle.addView(rb);
			}
			// The first model is preselected, so add-to-cart sends its products id unless the user
			// picks another. With no models, nothing is checked.
			if (!modleList.isEmpty()) {
				rg_modle.check(0);
			}
		} else {
			// 加入购物车 or 收藏
			showShortToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_addCar:
		case R.id.btn_collect:
			String userId = MyApplication.getInstance().getUserId_2();
			// An empty user id means nobody is logged in. The break leaves before any request is
			// built.
			if (userId.equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("goodsId", goodsId);
			if (v.getId() == R.id.btn_collect) {
				method = "collect";
				getServer("http://mall.example/ashx/C_collectGoods.ashx", map, "upload");
			} else {
				method = "addCar";
				int checked = rg_modle.getCheckedRadioButtonId();
				map.put("shopId", shopId);
				// With no button checked the id is -1, and nid is sent empty instead of being used
				// as an index. The count is always 1.
				map.put("nid", checked < 0 ? "" : modleList.get(checked).getProductsId());
				map.put("count", "1");
				getServer("http://shop.example/ashx/addCarGoods.ashx", map, "upload");
			}
			break;
		default:
			break;
		}
	}
}
