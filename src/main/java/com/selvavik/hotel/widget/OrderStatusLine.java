/*
 * Rebuilds a row of coloured step labels, joined by arrows, from an Order each time bindOrder is
 * called. The first step is always shown as reached. A payment step is added only when the order
 * has pay info whose need-pay flag is non-zero, and it is reached once the pay status is non-zero.
 * The order's status text becomes the last step when it is not empty. Reached steps use the blue
 * colour and the others use grey.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.Order;

/**
 * The steps of an order in a row: submitted, paid (for orders that must be paid first), and its
 * current state; the steps reached are highlighted.
 */
public class OrderStatusLine extends LinearLayout {

	private static final int DONE = Color.parseColor("#2A9BE8");
	private static final int PENDING = Color.parseColor("#BBBBBB");

	public OrderStatusLine(Context context) {
		this(context, null);
	}

	public OrderStatusLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void bindOrder(Order order) {
		// Old steps are removed first, so binding again or binding null never adds to an earlier
		// row.
		removeAllViews();
		if (order == null) {
			return;
		}
		addStep("提交订单", true);
		Order.PayInfo pay = order.getPayInfo();
		if (pay != null && pay.getNeedPay() != 0) {
			// Example: needPay 1 and payStatus 0 give a grey "待支付" step, and the arrow leading to
			// it is grey too.
			boolean paid = pay.getPayStatus() != 0;
			addStep(paid ? "已支付" : "待支付", paid);
		}
		String desc = order.getStatusDesc();
		if (!TextUtils.isEmpty(desc)) {
			addStep(desc, true);
		}
	}

	private void addStep(String text, boolean reached) {
		// An arrow goes before every step except the first one, and it takes the colour of the
		// step it leads to.
		if (getChildCount() > 0) {
			TextView arrow = new TextView(getContext());
			arrow.setText(" → ");
			arrow.setTextColor(reached ? DONE : PENDING);
			addView(arrow);
		}
		TextView step = new TextView(getContext());
		step.setText(text);
		step.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		step.setTextColor(reached ? DONE : PENDING);
		addView(step, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
