/*
 * Handles the result of the theme list check. It takes the first theme returned and compares it
 * with the themes stored as JSON under "appThemeList" in user preferences. A theme whose id is not
 * stored, or whose stored version differs, is sent to DownloadThemeApkService. Failed or empty
 * results are only logged.
 */
package com.selvavik.hotel.theme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.Logger;

import java.util.ArrayList;
import java.util.List;

final class ThemeCheckCallback implements TaskCallback {

    final Context context;

    ThemeCheckCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception ex) {
        ThemeResult themeResult = (ThemeResult) result;
        if (themeResult != null) {
            // Proceeds only on stat 1 with a non-empty list, and only the first theme in the list
            // is considered.
            if (themeResult.getStat() == 1 && themeResult.getResult() != null && !themeResult.getResult().isEmpty()) {
                List<ThemeResult.AppTheme> appThemes;
                ThemeResult.AppTheme appTheme = themeResult.getResult().get(0);
                String appThemeStr = UserPrefs.getString(context, "appThemeList", "");
                if (appThemeStr.equals("")) {
                    appThemes = new ArrayList<>();
                } else {
                    appThemes = JSON.parseArray(appThemeStr, ThemeResult.AppTheme.class);
                }

                boolean saved = false;
                // Each stored entry with the same id but another version starts the service again.
                // An entry with the same id and the same version marks the theme as saved without
                // starting a download.
                if (appThemes.size() > 0) {

                    for (ThemeResult.AppTheme theme : appThemes) {
                        if (!TextUtils.equals(appTheme.getId(), theme.getId())) {
                            continue;
                        }
                        saved = true;

                        if (appTheme.getVersion().equals(theme.getVersion())) {
                            continue;
                        }

                        Intent intent = new Intent(context, DownloadThemeApkService.class);
                        intent.putExtra("appTheme", appTheme);
                        context.startService(intent);
                    }

                }
                // A theme with no stored entry is always downloaded.
                if (!saved) {
                    Intent intent = new Intent(context, DownloadThemeApkService.class);
                    intent.putExtra("appTheme", appTheme);
                    context.startService(intent);

                }

            } else {
                Logger.log("==== checkThemeUpdate === ", themeResult.getMsg());
            }
        } else {
            Logger.log("==== checkThemeUpdate === ", "result is null");
        }

    }
}
