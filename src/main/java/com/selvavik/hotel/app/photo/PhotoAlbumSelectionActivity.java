/*
 * Builds the picker screen in code: an album spinner above a three-column grid, with a done button
 * below. onCreate resets the shared PhotoSelectionController with the requested maximum and makes
 * this activity its change listener. loadPhotos then fills allPhotos, the bucket and path maps and
 * the album list from one MediaStore query. Choosing a spinner entry refilters shown, which is the
 * grid adapter's data, and every selection change calls run so cells recheck their state. Done
 * maps the controller's picks to file paths.
 */
package com.selvavik.hotel.app.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.selvavik.hotel.app.PhotoApplication;
import com.selvavik.hotel.app.photo.model.Photo;
import com.selvavik.hotel.app.photo.model.PhotoAlbum;
import com.selvavik.hotel.app.photo.view.PhotoItemLayout;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.view.InnActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks up to "SELECTED_MAX" photos of the MediaStore, all of them or one album (bucket), and
 * answers RESULT_OK with their file paths in "albums" (ArrayList<String>).
 */
public class PhotoAlbumSelectionActivity extends InnActivity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, Runnable {

	/**
	 * Index 0 is always the all-photos album from createAllAlbum; the other albums follow in the
	 * order their bucket first appears in the newest-first query.
	 */
	final List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
	final List<Photo> allPhotos = new ArrayList<Photo>();
	/**
	 * Bucket id and file path of each loaded photo, keyed by the Photo object, so lookups depend
	 * on Photo's equals and hashCode.
	 */
	final HashMap<Photo, String> buckets = new HashMap<Photo, String>();
	final HashMap<Photo, String> paths = new HashMap<Photo, String>();
	/**
	 * The photos of the chosen album, in allPhotos order; the grid reads this list.
	 */
	final List<Photo> shown = new ArrayList<Photo>();
	PhotoSelectionController selector;
	Spinner albumSpinner;
	GridView grid;
	Button doneButton;
	final PhotoGridAdapter gridAdapter = new PhotoGridAdapter();

	@Override
	protected String getPageName() {
		return "photoalbum";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selector = PhotoApplication.from(this).getPhotoSelectionController();
		// A missing SELECTED_MAX gives 0, which the controller treats as no limit; reset also
		// drops any picks left from an earlier session.
		selector.reset(getIntent().getIntExtra("SELECTED_MAX", 0), this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		albumSpinner = new Spinner(this);
		grid = new GridView(this);
		grid.setNumColumns(3);
		doneButton = new Button(this);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		root.addView(albumSpinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// Photos are loaded before the spinner adapter is built on the same albums list.
		// albums.get(0) below always exists because loadPhotos adds the all album even when the
		// query returns no cursor.
		loadPhotos();
		albumSpinner.setAdapter(new ArrayAdapter<PhotoAlbum>(this, android.R.layout.simple_spinner_item, albums));
		albumSpinner.setOnItemSelectedListener(this);
		grid.setAdapter(gridAdapter);
		showAlbum(albums.get(0));
	}

	/** One query over the MediaStore images, newest first; the albums are the buckets seen. */
	private void loadPhotos() {
		albums.add(PhotoAlbum.createAllAlbum(this));
		HashMap<String, Boolean> seen = new HashMap<String, Boolean>();
		// No selection clause, so every external image is read; DATE_TAKEN DESC puts the newest
		// first, which sets both the grid order and the album order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
						MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA },
				null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		// Without a cursor only the all album exists and the grid stays empty.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				Photo photo = Photo.forUriAndId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
				String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
				String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				allPhotos.add(photo);
				buckets.put(photo, bucketId);
				paths.put(photo, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
				// A photo with a null bucket id stays in allPhotos and the all album but opens no
				// album of its own; seen keeps one album per bucket id.
				if (bucketId != null && !seen.containsKey(bucketId)) {
					seen.put(bucketId, Boolean.TRUE);
					albums.add(new PhotoAlbum(bucketId, bucketName));
				}
			}
		} finally {
			cursor.close();
		}
	}

	void showAlbum(PhotoAlbum album) {
		shown.clear();
		for (Photo photo : allPhotos) {
			// The all album has a null bucket id, so it matches every photo; any other album keeps
			// only the photos stored under its id, e.g. album "b1" shows exactly the photos whose
			// buckets entry is "b1".
			if (album.getBucketId() == null || TextUtils.equals(album.getBucketId(), buckets.get(photo))) {
				shown.add(photo);
			}
		}
		gridAdapter.notifyDataSetChanged();
	}

	/** The selection changed: cells follow it (a dropped oldest pick is unchecked). */
	@Override
	public void run() {
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showAlbum(albums.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** Done: answers the picked photos' paths. */
	@Override
	public void onClick(View v) {
		ArrayList<String> result = new ArrayList<String>();
		// getSelected returns a copy in check order, so the paths come in the order the photos
		// were picked; a photo with no path or an empty path is skipped.
		for (Photo photo : selector.getSelected()) {
			String path = paths.get(photo);
			if (!TextUtils.isEmpty(path)) {
				result.add(path);
			}
		}
		// If none of the picks has a path, the caller gets RESULT_CANCELED with no data rather
		// than an empty list.
		if (result.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("albums", result));
		}
		finish();
		ActivityTransitions.applyTransition(this);
	}

	final class PhotoGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Photo getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is reused only when it is a PhotoItemLayout. Each bind sets the photo, check
			// state and thumbnail again, because a recycled cell still carries the previous
			// photo's.
			PhotoItemLayout cell = convertView instanceof PhotoItemLayout ? (PhotoItemLayout) convertView
					: new PhotoItemLayout(PhotoAlbumSelectionActivity.this, null);
			Photo photo = getItem(position);
			cell.setPhoto(photo);
			cell.setChecked(selector.isSelected(photo));
			cell.getPhotoView().showThumbnail(photo);
			return cell;
		}
	}
}
