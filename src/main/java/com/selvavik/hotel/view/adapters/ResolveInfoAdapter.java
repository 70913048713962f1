/*
 * Lists a fixed first entry followed by one row per ResolveInfo, each row being an icon and a name
 * inflated from map_resolve_view. Row 0 shows the soso icon and the text "查看街景". Each later row
 * shows the icon and activity label of the entry at position minus one, both loaded through the
 * application's package manager. Row views are recycled through a ResolveViewHolder kept in each
 * row's tag.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.view.InnmallApp;

import java.util.List;

public final class ResolveInfoAdapter extends BaseAdapter {

    List<ResolveInfo> resolveInfos;
    LayoutInflater inflater;

    public ResolveInfoAdapter(Context context, List<ResolveInfo> list) {
        resolveInfos = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count is one more than the list size, so three infos give four rows and an empty
        // list gives just the fixed row.
        return 1 + (ListUtils.size(resolveInfos) <= 0 ? 0 : resolveInfos.size());
    }

    @Override
    public final Object getItem(int position) {
        // Positions past 0 shift down by one, so position 2 maps to index 1; position 0 also maps
        // to index 0.
        int i = position > 0 ? position - 1 : position;
        return ListUtils.size(resolveInfos) <= 0 ? null : resolveInfos.get(i);
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 2 marks the fixed first row and type 1 the resolved entries, and getView switches
        // on this value.
        return position == 0 ? 2 : 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResolveViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.map_resolve_view, null);
            viewHolder = new ResolveViewHolder(this);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ResolveViewHolder) convertView.getTag();

        switch (getItemViewType(position)) {
            case 1:
                ResolveInfo info = (ResolveInfo) getItem(position);
                if (info != null && viewHolder != null) {
                    viewHolder.iconView.setImageDrawable(info.loadIcon(InnmallApp.getInstance().getPackageManager()));
                    viewHolder.nameView.setText(info.activityInfo.loadLabel(InnmallApp.getInstance().getPackageManager()));
                }
                break;
            case 2:
                viewHolder.iconView.setImageResource(R.drawable.soso_icon);
                viewHolder.nameView.setText("查看街景");
                break;
        }
        return convertView;
    }

}
