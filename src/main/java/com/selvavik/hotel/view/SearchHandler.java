/*
 * Runs on the looper of the thread it was created on, and drops messages once the screen is
 * finishing. Message 1 always shows its data; message 2 passes its exception to HttpErrorHandler.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

import com.selvavik.hotel.data.HotelDataEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;

/** Shows a search's hotels (message 1 carrying a HotelDataEvent) on the results screen. */
final class SearchHandler extends Handler {
    final HotelSearchActivity activity;

    SearchHandler(HotelSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            HotelDataEvent event = (HotelDataEvent) msg.obj;
            // The server's msg is toasted only for a stat other than 1 with no exception attached.
            // The data is shown afterwards either way.
            if (event.data.getStat() != 1 && event.exception == null) {
                com.selvavik.hotel.widget.ToastUtil.show(activity, event.data.getMsg());
            }
            activity.hotels = event.data;
            activity.hotelList = null;
            // The tab follows the second radio button: checked gives 1, otherwise 0.
            activity.currentTab = activity.radioButtons[1].isChecked() ? 1 : 0;
            activity.refreshResults(false);
            activity.logCurrentTab();
        } else if (msg.what == 2 && !activity.isFinishing()) {
            HttpErrorHandler.handle(activity, (Exception) msg.obj);
        }
    }
}
