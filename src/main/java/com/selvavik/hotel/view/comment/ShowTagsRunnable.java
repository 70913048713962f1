package com.selvavik.hotel.view.comment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the aspect scores of "usedtags", e.g. "服务:4.6,位置:4.2,卫生:4.8,设施:4.0", in the rows of
 * txtIds (title, bar out of 100, score); rows without an entry are hidden.
 */
final class ShowTagsRunnable implements Runnable {
	final CommentActivity activity;
	final String usedtags;

	ShowTagsRunnable(CommentActivity activity, String usedtags) {
		this.activity = activity;
		this.usedtags = usedtags;
	}

	@Override
	public void run() {
		String[] entries = usedtags.split(",");
		for (int i = 0; i < activity.txtIds.length; i++) {
			View title = activity.findViewById(activity.txtIds[i][0]);
			View bar = activity.findViewById(activity.txtIds[i][1]);
			View score = activity.findViewById(activity.txtIds[i][2]);
			String[] pair = i < entries.length ? entries[i].split(":") : null;
			boolean shown = pair != null && pair.length == 2;
			for (View v : new View[] { title, bar, score }) {
				if (v != null) {
					v.setVisibility(shown ? View.VISIBLE : View.GONE);
				}
			}
			if (!shown) {
				continue;
			}
			if (title instanceof TextView) {
				((TextView) title).setText(pair[0].trim());
			}
			if (score instanceof TextView) {
				((TextView) score).setText(pair[1].trim());
			}
			if (bar instanceof ProgressBar) {
				((ProgressBar) bar).setMax(100);
				((ProgressBar) bar).setProgress(scorePercent(pair[1]));
			}
		}
	}

	/** A score out of 5 as a percentage: "4.5" gives 90; text that is no number gives 0. */
	static int scorePercent(String score) {
		try {
			return Math.max(0, Math.min(100, Math.round(Float.parseFloat(score.trim()) * 20)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
