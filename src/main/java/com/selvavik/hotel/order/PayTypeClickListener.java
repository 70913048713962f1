/*
 * Starts payment for the pay type stored in the clicked view's tag. The type alipay is handed to
 * the activity's payByType, wxpay runs a WeixinPayTask for the current order with
 * WeixinPayResultListener as its callback, and any other type does nothing.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.PayOption.PayType;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.WeixinPayTask;

/**
 * 支付方式处理点击处理
 *
 */
final class PayTypeClickListener implements View.OnClickListener {
	final OrderPayActivity activity;

	PayTypeClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayType type = (PayType) v.getTag();
		String payType = type.type;
		if (TextUtils.equals(payType, "alipay")) {
			// 支付宝支付
			this.activity.payByType(type);
		} else if (TextUtils.equals(payType, "wxpay")) {
			// 微信支付
			WeixinPayTask payTask = new WeixinPayTask(this.activity,
					this.activity.order);
			payTask.setCallback(new WeixinPayResultListener(this.activity));
			TaskManager.execute(payTask);
		}
	}
}
