/*
 * Handles a tap in the search-history popup. A history row is used again as the picked place, and
 * the footer, or any row past the stored history, empties the history. The list is read in stored
 * order and shown reversed. The chosen entry is handed to AdwordsLocationCallback together with
 * the location service's current location.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.data.SearchHistory;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;

import java.util.List;

/**
 * A row of the history popup (newest first) becomes the destination again; the footer row
 * ("删除记录") clears the history.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final AdwordsActivity activity;

    HistoryItemClickListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<InnLocation> history = SearchHistory.getHistory(InnmallApp.getInstance());
        // The size test also catches the footer. With two stored entries, position 2 is the footer
        // row.
        if (view == activity.historyFooter || position >= history.size()) {
            // The history is read again on each pass because removeOldest changes what is stored,
            // so the loop ends only when nothing is left.
            while (!SearchHistory.getHistory(InnmallApp.getInstance()).isEmpty()) {
                SearchHistory.removeOldest(InnmallApp.getInstance());
            }
            activity.cancelSearch();
            return;
        }
        // Reverses the row index. With three stored entries, position 0 picks index 2 and position
        // 2 picks index 0.
        InnLocation loc = history.get(history.size() - 1 - position);
        if (activity.searchPopup != null) {
            activity.searchPopup.dismiss();
        }
        // onResult is called at once with the service's current location and a null task and
        // error, so no new lookup is waited for. The entry's address is passed twice and the
        // tapped position last.
        new AdwordsLocationCallback(new AdwordsHost(activity), loc, new Intent(), loc.getAddress(), new AdwordsFeedBack(),
                "history", loc.getAddress(), position)
                .onResult(InnmallApp.getInstance().locationService.getLocation(), null, null);
    }
}
