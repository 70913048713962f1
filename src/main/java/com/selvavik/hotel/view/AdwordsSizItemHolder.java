package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

/** Child views of one row of Adwords_Siz's business area / scenic spot list. */
final class AdwordsSizItemHolder {
    final AdwordsSizListAdapter adapter;
    TextView nameText;
    TextView messageText;
    RemoteImageView logoImage;

    AdwordsSizItemHolder(AdwordsSizListAdapter adapter) {
        this.adapter = adapter;
    }
}
