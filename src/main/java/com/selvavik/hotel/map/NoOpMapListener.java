/*
 * A MapListener whose three callbacks all do nothing, so every event sent to it is dropped.
 */
package com.selvavik.hotel.map;

import android.view.MotionEvent;

final class NoOpMapListener implements MapListener {

	@Override
	public final void onTouchEvent(MotionEvent event) {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onMapMoved() {
	}
}
