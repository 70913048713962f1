/*
 * A list adapter over a copy of the log strings, taken at construction, so later changes to the
 * caller's list do not reach the ListView. Each row is a padded TextView, created from the
 * LogView's context or reused when the ListView passes one back.
 */
package com.selvavik.hotel.log.debuglog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** One row per logged request. */
final class LogListAdapter extends BaseAdapter {

	final LogView logView;
	final List<String> logs;

	LogListAdapter(LogView logView, List<String> logs) {
		this.logView = logView;
		// The copy keeps getCount consistent with the rows the ListView has already laid out.
		this.logs = new ArrayList<String>(logs);
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public String getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; since the copy never changes, ids stay valid.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(logView.getContext());
		text.setTextIsSelectable(false);
		// setPadding takes raw pixels, not dp, so the row spacing varies with screen density.
		text.setPadding(12, 12, 12, 12);
		text.setText(getItem(position));
		return text;
	}
}
