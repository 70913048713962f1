/*
 * Shows a LogView over the day's network log. onCreate inflates the layout and hands the view a
 * LogSink from LogSourceFactory, and setting the source makes the view load its first page at
 * once. start() launches the screen with the shared transition.
 */
package com.selvavik.hotel.log.debuglog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnActivity;

public class LogActivity extends InnActivity {

	@ViewInject(value = R.id.logview)
	LogView logView;
	
	public static final void start(Context context) {
		context.startActivity(new Intent(context, LogActivity.class));
		ActivityTransitions.applyTransition(context);
	}
	
	@Override
	protected final String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity);
		logView.setLogSource(LogSourceFactory.create());
	}
}
