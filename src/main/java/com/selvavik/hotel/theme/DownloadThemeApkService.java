/*
 * Runs as a started service that downloads a theme APK described by the "appTheme" extra. It
 * builds a directory named after the theme id under the app's files directory, with a
 * "<version>.apk" file inside it. Once both paths are confirmed to stay under the files directory,
 * the download runs on a new thread through ThemeDownloadRunnable. Progress goes to
 * ThemeProgressHandler, which reads the appTheme field at completion to record the theme.
 */
package com.selvavik.hotel.theme;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.selvavik.hotel.pay.ApkDownloader;

import java.io.File;
import java.io.IOException;

public class DownloadThemeApkService extends Service {

    /**
     * Created during field initialisation, so the no-argument Handler constructor binds it to the
     * looper of the thread that builds the service.
     */
    Handler progressHandler = new ThemeProgressHandler(this);
    ThemeResult.AppTheme appTheme;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the extra is missing or its resource URL is empty, nothing is downloaded.
        String url = "";
        String themeId = "";
        String apkFilePath = "";
        String themeVersion = "";
        if (intent.getSerializableExtra("appTheme") != null) {
            appTheme = (ThemeResult.AppTheme) intent.getSerializableExtra("appTheme");
            url = appTheme.getResource();
            themeId = appTheme.getId();
            themeVersion = appTheme.getVersion();
        }
        if (!TextUtils.isEmpty(url)) {
            File file = getFilesDir();
            File fileDir = new File(file.getAbsolutePath() + File.separator +themeId);
            File apkFile = new File(fileDir + File.separator + themeVersion +".apk");
            // Rejects any theme id or version that would resolve outside the files directory, for
            // example one with ".." segments.
            if (isWithin(file, fileDir) && isWithin(fileDir, apkFile)) {
                fileDir.mkdirs();
                // The result of mkdirs is not checked; the exists check also covers a directory
                // left from an earlier download.
                if (fileDir.exists()) {
                    apkFilePath = fileDir + File.separator + themeVersion +".apk";
                    new Thread(new ThemeDownloadRunnable(this, url, apkFilePath)).start();
                }
            }
        }
        // START_NOT_STICKY: the system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Adding the separator keeps
     * "files2" from passing as inside "files". A path that can't be resolved counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the download thread. Any exception is printed and reported as false.
     */
    public final boolean downloadApk(String source, String savePath) {
        boolean result = false;
        try {
            ApkDownloader apkDownloader = new ApkDownloader(this);
            result = apkDownloader.download(source, savePath, progressHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
