/*
 * Lists the balance change records held in the activity's detail field, one row for each entry of
 * detail.change. BalanceDetailCallback fills that field, so rows only appear once a load has
 * succeeded and the list is drawn again.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.UserBalanceTrade;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.ViewHolder;

final class BalanceDetailAdapter extends BaseAdapter {
    final UserBalanceDetailActivity activity;

    BalanceDetailAdapter(UserBalanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Zero rows while detail is null, otherwise the size that ListUtils reports for the change
        // list.
        return (activity.detail == null) ? 0 : ListUtils.size(activity.detail.change);
    }

    @Override
    public final Object getItem(int position) {
        // Reads straight from the list, so it relies on getCount having bounded position and on
        // detail being set.
        return activity.detail.change.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are recycled: a null view is inflated fresh, otherwise the previous row's view
            // is reused, and every field below must be overwritten.
            view = LayoutInflater.from(activity).inflate(R.layout.balance_detail_item, null);
        }
        ViewHolder holder = ViewHolder.get(view);
        UserBalanceTrade trade = (UserBalanceTrade) getItem(position);
        if (trade != null) {
            holder.setText(R.id.trade_tv, trade.changeDesc);
            holder.setText(R.id.time_tv, trade.time);
            TextView tv = (TextView) holder.getView(R.id.money_tv);
            if (tv != null) {
                if (!TextUtils.isEmpty(trade.changeAmount)) {
                    tv.setText(trade.changeAmount);
                    // A missing or unparsable color falls back to blacktext, the layout's color.
                    try {
                        tv.setTextColor(Color.parseColor(trade.color));
                    } catch (Exception e) {
                        tv.setTextColor(activity.getResources().getColor(R.color.blacktext));
                    }
                } else {
                    // Clears the amount so a recycled view does not keep the previous row's
                    // figure.
                    tv.setText("");
                }
            }
        }
        return view;
    }
}
