package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.ActivityTransitions;

/**
 * The business areas of a city (scene "official"): Adwords_Siz's screen, which loads type "biz"
 * for that scene.
 */
public class Adwords_Biz extends Adwords_Siz {

    public static void start(Context context, HotelSearchActivity.SearchOption option, City city, AdwordsBizBean bizBean) {
        Intent intent = new Intent(context, Adwords_Biz.class);
        intent.putExtra("searchOption", option);
        intent.putExtra("city", city);
        context.startActivity(intent);
        ActivityTransitions.applyTransition(context);
    }
}
