/*
 * Builds the personal-center tab. It shows the user's name and avatar from MyApplication and
 * counts loaded from the server. Each entry point is routed to its own screen. initView finds
 * every view and registers this activity as their click listener. initData fills the name and
 * avatar, requests the counts, and starts a Umeng update check. processSuccessResult writes the
 * counts into three text views. The isUpdate and isNoUpdate flags tie the silent startup check to
 * the manual check on the version row, which shows a dialog or toast.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

public class MineActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ly_user,ly_collectGoods,ly_collectShop,ly_collectIntegral,ly_waitPay,ly_waitReceipt,ly_waitComment,ly_waitBackgoods;
	private RelativeLayout rl_order,rl_message,rl_vistion,rl_about,rl_address;
	
	private ImageView img_head;
	private TextView userName,mine_phone;

	

	
	private TextView collect_goodsNum,collect_shopNum,integral;

	/**
	 * Start false and flip to true on the first has-update or no-update callback; after that the
	 * same status shows UI.
	 */
	private boolean isUpdate = false, isNoUpdate = false;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_mine_activity);
		
		initTitle();
		tv_title.setText("个人中心");
		// The back arrow is hidden on this tab, although it still gets the listener.
		iv_left.setVisibility(View.GONE);
		iv_left.setOnClickListener(this);
		
		img_head = (ImageView) findViewById(R.id.img_head);
		userName = (TextView) findViewById(R.id.userName);
		
		collect_goodsNum = (TextView) findViewById(R.id.collect_goodsNum);
		collect_shopNum = (TextView) findViewById(R.id.collect_shopNum);
		integral = (TextView) findViewById(R.id.integral);

		ly_user = (LinearLayout) findViewById(R.id.ly_user);
		ly_collectGoods = (LinearLayout) findViewById(R.id.ly_collectGoods);
		ly_collectShop = (LinearLayout) findViewById(R.id.ly_collectShop);
		ly_collectIntegral = (LinearLayout) findViewById(R.id.ly_collectIntegral);

		
		
		ly_waitPay = (LinearLayout) findViewById(R.id.ly_waitPay);
		ly_waitReceipt = (LinearLayout) findViewById(R.id.ly_waitReceipt);
		ly_waitComment = (LinearLayout) findViewById(R.id.ly_waitComment);
		ly_waitBackgoods = (LinearLayout) findViewById(R.id.ly_waitBackgoods);
		
		rl_order = (RelativeLayout) findViewById(R.id.rl_order);
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		rl_vistion = (RelativeLayout) findViewById(R.id.rl_vistion);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		
		mine_phone = (TextView) findViewById(R.id.mine_phone);
		
		img_head.setOnClickListener(this);
		ly_user.setOnClickListener(this);
		ly_collectGoods.setOnClickListener(this);
		ly_collectShop.setOnClickListener(this);

		ly_waitPay.setOnClickListener(this);
		ly_waitReceipt.setOnClickListener(this);
		ly_waitComment.setOnClickListener(this);
		ly_waitBackgoods.setOnClickListener(this);
		
		rl_order.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_vistion.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		
		mine_phone.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The name comes from the app object, not from the server reply, so it appears before the
		// request returns.
		userName.setText(MyApplication.getInstance().getTName());
		
		getServer("http://mall.example/ashx/sjPersonal.ashx", null, "get");
		
		String photoPath = MyApplication.getInstance().getUserHeadPic();
		// An empty head-picture path shows the default drawable; otherwise the relative path is
		// loaded from the server with that drawable as placeholder.
		if (photoPath.equals("")) {
			img_head.setBackgroundResource(R.drawable.wfm);
		}else {
			ImageLoader.getInstance().displayImage("http://mall.example/"+photoPath, img_head, CommonTool.getOptions(R.drawable.wfm));
		}
		
		// With the automatic popup off, only the listener below decides whether an update dialog
		// or toast appears.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// The first has-update result, from the update call at the end of initData,
					// only sets the flag. Later ones, such as after tapping the version row, open
					// the dialog. Example: startup check sets isUpdate to true, then a manual
					// check shows the dialog.
					if (isUpdate) {
						UmengUpdateAgent.showUpdateDialog(MineActivity.this, updateInfo);
					}else {
						isUpdate = true;
					}
					break;
					
				case 1: // has no update
					// Works the same way for no-update: the silent startup result arms the flag,
					// and a later check shows the up-to-date toast.
					if (isNoUpdate) {
						Toast.makeText(MineActivity.this, "已经是最新版本！", Toast.LENGTH_SHORT).show();
					}else {
						isNoUpdate = true;
					}
					break;
					
				case 3: // time out
					// A time-out is reported every time, including on the startup check.
					Toast.makeText(MineActivity.this, "更新超时！", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		});
		// Runs after the listener is registered so the startup result reaches it and arms the
		// flags.
		UmengUpdateAgent.update(this);
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			// The three values are shown as the server sends them, with no number parsing; a
			// missing key shows whatever getJsonString returns.
			String collectGood = CommonTool.getJsonString(object, "collectGoods");
			String focusOnShops = CommonTool.getJsonString(object, "focusOnShops");
			String userjf = CommonTool.getJsonString(object, "userjf");
			collect_goodsNum.setText(collectGood);
			collect_shopNum.setText(focusOnShops);
			integral.setText(userjf);
		}else {
			showShortToast(msg);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_collectShop:
			Intent shopIntent = new Intent(this, CollectShopActivity.class);
			startActivity(shopIntent);
			break;

		case R.id.rl_address:
			Intent addressIntent = new Intent(this, AddressMgrActivity.class);
			// The type extra set to address tells AddressMgrActivity which mode to open in.
			addressIntent.putExtra("type", "address");
			startActivity(addressIntent);
			break;
			
		case R.id.ly_user:
			Intent userIntent = new Intent(this, UserInfoActivity.class);
			startActivity(userIntent);
			break;
			
		case R.id.ly_collectGoods:
			Intent goodsIntent = new Intent(this, CollectGoodsActivity.class);
			startActivity(goodsIntent);
			break;
			
		case R.id.rl_order:
			Intent orderIntent = new Intent(this, MyOrderActivity.class);
			// Every order entry opens MyOrderActivity and differs only in this status string: 0
			// for the full list, then 1, 2 and 3 for the pay, receipt and comment shortcuts.
			orderIntent.putExtra("status", "0");
			startActivity(orderIntent);
			break;
			
		case R.id.ly_waitPay:
			Intent payIntent = new Intent(this, MyOrderActivity.class);
			payIntent.putExtra("status", "1");
			startActivity(payIntent);
			break;
			
		case R.id.ly_waitReceipt:
			Intent receiptIntent = new Intent(this, MyOrderActivity.class);
			receiptIntent.putExtra("status", "2");
			startActivity(receiptIntent);
			break;
			
		case R.id.ly_waitComment:
			Intent commentIntent = new Intent(this, MyOrderActivity.class);
			commentIntent.putExtra("status", "3");
			startActivity(commentIntent);
			break;
		case R.id.ly_waitBackgoods:
			// The return shortcut opens BackGoodsActivity rather than MyOrderActivity with a
			// status.
			Intent backIntent = new Intent(this, BackGoodsActivity.class);
			startActivity(backIntent);
			break;
		case R.id.rl_message:
			Intent messageIntent = new Intent(this, MessageActivity.class);
			startActivity(messageIntent);
			break;
			
		case R.id.rl_vistion:
			// Triggers the manual check; its result goes through the listener, where the flag
			// armed at startup makes the dialog or toast appear.
			UmengUpdateAgent.forceUpdate(this);
			break;
			
		case R.id.mine_phone:
			// Phone links are added only when the number is first tapped, so the text becomes a
			// dialable link from that tap onward.
			Linkify.addLinks(mine_phone, Linkify.PHONE_NUMBERS);
			break;
			
		case R.id.rl_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
			
		default:
			break;
		}
	}
}
