/*
 * Gives every screen a fixed start-up order and one way to call the server. onCreate runs
 * initView, initData and initEvent in that order, so a subclass finds its views before filling
 * them and wires listeners last. getServer copies the parameters, runs the HTTP call on a new
 * thread and hands the reply back through mainHandler to processSuccessResult, which subclasses
 * override.
 */
package com.norteren.b2c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norteren.b2c.app.MyApplication;
import com.norteren.b2c.units.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: builds the screen in initView, initData, initEvent, and talks to the
 * shop server through getServer.
 */
public class BaseActivity extends FragmentActivity {

	/** Names the request whose reply processSuccessResult gets next. */
	protected String method = "";
	protected ImageView iv_left;
	protected TextView tv_title;
	protected TextView tv_right;
	/**
	 * Bound to the main looper, so anything posted here may touch views; the worker thread in
	 * getServer never touches them itself.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected void initEvent() {
	}

	/** Finds the title bar of the screen. */
	protected void initTitle() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	/**
	 * Sends the request off the main thread: "get" with the map as query, "upload" as a form POST.
	 * The user's id goes with it where the map has none. The body reaches processSuccessResult on
	 * the main thread; a failure shows a toast.
	 */
	protected void getServer(final String url, Map<String, String> map, final String type) {
		// The caller's map is copied, so adding userId never changes it; a null map gives a
		// request carrying only userId.
		final Map<String, String> params = map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
		if (!params.containsKey("userId")) {
			// userId is filled only when the caller gave none, so a value the caller set wins.
			params.put("userId", MyApplication.getInstance().getUserId_2());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any type other than "upload", null included, sends a GET.
					final String res = "upload".equals(type) ? HttpUtil.post(url, params) : HttpUtil.get(url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							processSuccessResult(res);
						}
					});
				} catch (final Exception e) {
					// Any exception from the call ends here, and processSuccessResult is then not
					// called for this request; the toast reads network connection failed.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							showShortToast("网络连接失败");
						}
					});
				}
			}
		}).start();
	}

	protected void processSuccessResult(String res) {
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
