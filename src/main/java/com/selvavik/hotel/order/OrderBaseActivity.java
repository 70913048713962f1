package com.selvavik.hotel.order;

import android.app.Activity;
import android.os.Bundle;

import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.view.InnBaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the order flow screens (confirm, success, detail): they can all be closed at once, and
 * leaving one goes through finishWithResult.
 */
public abstract class OrderBaseActivity extends InnBaseActivity {
    private static final List<Activity> ORDER_ACTIVITIES = new ArrayList<Activity>();

    /** Closes every open order flow screen. */
    public static void finishOrderActivities() {
        List<Activity> open;
        synchronized (ORDER_ACTIVITIES) {
            open = new ArrayList<Activity>(ORDER_ACTIVITIES);
            ORDER_ACTIVITIES.clear();
        }
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (ORDER_ACTIVITIES) {
            ORDER_ACTIVITIES.add(this);
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a screen without event handlers
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (ORDER_ACTIVITIES) {
            ORDER_ACTIVITIES.remove(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void goBack() {
        finishWithResult();
    }

    /** Leaves the screen; the detail screen hands its result back first. */
    public void finishWithResult() {
        navigateBack();
    }

    void navigateBack() {
        finish();
        ActivityTransitions.applyTransition(this);
    }
}
