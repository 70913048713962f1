/*
 * Click handler whose only action is StreetViewActivity.goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewBackListener implements View.OnClickListener {
    final StreetViewActivity activity;

    StreetViewBackListener(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goBack();
    }
}
