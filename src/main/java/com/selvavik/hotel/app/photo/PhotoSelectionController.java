package com.selvavik.hotel.app.photo;

import com.selvavik.hotel.app.photo.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos the user has checked in the picker, in the order they were checked. With a maximum
 * set, checking one more drops the oldest.
 */
public final class PhotoSelectionController {

	private final ArrayList<Photo> selected = new ArrayList<Photo>();
	private int max = Integer.MAX_VALUE;
	private Runnable changeListener;

	public void reset(int max, Runnable changeListener) {
		selected.clear();
		this.max = max > 0 ? max : Integer.MAX_VALUE;
		this.changeListener = changeListener;
	}

	public void addSelection(Photo photo) {
		if (!selected.contains(photo)) {
			while (selected.size() >= max) {
				selected.remove(0);
			}
			selected.add(photo);
		}
		changed();
	}

	public void removeSelection(Photo photo) {
		selected.remove(photo);
		changed();
	}

	public boolean isSelected(Photo photo) {
		return selected.contains(photo);
	}

	public List<Photo> getSelected() {
		return new ArrayList<Photo>(selected);
	}

	private void changed() {
		if (changeListener != null) {
			changeListener.run();
		}
	}
}
