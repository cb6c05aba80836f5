/*
 * Draws white, half-transparent circles that rise from the bottom centre of a region and drift
 * sideways. A background thread, started when the view is attached and interrupted when it is
 * detached, loops every frameDelay milliseconds: maybe spawn a bubble, move all bubbles, then
 * request a redraw. onSizeChanged must run before any bubble appears, since it sets the bounds and
 * the clip rectangle that spawning and movement use. The list is a CopyOnWriteArrayList because
 * the thread changes it while onDraw reads it on the UI thread.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class WaterBubble extends View {

    /**
     * 泡泡对象
     */
    static class Bubble {
        int radius;// 半径
        float x;// x坐标
        float y;// y坐标
        float speed;// 速度
        float drift;// 左右飘动的距离
    }

    /**
     * With minRadius 5 the spawned radius is 5 to 29, because nextInt excludes its bound of 25.
     */
    private int maxRadius = 30;// 泡泡最大半径
    private int minRadius = 5;// 泡泡最小半径
    private int maxBubbles = 30;// 显示的最大泡泡数量
    /**
     * 20 ms of sleep per frame gives at most about 50 updates a second.
     */
    private int frameDelay = 20;//帧间隔，相当于帧率
    private int maxSpeed = 5;
    private int bubbleAlpha = 128;
    private float waveHeight;
    private CopyOnWriteArrayList<Bubble> bubbles = new CopyOnWriteArrayList<>();// 泡泡列表
    private Random random = new Random();// 用来产生随机数的对象
    private RectF clipRect;// 水波纹裁剪区域
    private Path wavePath;// 水波路径
    private Paint paint;// 画笔
    private RectF bounds;//绘制区域

    private Thread animThread;

    public WaterBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        clipRect = new RectF();
        // Passes the screen height in pixels as a dp value, so the result is that height times the
        // density. For 1920 pixels at density 3 it is 5760, which onSizeChanged subtracts from the
        // clip bottom.
        waveHeight = DimensionUtil.dpToPx(getContext(), screenHeight);
        wavePath = new Path();
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.beyaz));
        paint.setAlpha(bubbleAlpha);
    }

    /**
     * 函数功能：生成泡沫
     */
    private void spawnBubble() {
   /*
     如果坐标区域（矩形）为空或者已达到最大泡沫数量则不需要生成泡沫了
     */
        if (bounds == null) {
            // bounds is set only in onSizeChanged, so no bubble spawns before the first layout,
            // while clipRect is still empty.
            return;
        }
        if (bubbles.size() >= maxBubbles) {
            return;
        }
   /*
     随机数小于0.95时不生成泡沫，即每帧约有5%的概率生成一个新泡沫
     */
        float v = random.nextFloat();
        if (v < 0.95) {
            return;
        }
        Bubble b = new Bubble();
      /*
     产生随机数，半径在一定区间
     */
        int radius = random.nextInt(maxRadius - minRadius) + minRadius;
      /*
     最大速度乘以浮点随机数来得到当前泡沫初始速度，速度至少为1
     */
        float speed;
        // The resulting speed lies from 1 up to just under maxSpeed (5) pixels per frame.
        do {
            speed = random.nextFloat() * maxSpeed;
        } while (speed < 1);
      /*
     计算drift，避免drift为0，并决定向右（+）还是向左（-）飘动以及偏移量；起始x位置固定在区域的中心
     */
        do {
            v = random.nextFloat() - 0.5f;
        } while (v == 0);
        // v is in [-0.5, 0.5) and never 0, so drift is in [-1, 1) pixels per frame.
        b.drift = (v * 2);

        b.radius = radius;
        b.speed = speed;
        b.x = clipRect.centerX();
        b.y = clipRect.bottom - radius;
        bubbles.add(b);
    }

    /**
     * 函数功能：更新泡沫位置
     */
    private void updateBubbles() {
/*
     用临时的列表遍历：泡泡移动后若到达clipRect顶部则移除，否则按drift左右移动（限制在区域内）并按速度上移
     */
        ArrayList<Bubble> temps = new ArrayList<>(bubbles);
        for (Bubble b : temps) {
            // Example: with top 0, radius 10 and speed 3, a bubble at y 12 is removed, because 9
            // <= 10.
            if ((b.y - b.speed) <= (clipRect.top + b.radius)) {
                bubbles.remove(b);
                continue;
            }
            // Bubble does not override equals, so indexOf finds this exact object.
            int index = bubbles.indexOf(b);
            float newX = b.x + b.drift;
            if (newX <= (clipRect.left + b.radius)) {
                b.x = clipRect.left + b.radius;
            } else if (newX >= (clipRect.right - b.radius)) {
                b.x = clipRect.right - b.radius;
            } else {
                b.x = newX;
            }
            b.y = b.y - b.speed;

            bubbles.set(index, b);
        }
    }

    /**
     * 函数功能：启动泡沫动画效果
     */
    private void startThread() {
        // Stopping any earlier thread first keeps a single loop running if the view is attached
        // again.
        stopThread();
        animThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // The loop ends only when interrupt makes sleep throw, so stopThread is
                        // what stops it.
                        Thread.sleep(frameDelay);
                        spawnBubble();
                        updateBubbles();
                        // postInvalidate is used because this is not the UI thread; onDraw then
                        // paints the current list.
                        postInvalidate();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        animThread.start();
    }

    /**
     * 函数功能：停止泡沫动画效果
     */
    private void stopThread() {
        if (animThread == null) return;
        animThread.interrupt();
        animThread = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopThread();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubbles(canvas);
    }

    /**
     * 函数功能：绘制泡沫
     *
     * @param canvas
     */
    private void drawBubbles(Canvas canvas) {
        // The snapshot keeps the drawn set fixed while the thread edits the list.
        ArrayList<Bubble> temps = new ArrayList<>(bubbles);
        for (Bubble b : temps) {
            if (b == null) continue;
            canvas.drawCircle(b.x, b.y, b.radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        //根据widget的大小给定绘制泡泡的区域
        bounds = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        //以区域中心和屏幕尺寸给出一个矩形区域用来裁剪用
        RectF borderBounds = new RectF(bounds.centerX() - (screenWidth / 2), getPaddingTop(), bounds.centerX() + (screenWidth / 2), bounds.centerY() + (screenHeight / 2));
        // The border rectangle is screen-wide and centred on the view, running from the top
        // padding to half a screen below the view's centre. clipRect is its bottom waveHeight, and
        // bubbles start at that rectangle's horizontal centre.
        wavePath.reset();
        wavePath.moveTo(borderBounds.left, borderBounds.bottom - waveHeight);
        wavePath.lineTo(borderBounds.right, borderBounds.bottom - waveHeight);
        wavePath.close();
        clipRect.set(borderBounds.left, borderBounds.bottom - waveHeight, borderBounds.right, borderBounds.bottom);
    }

    /**
     * 函数功能：用来计算px单位对应的值的实用类
     */
    public static class DimensionUtil {

        public static float dpToPx(Context context, int dp) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
            return px;
        }
    }

}
