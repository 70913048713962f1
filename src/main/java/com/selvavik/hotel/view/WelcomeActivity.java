package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.UserPrefs;

/**
 * First-run screen. Its button stores the client version as "lastversion", so later starts go
 * from the splash straight to the main screen, and opens MainActivity.
 */
public class WelcomeActivity extends InnActivity implements View.OnClickListener {

	@Override
	protected String getPageName() {
		return "welcomeview";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		findViewById(R.id.welcome_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserPrefs.saveString(this, "lastversion", getString(R.string.client_version));
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
