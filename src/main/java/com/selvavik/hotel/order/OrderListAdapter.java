/*
 * Binds a list of orders to order_list_item rows, each showing hotel name, a check-in to check-out
 * date range, night count, room type, room count, price and a colored status. The owner assigns
 * the orders field directly and then calls notifyDataSetChanged; until then the list shows as
 * empty. Rows are recycled through an OrderItemHolder kept in each row view's tag.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public final class OrderListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Order> orders;
	LayoutInflater inflater;
	
	public OrderListAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view can be attached before any data arrives.
		return this.orders == null ? 0 : this.orders.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.orders == null) {
			return null;
		}
		return this.orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder = new OrderItemHolder(this);
			holder.hotelNameText = (TextView) convertView.findViewById(R.id.hotelName_tv);
			holder.checkInDateText = (TextView) convertView.findViewById(R.id.checkInDate_tv);
			holder.orderStatusText = (TextView) convertView.findViewById(R.id.orderStats_tv);
			holder.roomTypeText = (TextView) convertView.findViewById(R.id.roomtype_tv);
			holder.roomNumText = (TextView) convertView.findViewById(R.id.roomnum_tv);
			holder.daysText = (TextView) convertView.findViewById(R.id.days_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		Order order = this.orders.get(position);

		if (!TextUtils.isEmpty(order.getHotelName())) {
				SpannableString sp = new SpannableString(order.getHotelName());
				holder.hotelNameText.setText(sp);
		} else {
			holder.hotelNameText.setText("");
		}

		String checkInDateStr = order.getCheckIn();
		String checkOutDateStr = order.getCheckOut();

		StringBuffer sb = new StringBuffer();
		Calendar tempCalendar = Calendar.getInstance();
			// Slashes become hyphens so the value matches the yyyy-MM-dd pattern. Calendar months
			// start at 0, so a parsed month index of 2 prints as 3月.
			if(!TextUtils.isEmpty(checkInDateStr)){
				checkInDateStr = checkInDateStr.replace("/", "-");
				tempCalendar.setTime(TimeUtil.parseDate(checkInDateStr, "yyyy-MM-dd"));
				int month = tempCalendar.get(Calendar.MONTH) + 1;
				int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
				sb.append(month).append("月").append(day).append("日").append(" - ");
			}

		// The check-out part has no trailing separator, so a row with both dates reads as M月D日 -
		// M月D日, and a row with only a check-in ends with the dash.
		if(!TextUtils.isEmpty(checkOutDateStr)){
			checkOutDateStr = checkOutDateStr.replace("/", "-");
			tempCalendar.setTime(TimeUtil.parseDate(checkOutDateStr,"yyyy-MM-dd"));
			int month = tempCalendar.get(Calendar.MONTH) + 1;
			int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
			sb.append(month).append("月").append(day).append("日");
		}
		holder.roomTypeText.setText(order.getRoomTypeName());
		// An exception from the night count clears the nights, so the rest of the row still binds.
		try {
			// The strings passed here are the hyphen-normalized values from the date steps above,
			// so they match the yyyy-MM-dd pattern.
			holder.daysText.setText(TimeUtil.daysBetweenStrings(checkInDateStr, checkOutDateStr, "yyyy-MM-dd")+ "晚");
		} catch (Exception e) {
			holder.daysText.setText("");
		}
		holder.roomNumText.setText(order.getRoomNum() + "间");

		String orderPrice = "";
		// The item_unit currency text is prefixed only to a non-empty price that does not already
		// contain ￥; a price that already contains ￥, and an empty or null one, is shown
		// unchanged.
		if (!TextUtils.isEmpty(order.getTotalPrice()) && !order.getTotalPrice().contains("￥")) {
			orderPrice = context.getString(R.string.item_unit)+order.getTotalPrice();
		} else {
			orderPrice = order.getTotalPrice();
		}
		holder.priceText.setTextColor(ThemeUtils.getColor(context, "fillbright_nor_color", R.color.fillbright_nor_color));
		holder.priceText.setText(orderPrice);

		holder.checkInDateText.setText(sb.toString());

		// Statuses 0 and 2 share the themed fillbright color. The status text itself always comes
		// from the order's description.
		if (order.getStatus() == 0) {
			holder.orderStatusText.setText(order.getStatusDesc());
			holder.orderStatusText.setTextColor(ThemeUtils.getColor(context, "fillbright_nor_color", R.color.fillbright_nor_color));
		}
		else if (order.getStatus() == 2) {
			holder.orderStatusText.setText(order.getStatusDesc());
			holder.orderStatusText.setTextColor(ThemeUtils.getColor(context, "fillbright_nor_color", R.color.fillbright_nor_color));
		}
		// 其余状态均以灰色显示
		else {
			holder.orderStatusText.setText(order.getStatusDesc());
			holder.orderStatusText.setTextColor(context.getResources().getColor(R.color.greytext));
		}
		return convertView;
	}
}
