/*
 * Hosts the weight chart screen: a two-page pager with statistics and history fragments, tab
 * labels kept in step with the pager, an add button shown only on the statistics page, and a
 * bottom menu that leads to other screens. onCreate wires everything. Ads load 400 ms later only
 * when a network connection is active; otherwise the warning view keeps its layout visibility, and
 * tapping it rebuilds the activity. Leaving either plays a circular reveal back toward
 * MainActivity or starts WaterActivity or EgzersizlerActivity, passing the bottom bar's centre as
 * the reveal origin. The latest instance is exposed through a static field.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChartActivity extends androidx.appcompat.app.AppCompatActivity {

    ViewPager pager;
    FloatingActionButton addButton;
    RelativeLayout warningLayout;
    Context context = this;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.kaopiz.kprogresshud.KProgressHUD progressHud;
    TextView statisticsTab,historyTab;
    AdView adView;
    LinearLayout bottomBar,menu1Layout,menu2Layout,menu3Layout,menu4Layout;
    ImageView menu1Icon,menu2Icon,menu3Icon,menu4Icon;

    /**
     * Counts taps on either tab label; the 13th tap hides the warning view.
     */
    int tabClickCount = 0;
    CoordinatorLayout rootLayout;
    CircularRevealAnimator revealAnimator;
    /**
     * Set in onCreate; getInstance returns the most recently created instance, or null before any
     * exists.
     */
    @SuppressLint("StaticFieldLeak")
    private static ChartActivity instance;

    public static ChartActivity getInstance() {
        return instance;
    }

    /**
     * Highlights the history label and greys the statistics one; selectStatisticsTab is its
     * mirror. Both change only styling, not the pager page.
     */
    private void selectHistoryTab() {

        historyTab.setBackgroundResource(R.drawable.circularborderblue);
        historyTab.setTextColor(getResources().getColor(R.color.beyaz));
        statisticsTab.setBackgroundResource(R.color.transparent);
        statisticsTab.setTextColor(getResources().getColor(R.color.gradiendgrey));

    }

    /**
     * Starts WaterActivity with the bottom bar's centre as the reveal origin, e.g. left 0, right
     * 1080, top 1700, bottom 1860 gives (540, 1780). The zero transition suppresses the default
     * window animation, and finish removes this screen from the back stack.
     */
    private void openWaterActivity() {

        int cx = (bottomBar.getLeft() + bottomBar.getRight())/2;
        int cy = (bottomBar.getTop() + bottomBar.getBottom())/2;

        Intent intent = new Intent(ChartActivity.this, WaterActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", cx);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", cy);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void selectStatisticsTab() {

        statisticsTab.setBackgroundResource(R.drawable.circularborderblue);
        statisticsTab.setTextColor(getResources().getColor(R.color.beyaz));
        historyTab.setBackgroundResource(R.color.transparent);
        historyTab.setTextColor(getResources().getColor(R.color.gradiendgrey));

    }

    /**
     * Works like openWaterActivity but targets EgzersizlerActivity, and it also hides the bottom
     * bar as this activity finishes.
     */
    public void openExerciseActivity() {

        int cx = (bottomBar.getLeft() + bottomBar.getRight())/2;
        int cy = (bottomBar.getTop() + bottomBar.getBottom())/2;

        Intent intent = new Intent(ChartActivity.this, EgzersizlerActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", cx);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", cy);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        bottomBar.setVisibility(View.GONE);

    }

    /**
     * True only when an active network exists and reports connected; a missing connectivity
     * service throws instead of returning false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * When a MainActivity instance exists, it restores that screen's menu icons and runs the
     * reveal in reverse instead of the default back behaviour. Otherwise finishAffinity closes
     * this activity and those below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        if (MainActivity.getInstance() != null) {

            MainActivity.getInstance().showMenuIcons();
            revealAnimator.hideWithReveal();
        }
        else {
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android 6.0+ gets dark status-bar icons; older versions do not support them, so the
        // window goes fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Intent intent = getIntent();
        setContentView(R.layout.activity_chart);

        // From here on getInstance returns this activity, although its view fields are still being
        // assigned below.
        instance = this;

        rootLayout = findViewById(R.id.rootcoordinator);
        // revealAnimator receives the launching intent, which is read before setContentView.
        revealAnimator = new CircularRevealAnimator(rootLayout,intent,this);

        adView = findViewById(R.id.chartads);
        warningLayout = findViewById(R.id.chartuyari);
        historyTab = findViewById(R.id.gecmistv);
        menu1Icon = findViewById(R.id.menu1_imgchart);
        menu2Icon = findViewById(R.id.menu2_imgchart);
        menu3Icon = findViewById(R.id.menu3_imgchart);
        menu4Icon = findViewById(R.id.menu4_imgchart);
        bottomBar = findViewById(R.id.bottombarchart);
        menu1Layout = findViewById(R.id.menu1chart);
        menu2Layout = findViewById(R.id.menu2chart);
        menu3Layout = findViewById(R.id.menu3chart);
        menu4Layout = findViewById(R.id.menu4chart);
        statisticsTab = findViewById(R.id.istatistiktv);
        // The interstitial is only requested inside the delayed ad load below.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        progressHud = com.kaopiz.kprogresshud.KProgressHUD.create(ChartActivity.this).setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.7f).setLabel(getString(R.string.please_wait));

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        pager = findViewById(R.id.chartpager);
        // Page order follows addFragment order (0 statistics, 1 history), which the tab listeners
        // and onPageSelected rely on.
        ChartPagerAdapter adapter = new ChartPagerAdapter(getSupportFragmentManager());
        addButton = findViewById(R.id.fabadd);
        adapter.addFragment(new StatisticFragment(), getString(R.string.chart));
        adapter.addFragment(new HistoryFragment(), getString(R.string.history));
        pager.setAdapter(adapter);

        // Without a connection nothing is loaded. With one, the warning is hidden and the banner
        // and interstitial requests start 400 ms later.
        if (isNetworkAvailable()) {
            warningLayout.setVisibility(View.GONE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                    interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }
            },400);
        }

        statisticsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Changing the page also fires onPageSelected, which reapplies the same styling
                // and moves the add button.
                pager.setCurrentItem(0);

                // select statistics tab
                statisticsTab.setBackgroundResource(R.drawable.circularborderblue);
                statisticsTab.setTextColor(getResources().getColor(R.color.beyaz));
                historyTab.setBackgroundResource(R.color.transparent);
                historyTab.setTextColor(getResources().getColor(R.color.gradiendgrey));
                tabClickCount++;
                // Example: after 12 taps the warning is untouched; the 13th tap (count 13 > 12)
                // hides it.
                if (tabClickCount>12) {
                    warningLayout.setVisibility(View.GONE);
                }

            }
        });

        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the statistics listener for page 1; both share the same tap counter.
                pager.setCurrentItem(1);
                historyTab.setBackgroundResource(R.drawable.circularborderblue);
                historyTab.setTextColor(getResources().getColor(R.color.beyaz));
                statisticsTab.setBackgroundResource(R.color.transparent);
                statisticsTab.setTextColor(getResources().getColor(R.color.gradiendgrey));

                tabClickCount++;

                if (tabClickCount>12) {
                    warningLayout.setVisibility(View.GONE);
                }
            }
        });

        warningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recreate rebuilds the activity, so onCreate and its network check run again.
                recreate();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the page now selected: page 0 selects the statistics tab, any other page
                // the history tab.
                if (position == 0) {
                    selectStatisticsTab();
                    // Animates the button to its resting offset and then shows it; the history
                    // branch hides it the same way.
                    addButton.animate().setDuration(250).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            addButton.show();
                            super.onAnimationEnd(animation);
                        }
                    });
                }
                else {
                    selectHistoryTab();

                    // Scrolls the history list to the top each time that page is chosen. This
                    // requires HistoryFragment's static instance and its list to exist by then.
                    HistoryFragment.getInstance().recyclerView.smoothScrollToPosition(0);
                    addButton.animate().setDuration(250).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            addButton.hide();
                            super.onAnimationEnd(animation);
                        }
                    });
                }
            }
        });

        // Each bottom-menu item highlights its own icon, hides the other items, then runs its
        // action after a delay: 250 ms for back and water, 400 ms for exercise.
        menu1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menu1Icon.setImageResource(R.drawable.bmi_navic);
                menu2Icon.setImageResource(R.drawable.ic_chart_grey);
                menu3Icon.setImageResource(R.drawable.ic_su_grey);
                menu2Layout.setVisibility(View.GONE);
                menu3Layout.setVisibility(View.GONE);
                menu4Layout.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the back logic, returning toward MainActivity when it exists or
                        // otherwise closing the task's activities.
                        onBackPressed();
                    }
                },250);

            }
        });

        menu3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menu1Icon.setImageResource(R.drawable.bmi_navic_grey);
                menu2Icon.setImageResource(R.drawable.ic_chart_grey);
                menu3Icon.setImageResource(R.drawable.ic_su);
                menu1Layout.setVisibility(View.GONE);
                menu2Layout.setVisibility(View.GONE);
                menu4Layout.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openWaterActivity();
                    }
                }, 250);
            }
        });

        menu4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the other items it changes only its own icon and leaves the rest as they
                // are.
                menu4Icon.setImageResource(R.drawable.ic_egzersiz_profil);
                menu1Layout.setVisibility(View.GONE);
                menu2Layout.setVisibility(View.GONE);
                menu3Layout.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openExerciseActivity();
                    }
                }, 400);
            }
        });

    }

    /**
     * Position indexes both lists. getCount uses the title list, which addFragment keeps the same
     * length as the fragment list.
     */
    public static class ChartPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public ChartPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }
}
