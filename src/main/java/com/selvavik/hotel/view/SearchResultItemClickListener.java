/*
 * Turns the tapped suggestion into an InnLocation and records its position and name on
 * AdwordsActivity. It then runs a LocationTask for the current location with no progress shown.
 * AdwordsLocationCallback receives the picked location, the source tag "autocomplete", the address
 * and the position.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.LocationTask;
import com.selvavik.hotel.task.TaskManager;

/** A picked suggestion becomes the destination (with the user's current city looked up first). */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final AdwordsActivity activity;
    final SearchAdBean bean;

    SearchResultItemClickListener(AdwordsActivity activity, SearchAdBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the result list, or a missing list, ends the tap with nothing
        // changed.
        if (position < 0 || bean == null || bean.result == null || position >= bean.result.size()) {
            return;
        }
        SearchAdBean.Item item = bean.result.get(position);
        InnLocation loc = new InnLocation();
        loc.setLatitude(Double.parseDouble(item.lat));
        loc.setLongitude(Double.parseDouble(item.lnt));
        // The name serves as both the full and the short address; the item's own address is passed
        // to the callback separately.
        loc.setAddress(item.name);
        loc.setShortAddress(item.name);
        loc.setCity(item.city);
        activity.selectedIndex = position;
        activity.selectedKeyword = item.name;
        LocationTask task = new LocationTask(activity, InnmallApp.getInstance().locationService.getLocation());
        task.setShowProgress(false);
        task.setCallback(new AdwordsLocationCallback(new AdwordsHost(activity), loc, new Intent(), item.name,
                new AdwordsFeedBack(), "autocomplete", item.address, position));
        TaskManager.execute(task);
    }
}
