// Stand-in for MultiWaveHeader (com.scwang.wave:MultiWaveHeader), not served here.
// Fills the view from the bottom up to `progress` (0..1 of its height) with a still wave on top.
// getProgress/setProgress let ObjectAnimator animate the property "progress".
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {

    private static final int WAVE_COLOR = 0xCC29B6F6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float amplitude;
    private float progress;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        amplitude = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(WAVE_COLOR);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (progress <= 0f || width == 0 || height == 0) {
            return;
        }
        // Mean water line; the wave swings `amplitude` around it, kept inside the view.
        float level = height * (1f - progress);
        float swing = Math.min(amplitude, Math.min(level, height - level));
        path.reset();
        path.moveTo(0, height);
        path.lineTo(0, level);
        int steps = Math.max(2, width / 4);
        for (int i = 1; i <= steps; i++) {
            float x = width * i / (float) steps;
            // Two wave lengths across the width.
            float y = level + swing * (float) Math.sin(2 * Math.PI * 2 * x / width);
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
