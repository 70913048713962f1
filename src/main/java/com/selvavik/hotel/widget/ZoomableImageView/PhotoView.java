/*
 * Shows an image fitted to the view and lets the user zoom it from 1x to 4x by pinching or
 * double-tapping, and drag it while it is zoomed. Three matrices split the work: base fits the
 * drawable into the view, user holds the gesture zoom and pan on top of it, and shown is their
 * product passed to setImageMatrix. Gestures, a new drawable and a size change all end in apply,
 * which pulls the pan back so the image either covers the view or is centred in it. Setting a
 * drawable resets any zoom and pan.
 */
package com.selvavik.hotel.widget.ZoomableImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view and can be zoomed (pinch, double tap; 1x to 4x) and
 * dragged while zoomed.
 */
public class PhotoView extends ImageView {

	/**
	 * Upper bound of the clamp in zoomBy; the lower bound is 1, the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	/**
	 * Maps drawable coordinates to view coordinates at the fitted size; fit rebuilds it.
	 */
	private final Matrix base = new Matrix();
	/**
	 * Gesture zoom and pan, applied after base in view coordinates; it is only reset, scaled
	 * uniformly and translated, so its x scale is the zoom.
	 */
	private final Matrix user = new Matrix();
	/**
	 * Scratch product of base then user, rebuilt and handed to setImageMatrix on every apply.
	 */
	private final Matrix shown = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes ImageView draw with the matrix set in apply instead of fitting the image
		// itself.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Each factor is relative to the previous scale event, so it is multiplied into
				// the current zoom about the pinch focus.
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Only a zoomed image moves. The distances are last position minus current, so
				// negating them moves the image with the finger.
				if (getScale() > 1f) {
					user.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1x goes back to fitted; otherwise the image zooms to 2x about the
				// tapped point.
				if (getScale() > 1f) {
					user.reset();
					apply();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** The zoom over the fitted image (1 = fitted). */
	public float getScale() {
		float[] v = new float[9];
		user.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	public void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// Example: at scale 3 a factor of 2 gives 6, clamped to 4, so user is scaled by 4/3 about
		// the focus; at scale 1 a factor of 0.5 clamps to 1 and scales by 1.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		user.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (user == null) {
			// called from the ImageView constructor, before this class is set up
			return;
		}
		// Drops the previous image's zoom and pan before base is fitted to the new drawable.
		user.reset();
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (user != null) {
			// base is rebuilt for the new size while user keeps the current zoom and pan, which
			// apply then clamps.
			fit();
		}
	}

	private void fit() {
		Drawable d = getDrawable();
		base.reset();
		// With no drawable, an unmeasured view or no intrinsic size, base stays identity. Example:
		// a 400x200 drawable in a 200x200 view is scaled by 0.5 to 200x100 and moved down 50.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** Keeps the zoomed image over the view, then shows it. */
	private void apply() {
		Drawable d = getDrawable();
		shown.set(base);
		shown.postConcat(user);
		if (d != null) {
			// The drawable's bounds as displayed, in view coordinates.
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			shown.mapRect(r);
			float dx = 0;
			float dy = 0;
			// For each axis, an image no larger than the view is centred; a larger one is pulled
			// back so no gap shows at either edge. Example: view 200 wide, image 400 wide with
			// left at 20 gives dx = -20.
			if (r.width() <= getWidth()) {
				dx = (getWidth() - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < getWidth()) {
				dx = getWidth() - r.right;
			}
			if (r.height() <= getHeight()) {
				dy = (getHeight() - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < getHeight()) {
				dy = getHeight() - r.bottom;
			}
			// The correction goes into user so the next gesture starts from the clamped position,
			// and into shown so this frame matches it.
			user.postTranslate(dx, dy);
			shown.postTranslate(dx, dy);
		}
		setImageMatrix(shown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to both detectors; returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While the image is zoomed, the parent is asked not to take the drag away.
		if (getScale() > 1f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
