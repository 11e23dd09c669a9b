/*
 * Settings screen that inflates activity_setting, opens SettingSortActivity when layout_order is
 * tapped, and closes itself whenever back is called with any view.
 */
package com.belsara.currency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.layout_order).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only layout_order is given this listener in onCreate, so the default branch covers any
		// other id without acting.
		switch (v.getId()) {
		case R.id.layout_order:
			// 常用货币排序
			startActivity(new Intent(this, SettingSortActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
}
