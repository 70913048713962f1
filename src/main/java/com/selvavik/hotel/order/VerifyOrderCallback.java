/*
 * Finishes the app's own booking route after OrderVerifyTask returns. A successful result is
 * applied to the order and opens the confirmation screen, while failures are reported to the user.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtil;

final class VerifyOrderCallback implements TaskCallback
{
    final BookingContext parent;

    VerifyOrderCallback(BookingContext bookingcontext)
    {
        parent = bookingcontext;
    }

    @Override
    public final void onResult(Object obj, BaseTask basetask, Exception exception)
    {
        OrderVerifyInfo orderverifyinfo = (OrderVerifyInfo)obj;
        if(orderverifyinfo != null)
        {
            // Stat 1 proceeds and stat 3 stays silent. Any other stat shows the server message, or
            // the fixed fallback text when that message is empty.
            if(orderverifyinfo.getStat() == 1)
            {
                OrderParamBuilder.applyVerifyInfo(parent.order, orderverifyinfo);
                OrderConfirmActivity.start(parent.activity, parent.order, parent.hotel, orderverifyinfo);
            } else
            if(orderverifyinfo.getStat() != 3)
            {
                String message = orderverifyinfo.getMsg();
                if(TextUtils.isEmpty(message))
                    message = "\u9A8C\u8BC1\u8BA2\u5355\u5931\u8D25~";
                ToastUtil.makeText(parent.activity, message, ToastUtil.TYPE_ERROR).show();
            }
        } else
        {
            // A null result means the task failed. The exception, which logs as null when it is
            // missing, is then passed to HttpErrorHandler.
            Logger.log("verifyOrderCompleter", String.valueOf(exception));
            HttpErrorHandler.handle(parent.activity, exception);
        }
    }
}
