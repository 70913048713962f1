package com.selvavik.hotel.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;

/**
 * The app's map view: an AMap MapView that tells a MapListener about touches (through MapHandler,
 * once the map is ready) and about camera moves.
 */
public class HuoliMapView extends MapView {
	boolean ready;
	MapListener listener = new NoOpMapListener();
	MotionEvent lastEvent;
	final MapHandler handler = new MapHandler(this);

	public HuoliMapView(Context context) {
		super(context);
	}

	public HuoliMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapListener(MapListener listener) {
		this.listener = listener == null ? new NoOpMapListener() : listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!ready) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastEvent = MotionEvent.obtain(ev);
		if (ready) {
			listener.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			listener.onMapMoved();
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Asks the listener to refresh (message 100). */
	public void requestRefresh() {
		handler.sendEmptyMessage(100);
	}
}
