/*
 * Drives a brand-website order from login to price verification. After a LoginEvent it runs an
 * OrderSessionTask whose callbacks store session values and collect order parameters. Those
 * callbacks call submit, which sends a verify_order WebActionTask built from the Order and the
 * session parameters. PriceCallback then fills in the price and UserRankCallback the user rank.
 * The activity, hotel and Order are shared with every callback created here, and those callbacks
 * read and update them.
 */
package com.selvavik.hotel.order;

import android.app.Activity;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.OrderSessionTask;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.view.LoginEvent;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.widget.PopupDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class OrderSubmitter
{

    Activity activity;
    SubmitCallback callback;
    Hotel hotel;
    Order order;

    public OrderSubmitter(Activity activity, Order order, Hotel hotel)
    {
        this.hotel = hotel;
        this.order = order;
        this.activity = activity;
        callback = null;
    }

    public final void onEventMainThread(LoginEvent loginevent)
    {
        // Runs the session task only for a successful login event while the app also counts the
        // user as logged in.
        if(loginevent.success && Constants.isLoggedIn())
        {
            OrderSessionTask ordersessiontask = new OrderSessionTask(activity, order);
            ordersessiontask.prepare();
            ordersessiontask.setBindCallback(new SessionBindCallback(this));
            ordersessiontask.setParamsCallback(new OrderParamsCallback(this));
            TaskManager.execute(ordersessiontask);
        }
        // Unregisters after any event, successful or not, so each registration handles exactly one
        // login.
        EventBus.getDefault().unregister(this);
    }

    public final void submit(ActionParam actionparam, PopupDialog popupdialog)
    {
        order.setBookingType(0);
        requestVerify(actionparam, popupdialog, new ParamOrderListener(this, actionparam));
    }

    public final void requestVerify(ActionParam actionparam, PopupDialog popupdialog, OrderResultListener orderresultlistener)
    {
        WebActionTask webactiontask = WebActionTask.create(activity, "verify_order", BrandHelper.getBrandId(hotel.getGroupId()));
        webactiontask.setProgressDialog(popupdialog);
        HashMap<String, Object> hashmap = new HashMap<>();
        hashmap.put("hotelid", order.getWebHotelId());
        hashmap.put("checkin", order.getCheckIn());
        hashmap.put("checkout", order.getCheckOut());
        hashmap.put("roomcount", String.valueOf(order.getRoomNum()));
        hashmap.put("hotelname", order.getHotelName());
        hashmap.put("roomtypename", order.getRoomTypeName());
        // Session parameters are added after the order fields, so a key present in both, such as
        // hotelid, takes the session's value.
        if(actionparam != null && actionparam.getParams() != null)
            hashmap.putAll(actionparam.getParamMap());
        // selectCoupon defaults to 1 and is written to both the request map and the ActionParam.
        // PriceCallback later reads it from this same map.
        if(!hashmap.containsKey("selectCoupon"))
        {
            hashmap.put("selectCoupon", "1");
            if(actionparam != null)
                actionparam.put("selectCoupon", "1");
        }
        webactiontask.setParams(hashmap);
        webactiontask.setUserInfoCallback(new UserRankCallback(this));
        webactiontask.setPriceCallback(new PriceCallback(this, orderresultlistener, hashmap));
        TaskManager.execute(webactiontask);
    }
}
