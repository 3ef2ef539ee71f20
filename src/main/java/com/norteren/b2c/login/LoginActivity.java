/*
 * Shows the login form and sends the trimmed phone number and password to the server with type
 * Login. When the reply's isSuccess is "true", processSuccessResult copies the user's details into
 * the application object, opens MainActivity and closes this screen; otherwise it shows the
 * reply's Msg. The password is the only value carried in a field from the click to the reply, and
 * the user details come from the reply.
 */
package com.norteren.b2c.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.MainActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText login_ed_phone, login_ed_pwd;
	private Button login_btn;
	private TextView login_register;
	private String pwd = "";

	@Override
	protected void initView() {
		super.initView();
		// The layout is set first because the findViewById calls below look up their views in it.
		setContentView(R.layout.activity_login);
		initTitle();
		iv_left.setOnClickListener(this);
		tv_title.setText("登录");

		login_ed_phone = (EditText) findViewById(R.id.login_ed_phone);
		login_ed_pwd = (EditText) findViewById(R.id.login_ed_pwd);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_register = (TextView) findViewById(R.id.login_register);
		login_btn.setOnClickListener(this);
		login_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.login_btn:
			String phone = login_ed_phone.getText().toString().trim();
			// Kept in the field because processSuccessResult stores this password once the login
			// succeeds.
			pwd = login_ed_pwd.getText().toString().trim();
			// Both inputs are trimmed first, so input made only of spaces counts as empty and no
			// request is sent.
			if (phone.equals("") || pwd.equals("")) {
				showShortToast("请填写手机号码和密码");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Phone", phone);
				map.put("PassWord", pwd);
				map.put("type", "Login");
				getServer("https://shop.example/ashx/B2CRegister.ashx", map, "upload");
			}
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity1.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject js = CommonTool.parseFromJson(res);
		// Only the exact string "true" counts as success; any other value shows the server's Msg
		// text instead.
		if (CommonTool.getJsonString(js, "isSuccess").equals("true")) {
			MyApplication app = MyApplication.getInstance();
			app.setUserId(CommonTool.getJsonString(js, "userId"));
			app.setUserName(CommonTool.getJsonString(js, "userName"));
			// The password comes from the field set at the click, not from the reply.
			app.setUserPwd(pwd);
			app.setTName(CommonTool.getJsonString(js, "tName"));
			app.setUserHeadPic(CommonTool.getJsonString(js, "userHeadPic"));
			app.setUserIntegral(CommonTool.getJsonString(js, "userIntegral"));
			// As after registering: a new MainActivity, whose mine tab loads the user.
			startActivity(new Intent(this, MainActivity.class));
			// Removing the login screen means Back from the main screen does not return to it.
			finish();
		} else {
			showShortToast(CommonTool.getJsonString(js, "Msg"));
		}
	}
}
