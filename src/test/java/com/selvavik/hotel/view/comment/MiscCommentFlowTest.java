/*
 * Robolectric tests that walk the hotel comment screens for one order, running under
 * TestHelper.WithServer: the list's score and its comments from other sites, choosing the album's
 * one photo for editing, and tagging a photo and committing a comment that then shows in the
 * still-open list. Before each test a real 60 x 40 JPEG is written to a temporary file, and
 * FakeMediaProvider is registered as the MediaStore; it reports that file as the only photo
 * through the shared static photoPath. Screens are chained by building each next activity from the
 * intent the previous one started, and results go back through receiveResult.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.dayshotel.android.R;
import com.selvavik.hotel.TestHelper;
import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the comment list, picking a photo, tagging it and committing the comment. */
@RunWith(RobolectricTestRunner.class)
public class MiscCommentFlowTest extends TestHelper.WithServer {

	static String photoPath;

	@Before
	public void galleryWithOnePhoto() throws Exception {
		File photo = File.createTempFile("album", ".jpg");
		// ImageIO writes genuine JPEG bytes, so the file decodes to a 60 x 40 image instead of
		// staying the empty file createTempFile leaves.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		photoPath = photo.getPath();
		// From here on, queries and file opens on media content URIs in this test resolve to
		// FakeMediaProvider.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Opens the list for a fixed order (hid 1001) with commenting allowed; setup() takes the
	 * activity through create, start and resume, and TestHelper.settle runs before returning,
	 * which the tests' checks on loaded data count on.
	 */
	static CommentActivity openComments() {
		Order order = new Order();
		order.setHid("1001");
		order.setOrderId("o-test");
		order.setRoomTypeName("大床房");
		Intent intent = new Intent().putExtra("order", order).putExtra("commentAble", true);
		CommentActivity list = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		TestHelper.settle();
		return list;
	}

	@Test
	public void listShowsTheHotelsCommentsAndScore() {
		CommentActivity list = openComments();
		// 4.6, 4.8, 4.4 and 4.2 average 4.5; three comments from other sites
		assertEquals("4.5", list.commentInfo.getSorce());
		// The score string becomes a percentage of five points: "4.5" gives 4.5 / 5 x 100 = 90.
		assertEquals(90, ShowTagsRunnable.scorePercent(list.commentInfo.getSorce()));
		assertEquals(3, list.crawlerAdapter.getCount());
		assertEquals("离人民广场很近，出行方便。", list.crawlerAdapter.getItem(0).getContent());
	}

	@Test
	public void anAlbumPhotoIsPickedForEditing() {
		CommentActivity list = openComments();
		// publish, album, pick the one photo, done: the edit screen gets its path
		rightButton(list).performClick();
		// The publish button opens a sheet dialog; getLatestDialog returns it so its album row can
		// be tapped.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.txt_Album).performClick();
		// The album screen is started for result; its intent builds PhotoAlbumSelectionActivity
		// here, and the same intent goes back with the result below so the request code matches.
		Intent albumIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		PhotoAlbumSelectionActivity album = Robolectric.buildActivity(PhotoAlbumSelectionActivity.class, albumIntent).setup().get();
		// The indices follow the album layout's order: child 1 of its root must be the GridView
		// and child 2 the button that confirms the choice, so reordering that layout breaks the
		// cast or clicks the wrong view.
		android.view.ViewGroup screen = (android.view.ViewGroup) ((android.view.ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		android.widget.GridView grid = (android.widget.GridView) screen.getChildAt(1);
		// One cell, because FakeMediaProvider's query answers with a single row.
		assertEquals(1, grid.getAdapter().getCount());
		// getView with a null convertView builds a fresh cell for position 0, and clicking that
		// cell selects the photo.
		grid.getAdapter().getView(0, null, grid).performClick();
		screen.getChildAt(2).performClick();
		shadowOf(list).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// The edit screen is started without asking for a result, so it is read with
		// getNextStartedActivity rather than the ForResult variant.
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(CommentPicEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(photoPath, edit.getStringExtra("path"));
	}

	@Test
	public void theTaggedPhotoIsCommittedAndJoinsTheList() {
		CommentActivity list = openComments();
		// Counted before committing so the later check proves exactly one comment was added.
		int before = list.listAdapter.getCount();
		// tagPhoto returns the tagging screen after its next button, so its next started intent
		// opens CommentCommitActivity and carries the tags.
		Intent commit = shadowOf(tagPhoto(photoPath)).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<CommentTag> tags = (ArrayList<CommentTag>) commit.getSerializableExtra("comment_tags");
		assertEquals("早餐", tags.get(0).name);
		// tapped at (450, 100) on a 600 x 400 photo: right half, so drawn leftwards
		assertEquals("75%", tags.get(0).x_percent);
		assertEquals("25%", tags.get(0).y_percent);
		assertEquals("left", tags.get(0).align);
		CommentCommitActivity committing = Robolectric.buildActivity(CommentCommitActivity.class, commit).setup().get();
		committing.contentEdit.setText("早餐很丰富");
		committing.likeCheck.setChecked(true);
		// The right title bar button submits; settle runs before the asserts read the commit
		// screen and the list.
		rightButton(committing).performClick();
		TestHelper.settle();

		assertTrue(committing.isFinishing());
		// list is the activity opened at the start and never recreated, so the new comment has to
		// reach it while it stays open.
		assertEquals(before + 1, list.listAdapter.getCount());
		assertEquals("早餐很丰富", list.summarAdapter.getItem(0).getContent());
		assertEquals("0", list.summarAdapter.getItem(0).getVated());
		assertNotNull("the photo went along", list.summarAdapter.getItem(0).getImgurl());
	}

	/**
	 * Every screen passed here must carry a TitleBar with id titlebar; the view of its right item
	 * is that screen's next or submit button.
	 */
	static android.view.View rightButton(Activity activity) {
		return ((TitleBar) activity.findViewById(R.id.titlebar)).getRightItem().getView();
	}

	/** Edit screen, next, tap the photo, choose a preset tag, next. */
	static CommentPicTagEditActivity tagPhoto(String path) {
		Intent editIntent = new Intent().putExtra("path", path);
		CommentPicEditActivity edit = Robolectric.buildActivity(CommentPicEditActivity.class, editIntent).setup().get();
		rightButton(edit).performClick();
		Intent tagIntent = shadowOf(edit).getNextStartedActivity();
		CommentPicTagEditActivity tagging = Robolectric.buildActivity(CommentPicTagEditActivity.class, tagIntent).setup().get();
		// Gives the tag view a fixed 600 x 400 frame, so the tap below maps to the percentages the
		// commit test expects.
		tagging.tagImageView.layout(0, 0, 600, 400);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time form one tap at (450, 100) in the view's own
		// coordinates.
		tagging.tagImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 450, 100, 0));
		tagging.tagImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 450, 100, 0));
		// The tap starts the tag list for result; the same intent goes back with receiveResult so
		// the request code matches.
		Intent listIntent = shadowOf(tagging).getNextStartedActivityForResult().intent;
		TagListActivity tagList = Robolectric.buildActivity(TagListActivity.class, listIntent).setup().get();
		TestHelper.settle();
		// Selects position 1 with id 1, which the commit test expects to be the 早餐 tag; the choice
		// returns in the tag list's result intent.
		tagList.tagList.performItemClick(null, 1, 1);
		shadowOf(tagging).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(tagList).getResultIntent());
		// Next on the tagging screen starts the commit screen; the caller reads that intent from
		// the returned activity.
		rightButton(tagging).performClick();
		return tagging;
	}

	/** The MediaStore of a phone with one photo (id 1, album "Camera") at photoPath. */
	public static final class FakeMediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// projection must not be null: its length sizes the single row.
			Object[] row = new Object[projection.length];
			// Fills the known columns with id 1, bucket b1 named Camera, data photoPath and
			// orientation 0, and any other column with null; every URI, selection and sort gets
			// this same row.
			for (int i = 0; i < projection.length; i++) {
				String column = projection[i];
				row[i] = "_id".equals(column) ? (Object) 1L : "bucket_id".equals(column) ? "b1"
						: "bucket_display_name".equals(column) ? "Camera" : "_data".equals(column) ? photoPath
						: "orientation".equals(column) ? (Object) 0 : null;
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Any URI and mode opens the photo file read-only.
			return ParcelFileDescriptor.open(new File(photoPath), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
