package com.selvavik.hotel.view;

/** Implemented by the activity hosting an InnFragment that hands a picked place back to it. */
public interface AdwordsCallback {
    void onLocationPicked(Object result);
}
