package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.Order;

/**
 * Screen-size conversions and small view and phone helpers.
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/** dp to whole pixels for the context's screen density. */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** A full-width, wrap-height LinearLayout.LayoutParams. */
	public static LinearLayout.LayoutParams defaultLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** A one-pixel light grey line. */
	public static View createDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
		divider.setMinimumHeight(1);
		return divider;
	}

	/** Opens the phone dialer with the number filled in; nothing for an empty number. */
	public static void dialPhone(Context context, String phone) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Tag of the text that showOrderBasicInfo keeps in the container. */
	public static final String ORDER_INFO_TAG = "order_basic_info";

	/**
	 * Shows the order's room, dates, guest and price in the container (a ViewGroup), in one text
	 * added at its end on the first call and updated on later calls; other children stay.
	 */
	public static void showOrderBasicInfo(View container, Order order) {
		if (!(container instanceof ViewGroup) || order == null) {
			return;
		}
		ViewGroup group = (ViewGroup) container;
		TextView info = group.findViewWithTag(ORDER_INFO_TAG);
		if (info == null) {
			info = new TextView(group.getContext());
			info.setTag(ORDER_INFO_TAG);
			info.setLineSpacing(0, 1.3f);
			group.addView(info, defaultLayoutParams());
		}
		StringBuilder sb = new StringBuilder();
		String room = !TextUtils.isEmpty(order.getRoomTypeName()) ? order.getRoomTypeName() : order.getRoomType();
		if (!TextUtils.isEmpty(room)) {
			sb.append("房型：").append(room);
			if (order.getRoomNum() > 0) {
				sb.append("  ").append(order.getRoomNum()).append("间");
			}
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(order.getCheckIn())) {
			sb.append("入住：").append(order.getCheckIn());
			if (!TextUtils.isEmpty(order.getCheckOut())) {
				sb.append("  离店：").append(order.getCheckOut());
				try {
					int nights = TimeUtil.daysBetweenStrings(order.getCheckIn(), order.getCheckOut(), "yyyy-MM-dd");
					if (nights > 0) {
						sb.append("  共").append(nights).append("晚");
					}
				} catch (Exception ignore) {
				}
			}
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(order.getGuestName())) {
			sb.append("入住人：").append(order.getGuestName());
			if (!TextUtils.isEmpty(order.getGuestPhone())) {
				sb.append("  ").append(order.getGuestPhone());
			}
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(order.getTotalPrice())) {
			sb.append("总价：").append(order.getTotalPrice()).append('\n');
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		info.setText(sb);
	}
}
