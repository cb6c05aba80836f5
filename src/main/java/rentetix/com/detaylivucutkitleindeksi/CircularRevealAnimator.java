/*
 * Plays a circular reveal on a view when its activity opens, and the reverse shrink when it
 * closes. The constructor reads the centre point from two Intent extras, hides the view and waits
 * for its first layout before calling reveal. hideWithReveal later collapses the circle around the
 * same stored point and finishes the activity when the animation ends. Below API 21 there is no
 * animation: the constructor just shows the view, and both reveal and hideWithReveal finish the
 * activity.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

public class CircularRevealAnimator {
    private final View view;//animasyonun uygulanacagi view
    private Activity activity;
    private int revealX;//animasyonun merkez noktasi
    private int revealY;//animasyonun merkez noktasi


    public CircularRevealAnimator(View view, Intent intent,Activity activity) {
        this.view = view;
        this.activity=activity;
        // Both extras must be present; otherwise the view is shown at once and revealX and revealY
        // stay 0, which hideWithReveal then uses as its centre.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X") && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
            view.setVisibility(View.INVISIBLE);
             revealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
             revealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);


            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

            //view yerlestikten sonra animasyon bir kez baslatilir
            if (viewTreeObserver.isAlive()) {
                // Width and height are 0 until layout, so starting the animation here gives reveal
                // a real radius instead of 0.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        reveal(revealX, revealY);

                        // Removed after the first call so later layout passes do not replay the
                        // animation.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

            }
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }


    public void reveal(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For example, a 1080x1920 view gives 1920 * 1.1 = 2112 px as the end radius.
            double finalRadius = Math.max(view.getWidth(), view.getHeight()) * 1.1;
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0, (float) finalRadius);
            circularReveal.setDuration(300);//animasyonumuzun hızı
            circularReveal.setInterpolator(new AccelerateInterpolator());//animasyon stili
            view.setVisibility(View.VISIBLE);
            circularReveal.start();


        } else {
            activity.finish();

        }
    }


    public void hideWithReveal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.finish();

        } else {
            double finalRadius = Math.max(view.getWidth(), view.getHeight()) * 1.1;
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, (float) finalRadius, 0);
            circularReveal.setDuration(300);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is set invisible so the fully clipped view does not pop back before
                    // the activity closes; passing 0, 0 turns off the default exit transition.
                    view.setVisibility(View.INVISIBLE);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            });
            circularReveal.start();
        }
    }
}
