package com.selvavik.hotel.view.comment;

/** The tag image asks for a new tag's text, or for an existing tag to be changed. */
public interface TagRequestListener {
	void onAddTagRequested(CustomTag tag);

	void onEditTagRequested(CustomTag tag);
}
