// Stand-in for AndroidCharts' LineView (im.dacer:AndroidCharts), not served here.
// Draws each float series as a line through dots, one column per bottom text, with the bottom
// texts under the columns. Optional: dashed vertical guide lines (setDrawDotLine) and each value
// written above its dot (setShowPopup(SHOW_POPUPS_All)). Series i uses colour i of setColorArray.
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View {

    /**
     * The only popup mode in this stub, so any other value draws no value texts, while the library
     * also has SHOW_POPUPS_MAXMIN_ONLY and SHOW_POPUPS_NONE.
     */
    public static final int SHOW_POPUPS_All = 1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private final List<String> bottomTexts = new ArrayList<>();
    private final List<List<Float>> series = new ArrayList<>();
    private int[] colors = {Color.BLUE};
    private boolean drawDotLine;
    private int showPopup;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1 * density);
        guidePaint.setColor(Color.LTGRAY);
        guidePaint.setPathEffect(new DashPathEffect(new float[] {4 * density, 4 * density}, 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.GRAY);
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    public void setBottomTextList(List<String> texts) {
        bottomTexts.clear();
        if (texts != null) {
            bottomTexts.addAll(texts);
        }
        requestLayout();
        invalidate();
    }

    public void setColorArray(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
        invalidate();
    }

    public void setFloatDataList(List<? extends List<Float>> dataLists) {
        series.clear();
        if (dataLists != null) {
            for (List<Float> list : dataLists) {
                series.add(new ArrayList<>(list));
            }
        }
        requestLayout();
        invalidate();
    }

    public void setShowPopup(int popupType) {
        this.showPopup = popupType;
        invalidate();
    }

    private int columnCount() {
        int n = bottomTexts.size();
        for (List<Float> s : series) {
            n = Math.max(n, s.size());
        }
        return n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One column per point, 60dp or the widest bottom text plus a gap, so each text stays whole
        // under its point and apart from the next, and a wrap_content width (e.g. in a
        // HorizontalScrollView) grows with the data.
        float column = 60 * density;
        for (String text : bottomTexts) {
            if (text != null) {
                column = Math.max(column, textPaint.measureText(text) + 12 * density);
            }
        }
        int width = (int) Math.ceil(Math.max(1, columnCount()) * column) + getPaddingLeft() + getPaddingRight();
        int height = (int) (200 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = columnCount();
        if (n == 0) {
            return;
        }
        float left = getPaddingLeft();
        float columnWidth = (getWidth() - left - getPaddingRight()) / n;
        float textHeight = textPaint.getFontSpacing();
        float bottomTextBaseline = getHeight() - getPaddingBottom() - textPaint.descent();
        float chartTop = getPaddingTop() + textHeight + 6 * density; // room for the value texts
        float chartBottom = getHeight() - getPaddingBottom() - textHeight - 10 * density;

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (List<Float> s : series) {
            for (Float v : s) {
                if (v != null) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }

        for (int i = 0; i < n; i++) {
            float x = left + columnWidth * (i + 0.5f);
            if (drawDotLine) {
                canvas.drawLine(x, chartTop, x, chartBottom, guidePaint);
            }
            if (i < bottomTexts.size() && bottomTexts.get(i) != null) {
                canvas.drawText(bottomTexts.get(i), x, bottomTextBaseline, textPaint);
            }
        }
        if (min > max) {
            return; // no values
        }

        float range = max - min;
        float dotRadius = 4 * density;
        for (int s = 0; s < series.size(); s++) {
            List<Float> values = series.get(s);
            int color = colors[s % colors.length];
            linePaint.setColor(color);
            dotPaint.setColor(color);
            float prevX = 0;
            float prevY = 0;
            boolean hasPrev = false;
            for (int i = 0; i < values.size(); i++) {
                Float v = values.get(i);
                if (v == null) {
                    hasPrev = false;
                    continue;
                }
                float x = left + columnWidth * (i + 0.5f);
                float y = range == 0
                        ? (chartTop + chartBottom) / 2f
                        : chartBottom - (v - min) / range * (chartBottom - chartTop);
                if (hasPrev) {
                    canvas.drawLine(prevX, prevY, x, y, linePaint);
                }
                prevX = x;
                prevY = y;
                hasPrev = true;
            }
            for (int i = 0; i < values.size(); i++) {
                Float v = values.get(i);
                if (v == null) {
                    continue;
                }
                float x = left + columnWidth * (i + 0.5f);
                float y = range == 0
                        ? (chartTop + chartBottom) / 2f
                        : chartBottom - (v - min) / range * (chartBottom - chartTop);
                canvas.drawCircle(x, y, dotRadius, dotPaint);
                if (showPopup == SHOW_POPUPS_All) {
                    // Plain text above the dot here, while the library draws each value inside a
                    // popup bubble.
                    canvas.drawText(String.valueOf(v), x, y - dotRadius - 4 * density, textPaint);
                }
            }
        }
    }
}
