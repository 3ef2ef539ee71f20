/*
 * Shows the logged-in user's nickname, phone and head picture from MyApplication, and logs out
 * when asked. A visitor who is not logged in is sent to login, and this page closes before any
 * field is filled.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.login.LoginActivity;
import com.norteren.b2c.units.CommonTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView userinfo_head;
	private TextView userinfo_name, userinfo_phone;
	private Button userinfo_logout;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_userinfo);

		initTitle();
		tv_title.setText("个人信息");
		iv_left.setOnClickListener(this);

		userinfo_head = (ImageView) findViewById(R.id.userinfo_head);
		userinfo_name = (TextView) findViewById(R.id.userinfo_name);
		userinfo_phone = (TextView) findViewById(R.id.userinfo_phone);
		userinfo_logout = (Button) findViewById(R.id.userinfo_logout);
		userinfo_logout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		MyApplication app = MyApplication.getInstance();
		// A logged-out user logs in first.
		if (app.getUserId_2().equals("")) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			// The return stops initData, so nothing is written into a page that is already
			// finishing.
			return;
		}
		userinfo_name.setText("昵称：" + app.getTName());
		userinfo_phone.setText("手机：" + app.getUserName());
		String photoPath = app.getUserHeadPic();
		// An empty path shows the wfm drawable as the background. Otherwise the path is appended
		// to the server's base address and loaded by ImageLoader, with options built from wfm.
		if (photoPath.equals("")) {
			userinfo_head.setBackgroundResource(R.drawable.wfm);
		} else {
			ImageLoader.getInstance().displayImage("http://mall.example/" + photoPath, userinfo_head, CommonTool.getOptions(R.drawable.wfm));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.userinfo_logout:
			// Logs out and closes this page. It does not open any other screen.
			MyApplication.getInstance().logout();
			finish();
			break;
		default:
			break;
		}
	}
}
