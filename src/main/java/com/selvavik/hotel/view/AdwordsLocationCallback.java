/*
 * Finishes a keyword or location pick once a locate task reports back. The located city, trimmed,
 * or else the activity's cityName is written into the chosen location. That location then goes
 * into the result intent, the saved history and a feedback call, and finally either opens a hotel
 * search or closes the screen. All shared state is read through owner.activity, so the host
 * activity must still hold cityName, searchOption and scene when the result arrives.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.utility.Logger;

final class AdwordsLocationCallback implements TaskCallback {
    final String cityName;
    final String keyword;
    final InnLocation location;
    final int requestType;
    final String extra;
    final AdwordsHost owner;
    final Intent intent;
    final AdwordsFeedBack feedBack;

    AdwordsLocationCallback(AdwordsHost owner, InnLocation location, Intent intent, String keyword, AdwordsFeedBack feedBack, String cityName, String extra, int requestType) {
        this.owner = owner;
        this.location = location;
        this.intent = intent;
        this.keyword = keyword;
        this.feedBack = feedBack;
        this.cityName = cityName;
        this.extra = extra;
        this.requestType = requestType;
    }

    @Override
    public final void onResult(Object result, BaseTask task, Exception exception) {
        // result is cast without a check, so the task behind this callback must deliver an
        // InnLocation or null.
        InnLocation currentLocation = (InnLocation) result;
        if ((currentLocation != null) && (currentLocation.getCity() != null)) {
            String city = currentLocation.getCity();
            // A name that contains 市 loses its final character before it is compared and stored,
            // so 北京市 becomes 北京.
            if (city.contains("市")) {
                city = city.substring(0, city.length() - 1);
            }
            if (owner.activity.cityName.equals(city)) {
                city = owner.activity.cityName;
            }
            location.setCity(city);
            Logger.debug("city", "city:" + owner.activity.cityName + "qqCity:" + city);
        } else {
            // With no located city, the location keeps its own city unless the activity has a
            // non-empty cityName to put in its place.
            if (!TextUtils.isEmpty(owner.activity.cityName)) {
                location.setCity(owner.activity.cityName);
            }
        }
        intent.putExtra("inLocation", location);
        // The caller receives the location in the intent.
        owner.activity.setResult(Activity.RESULT_OK, intent);
        // History and feedback both get the location after its city was set, so they record the
        // final value.
        AdwordsActivity.saveHistory(keyword, location);
        owner.activity.sendFeedback(feedBack, location, cityName, keyword, extra, requestType, owner.activity.scene);
        // With a searchOption, the search screen opens with this location marked as type 3.
        // Otherwise the activity goes back, after setResult above has already queued the intent
        // for its caller.
        if ((owner.activity.searchOption != null) && (location != null)) {
            location.setType(3);
            HotelSearchActivity.launchWithLocation(owner.activity, owner.activity.searchOption, location);
        } else {
            owner.activity.goBack();
        }
    }
}
