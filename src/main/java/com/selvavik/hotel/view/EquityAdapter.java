/*
 * Adapter for MemberCardDetailActivity's equity list. The constructor filters the activity's
 * current card once, so replacing activity.card later does not change these rows; showing another
 * card needs a new adapter.
 */
package com.selvavik.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.utility.ListUtils;

import java.util.ArrayList;

/** The card's equities (its notice items with a hint), one text row each. */
final class EquityAdapter extends BaseAdapter {
	final MemberCardDetailActivity activity;
	final ArrayList<PullModel> items = new ArrayList<PullModel>();

	EquityAdapter(MemberCardDetailActivity activity) {
		this.activity = activity;
		// activity.card must be set before construction. Null entries and entries with a blank
		// hint are dropped.
		if (ListUtils.size(activity.card.getNotify_items()) > 0) {
			for (PullModel pm : activity.card.getNotify_items()) {
				if (pm != null && !ListUtils.isBlank(pm.getHint())) {
					items.add(pm);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is. The inflated layout's root is cast straight to
		// TextView, so it must be one.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.account_equity_item, parent, false);
		}
		((TextView) view).setText(items.get(position).getHint());
		return view;
	}
}
