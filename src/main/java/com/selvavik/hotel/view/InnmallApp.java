/*
 * Application singleton that sets up app-wide services when the process starts: image caches,
 * crash reporting, push registration in the main process only, stored theme resources and an
 * EventBus subscription. Activities reach it through getInstance, post work through its handler,
 * hand objects to each other through a one-shot store keyed by class, and read the pause timestamp
 * that InnActivity writes to preferences. On a successful login event it starts a sync task and
 * clears stored hotel and room data.
 */
package com.selvavik.hotel.view;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.dayshotel.android.R;
import com.selvavik.hotel.app.AppContext;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.data.HotelDetailDbUtil;
import com.selvavik.hotel.location.LocationService;
import com.selvavik.hotel.log.CrashReportSender;
import com.selvavik.hotel.task.LoginSyncTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.theme.ThemeUpdateChecker;
import com.selvavik.hotel.theme.drawable.ResourceLookup;
import com.selvavik.hotel.theme.drawable.ThemeLoader;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.cache.Cache;
import com.selvavik.hotel.utility.image.ImageManager;
import com.selvavik.hotel.utility.cache.MemoryCacheManager;
import com.selvavik.hotel.utility.cache.SimpleCache;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

import de.greenrobot.event.EventBus;

/**
 * Lists the fields ACRA puts into each crash report.
 */
@ReportsCrashes(formKey = "", customReportContent = {
		ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
		ReportField.STACK_TRACE, ReportField.TOTAL_MEM_SIZE,
		ReportField.AVAILABLE_MEM_SIZE, ReportField.DUMPSYS_MEMINFO,
		ReportField.BRAND, ReportField.CUSTOM_DATA,
		ReportField.SHARED_PREFERENCES, ReportField.DEVICE_ID })
public class InnmallApp extends Application {
	
	/**
	 * application instance
	 */
	private static InnmallApp instance;
	// Null when no theme path is stored, the file is missing, or loading throws.
	private ResourceLookup theme;
	public static boolean isForeground = false;
	public LocationService locationService;
	
	// hotel resource cache
	private ImageManager wrappedCache;
	private Cache innerCache;
	// Built on a SimpleCache given the app cache directory path, unlike wrappedCache, which wraps
	// the SimpleCache made without a path.
	public ImageManager cache;
	// Classes are added in InnActivity.onCreate and removed in finish.
	public LinkedList<Class> startedActivities = new LinkedList<Class>();

	@Override
	public void onCreate() {
		Logger.debug("HotelApp", "HotelApp onCreate()");
		mainHandler = new MainHandler(this);
		Constants.isInitialized = false;
		Constants.isDeviceInfoLoaded = false;
		// getInstance returns null until this assignment.
		instance = this;
		AppContext.init(this);
		this.innerCache = new SimpleCache();
		this.wrappedCache = new ImageManager(this.innerCache);
		this.cache = new ImageManager(new SimpleCache(this.getCacheDir().getAbsolutePath()));
		CrashReportSender sender = new CrashReportSender("http://log.hotel-app.example/assist/log/v2.0/posterror");
		ACRA.init(this);
		// Set after ACRA.init so the initialized reporter gets the custom sender.
		ACRA.getErrorReporter().setReportSender(sender);
		
		//以下是小米推送配置
		Logger.debug("HotelApp", "====dectect shouldInit() ===");
		ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		boolean shouldInit = false;
		// Application.onCreate runs in every process of the app; shouldInit becomes true only when
		// this pid belongs to the process named after the package, the main one.
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				shouldInit = true;
				break;
			}
		}

		if (shouldInit) {
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID",
					"YOUR_MIPUSH_APP_KEY");
		}
		
		String currentTheme = UserPrefs.getString(this, "currentThemePath","");
		try {
			if (!TextUtils.isEmpty(currentTheme) && new File(currentTheme).exists()) {
				theme = new ResourceLookup(ThemeLoader.loadResources(this, currentTheme), "com.union.hotel.theme");
			} else {
				theme = null;
			}
		} catch (Exception e) {
			theme = null;
			e.printStackTrace();
		}
		ThemeUpdateChecker.checkUpdate(this,getString(R.string.app_type));
		// Registration lets onEvent receive LoginEvent posts.
		EventBus.getDefault().register(this);
	}

	public static InnmallApp getInstance() {
		return instance;
	}

	public final ImageManager getWrappedCache() {
		return this.wrappedCache;
	}

	public final ResourceLookup getThemeResources() {
		return this.theme;
	}

	public final Cache getInnerCache() {
		return this.innerCache;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		MemoryCacheManager.getInstance().clearAll();
		Logger.debug("HotelApp", "====onLowMemory====");
	}

	public final void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public final void postDelayed(Runnable runnable, long delay) {
		mainHandler.postDelayed(runnable, delay);
	}

	public final void cancelCallbacks(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}

	// Keyed by class, so a second put for the same class replaces the first object.
	public final synchronized void putInstance(Object object, Class clazz) {
		if (this.objectStore == null) {
			this.objectStore = new HashMap<Class, Object>(2);
		}
		this.objectStore.put(clazz, object);
	}

	HashMap<Class, Object> objectStore;

	// Returns the stored object once and removes it, so a second call for the same class gives
	// null; null also comes back when nothing was stored.
	public final synchronized Object takeInstance(Class cls) {
		Object result = null;
		if (this.objectStore != null) {
			if (this.objectStore.containsKey(cls)) {
				result = this.objectStore.get(cls);
				this.objectStore.remove(cls);
			}
		}
		return result;
	}

	Handler mainHandler;

	public void onEvent(LoginEvent event) {
		// A null event or a failed login does nothing.
		if (event != null && event.success) {
			LoginSyncTask task = new LoginSyncTask(this);
			TaskManager.execute(task);
			HotelDetailDbUtil.clearAllHotelInfos();
			HotelDetailDbUtil.clearAllRooms();
		}
	}

	public final long getBackgroundTime() {
		String backgroundtime = UserPrefs.getStringFromPrefs(
				this.getApplicationContext(), "web_common", "backgroundtime", "");
		// An empty or missing value gives 0, which InnActivity.onResume treats as no saved pause
		// time.
		return TextUtils.isEmpty(backgroundtime) ? 0 : BrandHelper
				.parseLong(backgroundtime);
	}
}
