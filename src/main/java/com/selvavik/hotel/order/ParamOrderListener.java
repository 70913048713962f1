package com.selvavik.hotel.order;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;

import java.util.HashMap;

/** After a successful brand site price check, opens the confirm screen for the web order. */
final class ParamOrderListener implements OrderResultListener {
    final OrderSubmitter submitter;
    final ActionParam actionParam;

    ParamOrderListener(OrderSubmitter submitter, ActionParam actionParam) {
        this.submitter = submitter;
        this.actionParam = actionParam;
    }

    @Override
    public void onOrderResult(Order order, Hotel hotel, HashMap params, boolean success) {
        if (success) {
            OrderConfirmActivity.start(submitter.activity, order, hotel, null);
        }
    }
}
