/*
 * Runs two rows of the "more" screen, each with its own BaseTask executed through TaskManager. The
 * version row checks for an upgrade and offers a download dialog. Any other clicked view loads the
 * about text. Both callbacks split a null result (sent to HttpErrorHandler), a stat other than 1
 * (a toast with the server's message) and success.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.widget.ToastUtil;

/** "More" of the user centre: the version check and the about text (/userhome/v1/userabout). */
public class MoreActivity extends InnActivity implements View.OnClickListener {
    TextView aboutText;

    @Override
    protected final String getPageName() {
        return "more";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_more_activity);
        aboutText = (TextView) findViewById(R.id.more_about_tv);
        // Only these two views get this listener, which the click handler below relies on.
        findViewById(R.id.more_version_tv).setOnClickListener(this);
        findViewById(R.id.more_about_row).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the version row is treated as the about row.
        if (v.getId() == R.id.more_version_tv) {
            // The string constructor gives the version check a progress message, while the about
            // task below uses the boolean constructor.
            BaseTask task = new BaseTask(this, "正在检查新版本...") {
                @Override
                protected Object doInBackground() throws Exception {
                    return ApiRequests.checkVersion();
                }
            };
            task.setCallback(new TaskCallback() {
                @Override
                public void onResult(Object result, BaseTask t, Exception e) {
                    final CheckVersionBean bean = (CheckVersionBean) result;
                    if (bean == null) {
                        HttpErrorHandler.handle(MoreActivity.this, e);
                    } else if (bean.getStat() != 1) {
                        ToastUtil.show(MoreActivity.this, bean.getMsg());
                    } else if (bean.getUpgrade() > 0) {
                        new AlertDialog.Builder(MoreActivity.this).setTitle("发现新版本 " + bean.getVersion())
                                .setMessage(bean.getDesc()).setNegativeButton("取消", null)
                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                                    }
                                }).show();
                    } else {
                        ToastUtil.show(MoreActivity.this, "当前已是最新版本");
                    }
                }
            });
            TaskManager.execute(task);
        } else {
            BaseTask task = new BaseTask(this, false) {
                @Override
                protected Object doInBackground() throws Exception {
                    // The about reply is parsed into a fastjson object here, so the callback reads
                    // stat, about and msg by key.
                    return JSON.parseObject(ApiRequests.getUserAbout());
                }
            };
            task.setCallback(new TaskCallback() {
                @Override
                public void onResult(Object result, BaseTask t, Exception e) {
                    JSONObject about = (JSONObject) result;
                    if (about == null) {
                        HttpErrorHandler.handle(MoreActivity.this, e);
                    } else if (about.getIntValue("stat") == 1) {
                        aboutText.setText(about.getString("about"));
                        // The about text view is made visible only after a successful reply.
                        aboutText.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(MoreActivity.this, about.getString("msg"));
                    }
                }
            });
            TaskManager.execute(task);
        }
    }

    /**
     * Entry point from other screens. It applies the shared screen transition right after the
     * start.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MoreActivity.class));
        ActivityTransitions.applyTransition(activity);
    }
}
