/*
 * init captures the text, paint, width and baseline. onDraw then paints the text at viewWidth
 * minus offset and, while scrolling, moves it 1.5 px left and schedules the next frame.
 */
package com.netease.nim.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that runs from right to left across the view, over and over, while started.
 */
public class AutoScrollTextView extends TextView {

    private static final float STEP = 1.5f;

    private Paint paint;
    private String text = "";
    private float textLength;
    private float viewWidth;
    private float offset;
    private float baseline;
    private boolean scrolling;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures the text set; call it after setText and before startScroll. */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        // Before layout getWidth is 0, so the display width is used instead.
        viewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
        offset = 0;
        baseline = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until init has run there is no paint, so the normal TextView drawing is used.
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(text, viewWidth - offset, baseline, paint);
        if (scrolling) {
            offset += STEP;
            // The offset resets once the text has fully left past the left edge. With viewWidth
            // 1080 and textLength 300, that happens when offset passes 1380, after about 920
            // frames, and the text starts again at the right edge.
            if (offset > viewWidth + textLength) {
                offset = 0;
            }
            invalidate();
        }
    }
}
