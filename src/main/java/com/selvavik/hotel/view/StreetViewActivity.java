/*
 * Shows the street view for the hotel passed as the "hotel" extra, using the Tencent street view
 * SDK. onCreate converts the hotel's coordinates to microdegrees and asks StreetViewShow for a
 * view, with this activity as listener. The SDK callbacks post runnables that attach the returned
 * view, reveal it once loaded, or show a network-error or no-image state. The SDK singleton is
 * released in onDestroy.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dayshotel.android.R;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public class StreetViewActivity extends InnActivity implements StreetViewListener {

	NetBaseContainer netContainer;
	ViewGroup contentLayout;
	ImageView imageView;

	View progressView;
	View streetView;

	Hotel hotel;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The hotel extra is required here; start() is the launcher that puts it.
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");

		setContentView(R.layout.streetviewdemo);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("街景");
		titleBar.setLeftListener(new StreetViewBackListener(this));

		netContainer = (NetBaseContainer) findViewById(R.id.NetBaseContainerView);
		progressView = findViewById(R.id.progress);

		contentLayout = (LinearLayout) findViewById(R.id.layout);

		imageView = (ImageView) findViewById(R.id.image);

		handler = new StreetViewImageHandler(this);

		// GeoPoint takes integer microdegrees: latitude 31.234567 becomes 31234567, and the cast
		// drops any digits past the sixth.
		int latitude = (int) (hotel.getLat() * 1e6);
		int longitude = (int) (hotel.getLnt() * 1e6);
		GeoPoint center = new GeoPoint(latitude, longitude);
		// This activity is passed as both context and listener, so the result comes back through
		// the callbacks below.
		StreetViewShow.getInstance().showStreetView(StreetViewActivity.this, center, 100, StreetViewActivity.this, -170.0f, 0.0f);
	}

	@Override
	protected final String getPageName() {
		return "streetview";
	}

	@Override
	protected final void goBack() {
		super.goBack();
		ActivityTransitions.applyTransition(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		StreetViewShow.getInstance().destory();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onViewReturn(View view) {

		Logger.info("streetview", "onViewReturn() view:" + view);

		// The view is attached through runOnUiThread so the change happens on the main thread.
		runOnUiThread(new ShowStreetViewRunnable(this, view));
	}

	@Override
	public void onNetError() {
		Logger.info("streetview", "onNetError");
		// Error states are posted to the app's handler instead of being changed directly from the
		// callback.
		InnmallApp.getInstance().post(new StreetViewNetErrorRunnable(this));
	}

	@Override
	public void onDataError() {
		Logger.info("streetview", "onDataError");
		InnmallApp.getInstance().post(new StreetViewNoImageRunnable(this));
	}

	@Override
	public ItemizedOverlay getOverlay() {
		// No overlay items are drawn over the street view.
		return null;
	}

	@Override
	public void onAuthFail() {
	}

	@Override
	public void onLoaded() {
		runOnUiThread(new StreetViewRevealRunnable(this));
	}

	/**
	 * Puts the hotel in as a Serializable extra, which onCreate reads back.
	 */
	public static void start(Activity activity, Hotel hotel) {
		Intent intent = new Intent(activity, StreetViewActivity.class);
		intent.putExtra("hotel", hotel);
		activity.startActivity(intent);
		ActivityTransitions.applyTransition(activity);
	}

}
