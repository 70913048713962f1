package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.view.WebViewActivity;

final class TipLinkClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final String url;

    TipLinkClickListener(OrderDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.openUrl(activity, url);
    }
}
