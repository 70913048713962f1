/*
 * Maps AccountDetailsActivity's billings list to list rows, reading the activity field on each
 * call so it follows list replacements. Each row shows the source, the formatted creation time and
 * the signed amount, and a click opens that transaction's details.
 */
package com.selvavik.hotel.balance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Billing;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.ViewHolder;

final class BillingListAdapter extends BaseAdapter {

	final AccountDetailsActivity activity;

	BillingListAdapter(AccountDetailsActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.billings == null ? 0 : ListUtils.size(activity.billings);
	}

	public final Object getItem(int position) {
		return activity.billings.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated only when no recycled row is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.balance_detail_item, null);
		}
		ViewHolder holder = ViewHolder.get(convertView);
		Billing bill = (Billing) getItem(position);
		if (bill != null) {
			// 交易对象
			holder.setText(R.id.trade_tv, bill.getSource());
			// 交易时间
			holder.setText(R.id.time_tv, TimeUtil.formatMillis(bill.getCreateTime()));
			// 交易金额
			TextView moneyView = (TextView) holder.getView(R.id.money_tv);
			if (moneyView != null) {
				if (!TextUtils.isEmpty(bill.getAmounts())) {
					String amount = bill.getAmounts();
					// Direction 101 shows "+amount元" in coralyellow and 102 shows "-amount元" in
					// blacktext; for example, amount "50.00" with 102 gives "-50.00元". Other
					// directions leave the row's money text and color unchanged.
					if (bill.getDirection().equals("101")) {
						moneyView.setTextColor(activity.getResources().getColor(R.color.coralyellow));
						moneyView.setText("+"+amount+"元");
					} else if (bill.getDirection().equals("102")) {
						moneyView.setTextColor(activity.getResources().getColor(R.color.blacktext));
						moneyView.setText("-"+amount+"元");
					}
				} else {
					moneyView.setText("");
				}
			}
		}
		// A fresh listener is set on every bind, so a recycled row opens the billing it currently
		// shows.
		convertView.setOnClickListener(new BillingItemClickListener(this, bill));
		return convertView;
	}
}
