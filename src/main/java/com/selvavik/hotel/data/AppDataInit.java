/*
 * Fills the shared Constants fields at startup: app identity strings from resources, the location
 * service, the token and sync tasks, screen metrics, device and SIM identifiers, a comma-joined
 * app version string and a persistent identifier. initData is the only public entry point. The
 * identifier is kept as an encrypted checksum_value pair both in shared preferences and in a
 * hidden file in the app's inner cache directory, written by encodeUuid and read back by readUuid.
 * loadChannelFromApk derives the distribution channel from an entry name inside the installed APK.
 * Constants.isInitialized guards the whole routine and Constants.isDeviceInfoLoaded guards the
 * device section on its own.
 */
package com.selvavik.hotel.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dayshotel.android.R;
import com.selvavik.hotel.location.LocationListenerImpl;
import com.selvavik.hotel.location.LocationService;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.task.SyncTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.task.TokenRequestTask;
import com.selvavik.hotel.utility.CryptoUtil;
import com.selvavik.hotel.utility.HashUtil;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppDataInit {

    /**
     * Needs a live Activity because screen metrics come from its window manager; the device
     * section also uses it for system services and preferences. Nothing is returned: all results
     * land in Constants and on the application singleton.
     */
    public static void initData(Activity context) {
        // isInitialized is set only on the last line, so if any step throws, the whole routine
        // runs again on the next call.
        if (!Constants.isInitialized) {
            Logger.debug("InitData", "start initDate()");

            Constants.appType = InnmallApp
                    .getInstance().getString(R.string.app_type);
            Constants.appBrand = InnmallApp.getInstance().getString(
                    R.string.app_brand);
            Constants.clientVersion = InnmallApp.getInstance().getString(
                    R.string.client_version);
            Constants.versionShow = InnmallApp.getInstance().getString(
                    R.string.version_show);

            InnmallApp innmallApp = InnmallApp.getInstance();
            LocationListenerImpl locationListenerImpl = new LocationListenerImpl();
            // The service is stored on the application singleton, so other code reaches it through
            // that field.
            innmallApp.locationService = new LocationService(
                    locationListenerImpl);

            // A saved token goes straight to a SyncTask; with no saved token, a TokenRequestTask
            // carrying a SyncAfterTokenCallback is queued instead. Both go through the TaskManager
            // singleton.
            String token = UserPrefs.getString(InnmallApp.getInstance(),
                    "token", "");
            if (!TextUtils.isEmpty(token)) {
                Constants.setToken(token);
                TaskManager.getInstance().execute(new SyncTask());
            } else {
                TokenRequestTask tokenTask = new TokenRequestTask(InnmallApp
                        .getInstance());
                tokenTask.setCallback(new SyncAfterTokenCallback());
                TaskManager.getInstance().execute(tokenTask);
            }
            // Only whether a token existed is logged; its value is masked as three asterisks.
            Logger.info("data", "start token:"
                    + (TextUtils.isEmpty(token) ? "" : "***"));
            
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            Constants.screenWidth = displayMetrics.widthPixels;
            Constants.screenHeight = displayMetrics.heightPixels;
            Constants.scaledDensity = displayMetrics.scaledDensity;
            Constants.density = displayMetrics.density;
            Constants.densityDpi = displayMetrics.densityDpi;
            Logger.info("InitData", ListUtils.concat(new Object[] { "scaledDensity:",
                    Float.valueOf(Constants.scaledDensity), " density:",
                    Float.valueOf(Constants.density), " densityDpi:",
                    Integer.valueOf(Constants.densityDpi) }));
            // Device values have their own flag, so this block does not rerun when the outer
            // routine repeats after a later failure; the channel is therefore also read from the
            // APK at most once.
            if (!Constants.isDeviceInfoLoaded) {
                loadChannelFromApk(context);
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService("phone");
                SharedPreferences settings = context.getSharedPreferences(
                        "su_shared_setting", Context.MODE_PRIVATE);
                String phoneNumber = tm.getLine1Number();
                // A missing line number becomes an empty string so the checks below and later
                // string use never see null.
                if (phoneNumber == null) {
                    phoneNumber = "";
                } else {
                    phoneNumber = tm.getLine1Number();
                }
                // A number starting with a plus sign and longer than three characters loses its
                // first three characters, e.g. +12345 becomes 345; shorter values are kept as they
                // are.
                if (!TextUtils.isEmpty(phoneNumber)
                        && phoneNumber.startsWith("+")
                        && phoneNumber.length() > 3) {
                    phoneNumber = phoneNumber.substring(3);
                }
                Constants.phoneNumber = phoneNumber;
                String imei = tm.getDeviceId();
                // When the telephony device id is null or empty, the secure android_id setting is
                // used instead.
                if (TextUtils.isEmpty(imei)) {
                    imei = Settings.Secure.getString(context.getContentResolver(),
                            "android_id");
                }
                Constants.deviceId = imei;
                String simSerialNumber = tm.getSimSerialNumber();
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService("wifi");
                WifiInfo info = wifiManager.getConnectionInfo();
                String wifiMac = info.getMacAddress();
                Constants.simSerialNumber = simSerialNumber;
                Constants.wifiMac = wifiMac;
                // The SIM serial is normalised from null to an empty string, while the MAC value
                // is stored exactly as the connection info returned it.
                if (Constants.simSerialNumber == null) {
                    Constants.simSerialNumber = "";
                }
                Constants.version = "";
                // The uid comes from the private settings preferences file and is an empty string
                // when absent.
                String uid = settings.getString("uid", "");
                Constants.setUid(uid);

                // Joins model, SDK level and release with underscores, e.g. ModelX_23_6.0.
                Constants.deviceInfo = Build.MODEL + "_" + Build.VERSION.SDK + "_"
                        + Build.VERSION.RELEASE;
                Constants.isDeviceInfoLoaded = true;
            }
            // Produces channel,androidRELEASE,type,clientVersion,model, e.g.
            // store1,android6.0,t,1.2,ModelX; the channel part is whatever loadChannelFromApk set.
            StringBuilder appSb = new StringBuilder();
            appSb.append(Constants.appChannel).append(",");
            appSb.append(new StringBuilder().append("android")
                    .append(Build.VERSION.RELEASE).toString()).append(",");
            appSb.append(Constants.appType).append(",");
            appSb.append(Constants.clientVersion).append(",");
            appSb.append(Build.MODEL);
            Constants.appVersion = appSb.toString();

            // The identifier is looked up in order: the DDD preference, then the hidden .ddd file,
            // then generated from device values. readUuid turns a missing, undecryptable or
            // checksum-failing value into an empty string, which moves the search on to the next
            // source.
            String uuid = readUuid(UserPrefs.getString(InnmallApp.getInstance(), "DDD",
                    ""));
            Logger.debug("InitData", "find uuid in preference:" + uuid);
            if (TextUtils.isEmpty(uuid)) {
                File f = null;
                File dir = null;
                String path = null;
                path = InnmallApp.getInstance().getInnerCache().getPath();
                String p = ListUtils.concat(new Object[] { path, "/.ddd" });
                // Any failure reading the file, including its absence on first run, is swallowed
                // and leaves uuid empty so generation takes over.
                try {
                    dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    f = new File(p);
                    uuid = ListUtils.readString(new FileInputStream(f));
                    uuid = readUuid(uuid);
                    Logger.debug("InitData", "find uuid in file:" + uuid);
                } catch (Exception ignore) {
                }
                if (TextUtils.isEmpty(uuid)) {
                    // Generation prefers android_id, then the telephony device id, then the Wi-Fi
                    // MAC; the chosen value is MD5-hashed and shaped by ListUtils.toUuid.
                    String androidID = Settings.Secure.getString(InnmallApp
                            .getInstance().getContentResolver(), "android_id");
                    if (TextUtils.isEmpty(androidID)) {
                        TelephonyManager tm = (TelephonyManager) InnmallApp
                                .getInstance().getSystemService("phone");
                        androidID = tm.getDeviceId();
                        if (TextUtils.isEmpty(androidID)) {
                            WifiManager wifiManager = (WifiManager) InnmallApp
                                    .getInstance().getSystemService("wifi");
                            WifiInfo info = wifiManager.getConnectionInfo();
                            androidID = info.getMacAddress();
                        }
                    }
                    String strMd5 = HashUtil.md5(androidID);
                    uuid = ListUtils.toUuid(strMd5);
                    Constants.uuid = uuid;

                    Logger.debug("InitData", "create uuid:" + uuid);
                    // Writing the file is best effort: errors are ignored, and the preference
                    // write below still records the new value.
                    try {
                        dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        f = new File(p);
                        FileWriter fw = null;

                        Logger.debug("InitData", "save uuid in file:" + uuid);
                        fw = new FileWriter(f);
                        String str = encodeUuid(uuid);
                        fw.write(str);
                        fw.flush();
                        fw.close();
                    } catch (Exception ignore) {
                    }
                }
                // Reached both when the file held a valid value and when one was just generated,
                // so the preference is filled either way and later startups find the value at the
                // first lookup.
                Constants.uuid = uuid;
                UserPrefs.saveString(InnmallApp.getInstance(), "DDD",
                        encodeUuid(uuid));
            } else {
                Constants.uuid = uuid;
            }
            // ActionLogger.init runs only after every Constants field above is set, and only then
            // is the routine marked done.
            ActionLogger.init();
            Constants.isInitialized = true;
        }
    }

    /**
     * Opens the installed APK as a zip and takes the first entry whose name starts with
     * META-INF/channel; the text after the first underscore becomes the channel, e.g.
     * META-INF/channel_store1 gives store1. No matching entry, a name without an underscore, or an
     * IOException while opening the archive all leave a string without an underscore, which
     * selects the fixed fallback channel.
     */
    private static void loadChannelFromApk(Context c) {
        String channel = null;
        String apkPath = c.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            do {
                if (!entries.hasMoreElements()) {
                    channel = "";
                    break;
                }
                channel = ((ZipEntry) entries.nextElement()).getName();
            } while (!channel.startsWith("META-INF/channel"));

        } catch (IOException e) {
            e.printStackTrace();
            channel = "";
        } finally {
            // The archive is closed whether the scan succeeded or failed; a failure to close is
            // only printed.
            if (zipfile != null)
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        Logger.debug("DATA", channel + "");
        int index = channel.indexOf("_");
        if (index >= 0) {
            Constants.appChannel = channel.substring(index + 1);
        } else {
            Constants.appChannel = "HATest";
        }
    }

    /**
     * Decrypts a stored value of the form C_U and returns U only when C equals
     * ListUtils.checksum(U). Empty input, decrypt exceptions, text without an underscore and a
     * checksum mismatch all give an empty string; a value like C_ with nothing after the
     * underscore throws on the array index and is caught, also giving an empty string.
     */
    private static String readUuid(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            str = CryptoUtil.decrypt(str);
            if ((!TextUtils.isEmpty(str)) && (str.contains("_"))) {
                String[] arrayStrings = str.split("_");
                String checkSum = arrayStrings[0];
                String uuid = arrayStrings[1];
                if (TextUtils.equals(checkSum, ListUtils.checksum(uuid))) {
                    return uuid;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inverse of readUuid: prefixes the checksum and an underscore, then encrypts. Empty input or
     * an encryption failure yields an empty string, which readUuid later treats as absent.
     */
    private static String encodeUuid(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            String tmp = ListUtils.checksum(str) + "_" + str;
            return CryptoUtil.encrypt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
