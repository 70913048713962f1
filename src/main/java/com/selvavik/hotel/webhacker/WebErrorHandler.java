/*
 * A static-only helper: handle checks each text source with TextUtils.isEmpty, so an empty
 * ErrorMsg falls through to the message just like a missing one.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.widget.ToastUtil;

import java.util.Map;

/** Shows a failed web action: the site's ErrorMsg, else the message, else a default. */
public final class WebErrorHandler {
    private WebErrorHandler() {
    }

    public static void handle(Context context, String message, Map<String, Object> result) {
        String text = null;
        // toString lets a non-string ErrorMsg, such as a number, still be shown as text.
        if (result != null && result.get("ErrorMsg") != null) {
            text = result.get("ErrorMsg").toString();
        }
        if (TextUtils.isEmpty(text)) {
            text = message;
        }
        if (TextUtils.isEmpty(text)) {
            text = "网络不给力，请稍后重试~";
        }
        ToastUtil.show(context, text);
    }
}
