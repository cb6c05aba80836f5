// Stand-in for Spotlight (com.wooplr:Spotlight), not served here.
// Builder.show() lays over the activity's decor view a mask with a hole and an outline around the
// target view, and the heading and sub-heading texts below (or above) the target. A tap on it
// dismisses it (when dismissOnTouch), clicks the target (when performClick) and tells the listener
// the usage id; Back dismisses it (when dismissOnBackPress). The stand-in shows everything at once:
// the animation settings are accepted and not used.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final LinearLayout textBlock;
    private final TextView headingView;
    private final TextView subHeadingView;
    private final float density;

    private View target;
    private String usageId;
    private SpotlightListener listener;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;
    private boolean performClick;

    // The hole around the target, in this view's coordinates; empty when there is no target.
    private final RectF hole = new RectF();

    public SpotlightView(Context context) {
        this(context, null);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xB3000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);

        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * density);
        textBlock.setPadding(pad, pad, pad, pad);
        headingView = new TextView(context);
        subHeadingView = new TextView(context);
        textBlock.addView(headingView);
        textBlock.addView(subHeadingView);
        addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserTap();
            }
        });
    }

    /**
     * Any tap anywhere on the mask is handled alike here, while the library tells a tap on the
     * target from one elsewhere and clicks the target only for a tap on it.
     */
    private void onUserTap() {
        if (!dismissOnTouch) {
            return;
        }
        dismiss();
        if (performClick && target != null) {
            target.performClick();
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int blockHeight = textBlock.getMeasuredHeight();
        int blockTop;
        hole.setEmpty();
        if (target != null && target.isLaidOut() && target.getWidth() > 0) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(at);
            float x = at[0] - own[0];
            float y = at[1] - own[1];
            float inset = 6 * density;
            hole.set(x - inset, y - inset, x + target.getWidth() + inset, y + target.getHeight() + inset);
            float margin = 24 * density;
            if (hole.centerY() < height / 2f) {
                blockTop = (int) (hole.bottom + margin);
            } else {
                blockTop = (int) (hole.top - margin) - blockHeight;
            }
        } else {
            blockTop = (height - blockHeight) / 2;
        }
        blockTop = Math.max(0, Math.min(blockTop, height - blockHeight));
        textBlock.layout(0, blockTop, right - left, blockTop + blockHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        if (!hole.isEmpty()) {
            float corner = 8 * density;
            // The library marks the target with a circle, while this stub fits a rounded rectangle
            // to the target's bounds plus the inset.
            maskPath.addRoundRect(hole, corner, corner, Path.Direction.CW);
            maskPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRoundRect(hole, corner, corner, linePaint);
            // A line from the outline to the texts.
            float blockTop = textBlock.getTop();
            float blockBottom = textBlock.getBottom();
            if (blockTop >= hole.bottom) {
                canvas.drawLine(hole.centerX(), hole.bottom, hole.centerX(), blockTop, linePaint);
            } else if (blockBottom <= hole.top) {
                canvas.drawLine(hole.centerX(), blockBottom, hole.centerX(), hole.top, linePaint);
            }
        } else {
            canvas.drawPaint(maskPaint);
        }
        super.onDraw(canvas);
    }

    public static class Builder {

        private final Activity activity;
        private final SpotlightView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new SpotlightView(activity);
        }

        public Builder setListener(SpotlightListener listener) {
            view.listener = listener;
            return this;
        }

        /** Accepted; the stand-in does not animate. */
        public Builder introAnimationDuration(long millis) {
            return this;
        }

        /** Accepted; the stand-in does not animate. */
        public Builder enableRevealAnimation(boolean enable) {
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        /** Accepted; the stand-in does not animate. */
        public Builder fadeinTextDuration(long millis) {
            return this;
        }

        public Builder headingTvColor(int color) {
            view.headingView.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int sizeSp) {
            view.headingView.setTextSize(sizeSp);
            return this;
        }

        public Builder headingTvText(CharSequence text) {
            view.headingView.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.subHeadingView.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int sizeSp) {
            view.subHeadingView.setTextSize(sizeSp);
            return this;
        }

        public Builder subHeadingTvText(CharSequence text) {
            view.subHeadingView.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            view.maskPaint.setColor(color);
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        /** Accepted; the stand-in does not animate. */
        public Builder lineAnimDuration(long millis) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            view.linePaint.setColor(color);
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            view.dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            view.dismissOnBackPress = dismiss;
            return this;
        }

        /** Accepted; the stand-in is fully shown at once, so it can always be dismissed. */
        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder usageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        /**
         * Each call adds the view again here, while the library records every usage id it has
         * shown and does not show a spotlight again for an id already shown.
         */
        public SpotlightView show() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.requestFocus();
            return view;
        }
    }
}
