/*
 * Writes a downloaded city list into the local city database, but only when the load returned a
 * result and no exception. If a city table already exists, the tables are dropped and created
 * again first, so old rows are replaced rather than added to. Any failure, including a result that
 * is not a List, is printed and ignored.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.task.ListTaskCallback;
import com.selvavik.hotel.utility.Logger;

import java.util.List;

final class CityDbInitCallback implements ListTaskCallback {
    final SplashActivity activity;

    CityDbInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, Exception exception) {
        if (exception == null && result != null) {
            try {
                List cityMaps = (List) result;
                if (CityDbUtils.tableExists(activity, "city")) {
                    CityDbUtils.dropTables(activity);
                    CityDbUtils.createTables(activity);
                    Logger.debug("Hours", "drop");
                }
                CityDbUtils.insertCities(InnmallApp.getInstance(), cityMaps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
