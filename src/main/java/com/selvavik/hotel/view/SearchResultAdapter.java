/*
 * Each row is one TextView built in code, reused when the recycled view is a TextView. The count
 * is 0 for a null bean and otherwise follows ListUtils.size of result.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.utility.ListUtils;

/** The place suggestions: name, then address. */
final class SearchResultAdapter extends BaseAdapter {
    final AdwordsActivity activity;
    final SearchAdBean bean;

    SearchResultAdapter(AdwordsActivity activity, SearchAdBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean == null ? 0 : ListUtils.size(bean.result);
    }

    @Override
    public Object getItem(int position) {
        return bean.result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Twelve density-independent pixels converted to whole pixels, for example 24 at density
        // 2.0 and 18 at 1.5.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        SearchAdBean.Item item = bean.result.get(position);
        // An absent or empty address gives the name alone; otherwise the address goes on a second
        // line.
        tv.setText(item.address == null || item.address.length() == 0 ? item.name : item.name + "\n" + item.address);
        return tv;
    }
}
