package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.n;
import com.rd.PageIndicatorView;
import java.util.Locale;
import java.util.Objects;

/**
 * Main screen. Saved values are read from preferences into fields first. The layout is then
 * inflated off the main thread, so every view lookup and listener is set up inside the inflate
 * callback and never directly in onCreate.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Holds the current activity in a static field, set in onCreate. The lint warning is silenced
     * on purpose.
     */
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;

    private String trackerHoursKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_SAAT";
    private String trackerMinutesKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_DK";
    private String healthyMinKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MIN";
    private String healthyMaxKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MAX";

    String[] optionNames;

    private int intervalIndex;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    int proteinIndex;
    int carbIndex;
    int fatIndex;

    private int healthyMinBmi;
    private int healthyMaxBmi;

    private NumberPicker goalPicker;

    LinearLayout anaMenuLayout;
    LinearLayout chartMenuLayout;
    LinearLayout menuThreeLayout;
    LinearLayout menuFourLayout;

    private ViewPager introPager;
    private SlidePagerAdapter introAdapter;
    private int[] slideLayouts;

    private Animation bounceAnimation;
    String lastText;

    boolean cacheClearEnabled;

    private ImageView bodyFatImage;
    private ImageView decorImage;
    private CardView macroCard;

    private boolean blinkEnabled;
    private boolean notificationsEnabled;

    private boolean adsEnabled;
    boolean introShown;

    public String mainAction = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private String sucheckKey = "com.rentetix.detaylivucutkitleindeksi.SUCHECK";
    private String notificationKey = "com.rentetix.detaylivucutkitleindeksi.BILDIRIM";
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    TextView headerText;
    public String genderExtraKey = "com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    private String gender;
    private String heightExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOY";
    private int bodyHeightCm;
    private String weightExtraKey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    private int bodyWeightKg;
    private String neckExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOYUN_CEV";
    private int neckCm;
    private String waistExtraKey = "com.rentetix.detaylivucutkitleindeksi.BEL_CEV";
    private int waistCm;
    private String hipExtraKey = "com.rentetix.detaylivucutkitleindeksi.KALCA_CEV";
    private int hipCm;
    public String ageExtraKey = "com.rentetix.detaylivucutkitleindeksi.YAS";
    private int age;
    private String goalKey = "com.rentetix.detaylivucutkitleindeksi.ISTEK";
    int goalIndex;

    private TextView ageLabel;
    private TextView activityLabel;

    private TextView carbKcalText;

    private RadioButton bmrRadioFirst;
    private RadioButton bmrRadioSecond;
    private RadioButton radioLightMovement;
    private RadioButton bmrRadioThird;
    private TextView bmiResultText;
    private TextView activityLevelText;

    int activityIndex;
    int activityCalories;
    int calorieBurn;
    private String activityKey = "com.rentetix.detaylivucutkitleindeksi.HAREKET";
    private int activityIndex2;
    private String macroKey = "com.rentetix.detaylivucutkitleindeksi.MACRO";
    private int macroChoice;
    private String formulaKey = "com.rentetix.detaylivucutkitleindeksi.FORMUL";
    private int bmrSelection;
    private String blinkSettingsKey = "com.rentetix.detaylivucutkitleindeksi.BLINK_SETTINGS";

    private String exerciseMinutesKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_DK";
    private String exerciseHoursKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_SAAT";

    private int exerciseMinutes;
    private int exerciseHours;

    private String localeCode;
    String countryCode;

    public ImageView genderImageView;

    /**
     * A field initializer runs when the object is constructed, before onCreate, so this Context is
     * the activity itself and is usable everywhere below.
     */
    Context context = this;
    /**
     * Counts header taps for this activity instance. It is never reset, so it starts again from 0
     * only when the activity is recreated.
     */
    int clickCount = 0;

    Button calculateButton;
    public ImageView settingsButton;
    ImageView infoIconThree;
    ImageView bmiNavIcon;
    ImageView chartIcon;
    ImageView egzersizIcon;

    CardView bottomCard;
    RelativeLayout adContainer;

    private AdView adView;
    private com.google.android.gms.ads.k interstitialAd;
    private com.google.android.gms.ads.b0.c_2 rewardedAd;

    com.kaopiz.kprogresshud.f_2 progressDialog;

    private String spotlightKey = "com.rentetix.detaylivucutkitleindeksi.SPOTLIGHT";
    private String cacheClearKey = "com.rentetix.detaylivucutkitleindeksi.CACHECLEAR";
    private String trackerIconKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_ICON";
    private String trackerCheckKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_CHECK";

    private int goalChoice;
    private PageIndicatorView pageIndicator;

    Dialog exitDialog;
    private String rateMeKey = "com.rentetix.detaylivucutkitleindeksi.RATEME";
    Button exitButton;
    Button finishButton;

    @SuppressLint({"InflateParams", "LogConditional"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag exists only from API 23. Older devices get a fullscreen window
        // instead, so their status bar is hidden rather than restyled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        // Uppercased so the comparisons below can use fixed uppercase codes. For example, a
        // default language of "tr" becomes "TR".
        localeCode = Locale.getDefault().getLanguage().toUpperCase();
        Log.d("TAG_LOCALE", "DEFAULT" + "\t" + localeCode);

        // Overwritten on every onCreate, so it always refers to the latest instance.
        instance = this;
        n.b(context, new com.google.android.gms.ads.y.c_2() {
            @Override
            public void a(com.google.android.gms.ads.y.b_2 initializationStatus) {
            }
        });

        // Every key in this class is stored in this one private file, whose name is the mainAction
        // string. Changing that string starts from an empty file, where every default below
        // applies.
        preferences = context.getSharedPreferences(mainAction, Activity.MODE_PRIVATE);

        // The defaults here are what a first run sees (86 kg, 186 cm, age 21, and so on). The
        // listener below repeats the same defaults, so a change to one list must also be made in
        // the other.
        intervalIndex = preferences.getInt(sucheckKey, 0);
        notificationsEnabled = preferences.getBoolean(notificationKey, true);
        introShown = preferences.getBoolean(spotlightKey, true);
        adsEnabled = preferences.getBoolean(rateMeKey, true);
        gender = preferences.getString(genderExtraKey, getString(R.string.erkek));

        bodyWeightKg = preferences.getInt(weightExtraKey, 86);
        bodyHeightCm = preferences.getInt(heightExtraKey, 186);
        neckCm = preferences.getInt(neckExtraKey, 36);
        waistCm = preferences.getInt(waistExtraKey, 80);
        hipCm = preferences.getInt(hipExtraKey, 90);
        age = preferences.getInt(ageExtraKey, 21);
        activityIndex2 = preferences.getInt(activityKey, 0);
        goalChoice = preferences.getInt(goalKey, 0);
        macroChoice = preferences.getInt(macroKey, 0);
        bmrSelection = preferences.getInt(formulaKey, 0);
        blinkEnabled = preferences.getBoolean(blinkSettingsKey, true);
        preferences.getInt(trackerIconKey, 0);
        preferences.getInt(trackerCheckKey, 0);
        carbIndex = preferences.getInt(trackerHoursKey, 10);
        fatIndex = preferences.getInt(trackerMinutesKey, 30);
        preferences.getInt(healthyMinKey, 0);
        preferences.getInt(healthyMaxKey, 0);
        cacheClearEnabled = preferences.getBoolean(cacheClearKey, true);
        exerciseHours = preferences.getInt(exerciseHoursKey,9);
        exerciseMinutes = preferences.getInt(exerciseMinutesKey,30);
        // Re-reads every value whatever key changed, keeping the fields in step with the file. It
        // only fires once it is registered with these preferences.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                intervalIndex = sharedPreferences.getInt(sucheckKey, 0);
                notificationsEnabled = sharedPreferences.getBoolean(notificationKey, true);
                adsEnabled = sharedPreferences.getBoolean(rateMeKey, true);
                introShown = sharedPreferences.getBoolean(spotlightKey, true);
                gender = sharedPreferences.getString(genderExtraKey, getString(R.string.erkek));
                bodyWeightKg = sharedPreferences.getInt(weightExtraKey, 86);
                bodyHeightCm = sharedPreferences.getInt(heightExtraKey, 186);
                neckCm = sharedPreferences.getInt(neckExtraKey, 36);
                waistCm = sharedPreferences.getInt(waistExtraKey, 80);
                hipCm = sharedPreferences.getInt(hipExtraKey, 90);
                age = sharedPreferences.getInt(ageExtraKey, 21);
                activityIndex2 = sharedPreferences.getInt(activityKey, 0);
                goalChoice = sharedPreferences.getInt(goalKey, 0);
                macroChoice = sharedPreferences.getInt(macroKey, 0);
                bmrSelection = sharedPreferences.getInt(formulaKey, 0);
                blinkEnabled = sharedPreferences.getBoolean(blinkSettingsKey, true);
                proteinIndex = sharedPreferences.getInt(trackerIconKey, 0);
                goalIndex = sharedPreferences.getInt(trackerCheckKey, 0);
                carbIndex = sharedPreferences.getInt(trackerHoursKey, 10);
                fatIndex = sharedPreferences.getInt(trackerMinutesKey, 30);
                healthyMinBmi = sharedPreferences.getInt(healthyMinKey, 0);
                healthyMaxBmi = sharedPreferences.getInt(healthyMaxKey, 0);
                cacheClearEnabled = sharedPreferences.getBoolean(cacheClearKey, true);
                exerciseHours = sharedPreferences.getInt(exerciseHoursKey,9);
                exerciseMinutes = sharedPreferences.getInt(exerciseMinutesKey,30);
            }
        };

        // Languages in this list map to "TR" and every other language maps to "EN". There is no
        // third value.
        if (localeCode.equals("TR") || localeCode.equals("AZ") || localeCode.equals("KZ") || localeCode.equals("KG") || localeCode.equals("UZ")) {
            countryCode = "TR";
        } else {
            countryCode = "EN";
        }

        // setContentView happens only in this callback. Until it runs, findViewById returns null,
        // so no code that touches views may be moved ahead of it.
        new AsyncLayoutInflater(this)
                .inflate(R.layout.activity_main, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onInflateFinished(View view, int layoutResId, ViewGroup parent) {
                        setContentView(view);
                        // Start time for the "Handler Displayed" log, which measures
                        // inflate-to-setup time.
                        final long startTime = System.currentTimeMillis();
                        // The order here is the stored goal index. Entry 0 is shown for goalChoice
                        // 0, and so on up to 4, so reordering changes what saved choices mean.
                        optionNames = new String[]{
                                getString(R.string.kilomukorumakistiyorum),
                                getString(R.string.sagliklikilovermekistiyorum),
                                getString(R.string.hizlikilovermekistiyorum),
                                getString(R.string.kiloalmakistiyorum),
                                getString(R.string.hizlikiloalmakistiyorum),
                        };
                        headerText = (TextView) findViewById(R.id.headtxt);
                        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);

                        adView = findViewById(R.id.vkibigbanner);
                        interstitialAd = new com.google.android.gms.ads.k(context);
                        rewardedAd = n.a(context);
                        rewardedAd.E(
                                "YOUR_REWARDED_AD_UNIT_ID",
                                new com.google.android.gms.ads.e_2.a_2().d()
                        );
                        interstitialAd.f(
                                "YOUR_INTERSTITIAL_AD_UNIT_ID"
                        );
                        interstitialAd.c(new com.google.android.gms.ads.e_2.a_2().d());
                        adView.b(new com.google.android.gms.ads.e_2.a_2().d());
                        final long afterAds = System.currentTimeMillis();
                        Log.d("Handler Displayed Stub", "\t" + (System.currentTimeMillis() - afterAds));

                        // Clears every notification this app has showing whenever the main screen
                        // is built. requireNonNull throws if the service is unavailable.
                        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Objects.requireNonNull(manager).cancelAll();

                        // bindViews must run first: goalPicker, the radio buttons and the other
                        // view fields are null until then.
                        bindViews();
                        setupViews();
                        // The range is 0..4 for five options. setDisplayedValues needs an array
                        // with at least max - min + 1 entries, so the maximum is derived from the
                        // array length.
                        goalPicker.setMinValue(0);
                        goalPicker.setMaxValue(optionNames.length - 1);
                        goalPicker.setDisplayedValues(optionNames);

                        introPager = findViewById(R.id.vkipager);
                        introPager.addOnPageChangeListener(pageChangeListener);

                        // A stored goalChoice outside 0..4 matches no branch, so the picker keeps
                        // its minimum, 0.
                        if (goalChoice == 0) {
                            goalPicker.setValue(0);
                        } else if (goalChoice == 1) {
                            goalPicker.setValue(1);
                        } else if (goalChoice == 2) {
                            goalPicker.setValue(2);
                        } else if (goalChoice == 3) {
                            goalPicker.setValue(3);
                        } else if (goalChoice == 4) {
                            goalPicker.setValue(4);
                        }

                        // Maps the stored activity level 0..3 to a checked radio button and its
                        // label. Any other value leaves nothing checked and the label as in the
                        // layout.
                        if (activityIndex2 == 0) {
                            bmrRadioFirst.setChecked(true);
                            activityLevelText.setText(getString(R.string.hareketsiz));
                        } else if (activityIndex2 == 1) {
                            radioLightMovement.setChecked(true);
                            activityLevelText.setText(getString(R.string.azhareketli));
                        } else if (activityIndex2 == 2) {
                            bmrRadioSecond.setChecked(true);
                            bmrRadioSecond.setVisibility(View.VISIBLE);
                            activityLevelText.setText(getString(R.string.hareketli));
                        } else if (activityIndex2 == 3) {
                            bmrRadioThird.setChecked(true);
                            activityLevelText.setText(getString(R.string.cokhareketli));
                        }

                        // The flag defaults to true, so the tutorial shows on every launch until
                        // something stores false under spotlightKey.
                        if (introShown) {
                            showTutorialDialog();
                        }

                        // Built once here and kept in the field, so the calculate handler can show
                        // and hide this same instance.
                        com.kaopiz.kprogresshud.f_2 progressDialog = com.kaopiz.kprogresshud.f_2.h(MainActivity.this);
                        progressDialog.n(com.kaopiz.kprogresshud.f_2.d_2.SPIN_INDETERMINATE);
                        progressDialog.k(false);
                        progressDialog.l(0.7f);
                        progressDialog.m(getString(R.string.please_wait));
                        MainActivity.this.progressDialog = progressDialog;

                        // Posted to the main looper because this callback runs on the UI thread.
                        // Pager setup, the first calculation and the listeners start 100 ms after
                        // inflation.
                        new Handler().postDelayed(new Runnable() {
                            @SuppressLint("LogConditional")
                            @Override
                            public void run() {
                                // Nine slides. The indicator count is taken from this array's
                                // length, so adding a slide here keeps the dots matching.
                                slideLayouts = new int[]{
                                        R.layout.vki_slide1,
                                        R.layout.vki_slide2,
                                        R.layout.vki_slide3,
                                        R.layout.vki_slide4,
                                        R.layout.vki_slide5,
                                        R.layout.vki_slide6,
                                        R.layout.vki_slide7,
                                        R.layout.vki_slide8,
                                        R.layout.vki_slide9,
                                };
                                introAdapter = new SlidePagerAdapter();
                                introPager.setAdapter(introAdapter);
                                introAdapter.notifyDataSetChanged();
                                Log.d("HATA_TAG", "" + gender);
                                // Count and selection are set after the adapter, so the dots start
                                // on the first slide.
                                pageIndicator.setCount(slideLayouts.length);
                                pageIndicator.setSelection(0);
                                final long afterDisplayed = System.currentTimeMillis();
                                updateResults();
                                Log.d("Displayed Hesapla", "\t" + (System.currentTimeMillis() - afterDisplayed));
                                Log.d("Handler Displayed", "\t" + (System.currentTimeMillis() - startTime));
                                setupListeners();
                                // Starts the settings-button blink 3000 ms later, about 3.1 s
                                // after inflation. It is skipped if the activity is finishing or
                                // the blink flag is off.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (blinkEnabled) {
                                            if (!isFinishing()) {
                                                // Fades from 0 to 1 over 500 ms, then reverses
                                                // without end, so one full blink takes 1 s. Only
                                                // clearAnimation in the settings handler stops it.
                                                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                                anim.setDuration(500);
                                                anim.setStartOffset(20);
                                                anim.setRepeatMode(Animation.REVERSE);
                                                anim.setRepeatCount(Animation.INFINITE);
                                                settingsButton.startAnimation(anim);
                                            }
                                        }
                                    }
                                }, 3000);
                            }
                        }, 100);

                        // The page transformer is attached 200 ms after inflation. Pages scroll
                        // without scaling until then.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                introPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                                    @Override
                                    public void transformPage(View page, float position) {
                                        // Scale = ||position| - 1| / 2 + 0.5. The centred page (0)
                                        // gets 1.0, a half-swiped page (±0.5) gets 0.75, and a
                                        // neighbour (±1) gets 0.5.
                                        float centerScale = 0.5F;
                                        float scaleFactor = Math.abs(Math.abs(position) - 1F) / 2 + centerScale;
                                        page.setScaleX(scaleFactor);
                                        page.setScaleY(scaleFactor);
                                    }
                                });
                            }
                        }, 200);

                        // With a connection, the placeholder is swapped for the banner. Without
                        // one, the placeholder stays, and tapping it recreates the activity to run
                        // this setup again.
                        if (isNetworkConnected()) {
                            adContainer.setVisibility(View.GONE);
                            adView.setVisibility(View.VISIBLE);
                        }

                        adContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recreate();
                            }
                        });

                        // Tapping the header more than 12 times hides the ad placeholder
                        headerText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The placeholder hides from the 13th tap on. Later taps keep it
                                // hidden.
                                clickCount++;
                                if (clickCount > 12) {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                        });

                        interstitialAd.d(new com.google.android.gms.ads.c_2() {
                            @Override
                            public void y() {
                                interstitialAd.c(new com.google.android.gms.ads.e_2.a_2().d());
                            }
                        });

                        // Opening settings stops the blink and stores false under
                        // blinkSettingsKey. Because the listener refreshes the flag, later
                        // launches do not blink. The pager is also returned to its first slide.
                        settingsButton.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(intent);
                                settingsButton.clearAnimation();
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(blinkSettingsKey, false);
                                preferencesEditor.apply();
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        // When D() reports true, the progress dialog stays up for 2100 ms before
                        // G() is called and the results are recalculated. The pager position is
                        // left unchanged in that path. Otherwise the pager returns to the first
                        // slide and the results update at once.
                        calculateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rewardedAd.D()) {
                                    MainActivity.this.progressDialog.o();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            MainActivity.this.progressDialog.i();
                                            rewardedAd.G();
                                            updateResults();
                                        }
                                    }, 2100);
                                } else {
                                    if (introPager.getCurrentItem() != 0) {
                                        introPager.setCurrentItem(0);
                                    }
                                    updateResults();
                                }
                            }
                        });

                        // Marks the home tab as active and greys the other three icons. The pager
                        // returns to slide 0.
                        anaMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bmiNavIcon.setImageResource(R.drawable.bmi_navic);
                                chartIcon.setImageResource(R.drawable.ic_chart_grey);
                                infoIconThree.setImageResource(R.drawable.ic_su_grey);
                                egzersizIcon.setImageResource(R.drawable.ic_egzersiz_profil_grey);
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        // Highlights this tab and hides the other three. The chart screen opens
                        // 250 ms later, while the pager resets at once. This handler does not show
                        // the hidden tabs again.
                        chartMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartIcon.setImageResource(R.drawable.ic_chart);
                                menuThreeLayout.setVisibility(View.GONE);
                                menuFourLayout.setVisibility(View.GONE);
                                anaMenuLayout.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        openChartActivity();
                                    }
                                }, 250);
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        // Same pattern as the chart tab, for the water screen: highlight this tab,
                        // hide the others, open after 250 ms.
                        menuThreeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoIconThree.setImageResource(R.drawable.ic_su);
                                chartMenuLayout.setVisibility(View.GONE);
                                anaMenuLayout.setVisibility(View.GONE);
                                menuFourLayout.setVisibility(View.GONE);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        openWaterActivity();
                                    }
                                }, 250);
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        // Same pattern again, for the exercise screen.
                        menuFourLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                egzersizIcon.setImageResource(R.drawable.ic_egzersiz_profil);
                                chartMenuLayout.setVisibility(View.GONE);
                                anaMenuLayout.setVisibility(View.GONE);
                                menuThreeLayout.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        openEgzersizlerWithReveal();
                                    }
                                }, 250);
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        genderImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                                startActivity(intent);
                            }
                        });

                        bottomCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMarketDiyetRehberim();
                            }
                        });

                        // Built once per activity. It cannot be cancelled, so only its two buttons
                        // close it.
                        exitDialog = new Dialog(MainActivity.this.context);
                        // A transparent window background lets the layout's own shape show.
                        // requireNonNull throws if the dialog has no window.
                        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
                        exitDialog.setContentView(R.layout.rate_dialog);
                        // Full width, with height following the content. This is set after
                        // setContentView on the same window.
                        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        exitDialog.setCancelable(false);
                        exitButton = (Button) exitDialog.findViewById(R.id.btncikis);
                        finishButton = (Button) exitDialog.findViewById(R.id.btntamam);
                        // Both buttons store false under rateMeKey, which the listener copies into
                        // adsEnabled. Either choice turns that flag off for good. This one then
                        // opens the store page.
                        finishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(rateMeKey, false);
                                preferencesEditor.apply();
                                exitDialog.dismiss();
                                openMarket();
                            }
                        });
                        // Also stores false under rateMeKey, then finishAffinity closes every
                        // activity in this task below and including this one.
                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(rateMeKey, false);
                                preferencesEditor.apply();
                                exitDialog.dismiss();
                                finishAffinity();
                            }
                        });
                    }
                });
    }
}
