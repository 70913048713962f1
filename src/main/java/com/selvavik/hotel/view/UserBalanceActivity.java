/*
 * Balance page that loads the account balance with UserBalanceTask and supports pull-to-refresh.
 * loadBalance is called by onCreate and loadInitialData, and optionally hides the content first;
 * BalanceResultCallback is the task's callback. showBalance fills the description, the amount and
 * the recharge buttons from the balance field. Tapping the balance area opens
 * UserBalanceDetailActivity, and the alipay button uses BalanceRechargeListener.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.model.UserBalance.RechargeWays;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.widget.InnTextAppearanceSpan;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 余额汇总页面
 * 
 */
@SuppressWarnings("deprecation")
public class UserBalanceActivity extends InnBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.money_desc_tv)
	TextView descText;
	
	@ViewInject(id = R.id.money_tv)
	TextView balanceText;
	
	@ViewInject(id = R.id.alipay_tv)
	TextView alipayText;
	
	@ViewInject(id = R.id.weixinpay_tv)
	TextView weixinPayText;
	
	@ViewInject(id = R.id.pullrefreshContent)
	PullToRefreshScrollView refreshView;
	
	@ViewInject(id = R.id.moneyview)
	View balanceView;
	
	/**
	 * Set outside this class; showBalance does nothing while it is null.
	 */
	UserBalance balance;
	
	// 显示余额及可用的充值方式
	static void showBalance(UserBalanceActivity activity) {
		if (activity.balance != null) {
			activity.descText.setText(activity.balance.balanceDesc);
			// Symbol and amount are joined, e.g. "¥" and "12.50" give "¥12.50"; the span covers
			// only the first character.
			SpannableString text = new SpannableString(ListUtils.concat(new Object[]{activity.balance.symbol,
					activity.balance.balance}));
			if (!TextUtils.isEmpty(activity.balance.symbol)) {
				text.setSpan(new InnTextAppearanceSpan(activity), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			activity.balanceText.setText(text);
			ArrayList<RechargeWays> rechargeWays = activity.balance.rechargeWays;
			// Both recharge buttons start hidden, and only a way named "alipay" turns the alipay
			// button back on with its colour and description.
			activity.weixinPayText.setVisibility(View.GONE);
			activity.alipayText.setVisibility(View.GONE);
			if (ListUtils.size(rechargeWays) > 0) {
				for (RechargeWays way : rechargeWays) {
					if (TextUtils.equals(way.way, "alipay")) {
						try {
							// The background is recoloured in place; a missing or invalid colour
							// string, or a background that is not a GradientDrawable, throws and
							// the original stays.
							GradientDrawable background = (GradientDrawable) activity.alipayText.getBackground();
							background.setColor(Color.parseColor(way.color));
							activity.alipayText.setBackgroundDrawable(background);
						} catch (Exception e) {
							// 颜色无效时保留原背景
						}
						activity.alipayText.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(way.description)) {
							activity.alipayText.setText(way.description);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reloads without hiding the content, with the progress dialog and text as requested.
	 */
	static void refresh(UserBalanceActivity activity, boolean showProgress, String progressText) {
		activity.loadBalance(false, showProgress, progressText);
	}
	
	@Override
	protected final String getPageName() {
		return null;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.userbalance_activity);
        
        refreshView.setLoadingText("正在刷新");
        refreshView.setOnRefreshListener(new BalanceRefreshListener(this));
    	
    	alipayText.setBackgroundDrawable(ThemeUtils.getDrawable(this, "inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
    	alipayText.setOnClickListener(new BalanceRechargeListener(this));
    	
    	balanceView.setOnClickListener(this);
    	
		setTitleText("账户余额");
		setLeftClickListener(null);
        
		// The first load hides the content and shows no progress dialog.
		loadBalance(true, false, "");
	}
	
	@Override
	protected final void goBack() {
    	super.goBack();
    	ActivityTransitions.applyTransition(this);
    }
	
	public static void start(Context context) {
		Intent intent = new Intent(context, UserBalanceActivity.class);
		context.startActivity(intent);
		ActivityTransitions.applyTransition(context);
	}
	
	/**
	 * Only balanceView uses this listener, so any click here opens the detail page.
	 */
	@Override
	public void onClick(View v) {
		UserBalanceDetailActivity.start(this);
	}
	
	/**
	 * hideContent is for the first load only. showProgress decides whether a progress dialog shows, and
	 * the progress text is set only when not empty.
	 */
	final void loadBalance(boolean hideContent, boolean showProgress, String progressText) {
		if (hideContent) {
			hideContent();
		}
		UserBalanceTask task = new UserBalanceTask(this);
		task.setShowProgress(showProgress);
		if (!TextUtils.isEmpty(progressText)) {
			task.setProgressText(progressText);
		}
		// The callback also receives hideContent.
		task.setCallback(new BalanceResultCallback(this, hideContent));
		TaskManager.execute(task);
	}
	
	@Override
	protected final void loadInitialData() {
		// Same first load as in onCreate.
		loadBalance(true, false, "");
	}
	
}
