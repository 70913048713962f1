/*
 * A dialog that builds its own layout: a hint line above a list with one row per corporate account
 * of the brand. The hint shows the bound companies' text, or the brand's no-binding text when that
 * text is empty. A tap sends the full set of bound ids in one request, with the dialog as the
 * task's callback. The dialog closes and the event goes out only after a stat of 1.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.event.BrandBindEvent;
import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a hotel brand's corporate accounts, marking the ones the user has bound. A tap binds the
 * company's account, or unbinds it when bound (/highlevel/v1/update_corplist), and posts
 * BrandBindEvent with the answered list.
 */
public final class CorpListDialog extends Dialog implements AdapterView.OnItemClickListener, TaskCallback {
    final Activity activity;
    final StarHotelCropList corpList;
    ListView listView;
    TextView hintView;

    public CorpListDialog(Activity activity, StarHotelCropList corpList) {
        super(activity);
        this.activity = activity;
        this.corpList = corpList;
        setTitle("企业协议价");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        hintView = new TextView(activity);
        listView = new ListView(activity);
        root.addView(hintView);
        root.addView(listView);
        List<String> rows = new ArrayList<String>();
        if (corpList != null && corpList.corp_list != null) {
            for (StarHotelCropList.Corp corp : corpList.corp_list) {
                // Rows follow corp_list order, so a row position in onItemClick indexes the same
                // account.
                rows.add(corp.binding == 1 ? corp.name + "（已绑定）" : corp.name);
            }
        }
        String bound = corpList == null ? "" : corpList.createBindingText();
        // With no list at all, the hint falls back to the empty bound text.
        hintView.setText(TextUtils.isEmpty(bound) && corpList != null ? corpList.nobind_desc : bound);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** Sends the ids of the accounts bound after the tap, comma-separated: the tapped one turned over. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringBuilder binding = new StringBuilder();
        for (int i = 0; i < corpList.corp_list.size(); i++) {
            StarHotelCropList.Corp corp = corpList.corp_list.get(i);
            // An account is kept when its bound state differs from whether it was tapped. With
            // accounts 5 (bound), 7 and 9 (bound), tapping row 1 gives "5,7,9" and tapping row 0
            // gives "9".
            if ((corp.binding == 1) != (i == position)) {
                // A comma goes before every id except the first.
                binding.append(binding.length() > 0 ? "," : "").append(corp.id);
            }
        }
        // Held in a final local so the anonymous task can capture it.
        final String ids = binding.toString();
        BaseTask task = new BaseTask(activity, true) {
            @Override
            protected Object doInBackground() throws Exception {
                return ApiRequests.updateCorpList(corpList.brand_type, ids);
            }
        };
        task.setCallback(this);
        TaskManager.execute(task);
    }

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        StarHotelCropList list = (StarHotelCropList) result;
        if (list == null) {
            // On a failed request or a bad stat the dialog stays open, so the user can tap again.
            HttpErrorHandler.handle(activity, e);
        } else if (list.getStat() != 1) {
            ToastUtil.show(activity, list.getMsg());
        } else {
            // Listeners get the list the server answered, not one built locally from the tap.
            dismiss();
            EventBus.getDefault().post(new BrandBindEvent(list));
        }
    }
}
