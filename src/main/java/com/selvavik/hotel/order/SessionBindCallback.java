/*
 * Stores what the session bind step of an OrderSessionTask returns. On a successful result it
 * saves a differing binding rule for the hotel's group under a preference key. It also saves the
 * session.* parameters into the FormSaver for the hotel's brand, where later login checks and
 * guest-data fallbacks read them. A null or failed result is ignored, and so is the exception.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.task.ListTaskCallback;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;

import java.util.Iterator;

final class SessionBindCallback implements ListTaskCallback
{
    final OrderSubmitter owner;

    SessionBindCallback(OrderSubmitter ordersubmitter)
    {
        owner = ordersubmitter;
    }

    @Override
    public final void onResult(Object obj, Exception exception)
    {
        ActionParam actionparam = (ActionParam)obj;
        if(actionparam != null && actionparam.getStat() == 1 && actionparam != null)
        {
            // A rule is saved only when it is non-empty and differs from the group id: group 12
            // with rule 34 stores 34 under bindchannel_12.
            if(!TextUtils.isEmpty(actionparam.getRule()) && !TextUtils.equals(actionparam.getRule(), owner.hotel.getGroupId()))
                UserPrefs.saveString(owner.activity, (new StringBuilder("bindchannel_")).append(owner.hotel.getGroupId()).toString(), actionparam.getRule());
            int brandId = BrandHelper.getBrandId(ChannelUtils.getChannel(owner.hotel.getHid()));
            Iterator<KeyValueModel> iterator = actionparam.getParams().iterator();
            KeyValueModel keyvaluemodel;
            // every session entry with a value is stored
            while(true) {
            // The inner loop skips entries whose key lacks the session. prefix or whose value is
            // null, and returns when the list runs out.
            do
            {
                if(!iterator.hasNext())
                    return;
                keyvaluemodel = iterator.next();
            } while(!keyvaluemodel.getKey().startsWith("session.") || keyvaluemodel.getValue() == null);
            FormSaver.getInstance(InnmallApp.getInstance(), brandId).save(keyvaluemodel.getKey(), keyvaluemodel.getValue().toString());
            }
        }
    }
}
