/*
 * Ties the title bar's alpha to the scroll offset measured against the header's height.
 */
package com.selvavik.hotel.view;

import android.graphics.drawable.Drawable;

import com.selvavik.hotel.widget.InnScrollView;

/** Fades the detail title bar's background in as the hotel header scrolls away. */
final class ScrollListener implements InnScrollView.OnScrollListener {
    final HotelDetailActivity activity;

    ScrollListener(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(InnScrollView view, int x, int y, int oldX, int oldY) {
        Drawable bg = activity.titleBar.getBackground();
        int h = activity.infoView.getHeight();
        // Skipped before layout, when the height is 0, which also avoids a division by zero.
        if (bg != null && h > 0) {
            // Alpha is y*255/h clamped to 0..255. For example, h 300 and y 150 give 127, and y 600
            // gives 255. mutate() keeps the change off other users of the drawable.
            bg.mutate().setAlpha(Math.min(255, Math.max(0, y * 255 / h)));
        }
    }
}
