package com.selvavik.hotel.view;

/**
 * Brings the user-centre tab to the front once the main screen resumes.
 */
final class UserCenterOpener implements Runnable {
	final MainActivity activity;

	UserCenterOpener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectUserCenterTab();
	}
}
