/*
 * Shows a dialog listing the server's current activities by title, and each tap opens that
 * activity's URL in WebViewActivity. FirstDialog.show checks a flag in private SharedPreferences,
 * then runs the activity-list request as a BaseTask through TaskManager. The task's callback
 * builds the AlertDialog. The flag is written only after a result with stat 1 and at least one
 * activity arrives, so a failed or empty load leaves it unset and the next call tries again.
 */
package com.selvavik.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/** The first-use guide: the server's current activities (/user/union/getActivityList), shown once. */
public final class ActivitiesDialog {
    /**
     * Preferences file and boolean key; once the key is true, every later call of show returns at
     * once, and no code in this file sets it back.
     */
    static final String PREFS = "activities_dialog";
    static final String KEY_SHOWN = "first_shown";

    /** The answer of /user/union/getActivityList. */
    public static class GetActivityListResult extends BaseModel {
        /**
         * Null when the answer has no list; show treats null and empty the same and shows nothing.
         */
        private List<ActivityItem> activities;

        public List<ActivityItem> getActivities() {
            return activities;
        }

        public void setActivities(List<ActivityItem> activities) {
            this.activities = activities;
        }
    }

    public static class ActivityItem {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static final class FirstDialog {
        /** On the first use only, loads the activities and lists them in a dialog; a tap opens the page. */
        public static void show(final Activity activity) {
            if (activity == null) {
                return;
            }
            final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (sp.getBoolean(KEY_SHOWN, false)) {
                return;
            }
            BaseTask task = new BaseTask(activity, false) {
                @Override
                protected Object doInBackground() throws Exception {
                    return ApiRequests.getActivityList();
                }
            };
            task.setCallback(new TaskCallback() {
                @Override
                public void onResult(Object result, BaseTask t, Exception e) {
                    // A null result from a failed request, a result of another type, or a
                    // finishing activity ends here without setting the flag, so no dialog is
                    // attached to a closing window.
                    if (!(result instanceof GetActivityListResult) || activity.isFinishing()) {
                        return;
                    }
                    GetActivityListResult r = (GetActivityListResult) result;
                    if (r.getStat() != 1 || r.getActivities() == null || r.getActivities().isEmpty()) {
                        return;
                    }
                    // The flag is set before the dialog appears, and commit writes it
                    // synchronously, so the dialog will not come back even if it is dismissed at
                    // once.
                    sp.edit().putBoolean(KEY_SHOWN, true).commit();
                    final List<ActivityItem> items = r.getActivities();
                    // Titles are copied in list order, so the index passed to onClick picks the
                    // matching ActivityItem from items.
                    List<String> titles = new ArrayList<String>();
                    for (ActivityItem item : items) {
                        titles.add(item.getTitle());
                    }
                    new AlertDialog.Builder(activity).setTitle("最新活动")
                            .setItems(titles.toArray(new String[0]), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface d, int which) {
                                    // The stored URL is passed as it is, including null.
                                    WebViewActivity.openUrl(activity, items.get(which).getUrl());
                                }
                            })
                            .setNegativeButton("知道了", null).show();
                }
            });
            // show returns right away; everything after the request happens in the callback above.
            TaskManager.execute(task);
        }
    }
}
