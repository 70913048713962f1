/*
 * Worker for DownloadThemeApkService that runs one download of a URL to a save path and logs the
 * URL. A download that returns false is logged as a failure.
 */
package com.selvavik.hotel.theme;

import com.selvavik.hotel.utility.Logger;

final class ThemeDownloadRunnable implements Runnable {

    final DownloadThemeApkService service;
    final String url;
    final String savePath;

    ThemeDownloadRunnable(DownloadThemeApkService service, String url, String savePath) {
        this.service = service;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        Logger.log("DownloadApkService", "Url:" + url);
        // A null URL is skipped without a download.
        if (url != null) {
            boolean downloaded = service.downloadApk(url, savePath);
            if (!downloaded) {
                Logger.log("DownloadApkService", "Service is not start...");
            }
        }
    }
}
