/*
 * Receives the result of the brand-website login that OrderParamsCallback starts when no stored
 * login is found. If FormSaver now counts the user as logged in for the saved login type, the
 * order goes on to OrderSubmitter.submit, which reuses the login task's progress dialog. Otherwise
 * a warning is shown and the dialog is closed.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.LoginResultCallback;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.Map;

final class LoginCheckCallback implements LoginResultCallback
{
    final OrderParamsCallback parent;
    final String loginType;
    final ActionParam param;

    LoginCheckCallback(OrderParamsCallback orderparamscallback, String loginType, ActionParam actionparam)
    {
        parent = orderparamscallback;
        this.loginType = loginType;
        param = actionparam;
    }

    @Override
    public final void onLoginResult(BaseTask basetask, Map<String, Object> map, boolean flag, String message)
    {
        // Success is read from the stored form state, not from the boolean argument. basetask must
        // be a WebActionTask, or the casts below throw ClassCastException.
        if(FormSaver.getInstance(parent.owner.activity, BrandHelper.getBrandId(ChannelUtils.getChannel(parent.owner.hotel))).isLoggedIn(loginType))
        {
            // Submitting comes before the logging block, so a client_newregister value that fails
            // to parse only skips the event log and does not stop the order.
            parent.owner.submit(param, ((WebActionTask) basetask).getProgressDialog());
            try
            {
                if(map != null && map.containsKey("client_newregister") && Integer.parseInt(map.get("client_newregister").toString()) == 1)
                {
                    ActionLogger.log("bindWhether", "\u70B9\u9884\u8BA2\u540E\u767B\u5F55");
                    ActionLogger.onEvent("ordervalidation");
                    return;
                }
                ActionLogger.log("bindWhether", "\u6CE8\u518C\u767B\u5F55");
                ActionLogger.onEvent("ordervalidation");
            }
            catch(Exception exception) { }
        } else
        {
            // The fallback text, whose wording depends on the debug flag, is used only when both
            // the message and the login type are empty. A non-empty server message is shown as
            // given.
            if(TextUtils.isEmpty(message) && TextUtils.isEmpty(loginType))
                message = Constants.isDebug ? "\u7FFB\u8BD1\u63A5\u53E3\u6CA1\u8FD4\u56DElogintype~" : "\u767B\u5F55\u5931\u8D25\uFF0C\u60A8\u53EF\u4EE5\u5C1D\u8BD5\u5176\u4ED6\u623F\u578B\u6216\u7A0D\u5019\u91CD\u8BD5~";
            if(!TextUtils.isEmpty(message))
                ToastUtil.makeText(parent.owner.activity, message, ToastUtil.TYPE_WARNING).show();
            if(((WebActionTask) basetask).getProgressDialog() != null)
                ((WebActionTask) basetask).getProgressDialog().dismiss();
        }
    }
}
