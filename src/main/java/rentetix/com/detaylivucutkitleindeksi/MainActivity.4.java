package rentetix.com.detaylivucutkitleindeksi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    LinearLayout bmiLayout;
    private TextView carbKcalText;
    private TextView bmrLabel;
    private TextView calorieLabel;
    private TextView carbLabel;
    private TextView bmiLabel;
    private RelativeLayout calorieLayout;
    LinearLayout anaMenuLayout;
    private RelativeLayout wholeTable;
    LinearLayout chartMenuLayout;
    private double bmiValue;
    LinearLayout menuThreeLayout;
    LinearLayout egzersizMenuLayout;
    private BmiDetailPagerAdapter introAdapter;
    ImageView bmiNavIcon;
    ImageView chartIcon;
    ImageView infoIconThree;
    ImageView egzersizIconThree;
    Dialog exitDialog;
    SpotlightListener spotlightListener;
    private boolean adsEnabled;
    public ImageView genderImageView;
    public ImageView settingsButton;

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This throws NullPointerException rather than returning false if the connectivity service
        // is unavailable.
        Objects.requireNonNull(cm);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network, so the result is false.
        return ni != null && ni.isConnected();
    }




    /**
     * The nav icons are set so that only the BMI icon uses its normal drawable and the other three
     * use grey ones. All four menu layouts are then made visible.
     */
    public void showMenuIcons() {
        bmiLayout.setVisibility(View.VISIBLE);
        infoIconThree.setImageResource(R.drawable.ic_su_grey);
        chartIcon.setImageResource(R.drawable.ic_chart_grey);
        egzersizIconThree.setImageResource(R.drawable.ic_egzersiz_profil_grey);
        bmiNavIcon.setImageResource(R.drawable.bmi_navic);

        chartMenuLayout.setVisibility(View.VISIBLE);
        anaMenuLayout.setVisibility(View.VISIBLE);
        menuThreeLayout.setVisibility(View.VISIBLE);
        egzersizMenuLayout.setVisibility(View.VISIBLE);

    }


    public void showAnaMenuSpotlight() {



        // The 200 ms delay goes through a Handler bound to the calling thread's Looper, so this
        // must be called from a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The check runs inside the delayed task because the activity may have started
                // finishing during the 200 ms wait, and a spotlight must not be attached to a
                // closing activity.
                if(!isFinishing()) {

                    // Every spotlight passes the same spotlightListener, so the usageId string is
                    // what tells them apart. Each id must stay unique, and renaming one makes it
                    // count as a different spotlight.
                    new SpotlightView.Builder(MainActivity.this)
                            .setListener(spotlightListener)
                            .introAnimationDuration(400)
                            .enableRevealAnimation(true)
                            .performClick(false)
                            .fadeinTextDuration(400)
                            .headingTvColor(getResources().getColor(R.color.linecolor1))
                            .headingTvSize(32)
                            .headingTvText(getString(R.string.anamenu))
                            .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                            .subHeadingTvSize(18)
                            .subHeadingTvText(getString(R.string.anamenu_aciklama))
                            .maskColor(getResources().getColor(R.color.maskcolor))
                            .target(anaMenuLayout)
                            .lineAnimDuration(400)
                            .lineAndArcColor(getResources().getColor(R.color.linecolor1))
                            .dismissOnTouch(true)
                            .dismissOnBackPress(true)
                            .enableDismissAfterShown(true)
                            .usageId("anamenu")
                            .show();
                }



            }
        }, 200);


    }



    public void showChartMenuSpotlight(){

        if(!isFinishing()) {

            new SpotlightView.Builder(this)
                    .setListener(spotlightListener)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(false)
                    .fadeinTextDuration(400)
                    .headingTvColor(getResources().getColor(R.color.linecolor2))
                    .headingTvSize(32)
                    .headingTvText(getString(R.string.chartmenu))
                    .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                    .subHeadingTvSize(18)
                    .subHeadingTvText(getString(R.string.chartmenu_aciklama))
                    .maskColor(getResources().getColor(R.color.maskcolor))
                    .target(chartMenuLayout)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor2))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("chartmenu")
                    .show();
        }

    }



    public void showSumMenuSpotlight(){

        if(!isFinishing()) {

            new SpotlightView.Builder(this)
                    .setListener(spotlightListener)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(false)
                    .fadeinTextDuration(400)
                    .headingTvColor(getResources().getColor(R.color.linecolor3))
                    .headingTvSize(32)
                    .headingTvText(getString(R.string.sumenu))
                    .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                    .subHeadingTvSize(18)
                    .subHeadingTvText(getString(R.string.sumenu_aciklama))
                    .maskColor(getResources().getColor(R.color.maskcolor))
                    .target(menuThreeLayout)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor3))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("sumenu")
                    .show();
        }

    }



    public void showEgzersizMenuSpotlight(){

        if(!isFinishing()) {

            new SpotlightView.Builder(this)
                    .setListener(spotlightListener)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(false)
                    .fadeinTextDuration(400)
                    .headingTvColor(getResources().getColor(R.color.linecolor4))
                    .headingTvSize(32)
                    .headingTvText(getString(R.string.egzersizmenu))
                    .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                    .subHeadingTvSize(18)
                    .subHeadingTvText(getString(R.string.egzersizmenu_aciklama))
                    .maskColor(getResources().getColor(R.color.maskcolor))
                    .target(egzersizMenuLayout)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor4))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("egzersizmenu")
                    .show();
        }

    }


    /**
     * This uses the same line colour as the settings spotlight, but its usageId and target differ.
     * The target is genderImageView.
     */
    public void showProfileMenuSpotlight() {

        if(!isFinishing()) {

            new SpotlightView.Builder(this)
                    .setListener(spotlightListener)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(false)
                    .fadeinTextDuration(400)
                    .headingTvColor(getResources().getColor(R.color.linecolor5))
                    .headingTvSize(32)
                    .headingTvText(getString(R.string.profile))
                    .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                    .subHeadingTvSize(18)
                    .subHeadingTvText(getString(R.string.profilemenu_aciklama_ayarlar))
                    .maskColor(getResources().getColor(R.color.maskcolor))
                    .target(genderImageView)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor5))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("profilemenu")
                    .show();
        }

    }

    /**
     * The target is settingsButton, which must already be laid out for the spotlight to find its
     * position.
     */
    public void showSettingsMenuSpotlight() {

        if(!isFinishing()) {

            new SpotlightView.Builder(this)
                    .setListener(spotlightListener)
                    .introAnimationDuration(400)
                    .enableRevealAnimation(true)
                    .performClick(false)
                    .fadeinTextDuration(400)
                    .headingTvColor(getResources().getColor(R.color.linecolor5))
                    .headingTvSize(32)
                    .headingTvText(getString(R.string.profilemenu))
                    .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                    .subHeadingTvSize(18)
                    .subHeadingTvText(getString(R.string.profilemenu_aciklama))
                    .maskColor(getResources().getColor(R.color.maskcolor))
                    .target(settingsButton)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor5))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("settingsmenu")
                    .show();
        }

    }





    public void openEgzersizlerWithReveal() {


        // Bounds are relative to bmiLayout's parent, and integer division truncates, so left 0 and
        // right 201 gives centerX 100. This must be read before the layout is hidden below.
        int centerX = (bmiLayout.getLeft() + bmiLayout.getRight()) / 2;
        int centerY = (bmiLayout.getTop() + bmiLayout.getBottom()) / 2;

        Intent intent = new Intent(MainActivity.this, EgzersizlerActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);

        startActivity(intent);
        // Passing 0, 0 turns off the default window animation, so only the reveal driven by the
        // two extras is seen.
        overridePendingTransition(0, 0);
        // The layout stays hidden after the other screen opens. showMenuIcons is what makes it
        // visible again.
        bmiLayout.setVisibility(View.GONE);
    }



    @Override
    public void onBackPressed() {
        // With ads enabled, back opens the exit dialog instead of leaving, so exitDialog must
        // already exist whenever adsEnabled is true.
        if (adsEnabled) {
            exitDialog.show();
        } else {
            // This finishes this activity and every activity below it in the same task, not just
            // this screen.
            finishAffinity();
        }

    }

}
