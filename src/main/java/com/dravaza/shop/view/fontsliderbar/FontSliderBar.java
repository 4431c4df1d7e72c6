/*
 * Configured through the chained with... setters followed by apply(), which requests a new layout
 * and a redraw. No XML attributes are read, so sizes and colours stay 0 until they are set.
 * Drawing and touch both place ticks through tickX, so the thumb lands exactly on the tick that a
 * touch maps to. thumbIndex is the only shared state: touch changes it and reports the change to
 * the listener, and getCurrentIndex reads it.
 */
package com.dravaza.shop.view.fontsliderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with evenly spaced ticks and a thumb that snaps to the tick nearest the touch. The first
 * tick is labelled as the standard size and the last as the largest.
 */
public class FontSliderBar extends View {

    public interface OnSliderChangeListener {
        void onSliderChanged(FontSliderBar slider, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be at least 2, because tickX divides by tickCount - 1 and touch divides by the gap
     * between ticks 0 and 1.
     */
    private int tickCount = 6;
    private int tickHeight;
    private int barColor;
    private int textColor;
    private int textSize;
    private int thumbRadius;
    private int textPadding;
    private int thumbColorNormal;
    private int thumbColorPressed;
    private int thumbIndex;
    private boolean pressed;
    private OnSliderChangeListener listener;

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar withTickCount(int tickCount) {
        this.tickCount = tickCount;
        return this;
    }

    public FontSliderBar withTickHeight(int tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar withBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar withTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar withThumbRadius(int thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar withTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar withThumbColorNormal(int color) {
        this.thumbColorNormal = color;
        return this;
    }

    public FontSliderBar withThumbColorPressed(int color) {
        this.thumbColorPressed = color;
        return this;
    }

    public FontSliderBar withListener(OnSliderChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSliderBar withThumbIndex(int index) {
        // Clamped against the current tickCount, so call withTickCount first. With 6 ticks, 9
        // becomes 5 and -1 becomes 0.
        this.thumbIndex = Math.max(0, Math.min(index, tickCount - 1));
        return this;
    }

    /** The thumb always jumps to its tick; there is no animation to switch. */
    public FontSliderBar withAnimation(boolean animation) {
        return this;
    }

    /**
     * Needed after the with... calls, because those only set fields.
     */
    public void apply() {
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return thumbIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height stacks the label, its padding and the taller of the thumb and the tick. For
        // example, with no padding, textSize 30, textPadding 10, thumbRadius 20 and tickHeight 16,
        // the height is 30 + 10 + 40 = 80 px. The width comes from the parent's spec.
        int height = getPaddingTop() + textSize + textPadding + Math.max(thumbRadius * 2, tickHeight) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Ticks are inset by thumbRadius at each end so the thumb is never clipped. For example, with
     * width 560, no padding, radius 20 and 6 ticks: left is 20, right is 540, the step is 104, and
     * tick 2 sits at 228.
     */
    private float tickX(int index) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return left + (right - left) * index / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar's centre line sits above the bottom padding by the larger of the thumb radius
        // and half the tick height.
        float barY = getHeight() - getPaddingBottom() - Math.max(thumbRadius, tickHeight / 2f);
        paint.setColor(barColor);
        paint.setStrokeWidth(2);
        canvas.drawLine(tickX(0), barY, tickX(tickCount - 1), barY, paint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawLine(tickX(i), barY - tickHeight / 2f, tickX(i), barY + tickHeight / 2f, paint);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The labels' baseline sits above the bar by that same clearance plus textPadding.
        float textY = barY - Math.max(thumbRadius, tickHeight / 2f) - textPadding;
        canvas.drawText("标准", tickX(0), textY, paint);
        canvas.drawText("大", tickX(tickCount - 1), textY, paint);
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(tickX(thumbIndex), barY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // pressed stays true through a drag and clears on up or cancel, which switches the thumb
        // colour.
        pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        float step = tickX(1) - tickX(0);
        // Rounds the offset from tick 0 to whole steps. With tick 0 at 20 and step 104, x = 200
        // gives 180 / 104 ≈ 1.73, which rounds to 2. Touches beyond either end clamp to 0 or
        // tickCount - 1.
        int index = Math.max(0, Math.min(Math.round((event.getX() - tickX(0)) / step), tickCount - 1));
        // The listener fires only when the index changes, so a tap on the current tick reports
        // nothing.
        if (index != thumbIndex) {
            thumbIndex = index;
            if (listener != null) {
                listener.onSliderChanged(this, index);
            }
        }
        invalidate();
        // Returning true claims the gesture, so move and up events keep arriving.
        return true;
    }
}
