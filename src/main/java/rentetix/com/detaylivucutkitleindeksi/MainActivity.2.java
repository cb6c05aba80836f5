package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.io.File;
import java.util.Objects;

/**
 * Main screen. It shows body-measure results, stores goal and activity choices in
 * SharedPreferences, runs the spotlight tutorial tour and opens related screens and store links.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    String lastText;

    private double bmiValue;

    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;
    private EditText dailyWaterEdit;
    private EditText dailyWaterGlassEdit;
    private NumberPicker goalPicker;
    private RadioButton bmrRadioFirst;
    private RadioButton bmrRadioSecond;
    private RadioButton bmrRadioThird;
    private RadioButton radioLightMovement;
    private TextView bmiResultText;
    private TextView bmiResultText2;
    private TextView bmiAdviceText;
    private TextView idealWeightText;
    private TextView calorieValueView;
    private TextView subtitleView;
    private TextView excessWeightText;
    private TextView bodySurfaceAreaText;
    private TextView calorieLabel;
    private TextView bmrText;
    private TextView bmiLabel;
    private TextView ageLabel;
    private TextView activityLabel;
    private TextView carbKcalText;
    private RelativeLayout bmrLayout;
    private RelativeLayout calorieLayout;
    private TextView captionText;
    private TextView activityLevelText;
    private TextView trackerLabel;
    private TextView rateLabel;
    private TextView hipRatioValue;
    private TextView cacheLabel;
    private TextView bodyFatPercentText;
    private TextView fatMassResultText;
    private TextView fatFreeMassResultText;
    private TextView bmiCategoryText;
    private TextView bmrLabel;
    private ImageView hipImage2;
    private ImageView cacheIcon;
    private ImageView bodyFatImage;
    private ImageView headerImage;
    private ImageView bmiGeneralPhoto;
    private ImageView excessWeightIcon;
    private ImageView bodySurfaceIcon;
    private ImageView decorImage;
    private CardView bmiCard;
    private CardView bmiCard2;
    private CardView trackerCard;
    private CardView hipRatioCard;
    private CardView macroCard;
    private CardView bannerCard;
    private CardView result3Card;
    private ViewPager introPager;
    private int age;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public ImageView genderImageView;
    public ImageView settingsButton;

    /**
     * 7,200,000 ms is 7,200 s, which is 120 minutes.
     */
    private long reminderIntervalMillis = 7200000L;
    private PageIndicatorView pageIndicator;
    public String mainAction = "com.rentetix.detaylivucutkitleindeksi.MAIN";

    Context context = this;

    private String goalKey = "com.rentetix.detaylivucutkitleindeksi.ISTEK";

    private String activityKey = "com.rentetix.detaylivucutkitleindeksi.HAREKET";

    private String spotlightKey = "com.rentetix.detaylivucutkitleindeksi.SPOTLIGHT";

    private int[] slideLayouts;

    LinearLayout anaMenuLayout;
    LinearLayout chartMenuLayout;
    LinearLayout bmiLayout;
    LinearLayout menuThreeLayout;
    LinearLayout menu4Layout;

    RelativeLayout adContainer;
    FrameLayout bannerFrame;
    CardView bottomCard;
    Button calculateButton;

    ImageView bmiNavIcon;
    ImageView chartIcon;
    ImageView infoIconThree;
    ImageView egzersizIcon;

    SpotlightListener spotlightListener;



    private void setupListeners() {
        // Goal picker values 0..4 are stored as they are; any other value is ignored
        goalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Each branch starts a fresh editor, so a pending edit from another listener is
                // never reused here.
                if (newVal == 0) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putInt(goalKey, 0);
                } else if (newVal == 1) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putInt(goalKey, 1);
                } else if (newVal == 2) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putInt(goalKey, 2);
                } else if (newVal == 3) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putInt(goalKey, 3);
                } else if (newVal == 4) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putInt(goalKey, 4);
                } else {
                    return;
                }
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // updateResults() below already reads the new goal.
                preferencesEditor.apply();
                updateResults();
            }
        });
        bmrRadioFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.hareketsiz));
                // Activity level values are 0 for hareket1view, 1 for hareket2view, 2 for
                // hareket3view and 3 for hareket4view. They follow the view ids, not the field
                // names.
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 0);
                preferencesEditor.apply();
                // The level text slides in from 400 pixels to the right over 250 ms. setFillAfter
                // keeps it at its resting place once the animation ends.
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);
                activityLevelText.startAnimation(animate);
                updateResults();
            }
        });
        radioLightMovement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.azhareketli));
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 1);
                preferencesEditor.apply();
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);
                activityLevelText.startAnimation(animate);
                updateResults();
            }
        });
        bmrRadioSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.hareketli));
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 2);
                preferencesEditor.apply();
                // Only this level also forces its own button visible and checked. The other three
                // levels rely on the click alone.
                bmrRadioSecond.setVisibility(View.VISIBLE);
                bmrRadioSecond.setChecked(true);
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);

                activityLevelText.startAnimation(animate);
                updateResults();
            }
        });
        bmrRadioThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.cokhareketli));
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 3);
                preferencesEditor.apply();
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);
                activityLevelText.startAnimation(animate);
                updateResults();
            }
        });
    }

    /**
     * Deletes a file, or a directory and everything under it, depth first, so each directory is
     * already empty when its own delete() runs. It stops at the first entry that cannot be deleted
     * and returns false, leaving the rest in place. A null file throws NullPointerException
     * instead of returning false.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            // list() gives null when the directory cannot be read, and this turns that case into a
            // NullPointerException.
            Objects.requireNonNull(children);
            for (String str : children) {
                if (!deleteRecursive(new File(file, str))) {
                    return false;
                }
            }
        }
        Objects.requireNonNull(file);
        return file.delete();
    }

    public static MainActivity getInstance() {
        // Returns whatever was last stored in the static field, which is null until it is
        // assigned.
        return instance;
    }

    private void goToNextPage() {
        ViewPager pager = introPager;
        // ViewPager clamps the index to the last page, so calling this on the final page stays
        // there.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    private void bindViews() {
        adContainer = findViewById(R.id.mainuyari);
        bottomCard = findViewById(R.id.buyvki);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        bannerFrame = findViewById(R.id.loadframe);
        NestedScrollView nestedScrollView = findViewById(R.id.vkiscrollview);
        genderImageView = findViewById(R.id.profile);
        settingsButton = findViewById(R.id.settings);
        bmiLayout = findViewById(R.id.bottombar);
        anaMenuLayout = findViewById(R.id.menu1);
        chartMenuLayout = findViewById(R.id.menu2);
        menuThreeLayout = findViewById(R.id.menu3);
        menu4Layout = findViewById(R.id.menu4);
        bmiNavIcon = findViewById(R.id.menu1_img);
        chartIcon = findViewById(R.id.menu2_img);
        infoIconThree = findViewById(R.id.menu3_img);
        egzersizIcon = findViewById(R.id.menu4_img);
        calculateButton = findViewById(R.id.btnhesapla);
        pageIndicator = findViewById(R.id.pageIndicator);

        bannerCard = findViewById(R.id.vkitopcv);
        bmiGeneralPhoto = findViewById(R.id.vkigenelfoto);
        excessWeightIcon = findViewById(R.id.fazlakilo);
        bodySurfaceIcon = findViewById(R.id.yuzeyalaniicon);

        bmiCard2 = findViewById(R.id.vkicv);
        result3Card = findViewById(R.id.vkisonuc3cw);
        bmiCard = findViewById(R.id.vkigenelsonucw);

        bmiResultText2 = findViewById(R.id.vkisonuctw);

        bmiAdviceText = findViewById(R.id.nutuktw);

        bmiCategoryText = findViewById(R.id.vkitwgenel);

        idealWeightText = findViewById(R.id.idealkilosonuctwx);

        calorieValueView = findViewById(R.id.saglikliaraliksonuctw);

        subtitleView = findViewById(R.id.almanizgerekenkilosonuctw);
        excessWeightText = findViewById(R.id.fazlakilosonuctw);

        bodySurfaceAreaText = findViewById(R.id.vucutyuzeyalanitw);
        bodyFatImage = findViewById(R.id.yagoranigenelfoto);
        fatMassResultText = findViewById(R.id.yagkutlesisonuctw);
        bodyFatPercentText = findViewById(R.id.yagoranisonuctw);
        fatFreeMassResultText = findViewById(R.id.yagsizkutlesonuctw);

        calorieLayout = findViewById(R.id.gunlukkalori_layout);
        bmrLayout = findViewById(R.id.bmr_layout);
        macroCard = findViewById(R.id.makrosonucw);

        calorieLabel = findViewById(R.id.gunlukkalorisonuctw);
        bmrText = findViewById(R.id.bmrsonuctw);
        bmiResultText = findViewById(R.id.karbonhidratgr);

        ageLabel = findViewById(R.id.proteingr);
        activityLabel = findViewById(R.id.yaggr);
        carbKcalText = findViewById(R.id.karbonhidratkalori);

        bmiLabel = findViewById(R.id.proteinkalori);
        bmrLabel = findViewById(R.id.yagkalori);
        goalPicker = findViewById(R.id.numberpicker);

        cacheIcon = (ImageView) findViewById(R.id.gunluksuimg);
        dailyWaterEdit = (EditText) findViewById(R.id.gunluksusonuctw);
        dailyWaterGlassEdit = (EditText) findViewById(R.id.gunluksubardaksonuctw);

        headerImage = (ImageView) findViewById(R.id.belboyoraniimg);
        hipImage2 = (ImageView) findViewById(R.id.belkalcaoraniimg);
        trackerCard = (CardView) findViewById(R.id.belboyoranisonuccw2);
        hipRatioCard = (CardView) findViewById(R.id.belkalcaoranicv);
        captionText = (TextView) findViewById(R.id.idealbelsonuctw);
        trackerLabel = (TextView) findViewById(R.id.belboysonuctwinfo);
        rateLabel = (TextView) findViewById(R.id.belboysonuctw);
        hipRatioValue = (TextView) findViewById(R.id.belkalcasonuctw);
        cacheLabel = (TextView) findViewById(R.id.belkalcasonuctwinfo);

        bmrRadioFirst = (RadioButton) findViewById(R.id.hareket1view);
        radioLightMovement = (RadioButton) findViewById(R.id.hareket2view);
        bmrRadioSecond = (RadioButton) findViewById(R.id.hareket3view);
        bmrRadioThird = (RadioButton) findViewById(R.id.hareket4view);

        activityLevelText = (TextView) findViewById(R.id.harekettw);
        // An empty StateListDrawable draws nothing, so the default radio circle is hidden and only
        // the button's own background and text show.
        bmrRadioFirst.setButtonDrawable(new StateListDrawable());
        radioLightMovement.setButtonDrawable(new StateListDrawable());
        bmrRadioSecond.setButtonDrawable(new StateListDrawable());
        bmrRadioThird.setButtonDrawable(new StateListDrawable());
    }

    private void openChartActivity() {
        // getLeft/getRight/getTop/getBottom are relative to the parent and are all 0 before
        // layout. For a bar spanning 0..1080 horizontally, centerX is 540.
        int centerX = (bmiLayout.getLeft() + bmiLayout.getRight()) / 2;
        int centerY = (bmiLayout.getTop() + bmiLayout.getBottom()) / 2;
        Intent intent = new Intent(MainActivity.this, ChartActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);
        startActivity(intent);
        // Zero animation resources turn off the default window transition, so only the target
        // screen's own entry effect is seen.
        overridePendingTransition(0, 0);
    }

    private void openWaterActivity() {
        int centerX = (bmiLayout.getLeft() + bmiLayout.getRight()) / 2;
        int centerY = (bmiLayout.getTop() + bmiLayout.getBottom()) / 2;
        Intent intent = new Intent(MainActivity.this, WaterActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Static so it can run with any Context. A null cache directory is skipped without an error.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                // This also deletes the cache directory itself, not just its contents, and the
                // result is ignored. Any exception on the way is printed and swallowed, so callers
                // never see a failure.
                deleteRecursive(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTutorialDialog() {

        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // it is checked here and again just before show().
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(context);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.tutorial_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so only the two buttons below close the dialog.
            dialog.setCancelable(false);

            Button cacheEvet = dialog.findViewById(R.id.tutorial_evet);
            Button hayir = dialog.findViewById(R.id.tutorial_hayir);

            if (!isFinishing()) {
                dialog.show();
            }

            // The listener is set after show(). This still works because clicks are only delivered
            // later, on the main thread.
            cacheEvet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean(spotlightKey, false);
                    preferencesEditor.apply();
                    // Each spotlight, once clicked, opens the next one in the tour
                    spotlightListener = new SpotlightListener() {
                        @Override
                        public void onUserClicked(String s) {
                            if ("anamenu".equals(s)) {
                                showChartMenuSpotlight();
                            } else if ("chartmenu".equals(s)) {
                                showSumMenuSpotlight();
                            } else if ("sumenu".equals(s)) {
                                showEgzersizMenuSpotlight();
                            } else if ("egzersizmenu".equals(s)) {
                                showProfileMenuSpotlight();
                            } else if ("profilemenu".equals(s)) {
                                showSettingsMenuSpotlight();
                            } else if ("settingsmenu".equals(s)) {
                                // The last step stores false under spotlightKey again, the same
                                // value the button already wrote before the tour started.
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(spotlightKey, false);
                                preferencesEditor.apply();
                            }
                        }
                    };
                    // The listener is assigned first so it is already in the field when the first
                    // spotlight is clicked.
                    showAnaMenuSpotlight();
                }
            });
            // Declining stores the same false value as accepting, so both answers leave
            // spotlightKey in the same state.
            hayir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean(spotlightKey, false);
                    preferencesEditor.apply();
                }
            });
        }
    }

    public void openMarketDiyetRehberim() {
        try {
            // If no app handles the store link, the plain link is tried instead. If that has no
            // handler either, the ActivityNotFoundException propagates to the caller.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.paylas_url_market_diyet_rehberim))));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.paylas_url_diyet_rehberim))));
        }
    }

    public void openMarket() {
        try {
            // Same fallback as openMarketDiyetRehberim, using the general store and share links.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.paylas_url_market))));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.paylas_url))));
        }
    }

}
