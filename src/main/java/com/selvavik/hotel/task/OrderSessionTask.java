package com.selvavik.hotel.task;

import android.app.Activity;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.widget.PopupDialog;

/**
 * Asks the app server to translate an order into the brand website's terms
 * (/order/v1/translate: rule, params, web order forms). The bind callback gets the result
 * first (it keeps the session values), then the params callback.
 */
public final class OrderSessionTask extends BaseTask {
    private final Activity activity;
    private final Order order;
    private ListTaskCallback bindCallback;
    private TaskCallback paramsCallback;
    private PopupDialog dialog;

    public OrderSessionTask(Activity activity, Order order) {
        super(activity, false);
        this.activity = activity;
        this.order = order;
        super.setCallback(new TaskCallback() {
            @Override
            public void onResult(Object result, BaseTask task, Exception e) {
                if (bindCallback != null) {
                    bindCallback.onResult(result, e);
                }
                if (paramsCallback != null) {
                    paramsCallback.onResult(result, task, e);
                }
            }
        });
    }

    /** Shows the dialog that stays up through login, price check and the confirm screen. */
    public void prepare() {
        if (dialog == null && !activity.isFinishing()) {
            dialog = new PopupDialog(activity);
            dialog.setMessage("正在准备订单...");
            dialog.show();
        }
    }

    public PopupDialog getDialog() {
        return dialog;
    }

    public void setBindCallback(ListTaskCallback callback) {
        this.bindCallback = callback;
    }

    public void setParamsCallback(TaskCallback callback) {
        this.paramsCallback = callback;
    }

    @Override
    protected Object doInBackground() throws Exception {
        return ApiRequests.translateOrder(order);
    }
}
