/*
 * Balance history page: onCreate hides the content and runs BalanceDetailTask with
 * BalanceDetailCallback. showDetail puts a BalanceDetailAdapter on the list once detail holds at
 * least one change entry.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;

public class UserBalanceDetailActivity extends InnBaseActivity {

	@ViewInject(id = R.id.list_view)
	ListView listView;
	
	/**
	 * Set outside this class; showDetail reads it.
	 */
	UserBalanceDetail detail;
	
	// 有明细记录时显示列表
	static void showDetail(UserBalanceDetailActivity activity) {
		// With no detail or an empty change list no adapter is set, so the list stays empty.
		if (activity.detail != null && ListUtils.size(activity.detail.change) > 0) {
			activity.listView.setAdapter(new BalanceDetailAdapter(activity));
		}
	}
	
	@Override
	protected final String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.userbalance_detail_activity);
        
        setTitleText("余额明细");
		setLeftClickListener(null);
		
		// The content is hidden before the task starts.
		hideContent();
		
		BalanceDetailTask task = new BalanceDetailTask(this);
		task.setCallback(new BalanceDetailCallback(this));
		TaskManager.execute(task);
	}
	
	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}
	
	/**
	 * Opens the history page with the shared transition.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserBalanceDetailActivity.class);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}
		
}
