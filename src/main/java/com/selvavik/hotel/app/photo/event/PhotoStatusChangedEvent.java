/*
 * Carries the single photo whose status changed, in a final field.
 */
package com.selvavik.hotel.app.photo.event;

import com.selvavik.hotel.app.photo.model.Photo;

public final class PhotoStatusChangedEvent {
	public final Photo photo;

	public PhotoStatusChangedEvent(Photo photo) {
		this.photo = photo;
	}
}
