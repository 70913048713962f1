/*
 * One instance is the box's touch, text and editor listener. A touch released while not searching
 * switches AdwordsActivity into the search state. The text and editor listeners are attached on
 * the first entry only and stay attached. Every non-blank edit then updates keyword and calls
 * startSearch, while the search or done key calls submitSearch.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A touch on the search box enters the search state: the title bar gives way, the history pops up,
 * and typing asks for suggestions (SearchThread) while the IME's search key submits the text.
 */
final class SearchEditTouchListener implements View.OnTouchListener, TextWatcher, TextView.OnEditorActionListener {
    final AdwordsActivity activity;
    /**
     * Stops this watcher from being added again on later entries, which would run each search once
     * per registration.
     */
    boolean watching;

    SearchEditTouchListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !activity.searching) {
            activity.searching = true;
            activity.searchEdit.setCursorVisible(true);
            activity.titleBar.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.showSearchPopup();
            if (!watching) {
                watching = true;
                activity.searchEdit.addTextChangedListener(this);
                activity.searchEdit.setOnEditorActionListener(this);
            }
        }
        // Returning false lets the EditText handle the touch itself, so it still takes focus and
        // places the cursor.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Blank or whitespace-only text starts no search and leaves keyword at its last value.
        if (!TextUtils.isEmpty(text)) {
            activity.keyword = text;
            activity.startSearch(text);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
