/*
 * Draws a vertical index bar for a city list with 28 labels (current, hot, then A to Z) in equal
 * rows. While touched, it reports the label under the finger to a TextCallback. onTouchEvent maps
 * the touch y to a row, stores it in selectedIndex and asks for a redraw. onDraw shades the bar
 * while touching is set, and lifting the finger clears the selection.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvavik.hotel.utility.Logger;

public class SideCityList extends View {

    /**
     * 索引：当前、热门及26个字母
     */
	String[] letters = {"当前","热门","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	/**
	 * 选择的状态
	 */
	int selectedIndex = -1;
	
	/**
	 * 画笔
	 */
	Paint paint = new Paint();
	
	/**
	 * True from ACTION_DOWN until ACTION_UP.
	 */
	boolean touching = false;
	
	TextCallback listener;


	public SideCityList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideCityList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideCityList(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (touching) {
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Each label gets an equal slice and integer division drops the remainder: a height of 560
		// gives 20 px per row.
		int singleHeight = height / letters.length;
		
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#007AFF"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Text is three quarters of the row, e.g. 15 px for a 20 px row, with its baseline at
			// the bottom of row i.
			paint.setTextSize((float) singleHeight * 3 / 4);
			paint.setAntiAlias(true);

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#007AFF"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears the fake-bold flag so that it applies only to the selected label.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldselId = selectedIndex;
		// Row under the finger: y 250 on a 560 px bar gives 250 / 560 * 28 = 12.5, truncated to
		// 12, which is "K".
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				// Only a change of row with a listener present reports and redraws; indexes
				// outside 0 to 27 are ignored.
				if (oldselId != c && listener != null) {
					if (c >= 0 && c < letters.length) {
						listener.onText(letters[c]);
						selectedIndex = c;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (oldselId != c && listener != null) {
					if (c >= 0 && c < letters.length) {
						listener.onText(letters[c]);
						selectedIndex = c;
						invalidate();
						Logger.debug("City", "Action_move:" + letters[c]);
					}
				}
				break;
			default:
				break;
		}
		
		// A separate switch, so lifting the finger always clears the selection whatever the
		// branches above did.
		switch (event.getAction()){
			case MotionEvent.ACTION_UP:
				touching = false;
				selectedIndex = -1;
				invalidate();
				break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

}
