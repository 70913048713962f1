/*
 * Expands or collapses the payment detail section of the pay screen.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.ImageView;

import com.dayshotel.android.R;

/**
 * 支付详情显示状态更新
 * 
 */
final class PayDetailToggleListener implements android.view.View.OnClickListener {
	final OrderPayActivity activity;

	PayDetailToggleListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's tag holds the arrow ImageView, and that image's own tag holds the
		// state "on" (expanded) or "off". Each click flips the arrow, the state and the visibility
		// of provisionContents; any other state does nothing.
		ImageView imgView = (ImageView) v.getTag();
		String state = (String) imgView.getTag();
		if (state.equals("on")) {
			imgView.setImageResource(R.drawable.arrow_weak_down);
			imgView.setTag("off");
			this.activity.provisionContents.setVisibility(View.GONE);
		} else if (state.equals("off")) {
			imgView.setImageResource(R.drawable.arrow_weak_up);
			imgView.setTag("on");
			this.activity.provisionContents.setVisibility(View.VISIBLE);
		}
	}

}
