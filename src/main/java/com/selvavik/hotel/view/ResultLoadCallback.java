/*
 * Called when FavoriteActivity's load task ends. The loading layout is hidden in every case; then
 * either the hotels are shown, or the error layout is filled in and made tappable.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;

/** Shows the loaded favourites, or the error layout whose tap retries (ResultRetryListener). */
final class ResultLoadCallback implements TaskCallback {
    final FavoriteActivity activity;

    ResultLoadCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        Hotels hotels = (Hotels) result;
        activity.loadingLayout.setVisibility(View.GONE);
        if (hotels != null && hotels.getStat() == 1) {
            activity.errorLayout.setVisibility(View.GONE);
            activity.showHotels(hotels);
        } else {
            // A response with a stat other than 1 shows the server's msg. No response at all shows
            // the message HttpErrorHandler derives from e.
            activity.errorText.setText(hotels != null ? hotels.getMsg() : HttpErrorHandler.getErrorMessage(activity, e));
            activity.errorLayout.setVisibility(View.VISIBLE);
            // Each failure sets a new retry listener that holds this callback.
            activity.errorLayout.setOnClickListener(new ResultRetryListener(this));
        }
    }
}
