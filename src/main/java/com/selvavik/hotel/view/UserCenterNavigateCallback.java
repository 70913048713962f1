/*
 * After a user reload from the user center, opens the screen that was asked for before the reload.
 * The target is held in activity.pendingAction and, for web targets, activity.selectedItem. An
 * unknown action opens nothing. On a failed reply or no reply the pending action stays set and
 * only a message is shown.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.balance.MyBalanceActivity;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.order.OrderListActivity;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.PullDataManager;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

import java.net.URLEncoder;

final class UserCenterNavigateCallback implements TaskCallback {
    final UserCenterActivity activity;

    UserCenterNavigateCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        User user = (User) result;
        if (user != null) {
            if (user.getStat() == 1) {
                activity.refreshUserState();

                if (TextUtils.equals(activity.pendingAction, "mycards")) {
                    MemberCardActivity.launch(activity.getActivity());
                } else if (TextUtils.equals(activity.pendingAction, "wallet")) {
                    MyBalanceActivity.start(activity.getActivity());
                } else if (TextUtils.equals(activity.pendingAction, "myorders")) {
                    OrderListActivity.launch(activity.getActivity());
                } else if (TextUtils.equals(activity.pendingAction, "myhotels")) {
                    FavoriteActivity.launch(activity.getActivity());
                } else if (TextUtils.equals(activity.pendingAction, "mykjinfo")) {
                    // The selected item must have the same type; otherwise nothing opens.
                    if ((activity.selectedItem != null) && (TextUtils.equals(activity.selectedItem.getType(), "mykjinfo"))) {
                        WebViewActivity.openUrl(activity.getActivity(), activity.selectedItem.getUrl());
                    }
                } else if (TextUtils.equals(activity.pendingAction, "mywallet")) {
                    UserWalletActivity.start(activity.getActivity());
                } else if (TextUtils.equals(activity.pendingAction, "mycoupons")) {
                    // Needs a selected item and a logged-in state according to
                    // Constants.isLoggedIn.
                    if ((activity.selectedItem != null) && Constants.isLoggedIn()) {
                        try {
                            // The URL is the item's url plus a query with the name encoded as
                            // UTF-8 and the phone as it stands. markRead runs only if opening did
                            // not throw, and any exception is printed and swallowed.
                            WebViewActivity.openUrlWithPageName(activity.getActivity(), activity.selectedItem.getUrl() + "?username=" + URLEncoder.encode(user.getName(), "utf-8") + "&mobile=" + user.getPhone(), "Coupon");
                            PullDataManager.getInstance().markRead("coupon");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared on every stat 1 reply, whether or not a screen opened, so a later reload
                // does not navigate again.
                activity.pendingAction = "";
                activity.selectedItem = null;
            } else {
                ToastUtil.show(activity.getActivity(), user.getMsg());
            }
        } else {
            HttpErrorHandler.handle(activity.getActivity(), exception);
        }
    }
}
