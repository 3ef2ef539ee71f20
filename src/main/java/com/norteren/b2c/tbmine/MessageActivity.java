/*
 * Shows the user's notices in a list and opens one in MessageInfoActivity when tapped. initView
 * prepares the list and the swipe layout, and initData fires one request with no parameters.
 * processSuccessResult reads the Bulletin field into Message objects and sets a new
 * MessageAdapter. Each tap passes the message's title, time and content as extras. Refresh and
 * load-more gestures just end their indicators after two seconds.
 */
package com.norteren.b2c.tbmine;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drayge.widgets.SwipeRefreshLayout;
import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;
import com.norteren.b2c.adapter.MessageAdapter;
import com.norteren.b2c.modle.Message;
import com.norteren.b2c.units.CommonTool;

import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
	private Handler MyHandler;
	private SwipeRefreshLayout swipeRefresh;
	
	/**
	 * Set only after a successful reply; the item click handler reads messages from it by
	 * position.
	 */
	private MessageAdapter adapter;
	
	private ListView lv_message;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_message);
		
		initTitle();
		tv_title.setText("我的消息");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		lv_message = (ListView) findViewById(R.id.lv_message);
		
		MyHandler = new Handler();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.message_refresh);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setOnLoadListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Sent with the upload mode and a null map, unlike the other list screens, which use get.
		getServer("http://mall.example/ashx/notice.ashx", null, "upload");
		
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message cMessage = (Message) adapter.getItem(position);
				Intent intent = new Intent(MessageActivity.this, MessageInfoActivity.class);
				intent.putExtra("tit", cMessage.getTitle());
				intent.putExtra("time", cMessage.getTime());
				// The extra keys tit, time and contents are the ones MessageInfoActivity reads
				// back.
				intent.putExtra("contents", cMessage.getContent());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = CommonTool.parseFromJson(res);
		String isSuccess = CommonTool.getJsonString(object, "isSuccess");
		String msg = CommonTool.getJsonString(object, "Msg");
		if (isSuccess.equals("true")) {
			// The list comes from the Bulletin key, not listStr as on the collection screens.
			String listString = CommonTool.getJsonString(object, "Bulletin");
			List<Message> list = Message.getList(listString);
			// An adapter is built even for an empty list, so this screen never shows a no-data
			// toast.
			adapter = new MessageAdapter(this, list);
			lv_message.setAdapter(adapter);
		}else {
			showShortToast(msg);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onLoad() {
		// Ends the load-more spinner 2000 ms later without requesting older messages.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// swipeRefresh加载完后调用该方法结束加载
				swipeRefresh.setLoading(false);
			}
		}, 2000);
	}
	
	@Override
	public void onRefresh() {
		// Ends the pull-to-refresh spinner after 2000 ms; the list is not reloaded.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// swipeRefresh更新完后调用该方法结束刷新
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}
	
}
