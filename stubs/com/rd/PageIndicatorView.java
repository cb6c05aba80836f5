// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served here.
// Draws `count` dots in a row, centred; the selected one is drawn larger and darker.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int UNSELECTED_COLOR = 0x80888888;
    private static final int SELECTED_COLOR = Color.DKGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * Dot radius, gap and colours are fixed here and the XML attributes are passed only to View,
     * whereas the library reads its own styling and count attributes from the layout, so any
     * indicator settings written in XML do nothing in this stub.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        this.selection = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float selectedRadius = radius * 1.5f;
        int width = (int) Math.ceil(count * 2 * selectedRadius + Math.max(0, count - 1) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * selectedRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float step = 3 * radius + gap;
        float rowWidth = (count - 1) * step;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selection;
            paint.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(startX + i * step, cy, selected ? radius * 1.5f : radius, paint);
        }
    }
}
