/*
 * Clears the map fragment's dialogShowing flag whenever the dialog it is attached to is dismissed,
 * however that happens.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

final class HotelMapDismissListener implements DialogInterface.OnDismissListener {
    final HotelMapFragment fragment;

    HotelMapDismissListener(HotelMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.dialogShowing = false;
    }
}
