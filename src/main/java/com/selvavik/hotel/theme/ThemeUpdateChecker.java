/*
 * Starts a theme update check: runs ThemeCheckTask in the background and hands its result to
 * ThemeCheckCallback.
 */
package com.selvavik.hotel.theme;

import android.content.Context;

import com.selvavik.hotel.task.TaskManager;

public final class ThemeUpdateChecker {

    public static void checkUpdate(Context context, String themeId) {
        ThemeCheckTask task = new ThemeCheckTask(context, themeId);
        task.setCallback(new ThemeCheckCallback(context));
        TaskManager.execute(task);
    }
}
