/*
 * Draws a vertical index strip of 28 labels, two fixed labels followed by A to Z, evenly spaced
 * over the view's height. Touching or dragging shows the label under the finger in a centred toast
 * and turns on a background; lifting the finger clears both.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dayshotel.android.R;

public class IndexScrollBar extends View {
    private static final String[] indexLabels = {"当前", "热门", "A", "B", "C",
        "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
        "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    Toast toast;
    Paint paint = new Paint();
    int viewHeight;
    TextView toastText;
    float itemHeight;
    float textSize;

    public IndexScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#0aaad2"));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        View layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.scroll_toastview, null);
        toastText = (TextView) layout.findViewById(R.id.text);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // The integer division truncates before the result becomes a float. For example, a height
        // of 710 gives 710 / 28 = 25, so the text size is 18.75 and each baseline sits at i * 25 +
        // 18.75.
        itemHeight = viewHeight / indexLabels.length;
        textSize = itemHeight * 3 / 4;
        paint.setTextSize(textSize);
        for (int i = 0; i < indexLabels.length; ++i) {
            float baseY = i * itemHeight + textSize;
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(indexLabels[i], viewWidth / 2, baseY, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)) {
            setBackgroundResource(R.drawable.scrollbarbackground);
            // itemHeight is set only by onDraw. The clamps keep touches above or below the strip
            // on the first or last label. For example, y = 130 with itemHeight 25 gives index 5,
            // which is "D".
            int index = (int) (event.getY() / itemHeight);
            index = Math.min(index, indexLabels.length - 1);
            index = Math.max(index, 0);
            String label = indexLabels[index];
            toastText.setText(label);
            toast.show();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundResource(android.R.color.transparent);
            toast.cancel();
        }
        // Returning true consumes every event, so this view keeps receiving the ACTION_UP that
        // hides the toast.
        return true;
    }

}
