// Stand-in for StepView (com.shuhart.stepview:stepview), not served here.
// Draws `stepsNumber` numbered circles joined by a line. Steps before the current one are drawn
// filled, the current one filled with a ring around it, later ones outlined. done(true) draws
// every step filled. go() moves at once: the animate flag is accepted and not used.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepView extends View {

    private static final int DONE_COLOR = 0xFF43A047;
    private static final int TODO_COLOR = Color.LTGRAY;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int stepsNumber;
    private int currentStep;
    private boolean done;

    public StepView(Context context) {
        this(context, null);
    }

    /**
     * Circle colours, sizes and the step count are fixed or set only by calls here, and the XML
     * attributes go only to View, whereas the library reads its own styling and step attributes
     * from the layout.
     */
    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStepsNumber(int stepsNumber) {
        this.stepsNumber = Math.max(0, stepsNumber);
        currentStep = Math.max(0, Math.min(currentStep, this.stepsNumber - 1));
        invalidate();
    }

    public void go(int step, boolean animate) {
        if (step < 0 || step >= stepsNumber) {
            return;
        }
        currentStep = step;
        done = false;
        invalidate();
    }

    public void done(boolean done) {
        this.done = done;
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepsNumber == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float slot = width / stepsNumber;
        float radius = Math.min(12 * density, slot / 2f - 3 * density);
        radius = Math.max(radius, 2 * density);
        textPaint.setTextSize(radius);

        // The joining line: done part green, the rest grey.
        for (int i = 0; i < stepsNumber - 1; i++) {
            float x1 = left + slot * (i + 0.5f) + radius;
            float x2 = left + slot * (i + 1.5f) - radius;
            strokePaint.setColor(done || i < currentStep ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x1, cy, x2, cy, strokePaint);
        }
        for (int i = 0; i < stepsNumber; i++) {
            float cx = left + slot * (i + 0.5f);
            boolean reached = done || i <= currentStep;
            if (reached) {
                fillPaint.setColor(DONE_COLOR);
                canvas.drawCircle(cx, cy, radius, fillPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                strokePaint.setColor(TODO_COLOR);
                canvas.drawCircle(cx, cy, radius, strokePaint);
                textPaint.setColor(Color.GRAY);
            }
            if (!done && i == currentStep) {
                strokePaint.setColor(DONE_COLOR);
                canvas.drawCircle(cx, cy, radius + 3 * density, strokePaint);
            }
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(i + 1), cx, baseline, textPaint);
        }
    }
}
