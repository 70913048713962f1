/*
 * An ImageView that implements Checkable: setChecked stores the flag, mirrors it into the selected
 * state and changes the image's opacity.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/** The tick on a grid cell: shown selected while checked. */
public class CheckableImageView extends ImageView implements Checkable {

	private boolean checked;

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setSelected(checked);
		// 255 is fully opaque; an unchecked tick is drawn at 96 of 255, about 38 percent.
		setImageAlpha(checked ? 255 : 96);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
