/*
 * Shows one message's title, time and body, taken straight from intent extras, with no request to
 * the server.
 */
package com.norteren.b2c.tbmine;

import android.view.View;
import android.widget.TextView;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tit,time,contents;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_messageinfo);
		
		initTitle();
		tv_title.setText("消息详情");
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		tit = (TextView) findViewById(R.id.tit);
		time = (TextView) findViewById(R.id.time);
		contents = (TextView) findViewById(R.id.contents);
		
		// The extras are read in initView itself, so the text is in place as soon as the layout is
		// shown.
		tit.setText(getIntent().getStringExtra("tit"));
		time.setText(getIntent().getStringExtra("time"));
		contents.setText(getIntent().getStringExtra("contents"));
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
}
