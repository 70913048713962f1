package com.selvavik.hotel.view.comment;

import android.graphics.RectF;

/**
 * A label placed on the comment photo. rect.left/top is the point tapped, in view pixels; a tag
 * in the right half of the photo is rotated (drawn leftwards of its point). type 102 is a price.
 */
public final class CustomTag {
	public static final int TYPE_TEXT = 101;
	public static final int TYPE_PRICE = 102;

	public String name;
	public String kind;
	public boolean rotated;
	public Integer type = TYPE_TEXT;
	public final RectF rect = new RectF();

	CustomTag(float x, float y, boolean rotated) {
		rect.set(x, y, x, y);
		this.rotated = rotated;
	}

	String label() {
		if (name == null && kind == null) {
			return "";
		}
		if (name == null || kind == null || name.equals(kind)) {
			return name != null ? name : kind;
		}
		return name + " " + kind;
	}
}
