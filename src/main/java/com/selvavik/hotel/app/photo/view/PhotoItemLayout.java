/*
 * Grid cell that shows one photo with a check button and an optional caption, and keeps its
 * checked state in step with the app-wide PhotoSelectionController. onClick toggles the checked
 * state and adds the bound photo to, or removes it from, the controller's selection. setPhoto
 * binds the photo and refreshes the caption.
 */
package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dayshotel.android.R;
import com.selvavik.hotel.app.PhotoApplication;
import com.selvavik.hotel.app.photo.PhotoSelectionController;
import com.selvavik.hotel.app.photo.model.Photo;

/**
 * 照片层
 * 
 */
public class PhotoItemLayout extends CheckableFrameLayout implements
		View.OnClickListener {

	boolean clickable = true;

	Photo photo;

	final PhotoSelectionController selector;

	private final PhotupImageView photoView;

	private final CheckableImageView checkButton;

	private final TextView captionView;

	private boolean showCaption = false;

	public PhotoItemLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_grid_photo_internal, this);
		selector = PhotoApplication.from(context).getPhotoSelectionController();
		photoView = ((PhotupImageView) findViewById(R.id.iv_photo));
		captionView = (TextView) findViewById(R.id.tv_photo_caption);
		checkButton = (CheckableImageView) findViewById(R.id.civ_button);
		setOnClickListener(new PhotoItemClickListener(this));
	}

	public final PhotupImageView getPhotoView() {
		return photoView;
	}

	/**
	 * Does nothing until a photo is bound. The checked state after the toggle decides whether the
	 * photo is added or removed.
	 */
	public void onClick(final View view) {
		if (photo != null) {
			this.toggle();
			if (isChecked()) {
				selector.addSelection(photo);
			} else {
				selector.removeSelection(photo);
			}
		}
	}

	/**
	 * The check button is updated only while it is visible, so a hidden button keeps its previous
	 * state.
	 */
	public void setChecked(final boolean b) {
		super.setChecked(b);
		if (checkButton.getVisibility() == VISIBLE) {
			checkButton.setChecked(b);
		}
	}

	public final Photo getPhoto() {
		return photo;
	}

	/**
	 * A running check-button animation is cleared only when a different photo is bound. When
	 * showCaption is true a photo must be bound, and a null or empty title hides the caption.
	 */
	public final void setPhoto(final Photo photo) {
		if (this.photo != photo) {
			checkButton.clearAnimation();
			this.photo = photo;
		}

		// handle caption requests
		if (showCaption) {
			String title = this.photo.getTitle();

			if (TextUtils.isEmpty(title)) {
				captionView.setVisibility(GONE);
			} else {
				captionView.setVisibility(VISIBLE);
				captionView.setText(title);
			}
		}
	}
}
