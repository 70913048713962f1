/*
 * Works in two stages. As a WebActionCallback it gets the brand site's outcome and, on status 1,
 * starts the server bind through the static bind, passing itself as the TaskCallback. onResult
 * then handles the reply. Both stages stop once the fragment is detached.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.event.CardBindEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.CardUpdateEvent;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.SessionStore;
import com.selvavik.hotel.webhacker.WebActionCallback;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * After the brand's website gave the member's details ("get_userinfo"), binds the card on the
 * server (/mmb/v1/binding) and posts CardBindEvent with the brand type and the server's bound card.
 * A refusal of the brand site or of the server shows its message.
 */
final class BindResultListener implements WebActionCallback, TaskCallback {
	/**
	 * getActivity() is checked at each stage because the fragment may have been detached in the
	 * meantime.
	 */
	final MemberCardToBindActivity fragment;
	final String brand;
	final HotelCard card;

	BindResultListener(MemberCardToBindActivity fragment, String brand, HotelCard card) {
		this.fragment = fragment;
		this.brand = brand;
		this.card = card;
	}

	@Override
	public void onResponse(final Map<String, Object> result, BaseTask task, int status, String message) {
		if (fragment.getActivity() == null) {
			return;
		}
		// Any status other than 1 is a refusal: the site's message is shown and nothing is sent to
		// the server.
		if (status != 1) {
			ToastUtil.show(fragment.getActivity(), message);
			return;
		}
		// Binds with progress shown and reports back to this object's onResult.
		bind(fragment.getActivity(), true, brand, result, this);
	}

	/** Binds the card on the server (/mmb/v1/binding) with the member's details the brand's website gave. */
	static void bind(Context context, boolean showProgress, final String brand, final Map<String, Object> result,
			TaskCallback callback) {
		// The username comes from the brand's stored session and is read on the calling thread
		// before the task starts. It is passed as both of the first two member arguments.
		final String username = SessionStore.get(context, BrandHelper.getBrandId(brand)).getValue("username");
		BaseTask bindTask = new BaseTask(context, showProgress) {
			@Override
			protected Object doInBackground() throws Exception {
				// Each session.* key is read from the brand site's result map through
				// ListUtils.getString.
				return ApiRequests.bindCard(brand, username,
						username,
						ListUtils.getString(result, "session.userrank"),
						ListUtils.getString(result, "session.mobile"),
						ListUtils.getString(result, "session.userpoint"),
						ListUtils.getString(result, "session.name"),
						ListUtils.getString(result, "session.idcard"),
						ListUtils.getString(result, "session.email"));
			}
		};
		bindTask.setProgressMessage("正在绑定...");
		bindTask.setCallback(callback);
		// Runs asynchronously. The callback gets whatever bindCard returned; onResult below treats
		// it as a HotelCard.
		TaskManager.execute(bindTask);
	}

	@Override
	public void onResult(Object result, BaseTask task, Exception e) {
		HotelCard bound = (HotelCard) result;
		if (fragment.getActivity() == null) {
			return;
		}
		// A null result is handled as a failed request, and the exception goes to
		// HttpErrorHandler.
		if (bound == null) {
			HttpErrorHandler.handle(fragment.getActivity(), e);
		} else if (bound.getStat() == 1) {
			// CardBindEvent is posted first, then a bare CardUpdateEvent.
			EventBus.getDefault().post(new CardBindEvent(brand, bound));
			EventBus.getDefault().post(new CardUpdateEvent());
		} else {
			// When the server refuses (stat other than 1), its message is shown.
			ToastUtil.show(fragment.getActivity(), bound.getMsg());
		}
	}
}
