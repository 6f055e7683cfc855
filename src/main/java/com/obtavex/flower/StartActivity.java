package com.obtavex.flower;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obtavex.flower.data.AppConfig;

public class StartActivity extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化参数
		AppConfig.setAppVariables(this);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 屏幕竖屏
		setContentView(R.layout.activity_start);
	

		// Show the start screen briefly, then open the main activity
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Waits one second off the UI thread, so the start layout stays visible before
					// the main activity opens.
					sleep(1000);
					// Start up the main activity.
					Intent newActivity = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(newActivity);
					// Finish this activity.
					// 完成此活动。
					finish();
				} catch (Exception e) {
					// A failure here is only printed, and finish is skipped, so the app stays on
					// the start screen.
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
}
