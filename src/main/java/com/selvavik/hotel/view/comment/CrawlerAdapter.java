/*
 * Lists the comments taken from other sites for CommentActivity. Each row is built in code from a
 * vertical LinearLayout holding three TextViews rather than inflated from a layout. A Row object
 * is tagged onto its layout, so a recycled view is refilled without creating new views.
 */
package com.selvavik.hotel.view.comment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.CommentCrawler;

import java.util.List;

/** Comments gathered from other sites: source, name and score, text, time. */
final class CrawlerAdapter extends BaseAdapter {
	final CommentActivity activity;
	final List<CommentCrawler> crawlers;

	CrawlerAdapter(CommentActivity activity, List<CommentCrawler> crawlers) {
		this.activity = activity;
		this.crawlers = crawlers;
	}

	@Override
	public int getCount() {
		return crawlers.size();
	}

	@Override
	public CommentCrawler getItem(int position) {
		return crawlers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convert view is reused only when its tag is a Row; anything else gets a fresh Row, and
		// that Row's layout becomes the returned view.
		Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row();
		CommentCrawler crawler = getItem(position);
		// The title joins only the parts that are not empty. For example, username "A", score
		// "4.5" and source "B" give "A  4.5分  来自B"; with no username, the title starts with the
		// two spaces.
		StringBuilder title = new StringBuilder();
		if (!TextUtils.isEmpty(crawler.getUsername())) {
			title.append(crawler.getUsername());
		}
		if (!TextUtils.isEmpty(crawler.getScore())) {
			title.append("  ").append(crawler.getScore()).append("分");
		}
		if (!TextUtils.isEmpty(crawler.getSource())) {
			title.append("  来自").append(crawler.getSource());
		}
		row.title.setText(title);
		row.content.setText(crawler.getContent());
		row.time.setText(crawler.getTime());
		return row.layout;
	}

	final class Row {
		final LinearLayout layout = new LinearLayout(activity);
		final TextView title = new TextView(activity);
		final TextView content = new TextView(activity);
		final TextView time = new TextView(activity);

		Row() {
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(24, 16, 24, 16);
			layout.addView(title);
			layout.addView(content);
			layout.addView(time);
			layout.setTag(this);
		}
	}
}
