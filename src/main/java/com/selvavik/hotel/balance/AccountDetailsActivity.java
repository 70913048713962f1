/*
 * Lists the user's account transactions page by page, optionally filtered by a direction code
 * picked from a pop-up under the title. loadBillings runs a BalanceListTask for the card number.
 * Its BillingListCallback posts a BillingListEvent, which this activity, registered on the default
 * EventBus, receives on the main thread, appending the page to billings, which BillingListAdapter
 * reads directly. pageIndex holds the next page to request, and a footer button loads more until
 * pageCount is reached. Changing the filter clears the list and starts again at page 1.
 */
package com.selvavik.hotel.balance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Billing;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshListView;
import com.selvavik.hotel.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额二级界面-交易明细
 * 
 */
public class AccountDetailsActivity extends InnBaseActivity implements OnClickListener{
	
	@ViewInject(id = R.id.lv_accountDetails)
	PullToRefreshListView listView;
	@ViewInject(id = R.id.none)
	View emptyView;
	
	BillingListAdapter adapter;
	/**
	 * BillingListAdapter reads this field on every call, so replacing the list here is seen by the
	 * adapter at once.
	 */
	List<Billing> billings = new ArrayList<Billing>();
	
	private String cardNo = "";
	private int lastRequestPage = -1;
	/**
	 * Next page number to request. It starts at 1 and is incremented only when a page with rows
	 * arrives.
	 */
	int pageIndex = -1;
	/**
	 * An empty string means all transactions; "101" and "102" are the two filters. The adapter
	 * shows 101 rows with a plus sign and 102 rows with a minus sign.
	 */
	String direction = "";
	View footerView;
	
