/*
 * Shows a debug screen with a single clickable row, and tapping that row opens LogActivity to
 * browse the network log. start() launches the screen with the shared transition, and goBack()
 * applies the transition again on the way out.
 */
package com.selvavik.hotel.log.debuglog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.InnTextItem;

public class DebugActivity extends InnBaseActivity implements View.OnClickListener {

	@ViewInject(value = R.id.content_view)
	ViewGroup contentContainer2;

	public static final void start(Context context) {
		context.startActivity(new Intent(context, DebugActivity.class));
		ActivityTransitions.applyTransition(context);
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.debug_activity);

		setTitleText("调试");

		// 查看网络日志
		InnTextItem item = new InnTextItem(this);
		item.setTitle("查看网络日志");
		item.setOnClickListener(this);
		contentContainer2.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// Any click lands here without an id check, because the row built in onCreate is the only
		// view that registers this listener.
		LogActivity.start(this);
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}
}
