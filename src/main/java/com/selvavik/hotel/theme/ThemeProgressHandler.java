/*
 * Receives download progress for DownloadThemeApkService. When progress reaches 100, it records
 * the service's current theme in the stored "appThemeList" JSON, replacing any entries with the
 * same id. It also saves that theme's APK path as "currentThemePath".
 */
package com.selvavik.hotel.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.utility.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ThemeProgressHandler extends Handler {

    final DownloadThemeApkService service;

    ThemeProgressHandler(DownloadThemeApkService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Progress arrives in msg.obj and is read from its string form; values below 100 change
        // nothing.
        int progress = Integer.parseInt(String.valueOf(msg.obj));
        if (progress >= 100) {
            Context context = service.getApplicationContext();
            ThemeResult.AppTheme theme = service.appTheme;

            List<ThemeResult.AppTheme> appThemes;
            String appThemeStr = UserPrefs.getString(context, "appThemeList", "");
            if (appThemeStr.equals("")) {
                appThemes = new ArrayList<>();
            } else {
                appThemes = JSON.parseArray(UserPrefs.getString(context, "appThemeList", ""), ThemeResult.AppTheme.class);
            }

            // Walks backwards so removing an entry does not shift the indices still to be checked,
            // which removes every entry with the theme's id.
            for (int i = appThemes.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(appThemes.get(i).getId(), theme.getId())) {
                    appThemes.remove(i);
                }
            }
            appThemes.add(theme);
            // Built the same way as the service's save path: files directory, theme id, then
            // "<version>.apk".
            UserPrefs.saveString(context, "currentThemePath", service.getFilesDir() + File.separator + theme.getId() + File.separator + theme.getVersion() + ".apk");
            UserPrefs.saveString(context, "appThemeList", JSON.toJSONString(appThemes));
        }
    }
}
