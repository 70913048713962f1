/*
 * Receives the parameters from an OrderSessionTask and decides how the order continues. On success
 * it copies the form list and the selected values from the parameter map into the submitter's
 * Order. If the brand login for the given login type is already stored, it submits at once;
 * otherwise it first runs a WebLoginTask, whose LoginCheckCallback submits after login. On failure
 * or a missing result it closes the session task's dialog and reports the message or exception.
 * The Order, activity and hotel all come from the shared OrderSubmitter.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.OrderSessionTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.ChannelUtils;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.WebLoginTask;
import com.selvavik.hotel.widget.PopupDialog;
import com.selvavik.hotel.widget.ToastUtil;

import java.util.HashMap;

final class OrderParamsCallback implements TaskCallback
{
    final OrderSubmitter owner;

    OrderParamsCallback(OrderSubmitter ordersubmitter)
    {
        owner = ordersubmitter;
    }

    @Override
    public final void onResult(Object obj, BaseTask basetask, Exception exception)
    {
        // basetask must be an OrderSessionTask, since each branch that reaches the dialog casts it
        // to that type.
        ActionParam actionparam = (ActionParam)obj;
        if(actionparam != null)
        {
            if(actionparam.getStat() == 1)
            {
                owner.order.setWeborderForms(actionparam.getWeborderForms());
                // Stays empty when the map has no logintype, and that empty value is what both the
                // login check and LoginCheckCallback receive.
                String loginType = "";
                if(actionparam.getParams() != null)
                {
                    HashMap hashmap = actionparam.getParamMap();
                    if(hashmap != null)
                    {
                        if(hashmap.containsKey("logintype"))
                            loginType = hashmap.get("logintype").toString();
                        // hotelid takes precedence over hotelId. A value found only under hotelId,
                        // say 88, is set on the order and also put into the map as hotelid, so the
                        // map then holds 88 under both keys. roomtype and roomId below follow the
                        // same rule.
                        if(hashmap.containsKey("hotelid"))
                            owner.order.setWebHotelId(hashmap.get("hotelid").toString());
                        else
                        if(hashmap.containsKey("hotelId"))
                        {
                            owner.order.setWebHotelId(hashmap.get("hotelId").toString());
                            hashmap.put("hotelid", owner.order.getWebHotelId());
                        }
                        if(hashmap.containsKey("roomtype"))
                            owner.order.setRoomType(hashmap.get("roomtype").toString());
                        else
                        if(hashmap.containsKey("roomId"))
                        {
                            owner.order.setRoomType(hashmap.get("roomId").toString());
                            hashmap.put("roomtype", owner.order.getRoomType());
                        }
                        if(hashmap.containsKey("price_total"))
                            owner.order.setTotalPrice(hashmap.get("price_total").toString());
                        // An unparsable roomNum or ifCustomer is ignored, and the order keeps its
                        // earlier value.
                        if(hashmap.containsKey("roomNum"))
                            try
                            {
                                owner.order.setRoomMaxNum(Integer.parseInt(hashmap.get("roomNum").toString()));
                            }
                            catch(Exception exception1) { }
                        if(hashmap.containsKey("ifCustomer"))
                            try
                            {
                                owner.order.setIfCustomer(Integer.parseInt(hashmap.get("ifCustomer").toString()));
                            }
                            catch(Exception exception2) { }
                    }
                }
                // Continues only when no SubmitCallback is set on the submitter. Otherwise nothing
                // more happens here once the order fields are copied, and the dialog stays open.
                if(owner.callback == null)
                {
                    if(FormSaver.getInstance(owner.activity, BrandHelper.getBrandId(ChannelUtils.getChannel(owner.hotel))).isLoggedIn(loginType))
                    {
                        ActionLogger.log("bindWhether", "\u5DF2\u767B\u5F55");
                        ActionLogger.onEvent("ordervalidation");
                        owner.submit(actionparam, ((OrderSessionTask) basetask).getDialog());
                    } else
                    {
                        PopupDialog popupdialog = ((OrderSessionTask) basetask).getDialog();
                        HashMap<String, Object> paramMap = actionparam.getParamMap();
                        // The from=order entry is added before the map is handed to the login
                        // task, and is skipped when the map is null.
                        if(paramMap != null)
                            paramMap.put("from", "order");
                        (new WebLoginTask(owner.activity, BrandHelper.getBrandId(owner.hotel.getGroupId()), paramMap, true, null)).execute(actionparam.getParamMap(), new LoginCheckCallback(this, loginType, actionparam), popupdialog, false, true);
                    }
                }
            } else
            {
                if(((OrderSessionTask) basetask).getDialog() != null)
                    ((OrderSessionTask) basetask).getDialog().dismiss();
                ToastUtil.show(owner.activity, actionparam.getMsg());
            }
        } else
        {
            if(((OrderSessionTask) basetask).getDialog() != null)
                ((OrderSessionTask) basetask).getDialog().dismiss();
            HttpErrorHandler.handle(owner.activity, exception);
        }
    }
}
