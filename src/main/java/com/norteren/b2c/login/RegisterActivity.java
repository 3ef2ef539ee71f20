/*
 * Second registration step: shows the phone number handed over by the previous screen in masked
 * form, lets the user request a verification code again, and submits that code with a password
 * typed twice. Two countdowns share recLen: a Timer task that starts when the view is built and
 * reports through handler, and a Runnable on handler1 that the send button starts after cancelling
 * the timer. Both swap ly_send for ly_btn when they run out, so the send button reappears. Server
 * replies arrive in processSuccessResult, which reads the method field set just before each
 * getServer call. A successful "Register" reply saves userId and opens MainActivity.
 */
package com.norteren.b2c.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.MainActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.units.CommonTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册：设置登录密码
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button send_num, register_next;
	private TextView time_txt,txt_send_num;
	/**
	 * Seconds left on the countdown. It is written by the Timer thread in task and by the main
	 * thread in runnable and handler.
	 */
	private int recLen = 60;
	private RelativeLayout ly_send, ly_btn;
	private EditText register_ed_code, register_ed_pwd, register_ed_pwd2;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String phonenum;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_register);
		initTitle();
		iv_left.setOnClickListener(this);
		tv_title.setText("设置登录密码");

		txt_send_num = (TextView) findViewById(R.id.txt_send_num);
		time_txt = (TextView) findViewById(R.id.time_txt);
		ly_send = (RelativeLayout) findViewById(R.id.ly_send);
		ly_btn = (RelativeLayout) findViewById(R.id.ly_btn);
		send_num = (Button) findViewById(R.id.send_num);
		send_num.setOnClickListener(this);
		register_next = (Button) findViewById(R.id.register_next);
		register_next.setOnClickListener(this);
		register_ed_code = (EditText) findViewById(R.id.register_ed_code);
		register_ed_pwd = (EditText) findViewById(R.id.register_ed_pwd);
		register_ed_pwd2 = (EditText) findViewById(R.id.register_ed_pwd2);

		// Starts a one-second countdown as soon as the screen opens. It runs on the Timer thread
		// and reaches the views only through handler. send_num stops it before its runnable
		// counts recLen.
		timer.schedule(task, 1000, 1000);
		
		phonenum = getIntent().getStringExtra("phone");
		// Keeps the first three characters and everything from index 7 on, for example
		// "12345678901" becomes "123****8901". A missing extra or a number shorter than 7
		// characters throws here; RegisterActivity1 only sends numbers of 11 characters.
		txt_send_num.setText(phonenum.substring(0, 3) + "****"+ phonenum.substring(7,phonenum.length()));
		// userId is stored in this file after a successful registration.
		preferences = getSharedPreferences("kuaixiaolian", Context.MODE_PRIVATE);
		editor = preferences.edit();

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.send_num: // 倒計時
			ly_send.setVisibility(View.VISIBLE);
			ly_btn.setVisibility(View.GONE);
			// Reset so that every tap restarts the count from 60, counted by the runnable alone.
			timer.cancel();
			handler1.removeCallbacks(runnable);
			recLen = 60;
			handler1.postDelayed(runnable, 1000); // 开始倒计时
			// Tags the request so that processSuccessResult can tell the code reply from the
			// registration reply.
			method = "AuthCode";
			Map<String, String> codeMap = new HashMap<String, String>();
			codeMap.put("Phone", phonenum);
			codeMap.put("type", "AuthCode");
			// Asks the server for a new code for the same number the previous screen already used.
			getServer("https://shop.example/ashx/B2CRegister.ashx", codeMap, "get");

			break;
		case R.id.register_next: // 设置密码
			sendData();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the code and both passwords and sends them only when the trimmed passwords match. Two
	 * empty password fields also count as a match.
	 */
	private void sendData() {

		final String code = register_ed_code.getText().toString().trim();
		final String pwd = register_ed_pwd.getText().toString().trim();
		String pwd2 = register_ed_pwd2.getText().toString().trim();
		if(pwd.equals(pwd2)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phonenum);
			map.put("AuthCode", code);
			map.put("PassWord", pwd);
			map.put("type", "Register");
			method = "Register";
			// Sent as "upload", unlike the code request, which is sent as "get".
			getServer("https://shop.example/ashx/B2CRegister.ashx", map, "upload");
		}else{
			showShortToast("两次密码输入不一致！");
		}
	}

	/**
	 * 获取网络数据成功
	 */
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject js = CommonTool.parseFromJson(res);
		String issuccess = CommonTool.getJsonString(js, "isSuccess");
		String Msg = CommonTool.getJsonString(js, "Msg");
		// Any value other than the exact string "true" is treated as a failure. A resent code
		// (method AuthCode) needs nothing more on success: its countdown already runs.
		if (issuccess.equals("true") && method.equals("Register")) {
			// The userId is committed synchronously before MainActivity starts, so the next screen
			// can read it from the preferences file.
			String userId = CommonTool.getJsonString(js, "userId");
			editor.putString("userId", userId);
			editor.commit();

			Intent intent = new Intent(RegisterActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			// Empties the code and password fields after the activity has been told to finish.
			clear();
		} else if (!issuccess.equals("true")) {
			showShortToast(Msg);
		}

	}
	
	private void clear(){
		register_ed_pwd.setText("");
		register_ed_pwd2.setText("");
		register_ed_code.setText("");
	}

	/**
	 * Created with the activity, so initView can schedule task on it. Once cancelled, it cannot be
	 * scheduled again.
	 */
	private Timer timer = new Timer();
	// 在Handler里刷新UI
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time_txt.setText(recLen + "");
				// task lowers recLen before every message, so the text shows 59 down to -1. At -1
				// the timer stops and the send button comes back.
				if (recLen < 0) {
					timer.cancel();
					ly_send.setVisibility(View.GONE);
					ly_btn.setVisibility(View.VISIBLE);

				}
				break;
			}
		}
	};
	/**
	 * Runs on the Timer thread, so it only lowers recLen and posts message 1. All view changes
	 * happen in handler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			recLen--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	// 利用Handler和Runnable实现计时执行
	final Handler handler1 = new Handler();
	/**
	 * Runs on the main thread through handler1 and posts itself again every second while recLen
	 * stays above 0. Starting from 60, the sixtieth run leaves 0 on screen and swaps the layouts
	 * back.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 定时要执行的任务写在这里
			recLen--;
			time_txt.setText(recLen + "");

			if (recLen > 0) {
				handler1.postDelayed(this, 1000);
			} else {
				ly_send.setVisibility(View.GONE);
				ly_btn.setVisibility(View.VISIBLE);

			}
		}
	};
}
