/*
 * Keeps one recent-hotel row's child views together so they are looked up only once, along with
 * the AdwordsHotelListAdapter given at construction. The view fields start null and are filled in
 * outside this class.
 */
package com.selvavik.hotel.view;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

/** Child views of one row of Adwords_Siz's recent hotels list. */
final class AdwordsHotelItemHolder {
    final AdwordsHotelListAdapter adapter;
    TextView nameText;
    TextView addressText;
    RatingBar scoreBar;
    TextView distanceText;
    RemoteImageView logoImage;
    ImageView favoriteImage;
    TextView priceText;

    AdwordsHotelItemHolder(AdwordsHotelListAdapter adapter) {
        this.adapter = adapter;
    }
}
