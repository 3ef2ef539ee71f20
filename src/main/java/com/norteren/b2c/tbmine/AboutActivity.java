/*
 * Shows a fixed about page with its title and closes when the back icon is tapped.
 */
package com.norteren.b2c.tbmine;

import android.view.View;

import com.norteren.b2c.BaseActivity;
import com.norteren.b2c.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_about);

		initTitle();
		tv_title.setText("关于我们");
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}
