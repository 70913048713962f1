/*
 * Keeps a single payment way selected among the activity's payWayLayouts. Each row stores its
 * check icon under data_view and its state string under data_state. A click first updates the
 * clicked row, then walks every row so that the clicked one ends up checked and all the others
 * unchecked.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dayshotel.android.R;
import com.selvavik.hotel.theme.drawable.ThemeUtils;

/**
 * 支付方式勾选状态
 *
 */
final class PayOptionCheckListener implements android.view.View.OnClickListener {
    final OrderPayActivity activity;

    PayOptionCheckListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String state = (String) v.getTag(R.id.data_state);
        LinearLayout layout = (LinearLayout) v;
        ImageView checkIcon = (ImageView) layout.getTag(R.id.data_view);

        // This first step toggles only the clicked row between noChecked and checked, and the loop
        // below then overrides that outcome.
        if (state.equals("noChecked")) {
            checkIcon.setImageDrawable(ThemeUtils.getDrawable(this.activity, "inn_item_selcet_on", R.drawable.inn_item_select_on));
            v.setTag(R.id.data_state, "checked");
        } else if (state.equals("checked")) {
            checkIcon.setImageDrawable(ThemeUtils.getDrawable(this.activity, "inn_item_selcet_off", R.drawable.inn_item_select_off));
            v.setTag(R.id.data_state, "noChecked");
        }

        // After this loop the clicked row is always shown as selected, even if the toggle above
        // just cleared it, so clicking a selected row keeps it selected.
        for (int i = 0; i < this.activity.payWayLayouts.size(); i++) {

            if (layout != this.activity.payWayLayouts.get(i)) {

                ImageView childImg = (ImageView) this.activity.payWayLayouts.get(i).getTag(
                        R.id.data_view);
                childImg.setImageDrawable(ThemeUtils.getDrawable(this.activity, "inn_item_selcet_off", R.drawable.inn_item_select_off));
                this.activity.payWayLayouts.get(i).setTag(R.id.data_state, "unChecked");

            }else{
                ImageView childImg = (ImageView) this.activity.payWayLayouts.get(i).getTag(
                        R.id.data_view);
                childImg.setImageDrawable(ThemeUtils.getDrawable(this.activity, "inn_item_selcet_on", R.drawable.inn_item_select_on));
                this.activity.payWayLayouts.get(i).setTag(R.id.data_state, "checked");

            }
        }
    }
}
