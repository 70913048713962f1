package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.model.StarHotelCropList;

import java.util.ArrayList;
import java.util.List;

/** Lists a hotel brand's corporate accounts, marking the ones the user has bound. */
public final class CorpListDialog extends Dialog {
    final StarHotelCropList cropList;
    ListView listView;
    TextView hintView;

    public CorpListDialog(Activity activity, StarHotelCropList cropList) {
        super(activity);
        this.cropList = cropList;
        setTitle("企业协议价");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        hintView = new TextView(activity);
        listView = new ListView(activity);
        root.addView(hintView);
        root.addView(listView);
        List<String> rows = new ArrayList<String>();
        if (cropList != null && cropList.corp_list != null) {
            for (StarHotelCropList.Corp corp : cropList.corp_list) {
                rows.add(corp.binding == 1 ? corp.name + "（已绑定）" : corp.name);
            }
        }
        String bound = cropList == null ? "" : cropList.createBindingText();
        hintView.setText(TextUtils.isEmpty(bound) && cropList != null ? cropList.nobind_desc : bound);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }
}
