/*
 * Lists CommentSummar entries with rows built in code rather than from a layout. getView reuses a
 * recycled view when its tag holds a Row and otherwise builds a new one. It rebinds every field on
 * each call, so a recycled row keeps nothing from its previous item.
 */
package com.selvavik.hotel.view.comment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.widget.RemoteImageView;

import java.util.List;

/** The app users' comments: name and like/spit, text, photo, time. */
final class SummarAdapter extends BaseAdapter {
	final CommentActivity activity;
	final List<CommentSummar> summars;

	SummarAdapter(CommentActivity activity, List<CommentSummar> summars) {
		this.activity = activity;
		this.summars = summars;
	}

	@Override
	public int getCount() {
		return summars.size();
	}

	@Override
	public CommentSummar getItem(int position) {
		return summars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView whose tag is not a Row is not reused.
		Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row();
		CommentSummar summar = getItem(position);
		// Vated "0" appends the like label and "1" appends the spit label; any other value, null
		// included, appends nothing.
		String vote = "0".equals(summar.getVated()) ? "  赞" : ("1".equals(summar.getVated()) ? "  吐槽" : "");
		row.title.setText((TextUtils.isEmpty(summar.getUsername()) ? "匿名用户" : summar.getUsername()) + vote);
		row.content.setText(summar.getContent());
		row.time.setText(summar.getCreated_time());
		// Rows are recycled, so the photo must be hidden explicitly when there is none, or a photo
		// bound earlier would stay visible.
		if (TextUtils.isEmpty(summar.getImgurl())) {
			row.photo.setVisibility(View.GONE);
		} else {
			row.photo.setVisibility(View.VISIBLE);
			row.photo.setImageUrl(summar.getImgurl());
		}
		return row.layout;
	}

	final class Row {
		final LinearLayout layout = new LinearLayout(activity);
		final TextView title = new TextView(activity);
		final TextView content = new TextView(activity);
		final RemoteImageView photo = new RemoteImageView(activity);
		final TextView time = new TextView(activity);

		Row() {
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(24, 16, 24, 16);
			layout.addView(title);
			layout.addView(content);
			// The photo is fixed at 240 by 240 raw pixels, with no density scaling.
			layout.addView(photo, new LinearLayout.LayoutParams(240, 240));
			layout.addView(time);
			// getView finds this tag to reuse the row.
			layout.setTag(this);
		}
	}
}
