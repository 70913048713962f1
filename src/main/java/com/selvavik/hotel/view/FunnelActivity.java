/*
 * Builds the filter form at run time from the server's answer. loadInitialData hides the content
 * and runs ScreeningTask for the search point. onResult adds, for each funnel, a name label and a
 * RadioGroup tagged with the funnel key, whose buttons carry option keys. Options already saved in
 * the search option are preselected. The groups list keeps these groups so the reset and confirm
 * buttons can walk them.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The results screen's filters (/hotel/union/screening for the search's point and city): one row of
 * choices a funnel. Confirm returns RESULT_OK with "funnels", the picked funnel key -> option key,
 * which HotelSearchActivity applies for request 1; reset clears the choices.
 */
public class FunnelActivity extends InnBaseActivity implements TaskCallback, View.OnClickListener {
    /**
     * Read from the launching intent. Its loc drives the screening request, and its funnels map
     * supplies the current picks.
     */
    HotelSearchActivity.SearchOption searchOption;
    LinearLayout funnelList;
    final ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();

    public static void startForResult(Activity activity, HotelSearchActivity.SearchOption searchOption) {
        Intent intent = new Intent(activity, FunnelActivity.class);
        // The whole search option travels under the same key that onCreate reads back.
        intent.putExtra("mSearchOption", searchOption);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected final String getPageName() {
        return "funnel";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchOption = (HotelSearchActivity.SearchOption) getIntent().getSerializableExtra("mSearchOption");
        setContentView(R.layout.funnel_activity);
        setTitleText("筛选");
        setLeftClickListener(null);
        funnelList = (LinearLayout) findViewById(R.id.funnel_list);
        findViewById(R.id.funnel_reset).setOnClickListener(this);
        findViewById(R.id.funnel_confirm).setOnClickListener(this);
        // Called last in onCreate, so funnelList and the buttons exist before any result arrives.
        loadInitialData();
    }

    @Override
    protected void loadInitialData() {
        // The content stays hidden until onResult shows either the rebuilt form or an error.
        hideContent();
        ScreeningTask task = new ScreeningTask(this, searchOption.loc);
        task.setCallback(this);
        TaskManager.execute(task);
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        // An exception or a null result both end in the error view, with the message derived from
        // the exception.
        if (e != null || result == null) {
            showError(HttpErrorHandler.getErrorMessage(this, e));
            return;
        }
        FunnelForm form = (FunnelForm) result;
        // The form and the groups list are cleared first, so a reload does not stack a second copy
        // of every funnel.
        funnelList.removeAllViews();
        groups.clear();
        if (form.getFunnels() != null) {
            for (FunnelForm.Funnel funnel : form.getFunnels()) {
                TextView name = new TextView(this);
                name.setText(funnel.getName());
                funnelList.addView(name);
                RadioGroup group = new RadioGroup(this);
                group.setTag(funnel.getKey());
                // picked is the option key saved for this funnel, or null when the search has no
                // choice for it.
                Object picked = searchOption.funnels == null ? null : searchOption.funnels.get(funnel.getKey());
                if (funnel.getOptions() != null) {
                    for (KeyValueModel option : funnel.getOptions()) {
                        RadioButton button = new RadioButton(this);
                        // RadioGroup.check and getCheckedRadioButtonId work by view id, so each
                        // button is given a generated unique id.
                        button.setId(View.generateViewId());
                        button.setText(option.getValue());
                        button.setTag(option.getKey());
                        group.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Null option keys are never preselected. A saved key that matches no
                        // option leaves the group unchecked.
                        if (option.getKey() != null && option.getKey().equals(picked)) {
                            group.check(button.getId());
                        }
                    }
                }
                funnelList.addView(group);
                groups.add(group);
            }
        }
        showContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.funnel_reset:
                // Reset only clears the on-screen choices. Nothing is returned until confirm.
                for (RadioGroup group : groups) {
                    group.clearCheck();
                }
                break;
            case R.id.funnel_confirm:
                HashMap<String, String> funnels = new HashMap<String, String>();
                for (RadioGroup group : groups) {
                    // With nothing checked the id is -1, no view is found, and the funnel is left
                    // out of the map.
                    View checked = group.findViewById(group.getCheckedRadioButtonId());
                    if (checked != null) {
                        // The group tag is the funnel key and the button tag is its option key. A
                        // funnel k with option o checked therefore yields the entry k -> o.
                        funnels.put((String) group.getTag(), (String) checked.getTag());
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("funnels", funnels));
                finish();
                break;
        }
    }

    /** Loads the filters offered at the search's point. */
    static final class ScreeningTask extends BaseTask {
        final InnLocation loc;

        ScreeningTask(FunnelActivity activity, InnLocation loc) {
            super(activity, false);
            this.loc = loc;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Latitude and longitude are sent as their decimal text, together with the location's
            // city.
            return ApiRequests.getScreening(String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()), loc.getCity());
        }
    }
}
