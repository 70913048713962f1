/*
 * Handles the unbind result. A null result goes to the HTTP error handler with the exception. Stat
 * 1 marks the activity's card unbound, posts a CardUpdateEvent and leaves the screen; any other
 * stat toasts the server's message.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.CardUpdateEvent;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

/** An unbound card goes back to the list marked unbound, which moves it to the bindable brands. */
final class UnbindResultListener implements TaskCallback {
	final MemberCardDetailActivity activity;

	UnbindResultListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		BaseModel model = (BaseModel) result;
		if (model == null) {
			HttpErrorHandler.handle(activity, e);
		} else if (model.getStat() == 1) {
			// The card is marked unbound before the event goes out and before the screen closes,
			// since the event carries no data of its own.
			activity.card.setBind(false);
			EventBus.getDefault().post(new CardUpdateEvent());
			activity.goBack();
		} else {
			ToastUtil.show(activity, model.getMsg());
		}
	}
}
