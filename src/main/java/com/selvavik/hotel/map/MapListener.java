/*
 * Callbacks for map touches, map moves and refresh requests; MapHandler calls the touch and
 * refresh ones.
 */
package com.selvavik.hotel.map;

import android.view.MotionEvent;

public interface MapListener {

	void onTouchEvent(MotionEvent event);

	void onMapMoved();

	void onRefresh();
}
