/*
 * Dispatches taps on order detail form rows, using the OrderFormItem stored in the view's tag. The
 * item type chooses the action: url opens a web page, tel dials the number, window shows a confirm
 * dialog with the item's title and detail, and pay starts payment. The types backCash and
 * priceDetail, any other type, and a view with no tag all do nothing.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.DisplayUtils;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.ConfirmDialog;

final class FormItemClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    @Override
    public final void onClick(View view) {
        // Rows must carry their OrderFormItem through setTag; a view without one is ignored.
        OrderFormItem item = (OrderFormItem) view.getTag();
        if (item != null) {
            if (TextUtils.equals(item.getType(), "url")) {
                WebViewActivity.openUrl(activity, item.getUrl());
            } else if (TextUtils.equals(item.getType(), "tel")) {
                DisplayUtils.dialPhone(activity, item.getTel());
            } else if (!TextUtils.equals(item.getType(), "backCash")) {
                if (TextUtils.equals(item.getType(), "window")) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTitle(item.getWindow_title());
                    dialog.setMessage(item.getWindow_detail());
                    dialog.show();
                } else if (TextUtils.equals(item.getType(), "priceDetail")) {

                } else if (TextUtils.equals(item.getType(), "pay")) {
                    activity.goToPay();
                }
            }
        }
    }

    FormItemClickListener(OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
    }
}
