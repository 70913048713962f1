/*
 * Puts a bitmap delivered in a Message's obj into the activity's imageView. The handler runs on
 * the looper of the thread that created it, so the view update happens there.
 */
package com.selvavik.hotel.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class StreetViewImageHandler extends Handler {
    final StreetViewActivity activity;

    StreetViewImageHandler(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // obj must be a Bitmap or null; any other type throws ClassCastException here.
        Bitmap bmp = (Bitmap) msg.obj;
        activity.imageView.setImageBitmap(bmp);
    }
}
