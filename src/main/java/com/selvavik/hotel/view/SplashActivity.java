/*
 * Launch screen that shuts itself down unless it is the root of its task. As root, it starts a
 * sync when Constants.isInitialized is set, starts WebHackerManager, requests a location and runs
 * a CityVersionTask with the stored city version. It then opens WelcomeActivity on first run, or
 * posts LaunchMainRunnable to fire after 3 seconds. onDestroy cancels that delayed runnable.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.task.CityVersionTask;
import com.selvavik.hotel.task.SyncTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.webhacker.WebHackerManager;

/**
 * 启动欢迎界面，3s后自动启动首页
 * 
 */
public class SplashActivity extends InnActivity {

	/**
	 * The same instance is posted and then cancelled in onDestroy, so it has to stay one object.
	 */
	private Runnable skipRunnable = new LaunchMainRunnable(this);

	@Override
	protected final String getPageName() {
		return "splashview";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before content is set; setContentView follows
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// When another activity already heads the task, this splash closes without starting
		// anything.
		if ( ! isTaskRoot() ) { 
			finish(); 
		} else {
	        // Sync runs only when the start-up data are already set up.
	        if (Constants.isInitialized) {
	        	TaskManager.execute(new SyncTask()); 
	        }
	
	    	setContentView(R.layout.activity_splash);
			
			WebHackerManager.getInstance(InnmallApp.getInstance()).start();
			
			InnmallApp.getInstance().locationService.requestLocation();
			// The stored city version goes to CityVersionTask, or null when none has been saved
			// yet.
			SharedPreferences prefs = InnmallApp.getInstance().getSharedPreferences("cityVersion",
					Context.MODE_PRIVATE);
			CityVersionTask task = new CityVersionTask(this,
					prefs.getString("cityVersion", null));
			task.setShowProgress(false);
			TaskManager.execute(task);
			Logger.debug("cityVersion", prefs.getString("cityVersion", null));
			
			task.setCallback(new CityDbInitCallback(this));
			
			// An empty stored lastversion marks a first run, which goes to WelcomeActivity instead
			// of the timed launch.
			if (TextUtils.isEmpty(UserPrefs.getString(SplashActivity.this, "lastversion", ""))) {
				// 跳转首次进入欢迎界面
				Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				// Delay of 3000 ms on the app's handler; onDestroy removes it if the splash closes
				// first.
				InnmallApp.getInstance().postDelayed(skipRunnable, 3000);
			}
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InnmallApp.getInstance().cancelCallbacks(skipRunnable);
	}
}
