/*
 * Sets the order's user rank when verify_order returns user info. It prefers the response value
 * and falls back to the rank stored in FormSaver for the hotel's brand.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.UserInfoCallback;
import com.selvavik.hotel.webhacker.WebActionTask;

import java.util.Map;

final class UserRankCallback implements UserInfoCallback
{
    final OrderSubmitter owner;

    UserRankCallback(OrderSubmitter ordersubmitter)
    {
        owner = ordersubmitter;
    }

    @Override
    public final void onUserInfoLoaded(Map<String, Object> map, WebActionTask webactiontask, int status)
    {
        if(status == 1)
        {
            // Any exception, including the one a null map causes, is swallowed and leaves the rank
            // as it was. Statuses other than 1 are ignored.
            try
            {
                if(map.containsKey("session.userrank"))
                    owner.order.setUserRank(map.get("session.userrank").toString());
                if(TextUtils.isEmpty(owner.order.getUserRank()))
                    owner.order.setUserRank(FormSaver.getInstance(InnmallApp.getInstance(), BrandHelper.getBrandId(owner.hotel.getGroupId())).getValue("session.userrank"));
            }
            catch(Exception exception) { }
        }
    }
}
