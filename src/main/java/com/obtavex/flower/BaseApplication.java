/*
 * Application subclass whose startup hook only runs the platform's own initialization.
 */
package com.obtavex.flower;

import android.app.Application;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
