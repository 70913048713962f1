/*
 * Builds a Resources object for an APK file by adding its path to a new AssetManager through
 * reflection, then pairing that AssetManager with the caller's display metrics and configuration.
 */
package com.selvavik.hotel.theme.drawable;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;

/** Opens the resources of a downloaded theme APK. */
public final class ThemeLoader {

	private ThemeLoader() {
	}

	public static Resources loadResources(Context context, String apkPath) throws Exception {
		// Checked first, so a missing path fails with FileNotFoundException naming that path.
		if (!new File(apkPath).isFile()) {
			throw new FileNotFoundException(apkPath);
		}
		AssetManager assets = AssetManager.class.newInstance();
		Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
		Object cookie = addAssetPath.invoke(assets, apkPath);
		// A cookie of 0 means the package could not be added.
		if (cookie instanceof Integer && (Integer) cookie == 0) {
			throw new IllegalStateException("not a resource package: " + apkPath);
		}
		Resources own = context.getResources();
		// The theme's resources use the app's own metrics and configuration, so they resolve for
		// the current screen.
		return new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
	}
}
