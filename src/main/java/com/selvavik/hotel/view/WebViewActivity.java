/*
 * Hosts a WebViewFragment that shows either a URL or an inline HTML string, both taken from intent
 * extras. The static open methods build those intents. A url extra takes priority over htmlText.
 * mode 2 switches to a transparent theme and a smaller layout. Back-key presses go to the fragment
 * first. goBack decides where to return based on the "from" extra.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.AnimateCommand;
import com.selvavik.hotel.utility.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WebViewActivity extends InnActivity {
	private String url;
	private String htmlText;
	private String pageName;
	/**
	 * This holds -1 unless a "type" extra is present.
	 */
	int type = -1;
	AnimateCommand animate;
	/**
	 * A value of 1 or 2 sends goBack to SceneActivity, and 3 makes goBack report RESULT_OK. Any
	 * other value, including the default 0, takes the normal back path.
	 */
	int from;
	ArrayList<WebController> webControllers;
	HashMap<String, Object> query;
	WebViewFragment webViewFragment;
	int mode;

	@Override
	protected final String getPageName() {
		return "webview";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mode = getIntent().getIntExtra("mode", 0);
		// The theme has to be set before super.onCreate so the window is created with it.
		if (mode == 2) {
			setTheme(R.style.transparentactivity);
		}
		super.onCreate(savedInstanceState);
		if (mode == 2) {
			setContentView(R.layout.webview_minifragment_activity);
		} else {
			setContentView(R.layout.webview_fragment_activity);
		}
		url = getIntent().getStringExtra("url");
		htmlText = getIntent().getStringExtra("htmlText");
		// When both url and htmlText are empty, no fragment is created.
		if (!TextUtils.isEmpty(url)) {
			pageName = getIntent().getStringExtra("pagename");
			from = getIntent().getIntExtra("from", 0);
			animate = (AnimateCommand) getIntent().getSerializableExtra(
					"animate");
			if (TextUtils.isEmpty(url)) {
				goBack();
			} else {
				query = (HashMap<String, Object>) getIntent()
						.getSerializableExtra("query");
				webControllers = (ArrayList<WebController>) getIntent()
						.getSerializableExtra("WebControllers");
				type = getIntent().getIntExtra("type", -1);
				// After recreation, for example on rotation, the fragment manager has already
				// restored the fragment. It is reused so that a second copy is not added.
				if (getSupportFragmentManager().findFragmentById(
						R.id.webviewfm) == null) {
					webViewFragment = WebViewFragment.newUrlInstance(url,
							pageName, from, mode, query, webControllers, type);
					setFragment(R.id.webviewfm, webViewFragment);
				} else {
					webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webviewfm);
				}
			}

		} else if (!TextUtils.isEmpty(htmlText)) {
			pageName = getIntent().getStringExtra("pagename");
			from = getIntent().getIntExtra("from", 0);
			type = getIntent().getIntExtra("type", -1);
			// In the HTML branch, the query, controllers and animate extras are not read.
			webViewFragment = WebViewFragment.newHtmlInstance(htmlText,
					pageName, from, mode, type);
			setFragment(R.id.webviewfm, webViewFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment can consume the key, for example to go back in its own page history. Only
		// unconsumed keys reach the default handling.
		if (this.webViewFragment != null
				&& webViewFragment.handleBackKey(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void goBack() {
		// This starts SceneActivity with FLAG_ACTIVITY_CLEAR_TOP and returns without calling
		// super.goBack or applying a transition.
		if (from == 1 || from == 2) {
			Intent intent = new Intent(this, SceneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		}
		if (from == 3) {
			setResult(RESULT_OK);
		}
		super.goBack();
		// An AnimateCommand comes only from the "animate" extra. launchUrl always stores null
		// there, so screens it opens use the default transition.
		if (animate != null) {
			animate.finish(this);
		} else {
			ActivityTransitions.applyTransition(this);
		}
	}

	/**
	 * Opens the URL with an empty page name and with no from, mode or type extras, so the defaults
	 * apply.
	 */
	public static final void openUrl(Context ctx, String url) {
		launchUrl(ctx, url, "");
	}

	public static final void openUrlWithPageName(Context ctx, String url,
			String pagename) {
		Logger.debug("------url:", url);
		launchUrl(ctx, url, pagename);
	}

	/**
	 * No "from" or "pagename" extra is set here, so goBack follows the default path. The
	 * controllers extra is left out when it is null, which makes onCreate read null.
	 */
	public static final void openWithControllers(Context ctx, String url,
			ArrayList<WebController> controllers,
			HashMap<String, Object> query, int type, int mode) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("url", url);
		if (controllers != null) {
			intent.putExtra("WebControllers", controllers);
		}
		intent.putExtra("type", type);
		intent.putExtra("mode", mode);
		intent.putExtra("query", query);
		ctx.startActivity(intent);
		ActivityTransitions.applyTransition(ctx);
	}

	private static void launchUrl(Context ctx, String url, String pagename) {
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("pagename", pagename);
		// The cast selects the Serializable overload of putExtra, so getSerializableExtra returns
		// null for this key.
		intent.putExtra("animate", (Serializable) null);
		ctx.startActivity(intent);
		ActivityTransitions.applyTransition(ctx);
	}

	/** A page's control handed to the web screen; carried as a Serializable extra. */
	public static class WebController implements Serializable {
		/**
		 * A fixed value keeps serialized instances readable across builds where the class changes
		 * compatibly.
		 */
		private static final long serialVersionUID = 1L;
	}
}
