package com.selvavik.hotel.order;

/** Set on an OrderSubmitter to take over once the order params are loaded. */
interface SubmitCallback {
    void onParamsLoaded(OrderSubmitter submitter);
}
