package com.selvavik.hotel.view;

/** Holds the AdwordsActivity that a location lookup reports back to. */
final class AdwordsHost {
    final AdwordsActivity activity;

    AdwordsHost(AdwordsActivity activity) {
        this.activity = activity;
    }
}
