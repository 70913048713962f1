/*
 * Checks two photo picker rules against real JPEG files written to a temp directory.
 * Photo.loadThumbnail follows the EXIF orientation tag, and BitmapUtils chooses a power-of-two
 * sample size from the shorter side. The jpeg helper writes the blank images that both tests read.
 */
package com.selvavik.hotel.app.photo;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.selvavik.hotel.app.photo.model.Photo;
import com.selvavik.hotel.app.photo.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/** The picker's rules: a photo is turned by its EXIF rotation, big photos are sampled down by powers of two. */
@RunWith(RobolectricTestRunner.class)
public class MiscPhotoRulesTest {

	/**
	 * Writes a black width×height JPEG under the given name. The first test names its files by the
	 * numeric id it later passes to forUriAndId.
	 */
	static File jpeg(File dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	public void aPhotoTakenSidewaysIsTurnedUpright() throws Exception {
		File dir = Files.createTempDirectory("photos").toFile();
		File sideways = jpeg(dir, "42", 60, 40);
		ExifInterface exif = new ExifInterface(sideways.getPath());
		// A 90-degree rotation swaps the sides, so the 60×40 file must come back 40×60. File 43
		// has no tag and keeps 60×40 as the control.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		jpeg(dir, "43", 60, 40);

		Bitmap turned = Photo.forUriAndId(Uri.fromFile(dir), 42).loadThumbnail(RuntimeEnvironment.getApplication());
		assertEquals(40, turned.getWidth());
		assertEquals(60, turned.getHeight());
		Bitmap upright = Photo.forUriAndId(Uri.fromFile(dir), 43).loadThumbnail(RuntimeEnvironment.getApplication());
		assertEquals(60, upright.getWidth());
		assertEquals(40, upright.getHeight());
	}

	@Test
	public void aBigPhotoIsSampledDownByPowersOfTwo() throws Exception {
		assertEquals(1, BitmapUtils.calculateInSampleSize(800, 600, 1000));
		// Sample 8 gives 3000/8 = 375, which is still at least 300, while 16 would give 187. The
		// 800×600 case is already below 1000 and stays at 1.
		assertEquals(8, BitmapUtils.calculateInSampleSize(4000, 3000, 300));
		// the shorter side decides: 4000 x 1200 at 1000 stays whole
		assertEquals(1, BitmapUtils.calculateInSampleSize(4000, 1200, 1000));

		File big = jpeg(Files.createTempDirectory("photos").toFile(), "big.jpg", 4000, 3000);
		Bitmap sampled = BitmapUtils.decodeSampledBitmap(RuntimeEnvironment.getApplication().getContentResolver(),
				Uri.fromFile(big), 1000);
		// The shorter side 3000 halves once to 1500, which is still at least 1000. A second
		// halving to 750 would fall short, so the decode uses sample 2.
		assertEquals(2000, sampled.getWidth());
		assertEquals(1500, sampled.getHeight());
	}
}
