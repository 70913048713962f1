package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment photo with its tags. A tap on a tag asks to edit it; a tap elsewhere places a new
 * tag there and asks for its text. A new tag joins the photo once it has a text, so a cancelled
 * request leaves nothing behind.
 */
public class CustomTagImageView extends ImageView {

	final List<CustomTag> tags = new ArrayList<CustomTag>();
	CustomTag pending;
	TagRequestListener listener;
	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomTagImageView(Context context) {
		this(context, null);
	}

	public CustomTagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(28);
		backPaint.setColor(0x99000000);
	}

	public void setTagRequestListener(TagRequestListener listener) {
		this.listener = listener;
	}

	public List<CustomTag> getTags() {
		adoptPending();
		return tags;
	}

	private void adoptPending() {
		if (pending != null && pending.name != null) {
			tags.add(pending);
			pending = null;
		}
	}

	/** The tag whose label covers the point, the topmost first; null when none does. */
	CustomTag tagAt(float x, float y) {
		for (int i = tags.size() - 1; i >= 0; i--) {
			CustomTag tag = tags.get(i);
			float width = textPaint.measureText(tag.label()) + 24;
			float left = tag.rotated ? tag.rect.left - width : tag.rect.left;
			if (x >= left && x <= left + width && y >= tag.rect.top - 24 && y <= tag.rect.top + 24) {
				return tag;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
			return super.onTouchEvent(event);
		}
		adoptPending();
		CustomTag hit = tagAt(event.getX(), event.getY());
		if (hit != null) {
			listener.onEditTagRequested(hit);
		} else {
			pending = new CustomTag(event.getX(), event.getY(), event.getX() > getWidth() / 2f);
			listener.onAddTagRequested(pending);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		adoptPending();
		for (CustomTag tag : tags) {
			String label = tag.label();
			float width = textPaint.measureText(label) + 24;
			float left = tag.rotated ? tag.rect.left - width : tag.rect.left;
			canvas.drawCircle(tag.rect.left, tag.rect.top, 8, textPaint);
			canvas.drawRect(left, tag.rect.top - 24, left + width, tag.rect.top + 24, backPaint);
			canvas.drawText(label, left + 12, tag.rect.top + 10, textPaint);
		}
	}
}
