package com.selvavik.hotel.order;

import android.view.View;

import com.selvavik.hotel.model.Share;
import com.selvavik.hotel.utility.ShareHelper;

/** Shares the order with the texts its share block carries. */
final class ShareClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    ShareClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Share share = activity.order == null ? null : activity.order.getShare();
        if (share == null) {
            return;
        }
        ShareHelper helper = new ShareHelper(activity);
        helper.shareTitle = share.weixin_title;
        helper.shareDescription = share.weixin;
        helper.shareUrl = share.weixin_url;
        helper.momentsTitle = share.pengyouquan_title;
        helper.momentsDescription = share.pengyouquan;
        helper.momentsUrl = share.pengyouquan_url;
        helper.smsBody = share.sharemsg;
        helper.setSource("orderdetail");
        helper.showShareDialog(false);
    }
}
