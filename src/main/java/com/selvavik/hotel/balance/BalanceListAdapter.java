/*
 * Expandable-list adapter that shows one billing record as a single group with child rows. The
 * group row shows the signed amount and the source. Each child row shows a title from string
 * resources and a value taken from getChild, and gets a click listener chosen by its position.
 * getGroupType and getChildType pick the layout to inflate. Views are recycled through holders
 * stored as the view's tag, so a recycled view only comes back for the same type.
 */
package com.selvavik.hotel.balance;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Billing;
import com.selvavik.hotel.utility.TimeUtil;

/**
 *我的余额详情
 * 
 */

public final class BalanceListAdapter extends BaseExpandableListAdapter {

	public BalanceListAdapter(final Context context, Billing billing) {
		super();
		this.context = context;
		this.billing = billing;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;
	/**
	 * Type codes returned by getGroupType and getChildType; their values must match the case
	 * labels 0 and 1 in the inflate switches and stay below the type counts of 2.
	 */
	public static int groupTypePay = 0;
	public static int groupTypeIncome = 1;
	public static int childTypeNormal = 0;
	public static int childTypeLine = 1;

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// Each group has two rows: position 0 is the trade date and position 1 is the order
		// number.
		return 2;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return billing;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Returns the raw string for a child position: the creation time, the order id, or the
		// remaining balance with the 元 suffix; any other position falls back to the billing's
		// toString.
		String values = "";
		switch (childPosition) {
			case 0 :
				values = billing.getCreateTime(); // 交易日期
				break;
			case 1 :
				values = billing.getOrderID(); // 订单号
				break;
			case 2 :
				values = billing.getAmountLefts() + "元"; // 余额
				break;
			default :
				values = billing.toString();
				break;
		}
		return values;

	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
				return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class GroupViewHolder {

		TextView payView;
		TextView incomeView;
		TextView typeView;

	}

	Context context;
	Billing billing;
	
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			final ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			// getGroupType returns groupTypePay for every position, so this inflates the pay
			// layout and fills payView, which is the view the amount is written to below.
			int type = getGroupType(groupPosition);
			switch (type) {
				case 0 :
					convertView = inflater.inflate(R.layout.item_parent_group_pay, null);
					groupViewHolder.payView = (TextView) convertView.findViewById(R.id.item_tv_pay);
					break;
				case 1 :
					convertView = inflater.inflate(R.layout.item_parent_group_income, null);
					groupViewHolder.incomeView = (TextView) convertView.findViewById(R.id.item_tv_income);
					break;
			}
			// Both group layouts are searched for item_tv_type, and the holder is kept in the tag
			// so recycled views skip findViewById.
			groupViewHolder.typeView = (TextView) convertView.findViewById(R.id.item_tv_type);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// 102 支出；101 收入
		String sign = "";
		// Direction 102 (spending) prefixes "- ", 101 (income) prefixes "+ ", and any other code
		// adds no sign; for example, direction 101 with amount 120 gives "+ 120元".
		if (billing.getDirection().equals("102")) {
			sign = "- ";
		} else if (billing.getDirection().equals("101")) {
			sign = "+ ";
		}
		String amounts = sign + billing.getAmounts() + "元";
		SpannableString sp = new SpannableString(amounts);
		// Only the final character, the 元 suffix, is shrunk to half size; for "+ 120元" (length 6)
		// the span covers index 5 to 6.
		sp.setSpan(new RelativeSizeSpan(0.5f), amounts.length() - 1, amounts.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		groupViewHolder.payView.setText(sp);

		groupViewHolder.typeView.setText(billing.getSource());
		return convertView;
	}

	/**
	 * 余额列表子项的holder
	 */
	class ChildViewHolder {
		TextView titleView;
		TextView contentView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			View convertView, final ViewGroup parent) {

		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			// Positions other than 2 map to childTypeLine and inflate item_child_line; the holder
			// reads the same two ids from either layout.
			int type = getChildType(groupPosition, childPosition);
			switch (type) {
				case 0 :
					convertView = inflater.inflate(R.layout.item_child_normal, null);
					break;
				case 1 :
					convertView = inflater.inflate(R.layout.item_child_line, null);
					break;
			}
			childViewHolder.titleView = (TextView) convertView.findViewById(R.id.child_tv_typeTitle);
			childViewHolder.contentView = (TextView) convertView.findViewById(R.id.child_tv_typeContent);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// 位置设定content内容
		switch (childPosition) {
			case 0 :
				childViewHolder.titleView.setText(context.getString(R.string.item_tradeDate));
				String date = (String) getChild(groupPosition, childPosition);
				date = TimeUtil.formatMillis(date);
				childViewHolder.contentView.setText(date);
				convertView.setOnClickListener(new TradeDateClickListener(this));
				break;
			case 1 :
				childViewHolder.titleView.setText(context.getString(R.string.item_order_num));
				String orderId = (String) getChild(groupPosition, childPosition);
				childViewHolder.contentView.setText(orderId);
				convertView.setOnClickListener(new OrderDetailClickListener(this));
				break;
			case 2 :
				childViewHolder.titleView.setText(context.getString(R.string.item_balance));
				String balance = (String) getChild(groupPosition, childPosition);

				childViewHolder.contentView.setText(balance);
				convertView.setOnClickListener(new BalanceClickListener(this));
				break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		// No child is selectable; row actions come from the click listeners set directly on each
		// row view in getChildView.
		return false;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public int getGroupType(final int groupPosition) {

		return groupTypePay;
	}

	@Override
	public int getChildType(final int groupPosition, final int childPosition) {
		// Defaults to the line style; only position 2, the balance row, gets the normal layout, so
		// positions 0 and 1 both return childTypeLine (1).
		int result = childTypeLine;
		switch (childPosition) {
			case 2 :
				// 余额
				result = childTypeNormal;
				break;
		}
		return result;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}
}
