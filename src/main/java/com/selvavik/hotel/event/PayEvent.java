package com.selvavik.hotel.event;

/** Posted when the WeChat app returns from a payment; errCode 0 is paid. */
public final class PayEvent {
    public int errCode = -1;

    public PayEvent() {
    }

    public PayEvent(int errCode) {
        this.errCode = errCode;
    }
}
