/*
 * Relays messages to a HuoliMapView's listener. Message 0 marks the view ready and replays the
 * stored lastEvent as a touch, and message 100 requests a refresh. Any other code is ignored.
 */
package com.selvavik.hotel.map;

import android.os.Handler;
import android.os.Message;

final class MapHandler extends Handler {

	final HuoliMapView mapView;

	MapHandler(HuoliMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			mapView.ready = true;
			mapView.listener.onTouchEvent(mapView.lastEvent);
			break;

		case 100:
			mapView.listener.onRefresh();
			break;

		default:
			break;
		}
	}
}
