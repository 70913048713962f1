/*
 * Handles the result of verifying an edited order on the confirm screen. The activity keeps a
 * pending form item and value from the edit. On stat 1, the candidate order replaces the
 * activity's order, its choice data is cleared, the verify info is applied, the views are
 * refreshed and the pending pair is dropped. On any other stat or a failed request, a warning or
 * error is shown, then the pending value is set on its item and on the input view tagged with that
 * item, and both pending fields are cleared.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.ToastUtil;

final class OrderVerifyCallback implements TaskCallback {

    /**
     * The candidate order that was sent for verification; it becomes the activity's order only
     * when stat is 1.
     */
    private final Order order;
    final OrderConfirmActivity activity;

    @Override
    public final void onResult(Object object, BaseTask task, Exception e) {
        OrderVerifyInfo orderVeryfy = (OrderVerifyInfo) object;
        if (orderVeryfy != null) {
            if (orderVeryfy.getStat() == 1) {
                activity.pendingItem = null;
                activity.pendingValue = null;
                activity.order = order;
                activity.order.setChoiceData(null);
                activity.verifyInfo = orderVeryfy;
                // The verify info is applied to the order before refreshOrderViews, so the
                // refreshed views show the verified values.
                OrderParamBuilder.applyVerifyInfo(activity.order, orderVeryfy);
                activity.refreshOrderViews();
                // The early return skips the pending-value step below, since the pending fields
                // were already cleared.
                return;
            } else if (orderVeryfy.getStat() == 3) {
                String msg = orderVeryfy.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "房型不可预订，为您获取最新房态";
                }
                ToastUtil.makeText(activity, msg, ToastUtil.TYPE_WARNING).show();
            } else {
                String msg = orderVeryfy.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "验证订单失败~";
                }
                ToastUtil.makeText(activity, msg, ToastUtil.TYPE_WARNING).show();
            }
        }
        else {
            HttpErrorHandler.handle(activity, e);
        }
        // This runs for each non-success outcome, including a null result, but only when both
        // pending fields are set.
        if (activity.pendingItem != null && activity.pendingValue != null) {
            this.activity.pendingItem.setValue(activity.pendingValue);
            // The input view is looked up by using the form item itself as its tag.
            HuoliInputItem view = (HuoliInputItem) activity.formLayout.findViewWithTag(activity.pendingItem);
            if (view != null) {
                view.setValue(activity.pendingValue);
            }
            activity.pendingItem = null;
            activity.pendingValue = null;
        }
    }

    public OrderVerifyCallback(OrderConfirmActivity activity, Order order) {
        super();
        this.order = order;
        this.activity = activity;
    }
}
