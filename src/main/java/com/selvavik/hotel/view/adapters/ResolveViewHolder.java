/*
 * Holds one row's icon and name views, plus the ResolveInfoAdapter that created it, and is stored
 * in that row's tag.
 */
package com.selvavik.hotel.view.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class ResolveViewHolder {
    final ResolveInfoAdapter adapter;
    ImageView iconView;
    TextView nameView;

    ResolveViewHolder(ResolveInfoAdapter infoAdapter)
    {
        adapter = infoAdapter;
    }
}
