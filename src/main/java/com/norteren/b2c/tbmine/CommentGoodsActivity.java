/*
 * Lets the user write a review for one purchased item and submit it. initData copies the order
 * number, goods id, shop id and photo path from the launching intent into fields and shows the
 * name, spec and price. Tapping the right-hand title button checks that text was entered. It then
 * posts the four values with the comment through getServer. processSuccessResult closes the screen
 * on success, or keeps it open with the server message so the user can retry.
 */
package com.norteren.b2c.tbmine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentGoodsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Filled once in initData from intent extras and only read again when the comment is
	 * submitted.
	 */
	private String orderNum,goodsId,shopId,goodsPhoto;
	
	private ImageView img_goods;
	private TextView goodsName_tv,goodsNum_tv,goodsPrice_tv;
	private EditText ed_comment;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_commentgoods);
		
		initTitle();
		tv_title.setText("商品评论");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提 交");
		tv_right.setOnClickListener(this);
		
		iv_left.setOnClickListener(this);
		
		goodsName_tv = (TextView) findViewById(R.id.goodsName);
		goodsNum_tv = (TextView) findViewById(R.id.goodsNum);
		goodsPrice_tv = (TextView) findViewById(R.id.goodsPrice);
		img_goods = (ImageView) findViewById(R.id.img_goods);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// These keys must match what the caller puts in the intent; a missing extra leaves the
		// field null and sends null in the request.
		orderNum = getIntent().getStringExtra("orderNum");
		goodsId = getIntent().getStringExtra("goodsId");
		shopId = getIntent().getStringExtra("shopId");
		goodsPhoto = getIntent().getStringExtra("goodsPhoto");
		goodsName_tv.setText(getIntent().getStringExtra("goodsName"));
		goodsNum_tv.setText("规格:"+getIntent().getStringExtra("goodsModle"));
		goodsPrice_tv.setText("¥ "+getIntent().getStringExtra("goodsPrice"));
		
		// An empty photo path shows the built-in placeholder; otherwise the path is appended to
		// the server base and loaded with the same placeholder for loading and failure.
		if ("".equals(goodsPhoto)) {
			img_goods.setBackgroundResource(R.drawable.moren_img);
		} else {
			ImageLoader.getInstance().displayImage("http://mall.example/"+goodsPhoto, img_goods, CommonTool.getOptions(R.drawable.moren_img));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		case R.id.tv_right:
			String content = ed_comment.getText().toString();
			// Only a completely empty box is rejected; spaces alone pass and are submitted.
			if (content.equals("")) {
				showShortToast("请输入评价内容！");
			} else {
				// Server field names differ from the local ones: the shop id goes as smid and the
				// order number as Sn.
				Map<String, String> map = new HashMap<String, String>();
				map.put("goodsId", goodsId);
				map.put("content", content);
				map.put("smid", shopId);
				map.put("Sn", orderNum);
				getServer("http://mall.example/ashx/evaluateGoods.ashx", map, "upload");
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		// Both branches toast Msg, but only success calls finish, so a failed submission keeps the
		// typed text for another try.
		if (isSuccess.equals("true")) {
			showShortToast(msg);
			finish();
		}else {
			showShortToast(msg);
		}
	}
}
