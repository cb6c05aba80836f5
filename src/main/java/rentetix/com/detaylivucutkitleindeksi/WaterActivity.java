/*
 * Tracks one day's water intake on a single screen. A pager of seven glass sizes adds the chosen
 * millilitres, and a wave header, a rounded progress bar and a percent label move toward a goal
 * derived from the stored weight. The tracked values live in one SharedPreferences file: onCreate
 * reads them once, and prefsListener copies changed keys back into the fields, but only between
 * onResume and onPause. addWater writes new totals to prefs rather than to the fields, and on each
 * pause saveRecord folds the current totals into a JSON list of WaterEntry records that the
 * refresh button can zero. Around this sit interstitial and banner ads, rotating tips, a spotlight
 * tour and bottom-bar navigation to other screens.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.wave.MultiWaveHeader;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class WaterActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that holds every key below; reads, writes and the change
     * listener all use this same file.
     */
    public String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    /**
     * Key for today's progress as a float percentage of dailyGoal, where 100 means the goal is
     * reached; addWater and the refresh button write it.
     */
    public String waterProgressKey = "com.rentetix.detaylivucutkitleindeksi.SU_KAYIT";
    /**
     * Key for today's intake in whole millilitres; addWater raises it by the size of the tapped
     * glass.
     */
    public String waterDrunkKey = "com.rentetix.detaylivucutkitleindeksi.SU_ML";
    public MultiWaveHeader waveHeader;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView dailyWaterText;
    /**
     * Read from weightKey with 86 as the default when nothing is stored; it only feeds dailyGoal.
     */
    int weight;
    int waterDrunk;
    InterstitialAd interstitialAd;
    /**
     * Tap counter persisted under adCounterKey. Each glass tap raises it, an interstitial may show
     * once it passes 4, and the stored value is then reset to 0.
     */
    int adCounter;
    /**
     * Whether the goal-reached dialog may still appear; addWater stores false after showing it,
     * and the refresh button stores true again.
     */
    boolean showDialog;
    WaterBubble bubbles;
    AdView adView;
    RelativeLayout root;
    CircularRevealAnimator revealAnimator;
    /**
     * icons, amounts and the branches of addWater line up by pager position. Index 2 means the 250
     * ml icon, the "250 ml" label and a 250 ml step, so all three must change together.
     */
    int[] icons;
    String[] amounts;
    ViewPager pager;
    WaterPagerAdapter adapter;
    Dialog finishDialog;
    Button okButton;

    LinearLayout bottomBar;
    LinearLayout menu1Layout, menu2Layout, menu3Layout, menu4Layout;
    ImageView menu1Icon, menu2Icon, menu3Icon, menu4Icon;
    RelativeLayout offlineNotice;
    RoundCornerProgressBar progressBar;
    String[] tips;
    Random random;
    int tipIndex;
    Animation bounceAnim;
    TextView tipText;
    TextView percentText;
    ImageView refreshButton;
    SpotlightListener spotlightListener;
    boolean showSpotlight;
    String language;
    KProgressHUD progressHud;
    /**
     * Kullanıcının kilosuna göre hesaplanan günlük su hedefi (ml)
     */
    int dailyGoal;
    /**
     * Percentage of dailyGoal drunk today. addWater never assigns it, so it changes only in
     * onCreate and through prefsListener.
     */
    private float waterProgress;
    /**
     * Copies every tracked key into its field whenever any key in the file changes; it is
     * registered in onResume and removed in onPause.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    private String weightKey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    private String adCounterKey = "com.rentetix.detaylivucutkitleindeksi.SU_ADS";
    private String dialogKey = "com.rentetix.detaylivucutkitleindeksi.SU_DIALOG";
    private String spotlightKey = "com.rentetix.detaylivucutkitleindeksi.SU_SPOTLIGHT";
    /**
     * Key of the JSON array of WaterEntry records, at most one per day with intake, which
     * loadRecords parses with Gson.
     */
    private String recordsKey = "com.rentetix.detaylivucutkitleindeksi.SU_LIST_KEY";
    /**
     * Key of the last used record id; saveRecord raises it by one for each new day it appends.
     */
    private String recordIdKey = "com.rentetix.detaylivucutkitleindeksi.SU_LIST_ID";
    /**
     * Never empty after loadRecords, which seeds a placeholder entry when nothing is stored;
     * saveRecord and the refresh button both read the last element.
     */
    ArrayList<WaterEntry> records;
    Context context = this;
    private Gson gson;
    int recordId;
    /**
     * Today as day of month, full month name and year joined by single spaces; it is compared with
     * WaterEntry days to decide whether the last record is today's.
     */
    String todayDate;
    /**
     * Taps on dailyWaterText since this instance was created; it is not persisted, so recreate()
     * starts it at zero again.
     */
    int clickCount = 0;


    @Override
    public void onBackPressed() {

        // With a MainActivity instance alive, its menu icons are restored and revealAnimator
        // closes this screen over it; without one, finishAffinity ends this task's activities.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().showMenuIcons();
            revealAnimator.hideWithReveal();
        } else {
            finishAffinity();
        }
    }

    /**
     * Builds the screen in a fixed order: prefs fields and today's date before loadRecords, the
     * arrays before the pager adapter, and the dialog, HUD and ad objects before any glass tap can
     * reach them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // getLanguage returns a lowercase code, so it is upper-cased to match the literals checked
        // below, e.g. "tr" becomes "TR".
        language = Locale.getDefault().getLanguage().toUpperCase();


        // On API 23 and up, dark status-bar icons are requested; older versions hide the status
        // bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        final Intent intent = getIntent();

        setContentView(R.layout.activity_water);


        // Five languages get the Turkish tips and every other language gets English. The arrays
        // differ in length, which is fine because the random index always uses tips.length.
        if (language.equals("TR") || language.equals("AZ") || language.equals("KK") || language.equals("KY") || language.equals("UZ")) {
            tips = new String[]{
                    "Çok soğuk veya buzlu su içmeyin.",
                    "Yemek yedikten hemen sonra su içmeyin.",
                    "Yeterli su tüketimi; susuz kalmaya bağlı olarak gelişen unutkanlık, dikkat problemi vb. beyin fonksiyonlarını düzenler.",
                    "Yemekten önce su içmeyi unutmayın.",
                    "Yumuşak ve parlak saçlara kavuşmak için su için.",
                    "Suyunuzu küçük yudumlarla yavaş yavaş için.",
                    "Çay kahve gibi sıcak içeceklerden hemen sonra soğuk su içmeyin.",
                    "Suyunuzu tatlandırmak için birkaç damla limon damlatabilirsiniz.",
                    "Su içmek, cildinizdeki siyah noktaları ve kırışıklıkları azaltır.",
                    "Her gün düzenli olarak su içmek, sivilcelere karşı savaşır.",
                    "Su tüketimi cildin esnekliğini arttırır.",
                    "Su, vücuttan toksinlerin atılmasını hızlandırdığı için yaşlanmayı geciktirir.",
                    "Her gün düzenli olarak su içmek, kan dolaşımını hızlandırır.",
                    "Bol sıvı tüketimi sindirim sisteminizi düzenler.",
                    "Günlük su tüketimi kilo vermenizi hızlandırır.",
                    "Su tüketimi vücut ısısını dengeler.",
                    "Her gün düzenli olarak su içmek, saçlarınızı güçlendirir."
            };
        } else {
            tips = new String[]{
                    "Don't drink too cold or ice water.",
                    "Don't drink water right after eating.",
                    "Adequate water consumption; arising from being dehydrated, forgetfulness, attention problem, etc. regulates brain functions.",
                    "Don't forget to drink water before eating.",
                    "Drink water to get soft and shiny hair.",
                    "Drink your water slowly with small sips.",
                    "Don't drink cold water immediately after hot drinks such as tea or coffee.",
                    "You can drop a few drops of lemon to sweeten your water.",
                    "Drinking water reduces blackheads and wrinkles on your skin.",
                    "Water consumption increases the skin's elasticity.",
                    "Water delays aging because it accelerates the removal of toxins in the body.",
                    "Drinking water regularly every day will speed up blood circulation.",
                    "Abundant fluid consumption regulates the digestive system.",
                    "Daily water consumption speeds up your weight loss.",
                    "Water consumption balances body temperature.",
                    "If you drink water regularly every day, your hair will get stronger."
            };
        }

        prefs = context.getSharedPreferences(prefsName, MODE_PRIVATE);

        // Initial values, with the same defaults as in prefsListener so both paths agree when a
        // key is missing.
        waterProgress = prefs.getFloat(waterProgressKey, 0.0f);
        waterDrunk = prefs.getInt(waterDrunkKey, 0);
        weight = prefs.getInt(weightKey, 86);
        adCounter = prefs.getInt(adCounterKey, 1);
        showDialog = prefs.getBoolean(dialogKey, true);
        showSpotlight = prefs.getBoolean(spotlightKey, true);
        recordId = prefs.getInt(recordIdKey, 1);

        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // All keys are reread whichever key changed, so a single write refreshes every
                // field.
                waterProgress = sharedPreferences.getFloat(waterProgressKey, 0.0f);
                waterDrunk = sharedPreferences.getInt(waterDrunkKey, 0);
                weight = sharedPreferences.getInt(weightKey, 86);
                adCounter = sharedPreferences.getInt(adCounterKey, 1);
                showDialog = sharedPreferences.getBoolean(dialogKey, true);
                recordId = sharedPreferences.getInt(recordIdKey, 1);
                showSpotlight = sharedPreferences.getBoolean(spotlightKey, true);

            }
        };

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Without an explicit locale the month name follows the default locale, so the same day
        // yields a different todayDate string after a language change.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(cal.getTime());
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);


        todayDate = dayOfMonth + " " + monthName + " " + year;

        // Must run after prefs is assigned and before any handler that reads records: saveRecord
        // and the refresh button.
        loadRecords();
        Log.d("TAGG_SUUU", waterProgress + "");
        // Labels for the seven pager pages, in the same order as icons and the addWater branches.
        amounts = new String[]{"100 ml", "200 ml", "250 ml", "300 ml", "500 ml", "750 ml", "1000 ml"};

        icons = new int[]{
                R.drawable.ic_su100,
                R.drawable.bardakic,
                R.drawable.ic_su250,
                R.drawable.ic_su300,
                R.drawable.ic_su500,
                R.drawable.ic_su750,
                R.drawable.ic_su1000
        };

        percentText = findViewById(R.id.su_yuzdesi);
        tipText = findViewById(R.id.spech_txt);
        pager = findViewById(R.id.waterPager);
        progressBar = findViewById(R.id.roundedBar);
        offlineNotice = findViewById(R.id.suuyari);
        bottomBar = findViewById(R.id.bottombarsu);
        menu1Layout = findViewById(R.id.menu1su);
        menu2Layout = findViewById(R.id.menu2su);
        menu3Layout = findViewById(R.id.menu3su);
        menu4Layout = findViewById(R.id.menu4su);
        menu1Icon = findViewById(R.id.menu1_imgsu);
        menu2Icon = findViewById(R.id.menu2_imgsu);
        menu3Icon = findViewById(R.id.menu3_imgsu);
        menu4Icon = findViewById(R.id.menu4_imgsu);
        waveHeader = findViewById(R.id.waveHeader);
        bubbles = findViewById(R.id.bubbles);
        root = findViewById(R.id.waterroot);
        refreshButton = findViewById(R.id.refresh);
        // Holds the root view and the launching intent; onBackPressed uses it to close this
        // screen.
        revealAnimator = new CircularRevealAnimator(root, intent, this);
        bounceAnim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);

        random = new Random();
        // A random tip at start. The tap handler picks another the same way, so the same tip can
        // come up twice in a row.
        tipIndex = random.nextInt(tips.length);
        tipText.setText(tips[tipIndex]);
        finishDialog = new Dialog(context);
        // The window background is made transparent, and the layout is set to full width and
        // content height.
        Objects.requireNonNull(finishDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        finishDialog.setContentView(R.layout.bitis_dialog);
        finishDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back and outside touches do nothing; only okButton dismisses it.
        finishDialog.setCancelable(false);
        okButton = finishDialog.findViewById(R.id.okeybtn);
        // Spinner overlay that dims the screen by 0.7 and cannot be cancelled; it covers the 2 s
        // wait before an interstitial.
        progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(false);
        progressHud.setDimAmount(0.7f);
        progressHud.setLabel(getString(R.string.please_wait));

        // On API 21 and below the bubble and wave views are hidden; the wave progress calls below
        // still run on the hidden view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            bubbles.setVisibility(View.GONE);
            waveHeader.setVisibility(View.GONE);
        }
        // The interstitial object exists even offline, but it is loaded only when
        // isNetworkAvailable is true.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView = findViewById(R.id.suads);
        // Ads load only with a network, and then offlineNotice is hidden. Offline,
        // offlineNotice stays visible, and tapping it recreates the screen to try again.
        if (isNetworkAvailable()) {

            offlineNotice.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            // Separate requests are built for the interstitial and the banner.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            AdRequest bannerRequest = new AdRequest.Builder().build();
            adView.loadAd(bannerRequest);
        }


        dailyWaterText = findViewById(R.id.gunluksu);
        // About 33 ml per unit of weight, truncated to int: weight 100 gives 3300 ml, and the
        // default 86 gives roughly 2838. Every addWater branch divides an int by this value, so it
        // must be above zero; a weight of 0 makes that division throw ArithmeticException.
        dailyGoal = (int) (weight * 3.3 * 10);
        // Intake against the goal, e.g. "500 / 3300 ml".
        dailyWaterText.setText(this.waterDrunk + " / " + dailyGoal + " ml");

        // Quarter-width padding on each side, with clipping to padding off, puts the current page
        // in the middle half of the screen and lets its neighbours show at the edges. A limit of 6
        // keeps all seven pages created at once.
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(6);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // the centered page is full size, its neighbours shrink to half
                float minScale = 0.5f;
                // position is the page's offset from the centre in page widths. 0 gives 1.0, ±0.5
                // gives 0.75, ±1 gives 0.5, and ±2 rises back to 1.0 because the formula is
                // symmetric around 1.
                float scale = minScale + (1 - minScale) * Math.abs(Math.abs(position) - 1);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // E.g. a width of 1080 px gives 270 px on each side, leaving 540 px for the centred page.
        int padding = metrics.widthPixels / 4;
        pager.setPadding(padding, 0, padding, 0);
        adapter = new WaterPagerAdapter();
        pager.setAdapter(adapter);
        // Starts on position 2, the 250 ml glass.
        pager.setCurrentItem(2);

        offlineNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        dailyWaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++clickCount;
                // The 13th and later taps on the total text hide offlineNotice.
                if (clickCount > 12) {
                    offlineNotice.setVisibility(View.GONE);
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Overwrites today's entry, when it is the last one, with zero totals and keeps the
                // current recordId; an earlier day's entry is kept. The progress keys are reset and
                // dialogKey re-enabled, so the next session starts empty and can show the finish
                // dialog again.
                if (records.get(records.size() - 1).getDay().equals(todayDate)) records.set(records.size() - 1, new WaterEntry(recordId, todayDate, 0, 0.0f));
                // The zeroed totals, the dialog flag and the records JSON go out in one edit.
                // recreate() then rebuilds the screen from those reset values.
                String json = gson.toJson(records);
                editor = prefs.edit();
                editor.putFloat(waterProgressKey, 0.0f);
                editor.putInt(waterDrunkKey, 0);
                editor.putBoolean(dialogKey, true);
                editor.putString(recordsKey, json);
                editor.putInt(recordIdKey, recordId);
                editor.apply();
                editor.apply();
                // The wave and bar are also zeroed directly, before recreate() replaces the views.
                waveHeader.setProgress(0.0f);
                progressBar.setProgress(0.0f);
                recreate();

            }
        });

        // After a shown interstitial is closed, a new one is requested so isLoaded can become true
        // again for the next tap past the threshold.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });


        // waveHeader takes a fraction from 0 to 1, while waterProgress is a percentage, hence the
        // division by 100: 45.5 percent animates the wave to 0.455 over one second.
        waveHeader.setProgress(0.0f);
        if (waterProgress != 0.0f) {

            // From 99 percent up, the wave is set full at once, and on API 22 and above the two
            // texts turn white.
            if (waterProgress < 99) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", waterProgress / 100);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(1000);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    dailyWaterText.setTextColor(getResources().getColor(R.color.beyaz));
                    percentText.setTextColor(getResources().getColor(R.color.beyaz));
                }
            }


            // The bar and label count up from 0 to the stored percentage over the same second.
            ProgressAnimation animation = new ProgressAnimation(progressBar, 0, waterProgress, percentText);
            animation.setDuration(1000);
            progressBar.startAnimation(animation);


        } else {
            // Zero progress skips both animations and sets the views to zero directly.
            waveHeader.setProgress(0f);
            progressBar.setProgress(0f);
            percentText.setText("0%");
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // First item: highlights its icon, greys the chart and water icons, hides the other items,
        // and after 250 ms leaves through onBackPressed.
        menu1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu1Icon.setImageResource(R.drawable.bmi_navic);
                menu2Icon.setImageResource(R.drawable.ic_chart_grey);
                menu3Icon.setImageResource(R.drawable.ic_su_grey);

                menu2Layout.setVisibility(View.GONE);
                menu3Layout.setVisibility(View.GONE);
                menu4Layout.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 250);


            }
        });

        // Second item: highlights the chart icon, hides the rest, and after 250 ms calls
        // openChart, which also finishes this activity.
        menu2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu1Icon.setImageResource(R.drawable.bmi_navic_grey);
                menu2Icon.setImageResource(R.drawable.ic_chart);
                menu3Icon.setImageResource(R.drawable.ic_su_grey);

                menu1Layout.setVisibility(View.GONE);
                menu3Layout.setVisibility(View.GONE);
                menu4Layout.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openChart();
                    }
                }, 250);


            }
        });

        // Fourth item: swaps its icon, hides the others, and after 400 ms moves to the exercise
        // screen.
        menu4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu4Icon.setImageResource(R.drawable.ic_egzersiz_profil);

                menu2Layout.setVisibility(View.GONE);
                menu3Layout.setVisibility(View.GONE);
                menu1Layout.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openExerciseActivity();
                    }
                }, 400);


            }
        });

        // The tour waits one second after onCreate and is skipped if the activity is finishing by
        // then, e.g. after a quick menu tap.
        if (showSpotlight) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showSpotlight();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onStop() {
        Log.d("TAG_LIFE", "onstop");
        super.onStop();
    }

    /**
     * Runs from onPause and does nothing while waterDrunk is 0. If the last entry's day differs
     * from todayDate, recordId grows by one and a new entry is appended: with the placeholder at
     * id 0 and the default stored id 1, the first real day gets id 2. Otherwise the last entry is
     * replaced with the current totals under the same id. Both paths store the list and the id in
     * one edit, using the field values that prefsListener last copied.
     */
    @SuppressLint("LogConditional")
    private void saveRecord() {

        if (waterDrunk != 0) {
            if (!records.get(records.size() - 1).getDay().equals(todayDate)) {
                ++recordId;
                records.add(new WaterEntry(recordId, todayDate, waterDrunk, waterProgress));
                String json = gson.toJson(records);
                editor = prefs.edit();
                editor.putString(recordsKey, json);
                editor.putInt(recordIdKey, recordId);
                editor.apply();
                Log.d("TAG_SULIST", "if block id:  " + recordId + "  json:  " + records.size() + json);

            } else {
                records.set(records.size() - 1, new WaterEntry(recordId, todayDate, waterDrunk, waterProgress));
                String json = gson.toJson(records);
                editor = prefs.edit();
                editor.putString(recordsKey, json);
                editor.putInt(recordIdKey, recordId);
                editor.apply();

                Log.d("TAG_SULIST", "else block id:  " + recordId + "  json:  " + records.size() + json);

            }
        }

    }

    /**
     * Starts ChartActivity with the centre of the bottom bar, in its parent's coordinates, as the
     * reveal origin; left 0 and right 1080 give x 540, with integer division truncating odd sums.
     * The default transition is turned off, and finish() keeps this instance off the back stack.
     */
    private void openChart() {
        int[] startingLocation = new int[2];
        int cx = bottomBar.getLeft() + bottomBar.getRight();
        int cy = bottomBar.getTop() + bottomBar.getBottom();

        cx /= 2;
        cy /= 2;
        startingLocation[0] = cx;
        startingLocation[1] = cy;
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", startingLocation[0]);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", startingLocation[1]);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Clears spotlightKey before the tour appears, so the tour shows at most once even if it is
     * never touched. The listener clears the key again when the tour with usageId "suactivity" is
     * clicked. spotlightListener must be set before showSpotlightTour, which hands it to the
     * builder.
     */
    private void showSpotlight() {

        editor = prefs.edit();
        editor.putBoolean(spotlightKey, false);
        editor.apply();
        spotlightListener = new SpotlightListener() {
            @Override
            public void onUserClicked(String usageId) {
                if ("suactivity".equals(usageId)) {
                    editor = prefs.edit();
                    editor.putBoolean(spotlightKey, false);
                    editor.apply();
                }

            }
        };

        showSpotlightTour();

    }

    /**
     * Creates the gson instance that saveRecord and the refresh button reuse, then parses the
     * stored list. When nothing is stored, the null input yields null, and a single placeholder
     * entry with id 0 is saved. That placeholder gives the list a last element, and its day string
     * has no spaces, so it never equals todayDate and the first save appends.
     */
    @SuppressLint("LogConditional")
    public void loadRecords() {


        gson = new Gson();
        String json = prefs.getString(recordsKey, null);
        Type type = new TypeToken<ArrayList<WaterEntry>>() {
        }.getType();
        records = gson.fromJson(json, type);

        if (records == null) {
            records = new ArrayList<>();
            records.add(new WaterEntry(0, "bosgun", 0, 0));
            editor = prefs.edit();
            String seedJson = gson.toJson(records);
            editor.putString(recordsKey, seedJson);
            editor.apply();
            Log.d("TAG_SULIST", "null");
        }

        Log.d("TAG_SULIST", records.size() + " " + json);


    }

    /**
     * Same reveal-origin computation and hand-off as openChart, but to EgzersizlerActivity; the
     * bar is hidden after finish() while this screen is still exiting.
     */
    public void openExerciseActivity() {
        int[] startingLocation = new int[2];
        int cx = bottomBar.getLeft() + bottomBar.getRight();
        int cy = bottomBar.getTop() + bottomBar.getBottom();

        cx /= 2;
        cy /= 2;
        startingLocation[0] = cx;
        startingLocation[1] = cy;
        Intent intent = new Intent(this, EgzersizlerActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", startingLocation[0]);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", startingLocation[1]);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * True only when an active network exists and reports itself connected; requireNonNull turns a
     * missing connectivity service into a NullPointerException.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onPause() {
        Log.d("TAG_LIFE", "pause");
        // The listener is removed before saveRecord, so the fields keep the values copied while
        // resumed, and saveRecord stores those.
        context.getSharedPreferences(prefsName, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);

        saveRecord();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("TAG_LIFE", "resume");
        // While registered, prefs writes by addWater, the refresh button and the ad logic flow
        // back into the fields.
        context.getSharedPreferences(prefsName, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefsListener);


        super.onResume();
    }

    /**
     * Targets refreshButton with heading and sub-heading text and closes on touch or back. Its
     * usageId must match the one checked in spotlightListener.
     */
    public void showSpotlightTour() {
        new SpotlightView.Builder(this)
                .setListener(spotlightListener)
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(false)
                .fadeinTextDuration(400)
                .headingTvColor(getResources().getColor(R.color.surenkv2))
                .headingTvSize(32)
                .headingTvText(getString(R.string.su_kayit_sil))
                .subHeadingTvColor(getResources().getColor(R.color.beyaz))
                .subHeadingTvSize(18)
                .subHeadingTvText(getString(R.string.bana_dokun))
                .maskColor(getResources().getColor(R.color.maskcolor))
                .target(refreshButton)
                .lineAnimDuration(400)
                .lineAndArcColor(getResources().getColor(R.color.surenkv2))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("suactivity")
                .show();

    }

    /**
     * Adds one glass of the size at pager position index; an index outside 0 to 6 does nothing.
     * The branches repeat the same steps and differ only in millilitres and animation length, from
     * 300 ms for 100 ml to 2000 ms for 1000 ml. The step in percent is ml times 100 divided by
     * dailyGoal, and threshold is the same quotient truncated to int. New totals go to prefs, not
     * to the fields, so texts and animations use the field values plus the step.
     */
    @SuppressLint("SetTextI18n")
    public void addWater(int index) {
        // index selects the glass size shown in the pager (100 ml ... 1000 ml)
        if (index == 0) {
            // 100 ml: with a 3300 ml goal, threshold is 3 and the step 3.03 percent. nextProgress
            // is the wave fraction, e.g. (50 + 3.03) / 100 = 0.5303.
            int mlTimes100 = 10000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            // The truncated threshold decides whether the wave animates or jumps to full: at 97.5
            // percent, 97.5 + 3 is not below 100, so the wave is set to 1.0 while the exact sum is
            // 100.53.
            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(300);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }


            Log.d("TAGG_SUUU", waterProgress + increaseAmount + "");
            Log.d("TAGG_SUUU", waterProgress + "");
            Log.d("TAGG_SUUU", increaseAmount + "");
            Log.d("TAGG_SUUU", increaseAmount + "");
            // Bar and label run from the current to the new percentage; the label is not capped
            // and can show more than 100%.
            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(300);
            progressBar.startAnimation(animation);

            // Shows the new total straight away, e.g. 900 + 100 gives "1000 / 3300 ml".
            dailyWaterText.setText((waterDrunk + 100) + " / " + dailyGoal + " ml");

            // Both totals go out in one edit; prefsListener then refreshes the fields while the
            // activity is resumed.
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 100);
            editor.apply();

            // The check reads the fields waterProgress and showDialog. After the dialog shows
            // once, dialogKey is stored false, so it stays hidden until the refresh button sets it
            // back.
            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                // The OK handler is attached each time the dialog is shown, since it is the
                // dialog's only way to close.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }


        } else if (index == 1) {
            // 200 ml: with a 3300 ml goal the step is 6.06 percent and threshold 6.
            int mlTimes100 = 20000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(600);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }

            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(600);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 200) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 200);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        } else if (index == 2) {
            // 250 ml: with a 3300 ml goal the step is 7.58 percent and threshold 7.
            int mlTimes100 = 25000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(900);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }

            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(900);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 250) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 250);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        } else if (index == 3) {
            // 300 ml: with a 3300 ml goal the step is 9.09 percent and threshold 9.
            int mlTimes100 = 30000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(1000);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }

            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(1000);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 300) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 300);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        } else if (index == 4) {
            // 500 ml: with a 3300 ml goal the step is 15.15 percent and threshold 15.
            int mlTimes100 = 50000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(1300);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }

            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(1300);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 500) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 500);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        } else if (index == 5) {
            // 750 ml: with a 3300 ml goal the step is 22.73 percent and threshold 22.
            int mlTimes100 = 75000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(1500);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }


            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(1500);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 750) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 750);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        } else if (index == 6) {
            // 1000 ml: with a 3300 ml goal the step is 30.30 percent and threshold 30.
            int mlTimes100 = 100000;
            int threshold = mlTimes100 / dailyGoal;
            float increaseAmount = ((float) mlTimes100 / dailyGoal);
            float nextProgress = (waterProgress + increaseAmount) / 100;

            if (waterProgress + threshold < 100) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(waveHeader, "progress", nextProgress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(2000);
                animation.start();
            } else {
                waveHeader.setProgress(1.0f);
            }


            ProgressAnimation animation = new ProgressAnimation(progressBar, waterProgress, waterProgress + increaseAmount, percentText);
            animation.setDuration(2000);
            progressBar.startAnimation(animation);


            dailyWaterText.setText((waterDrunk + 1000) + " / " + dailyGoal + " ml");
            editor = prefs.edit();
            editor.putFloat(waterProgressKey, waterProgress + increaseAmount);
            editor.putInt(waterDrunkKey, waterDrunk + 1000);
            editor.apply();

            if (waterProgress >= 100 && showDialog) {
                finishDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.dismiss();
                    }
                });
                editor = prefs.edit();
                editor.putBoolean(dialogKey, false);
                editor.apply();

            }

        }
    }

    /**
     * Animation that moves the bar and percent label linearly from startProgress to endProgress as
     * interpolatedTime runs from 0 to 1. It changes no Transformation, only the two views it
     * holds.
     */
    public static class ProgressAnimation extends Animation {

        private RoundCornerProgressBar progressBar;
        private float startProgress, endProgress;
        private TextView percentText;

        ProgressAnimation(RoundCornerProgressBar progressBar, float startProgress, float endProgress, TextView percentText) {
            this.progressBar = progressBar;
            this.startProgress = startProgress;
            this.endProgress = endProgress;
            this.percentText = percentText;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // The cast truncates, so the label shows whole percents: from 10 to 17.58, time 0.5
            // gives 13.79 and "13%", and the end value shows as "17%".
            float value = startProgress + (endProgress - startProgress) * interpolatedTime;
            progressBar.setProgress((int) value);
            percentText.setText((int) value + "%");
        }

    }

    /**
     * Serves one page per entry in icons; each page's tap runs the ad, tip and animation steps and
     * ends in addWater with that page's position.
     */
    public class WaterPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.su_item, container, false);

            ImageView imageView = view.findViewById(R.id.main_image);
            final RelativeLayout itemLayout = view.findViewById(R.id.main_itemscv);
            TextView textView = view.findViewById(R.id.main_txt);

            imageView.setImageResource(icons[position]);
            textView.setText(amounts[position]);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onClick(View v) {

                    // The counter is raised and stored before the ad check. From a stored 0 the
                    // fifth tap is the first to pass adCounter > 4; from the default 1 it is the
                    // fourth.
                    ++adCounter;
                    editor = prefs.edit();
                    editor.putInt(adCounterKey, adCounter);
                    editor.apply();


                    // A fresh tip on every tap, drawn independently, so repeats are possible.
                    random = new Random();
                    tipIndex = random.nextInt(tips.length);
                    tipText.setText(tips[tipIndex]);
                    itemLayout.startAnimation(bounceAnim);

                    // An ad is tried only when one is loaded and the activity is not finishing.
                    // The HUD covers a 2 s pause, after which loading is checked again. The water
                    // itself is added immediately, not after the ad.
                    if (adCounter > 4 && interstitialAd.isLoaded() && !isFinishing()) {
                        progressHud.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressHud.dismiss();
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    editor = prefs.edit();
                                    // Only a shown ad resets the stored counter; if none was
                                    // loaded after the wait, the counter keeps climbing and the
                                    // next tap tries again.
                                    editor.putInt(adCounterKey, 0);
                                    editor.apply();
                                }
                            }
                        }, 2000);


                    }

                    addWater(position);

                }
            });

            // The page view is inserted at index 0 and returned as its own key, which
            // isViewFromObject compares by equals.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public int getCount() {
            // icons.length is 7, and amounts must have at least as many entries because
            // instantiateItem indexes both by position.
            return icons.length;
        }
    }
}
