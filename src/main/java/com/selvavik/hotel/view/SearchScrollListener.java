/*
 * Hides the soft keyboard of AdwordsActivity's search field as soon as the suggestion list starts
 * to move; scroll positions are ignored.
 */
package com.selvavik.hotel.view;

import android.widget.AbsListView;

/** Scrolling the suggestions hides the keyboard. */
final class SearchScrollListener implements AbsListView.OnScrollListener {
    final AdwordsActivity activity;

    SearchScrollListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle is skipped so hiding happens only when movement begins, and a null input manager
        // leaves the keyboard alone.
        if (scrollState != SCROLL_STATE_IDLE && activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