	PopupWindow popupWindow;
	DisplayMetrics dm;
	TextView tbAll;
	TextView tbIn;
	TextView tbOut;
	
	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_details);
		cardNo = UserPrefs.loadUser().getCardno();
		direction = "";
		adapter = new BillingListAdapter(this);
		EventBus.getDefault().register(this);
		setTitleText(getString(R.string.detail));
		setLeftClickListener(new AccountDetailsLeftClickListener(this));
		setTitleBarButton(TitleBar.BUTTON_DOWN);
		this.titleBar.getTitleView().setOnClickListener(new AccountDetailsClickListener(this));
		listView.setOnRefreshListener(new BillingRefreshListener(this));
		// The footer is inflated without a parent and starts invisible, so no load-more button
		// shows before the first page arrives.
		footerView = LayoutInflater.from(this).inflate(R.layout.orderlist_footview, null);
		footerView.findViewById(R.id.moreOrder).setOnClickListener(new LoadMoreClickListener(this));
		View moreOrder = footerView.findViewById(R.id.moreOrder);
		Drawable buttonDrawable = ThemeUtils.getDrawable(
				this, "inn_union_round_btn_fillstyle_selector",
				R.drawable.inn_union_round_btn_fillstyle_selector);
		moreOrder.setBackgroundDrawable(buttonDrawable);
		moreOrder.setOnClickListener(new LoadMoreClickListener(this));
		footerView.setVisibility(View.INVISIBLE);
		// Added before setAdapter, the order ListView requires for footers on older platform
		// versions.
		listView.getRefreshableView().addFooterView(footerView);
		listView.setAdapter(this.adapter);
		direction = "";
		pageIndex = 1;
		loadBillings(direction, String.valueOf(pageIndex), true);
	}

	/**
	 * Each pop-up item dismisses the pop-up, updates the title and sets direction. Every click,
	 * including one from an unlisted view, then clears the list and reloads page 1 with the
	 * current filter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_tvbt_all:
			setTitleText(getString(R.string.detail));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			direction = "";
			break;
		case R.id.pop_tvbt_in:
			setTitleText(getString(R.string.item_income));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			direction = "101";
			break;
		case R.id.pop_tvbt_out:
			setTitleText(getString(R.string.item_pay));
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			direction = "102";
			break;
		default:
			break;
		}
		// Because the adapter reads activity.billings, assigning a new empty list and notifying
		// empties the view at once.
		billings = new ArrayList<Billing>();
		adapter.notifyDataSetChanged();
		// A GONE footer has already been removed from the list and is re-added by
		// onEventMainThread, so only a footer that is not GONE is hidden here.
		if (footerView.getVisibility() != View.GONE) {
			footerView.setVisibility(View.INVISIBLE);
		}
		pageIndex = 1;
		loadBillings(direction, String.valueOf(pageIndex), true);
	}

	/**
	 * Stores direction, then builds a task for the card with the given page, the fixed "15"
	 * argument and the matching filter code. isFirst controls whether the task shows its progress
	 * indicator. Results reach the list only through BillingListCallback and the EventBus.
	 */
	public final void loadBillings(String direction, String pageIndex, boolean isFirst) {
		this.direction = direction;
		BalanceListTask balanceListTask = null;
		if (direction.equals("")) {
			balanceListTask = new BalanceListTask(
					this, "正在加载中...",cardNo, pageIndex, "15","");
		} else if (direction.equals("101")) {
			balanceListTask = new BalanceListTask(
					this, "正在加载中...",cardNo, pageIndex, "15","101");
		} else if (direction.equals("102")) {
			balanceListTask = new BalanceListTask(
					this, "正在加载中...",cardNo, pageIndex, "15","102");
		}
		balanceListTask.setShowProgress(isFirst);
		balanceListTask.setCallback(new BillingListCallback(this));
		TaskManager.execute(balanceListTask);
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, AccountDetailsActivity.class));
		ActivityTransitions.applyTransition(context);
	} 

	/**
	 * Ends any pull-to-refresh, then appends a non-empty page and advances pageIndex; an empty
	 * page leaves pageIndex unchanged. pageCount arrives as a string and is parsed here.
	 */
	public void onEventMainThread(BillingListEvent event) {
		 if (listView.isRefreshing()) {
			 listView.onRefreshComplete();
		 }
		List<Billing> list = event.getModel().getBillings();
		int pageCount = Integer.parseInt(event.getModel().getPageCount());
		
		if (list != null && list.size() > 0) {
			pageIndex++;
			billings.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// A footer removed after the last page is re-added here once new results arrive, for
		// example after switching the filter.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
			listView.getRefreshableView().addFooterView(footerView);
		}
		// pageIndex is the next page to request: with pageCount 3 the footer shows while
		// pageIndex is 2 or 3, and is removed once all 3 pages are loaded.
		if (pageIndex <= pageCount) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
			listView.getRefreshableView().removeFooterView(footerView);
		}
		
		// Shows the empty view instead of the list when nothing has been loaded, such as a filter
		// with no transactions.
		if (billings.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 弹出收支筛选菜单
	 */
	public final void showSortPopup() {
		// The pop-up and its three items are built on the first call and reused. It is half the
		// screen wide and drops below the title view shifted right by a quarter of the screen
		// width; for example, a 1080 px screen gives 540 px wide with a 270 px offset.
		if (popupWindow == null) {
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			View popView = LayoutInflater.from(this).inflate(R.layout.pop_account_details, null);
			popupWindow = new PopupWindow(popView, dm.widthPixels/2, LayoutParams.WRAP_CONTENT, true);
			tbAll = (TextView) popView.findViewById(R.id.pop_tvbt_all);
			tbIn = (TextView) popView.findViewById(R.id.pop_tvbt_in);
			tbOut = (TextView) popView.findViewById(R.id.pop_tvbt_out);
			tbAll.setOnClickListener(this);
			tbIn.setOnClickListener(this);
			tbOut.setOnClickListener(this);
			popupWindow.setOnDismissListener(new SortPopupDismissListener(this));
			popupWindow.setFocusable(true);
			// Setting a background drawable lets the pop-up close on outside touches and the back
			// key.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		}
		popupWindow.showAsDropDown(this.titleBar.getTitleView(), dm.widthPixels/4, 0);
	}
}
