package com.selvavik.hotel.utility;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Caches the child views of a list row (kept as the row's tag).
 */
public final class ViewHolder {

	private final View root;
	private final SparseArray<View> views = new SparseArray<View>();

	private ViewHolder(View root) {
		this.root = root;
	}

	/** The holder of the row, made on first use. */
	public static ViewHolder get(View row) {
		Object tag = row.getTag();
		if (tag instanceof ViewHolder) {
			return (ViewHolder) tag;
		}
		ViewHolder holder = new ViewHolder(row);
		row.setTag(holder);
		return holder;
	}

	public View getView(int id) {
		View v = views.get(id);
		if (v == null) {
			v = root.findViewById(id);
			if (v != null) {
				views.put(id, v);
			}
		}
		return v;
	}

	/** Sets the text of a TextView in the row; nothing when there is none. */
	public void setText(int id, CharSequence text) {
		View v = getView(id);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}
}
