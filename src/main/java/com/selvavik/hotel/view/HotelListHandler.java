/*
 * Handler that updates the fragment's title text from messages. Only what == 4 is handled, and
 * nothing runs once the fragment is no longer added, so late messages touch no views. A
 * ContentValues payload builds a 「city」 style title. A null payload shows the fixed fallback text
 * only when the adapter is missing or empty.
 */
package com.selvavik.hotel.view;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.utility.ListUtils;

final class HotelListHandler extends Handler {
    final HotelListFragment fragment;

    HotelListHandler(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            switch (msg.what) {
                case 4:
                    Object obj = msg.obj;

                    if (fragment.titleView != null) {
                        if (obj != null) {
                            if (obj instanceof ContentValues) {
                                ContentValues cv = (ContentValues) obj;
                                String locationUi = "";

                                try {
                                    // With "update" true, only the city is replaced and the text
                                    // after the last 」 is kept: title "「A」12" with city "B"
                                    // becomes "「B」12". A missing "update" key makes the Boolean
                                    // unboxing throw, which is caught and leaves locationUi empty.
                                    if (cv.getAsBoolean("update")) {
                                        if (!TextUtils.isEmpty(fragment.titleView.getText()) && !TextUtils.isEmpty(cv.getAsString("city"))) {
                                            String num = fragment.titleView.getText().toString().substring(fragment.titleView.getText().toString().lastIndexOf("」") + 1);
                                            locationUi = ListUtils.concat("「", cv.getAsString("city"), "」", num);
                                        }
                                    } else {
                                        // Otherwise city and num are set fresh, each only if
                                        // non-empty: city "B" with num "12" gives "「B」12", and num
                                        // alone gives "12".
                                        if (!TextUtils.isEmpty(cv.getAsString("city"))) {
                                            locationUi = ListUtils.concat("「", cv.getAsString("city"), "」");
                                        }
                                        if (!TextUtils.isEmpty(cv.getAsString("num"))) {
                                            locationUi = ListUtils.concat(locationUi, cv.getAsString("num"));
                                        }
                                    }
                                } catch (Exception ex) {
                                    System.out.print(ex.toString());
                                }
                                // An empty result, from missing values or a caught exception,
                                // shows the fallback text.
                                if (!TextUtils.isEmpty(locationUi)) {
                                    fragment.titleView.setText(locationUi);
                                } else {
                                    fragment.titleView.setText("附近没有酒店信息~");
                                }
                            }
                        } else if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
                            fragment.titleView.setText("附近没有酒店信息~");
                        }
                    }
                    break;
            }
        }
    }

}
