/*
 * First registration step: takes a phone number, prefilled from PhoneInfo when that returns one,
 * and checks that it has exactly 11 characters. It then requests a verification code from the
 * server. When the reply has isSuccess "true", it opens RegisterActivity with the number as the
 * "phone" extra. The next button's background shows whether the phone field has focus.
 */
package com.norteren.b2c.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.units.CommonTool;
import com.norteren.b2c.units.PhoneInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity1 extends BaseActivity implements
		View.OnClickListener {

	private Button register_next;
	private String num = "";
	private EditText register_ed_phonenum;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_register1);
		initTitle();

		register_ed_phonenum = (EditText) findViewById(R.id.register_ed_phonenum);
		register_next = (Button) findViewById(R.id.register_next);
		register_next.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		tv_title.setText("手机注册");
	}

	@Override
	protected void initData() {
		super.initData();
		PhoneInfo phoneInfo = new PhoneInfo(this);
		num = phoneInfo.getNativePhoneNumber();
		// With no number from the device, the field stays empty and the button gets the unfocused
		// background.
		if (num == null) {
			showShortToast("请确认是否插入手机卡");
			register_next.setBackgroundResource(R.drawable.register_bg);
		} else {
			register_ed_phonenum.setText(num);
			register_next.setBackgroundResource(R.drawable.bg_login);

		}
		// Replaces the initial background whenever the phone field gains or loses focus.
		register_ed_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					register_next.setBackgroundResource(R.drawable.bg_login); // 用颜色区分焦点
				} else {
					register_next.setBackgroundResource(R.drawable.register_bg);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.register_next:
			String phonenum = register_ed_phonenum.getText().toString().trim();
			// A "+86" prefix is dropped, also from the field that sendData and the "phone" extra
			// read. Only a number of exactly 11 characters reaches sendData.
			if (phonenum.startsWith("+86")) {
				phonenum = phonenum.substring(3, phonenum.length());
				register_ed_phonenum.setText(phonenum);
			}
			// Checks run on the stripped number: "+8612345678901" becomes 11 characters and
			// passes, while a 10-character entry gets the "incorrect number" toast.
			if (phonenum.equals("")) {
				showShortToast("请填写手机号码");
			} else if (phonenum.length() > 11) {
				showShortToast("您输入的号码长度过长");
			} else if (phonenum.length() < 11) {
				showShortToast("您输入的号码不正确");
			} else {
				register_next.setFocusable(true);
				sendData();
			}

			break;

		}

	}

	private void sendData() {

		Map<String, String> map = new HashMap<String, String>();
		// Reads the field again rather than a local copy. This still matches the checked value,
		// because onClick writes the stripped number back first.
		map.put("Phone", register_ed_phonenum.getText().toString().trim());
		map.put("type", "AuthCode");
		getServer("https://shop.example/ashx/B2CRegister.ashx", map, "get");
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject js = CommonTool.parseFromJson(res);
		String issuccess = CommonTool.getJsonString(js, "isSuccess");
		String Msg = CommonTool.getJsonString(js, "Msg");
		// Any isSuccess other than exactly "true" stays on this screen and shows the server's Msg.
		if (issuccess.equals("true")) {
			Intent intent = new Intent(RegisterActivity1.this,
					RegisterActivity.class);
			// The number is read from the field once more, so the next screen receives the same 11
			// characters that were validated.
			intent.putExtra("phone", register_ed_phonenum.getText().toString().trim());
			startActivity(intent);
			finish();

		} else {
			showShortToast(Msg);
		}
	}
}
