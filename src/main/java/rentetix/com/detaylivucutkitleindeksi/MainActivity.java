/*
 * Runs a body-measurement calculator screen. A nine-slide ViewPager collects gender, age, height,
 * weight, waist, neck, hip, activity level and goal, and writes each input to one
 * SharedPreferences file. A change listener, registered between onResume and onPause, copies the
 * stored values back into fields. updateResults turns those fields into BMI, weight ranges, body
 * fat, waist ratios, BMR, calories and macros. onCreate reads the stored values and inflates the
 * layout asynchronously; views are bound and handlers wired only in the inflate callback, and 100
 * ms after that the pager is built and the first results computed. onStop schedules reminder
 * alarms or cancels them, and may clear the cache.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds every measurement input as a field mirrored from preferences. The view fields stay null
 * until bindViews runs inside the inflate callback of onCreate, so any method that touches views,
 * updateResults above all, must not run before that callback.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * mainAction names the SharedPreferences file that onCreate, onPause and onResume open.
     * preferenceKey holds the same string, but those calls pass mainAction.
     */
    public String mainAction = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    /**
     * genderExtraKey and genderKey hold equal strings, as do ageExtraKey and ageKey; every read
     * and write of gender and age in this class goes through the Extra variants.
     */
    public String genderExtraKey = "com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    public String ageExtraKey = "com.rentetix.detaylivucutkitleindeksi.YAS";
    public String preferenceKey = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    public String genderKey = "com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    public String ageKey = "com.rentetix.detaylivucutkitleindeksi.YAS";
    /**
     * Both buttons are targets of the last two spotlight steps in the tour; their click handlers,
     * set in the inflate callback, open SettingsActivity and ProfileActivity.
     */
    public ImageView settingsButton;
    public ImageView profileButton;
    /**
     * The activity itself, used as the context for dialogs, the layout inflater, notifications and
     * alarms, so all of them are tied to this activity instance.
     */
    Context context = this;
    Button calculateButton;
    String[] optionNames;
    /**
     * Mirrors spotlightKey, true until either tutorial button stores false, and decides in the
     * inflate callback whether the tutorial dialog opens.
     */
    boolean tutorialPending;
    /**
     * Mirrors notificationKey, default true, and decides in onStop between scheduling the reminder
     * alarms and cancelling them.
     */
    boolean notificationsEnabled;
    LinearLayout chartMenuLayout, waterMenuLayout, egzersizMenuLayout, anaMenuLayout, bottomBar;
    ImageView bmiNavIcon, chartIcon, waterIcon, egzersizIcon;
    TextView headerText;
    FrameLayout bannerFrame;
    RelativeLayout adContainer;
    String macroFormulaName;
    String resultMessage;
    CardView result3Card;
    /**
     * Assigned in the inflate callback and shown by calculateButton while the rewarded-ad path
     * waits 2100 ms before recalculating.
     */
    com.kaopiz.kprogresshud.KProgressHUD progressDialog;
    /**
     * Counts header taps for the life of this activity instance and is never reset, so the
     * placeholder hides on the 13th tap and every later tap hides it again.
     */
    int clickCount = 0;
    private AdView adView;
    private ImageView bmiGeneralPhoto;
    private String languageCode;
    private CardView macroCard;
    private RelativeLayout calorieLayout, bmrLayout;
    private TextView healthyRangeText, bmrText, idealWeightText,
            excessWeightText, bodySurfaceAreaText, bodyFatPercentText;
    private TextView fatMassResultText, fatFreeMassResultText;
    private ImageView bodyFatImage;
    private ImageView bodySurfaceIcon, hipSlideImage, hipRatioImage;
    /**
     * goalChoice only sets the initial goal picker value and the slide-9 highlight; updateResults
     * reads the goal from goalPicker instead. macroChoice selects one of seven macro splits and
     * bmrSelection one of seven BMR formulas, both numbered 0 to 6.
     */
    private int goalChoice, macroChoice, bmrSelection;
    /**
     * Measurements in whole years, centimetres and kilograms. onCreate and the preference listener
     * fill them, falling back to 21 years, 186 cm, 86 kg, 80 cm waist, 90 cm hip and 36 cm neck
     * when nothing is stored.
     */
    private int age;
    private int bodyHeightCm;
    private int bodyWeightKg;
    private int waistCm;
    private int hipCm;
    private int neckCm;
    /**
     * Holds the localized label itself (R.string.erkek or R.string.kadin as the gender slide wrote
     * it), so each branch compares it with getString at the time of use. A value equal to neither
     * label skips all gender-specific output in updateResults.
     */
    private String gender;
    private CardView bmiCategoryCard, bmiCard, hipRatioCard;
    private ViewPager introPager;
    private PageIndicatorView pageIndicator;
    private SlidePagerAdapter introAdapter;
    private TextView bmiAdviceText, carbGramsText, bmiCategoryText, hipRatioValue,
            idealWaistText, waistHeightInfoText, waistHeightValue,
            hipRatioInfoText, hipRatioValue2, captionText2, trackerLabel2;
    private ImageView dailyWaterImage, waistHeightImage, cacheIcon2, cacheIcon3, trackerIcon, rateIcon;
    private CardView pagerCard;
    /**
     * Stays null until the 100 ms runnable in the inflate callback fills it.
     * SlidePagerAdapter.getCount reads its length, so the adapter must not be attached before
     * that.
     */
    private int[] slideLayouts;
    /**
     * The body-fat step of updateResults writes this field and the BMR step of the same call reads
     * it. Both steps sit under the same gender test, so within one call the write always comes
     * before the read.
     */
    private double fatFreeMassKg;
    private CardView waistHeightCard, trackerCard2;
    /**
     * intervalIndex selects an entry of intervalOptionsMillis and must stay within 0 to 3.
     * activityLevel picks the multiplier in the male branch. The kcal and gram fields keep their
     * last values between updateResults calls, so a choice matching no branch shows the old
     * numbers.
     */
    int ageValue, proteinGrams, fatGrams, trackerCheck, trackerIconIndex, trackerAlarmHour, trackerAlarmMinute, proteinKcal, carbKcal, carbGrams, intervalIndex, activityLevel;
    private TextView activityLevelText;
    private RadioButton sedentaryRadio, activeRadio, lightlyActiveRadio, veryActiveRadio;
    private NumberPicker goalPicker;
    private EditText dailyWaterEdit, dailyWaterGlassEdit;
    private ImageView hipImage3;
    private Animation bounceAnimation;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Set in onCreate to the newest instance and returned by getInstance; it is null until the
     * first onCreate has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;
    /**
     * Built at the end of the inflate callback; onBackPressed shows it while askToRate is true.
     */
    private Dialog exitDialog;
    Button exitButton;
    Button rateButton;
    /**
     * Filled only by the preference listener from the healthy range that updateResults stores,
     * already truncated to whole kilograms.
     */
    private int healthyWeightMinKg;
    private int healthyWeightMaxKg;
    private int heightCm, weightKg, neckCircumference, waistCircumference, hipCircumference, activityChoice;
    private int selectedPage, trackerHours, trackerMinutes;
    /**
     * Delay between a gender choice and the page turn, shared by both gender radios; the existing
     * handler comment explains why it is there.
     */
    private static int pageTurnDelayMillis = 150;
    String bmrFormulaName;
    private boolean blinkEnabled, trackerEnabled, spotlightShown;
    /**
     * Preference keys. Each one is read in onCreate and again by the change listener, which
     * re-reads all of them whenever any key changes.
     */
    private String sucheckKey = "com.rentetix.detaylivucutkitleindeksi.SUCHECK";
    private String notificationKey = "com.rentetix.detaylivucutkitleindeksi.BILDIRIM";
    private String heightExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOY";
    private String weightExtraKey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    private String neckExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOYUN_CEV";
    private String waistExtraKey = "com.rentetix.detaylivucutkitleindeksi.BEL_CEV";
    private String hipExtraKey = "com.rentetix.detaylivucutkitleindeksi.KALCA_CEV";
    private String goalKey = "com.rentetix.detaylivucutkitleindeksi.ISTEK";
    private String formulaKey = "com.rentetix.detaylivucutkitleindeksi.FORMUL";
    private String macroKey = "com.rentetix.detaylivucutkitleindeksi.MACRO";
    private String activityKey = "com.rentetix.detaylivucutkitleindeksi.HAREKET";
    private String blinkSettingsKey = "com.rentetix.detaylivucutkitleindeksi.BLINK_SETTINGS";
    private String trackerIconKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_ICON";
    private String trackerCheckKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_CHECK";
    private String trackerHoursKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_SAAT";
    private String trackerMinutesKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_DK";
    private String rateMeKey = "com.rentetix.detaylivucutkitleindeksi.RATEME";
    private String healthyMinKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MIN";
    private String healthyMaxKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MAX";
    private String spotlightKey = "com.rentetix.detaylivucutkitleindeksi.SPOTLIGHT";
    private String cacheClearKey = "com.rentetix.detaylivucutkitleindeksi.CACHECLEAR";
    private String exerciseMinutesKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_DK";
    private String exerciseHoursKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_SAAT";
    /**
     * Reminder intervals in milliseconds: 30 minutes is 1,800,000, one hour 3,600,000, two hours
     * 7,200,000 and three hours 10,800,000.
     */
    private long thirtyMinutesMillis = 1800000L;
    private long oneHourMillis = 3600000L;
    private long twoHoursMillis = 7200000L;
    private long threeHoursMillis = 10800000L;
    /**
     * Indexed by intervalIndex in onStop, from 0 for 30 minutes to 3 for three hours. Instance
     * initializers run top to bottom, so the four fields above already hold their values when this
     * array is built; moving the array above them would fill it with zeros.
     */
    long[] intervalOptionsMillis = new long[]{thirtyMinutesMillis, oneHourMillis, twoHoursMillis, threeHoursMillis};
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the L suffixes make the product a long from
     * the start.
     */
    private long dayMillis = 24L * 60L * 60L * 1000L;
    private long twoDaysMillis = dayMillis * 2;
    private long threeDaysMillis = dayMillis * 3;
    /**
     * Three days (259,200,000 ms) plus 345,600,000 ms, which is four days, gives 604,800,000 ms,
     * one week.
     */
    private long oneWeekMillis = threeDaysMillis + 345600000L;
    private SharedPreferences preferences;
    /**
     * Shared editor field. Each writer replaces it with a fresh preferences.edit() before its puts
     * and apply(), so no writer relies on an editor opened by an earlier one.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Kept in a field because onResume and onPause register and unregister it by reference, and
     * because SharedPreferences holds registered listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Created by the tutorial's yes button. Each spotlight builder passes the value this field
     * holds when it is built, so the tour's step-to-step chaining depends on that button having
     * run first.
     */
    SpotlightListener spotlightListener;
    private TextView bmiValueText;
    private TextView weightToGainText;
    private TextView calorieLabel;
    private TextView proteinKcalText;
    private TextView proteinGramsText;
    private TextView fatGramsText;
    private TextView carbKcalText;
    private TextView fatKcalText;
    private ImageView excessWeightIcon;
    private ImageView heightSlideImage;
    /**
     * 7,200,000 ms is two hours, the same value as twoHoursMillis.
     */
    private long reminderIntervalMillis = 7200000L;
    CardView bottomCard;
    LinearLayout linearLayout;
    /**
     * Either "TR" or "EN", chosen once in onCreate from the device language; it selects between
     * the two body-fat image sets.
     */
    String countryCode;
    int fatKcal;
    /**
     * These are fields, so an activity level or goal value that matches no branch leaves the
     * previous call's number in use.
     */
    int activityCalories;
    int goalCalories;
    private TextView carbLabel;
    private RelativeLayout wholeTable;
    /**
     * Mirrors rateMeKey, default true; either exit-dialog button stores false, which turns it off
     * for later launches too.
     */
    private boolean askToRate;
    /**
     * Mirrors cacheClearKey, default true; when set, onStop empties the cache directory.
     */
    boolean cacheClearEnabled;
    int calorieBurn;
    /**
     * Exercise reminder time, default 9:30, passed to AlarmScheduler in onStop.
     */
    private int exerciseMinutes;
    private int exerciseHours;
    /**
     * Default language code in upper case, for example "TR" or "EN"; only the countryCode choice
     * in onCreate reads it.
     */
    private String localeCode;
    private ImageView weightSlideImage;
    private ImageView waistSlideImage;
    private ImageView neckSlideImage;
    LinearLayout mainLayout;
    /**
     * Registered on introPager in the inflate callback. On each selection it moves the indicator,
     * resizes pagerCard for the new slide and shows or hides calculateButton.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Resizes the card to fit the selected page
        @Override
        public void onPageSelected(int position) {
            pageIndicator.setSelection(position);

            // applyDimension multiplies dp by the display density and the int cast truncates: at
            // density 2.0 this 216 dp is 432 px, at 2.625 it is 567 px.
            int genderPageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    216,
                    getResources().getDisplayMetrics()
            );

            // Slides 1 to 6, age through hip, use 296 dp, which is 592 px at density 2.0.
            int defaultPageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    296,
                    getResources().getDisplayMetrics()
            );

            // Slide 7 holds the four activity cards and gets 396 dp.
            int activityPageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    396,
                    getResources().getDisplayMetrics()
            );

            // Slide 8 holds the five goal cards and gets 472 dp, the tallest page.
            int goalPageHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    472,
                    getResources().getDisplayMetrics()
            );
            // Shared margin unit: 8 dp, which is 21 px at density 2.625.
            int eightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8,
                    getResources().getDisplayMetrics()
            );

            // The gender slide hides calculateButton, so a calculation can only be started from
            // the second slide onward.
            if (position == 0) {
                // A new LayoutParams replaces the old one, so any margins or rules from the
                // previous page are dropped and must be set again.
                pagerCard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, genderPageHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) pagerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.GONE);

            } else if (position == 7) {
                pagerCard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activityPageHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) pagerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.VISIBLE);

            } else if (position == 8) {
                // The goal slide sets no margins in this branch; the shared setMargins call after
                // the chain gives it the same side and top margins as the other slides.
                pagerCard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, goalPageHeightPx));
                calculateButton.setVisibility(View.VISIBLE);

            } else {
                pagerCard.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultPageHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) pagerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.VISIBLE);
            }

            ViewGroup.MarginLayoutParams bottomMarginParams =
                    (ViewGroup.MarginLayoutParams) pagerCard.getLayoutParams();
            // Runs for every position and overrides the branch margins: sides and top stay at
            // eightDp, while the bottom becomes 8 raw pixels rather than 8 dp, so the zero bottom
            // margin set in the branches never survives.
            bottomMarginParams.setMargins(eightDp, eightDp, eightDp, 8);
        }


    };

    /**
     * Attaches info dialogs to four result cards. The formula names shown in the macro, BMR and
     * calorie dialogs come from macroChoice and bmrSelection as they stand when this runs, which
     * in this class is once, in the inflate callback. A later formula change updates those fields
     * but not these names.
     */
    private void setupCardListeners() {
        bmiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AppCompat dialog built on this activity; its only button dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.vucut_kitle_indeksi));
                builder.setMessage(getString(R.string.vki_bilgilendirme));
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);

                // The show listener recolours the buttons after the dialog appears, since
                // getButton returns the buttons only once the dialog has installed its content
                // during show().
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });

                dialog.show();

            }
        });
        // macroFormulaName is read when the macro dialog is clicked, so the dialog shows whatever
        // this chain last assigned. A macroChoice outside 0 to 6 leaves the previous value; if nothing
        // was ever assigned, the message ends in "null".
        if (macroChoice == 0) {
            macroFormulaName = getString(R.string.ortalama);
        }else if(macroChoice == 1) {
            macroFormulaName = getString(R.string.dengeli);
        }else if(macroChoice == 2) {
            macroFormulaName = getString(R.string.fitness);
        }else if(macroChoice == 3){
            macroFormulaName = getString(R.string.dusukyagorani);
        }else if(macroChoice == 4){
            macroFormulaName = getString(R.string.dusukkarbonhidratorani);
        }else if(macroChoice == 5){
            macroFormulaName = getString(R.string.vucutgelistirici);
        }else if(macroChoice == 6){
            macroFormulaName = getString(R.string.ketogenic);
        }
        macroCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.makrotitle));
                // Joins the info text with the macro formula name fixed when setupCardListeners
                // ran.
                builder.setMessage(getString(R.string.makrobilgilendirme) + "\n\n" + getString(R.string.kullanilanformul)+ " "+ macroFormulaName);
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The negative button opens MacroActivity, where the split can be changed; the
                // name in this dialog does not refresh until setupCardListeners runs again.
                builder.setNegativeButton(getString(R.string.ayarlaragitbutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myintent = new Intent(MainActivity.this, MacroActivity.class);
                        startActivity(myintent);
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });
                dialog.show();

            }
        });
        // Values 0 to 6 map to seven formula names. Any other value keeps the previous name, which
        // is null on the first call, and the BMR and calorie dialogs then print "null".
        if (bmrSelection == 0)
        {
            bmrFormulaName = getString(R.string.harrisoriginal);
        }
        else if (bmrSelection == 2){
            bmrFormulaName = getString(R.string.mcardle);
        }
        else if (bmrSelection == 5){
            bmrFormulaName = getString(R.string.whopratik);
        }
        else if (bmrSelection == 6){
            bmrFormulaName = getString(R.string.whodetayli);
        }
        else if (bmrSelection == 1){
            bmrFormulaName = getString(R.string.harrisduzenlemis);
        }
        else if (bmrSelection == 3){
            bmrFormulaName = getString(R.string.mifflin);
        }
        else if (bmrSelection == 4){
            bmrFormulaName = getString(R.string.cunningham);
        }
        // The BMR and daily-calorie dialogs both show bmrFormulaName and send their negative
        // button to FormulActivity, since the daily figure is derived from the BMR.
        bmrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.bmrtitle));
                builder.setMessage(getString(R.string.bmrbilgilendirme) + "\n\n" + getString(R.string.kullanilanformul)+ " "+ bmrFormulaName);
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.ayarlaragitbutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myintent = new Intent(MainActivity.this, FormulActivity.class);
                        startActivity(myintent);
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });

                dialog.show();

            }
        });
        calorieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.gunlukkalorititle));
                builder.setMessage(getString(R.string.gunlukkaloribilgilendirme) + "\n\n" + getString(R.string.kullanilanformul)+ " "+ bmrFormulaName);
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.ayarlaragitbutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myintent = new Intent(MainActivity.this, FormulActivity.class);
                        startActivity(myintent);
                    }
                });


                final AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });

                dialog.show();

            }
        });
    }




    /**
     * Wires the main-screen goal picker and the four activity radios; each stores its value under
     * the matching key and then calls updateResults. It runs once, from the 100 ms runnable, after
     * the first updateResults, so the first calculation happens before these handlers exist.
     */
    private void setupListeners() {
        // Goal picker values 0..4 are stored as they are; any other value is ignored
        goalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // updateResults reads the goal from goalPicker itself, so the recalculation below
                // does not depend on goalChoice being refreshed.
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
                // apply() updates the in-memory values at once and writes to disk in the
                // background; it is only reached for values 0 to 4, since any other value returned
                // early.
                preferencesEditor.apply();
                updateResults();
            }
        });
        sedentaryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.hareketsiz));
                // Activity level values are 0 for hareket1view, 1 for hareket2view, 2 for
                // hareket3view and 3 for hareket4view.
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 0);
                preferencesEditor.apply();
                // Slides the label in from 400 px to the right over 250 ms; fillAfter keeps it at
                // the end position, which is its normal place.
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);
                activityLevelText.startAnimation(animate);
                // The male branch of updateResults takes the level from the activityLevel field,
                // which the preference listener refreshes from activityKey, while the female
                // branch compares the label text set at the top of this handler.
                updateResults();
            }
        });
        lightlyActiveRadio.setOnClickListener(new View.OnClickListener() {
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
        activeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityLevelText.setText(getString(R.string.hareketli));
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt(activityKey, 2);
                preferencesEditor.apply();
                // Only this radio is also made visible and checked from its own handler, matching
                // the level-2 setup in the inflate callback.
                activeRadio.setVisibility(View.VISIBLE);
                activeRadio.setChecked(true);
                TranslateAnimation animate = new TranslateAnimation(400, 0, 0, 0);
                animate.setDuration(250);
                animate.setFillAfter(true);

                activityLevelText.startAnimation(animate);
                updateResults();
            }
        });
        veryActiveRadio.setOnClickListener(new View.OnClickListener() {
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
     * Deletes depth first: children go before their directory, since File.delete removes only
     * empty directories. The first failure stops the walk and returns false, leaving later
     * siblings in place. A null file throws NullPointerException from requireNonNull, as does a
     * directory whose listing returns null. The directory passed in is deleted too, not only its
     * contents.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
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

    /**
     * Returns the activity most recently created; null until some onCreate has run.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Smooth-scrolls one slide forward. ViewPager clamps the index, so on the last slide nothing
     * moves. The gender radios are the callers in this class.
     */
    private void goToNextPage() {
        introPager.setCurrentItem(introPager.getCurrentItem() + 1, true);
    }

    /**
     * Looks up the result, menu and input views by id. It must run after setContentView in the
     * inflate callback, because findViewById returns null before that, and before
     * setupCardListeners and updateResults, which use these fields without null checks.
     */
    private void bindViews() {
        adContainer = findViewById(R.id.mainuyari);
        bottomCard = findViewById(R.id.buyvki);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        bannerFrame = findViewById(R.id.loadframe);
        NestedScrollView nestedScrollView = findViewById(R.id.vkiscrollview);
        profileButton = findViewById(R.id.profile);
        settingsButton = findViewById(R.id.settings);
        bottomBar = findViewById(R.id.bottombar);
        anaMenuLayout = findViewById(R.id.menu1);
        chartMenuLayout = findViewById(R.id.menu2);
        waterMenuLayout = findViewById(R.id.menu3);
        egzersizMenuLayout = findViewById(R.id.menu4);
        bmiNavIcon = findViewById(R.id.menu1_img);
        chartIcon = findViewById(R.id.menu2_img);
        waterIcon = findViewById(R.id.menu3_img);
        egzersizIcon = findViewById(R.id.menu4_img);
        calculateButton = findViewById(R.id.btnhesapla);
        pageIndicator = findViewById(R.id.pageIndicator);

        pagerCard = findViewById(R.id.vkitopcv);
        bmiGeneralPhoto = findViewById(R.id.vkigenelfoto);
        excessWeightIcon = findViewById(R.id.fazlakilo);
        bodySurfaceIcon = findViewById(R.id.yuzeyalaniicon);

        bmiCard = findViewById(R.id.vkicv);
        result3Card = findViewById(R.id.vkisonuc3cw);
        bmiCategoryCard = findViewById(R.id.vkigenelsonucw);

        bmiValueText = findViewById(R.id.vkisonuctw);

        bmiAdviceText = findViewById(R.id.nutuktw);

        bmiCategoryText = findViewById(R.id.vkitwgenel);

        idealWeightText = findViewById(R.id.idealkilosonuctwx);

        healthyRangeText = findViewById(R.id.saglikliaraliksonuctw);

        weightToGainText = findViewById(R.id.almanizgerekenkilosonuctw);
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
        carbGramsText = findViewById(R.id.karbonhidratgr);

        proteinGramsText = findViewById(R.id.proteingr);
        fatGramsText = findViewById(R.id.yaggr);
        carbKcalText = findViewById(R.id.karbonhidratkalori);

        proteinKcalText = findViewById(R.id.proteinkalori);
        fatKcalText = findViewById(R.id.yagkalori);
        goalPicker = findViewById(R.id.numberpicker);

        dailyWaterImage = findViewById(R.id.gunluksuimg);
        dailyWaterEdit = findViewById(R.id.gunluksusonuctw);
        dailyWaterGlassEdit = findViewById(R.id.gunluksubardaksonuctw);

        waistHeightImage = findViewById(R.id.belboyoraniimg);
        hipRatioImage = findViewById(R.id.belkalcaoraniimg);
        waistHeightCard = findViewById(R.id.belboyoranisonuccw2);
        hipRatioCard = findViewById(R.id.belkalcaoranicv);
        idealWaistText = findViewById(R.id.idealbelsonuctw);
        waistHeightInfoText = findViewById(R.id.belboysonuctwinfo);
        waistHeightValue = findViewById(R.id.belboysonuctw);
        hipRatioValue = findViewById(R.id.belkalcasonuctw);
        hipRatioInfoText = findViewById(R.id.belkalcasonuctwinfo);

        sedentaryRadio = findViewById(R.id.hareket1view);
        lightlyActiveRadio = findViewById(R.id.hareket2view);
        activeRadio = findViewById(R.id.hareket3view);
        veryActiveRadio = findViewById(R.id.hareket4view);

        activityLevelText = findViewById(R.id.harekettw);
        // An empty StateListDrawable has no states to draw, so the radio circle disappears and
        // only each radio's background and text remain.
        sedentaryRadio.setButtonDrawable(new StateListDrawable());
        lightlyActiveRadio.setButtonDrawable(new StateListDrawable());
        activeRadio.setButtonDrawable(new StateListDrawable());
        veryActiveRadio.setButtonDrawable(new StateListDrawable());
    }

    /**
     * Opens ChartActivity with the centre of bottomBar, in its parent's coordinates, as the
     * circular-reveal origin: left 0, right 1080, top 1800 and bottom 1920 give (540, 1860).
     * overridePendingTransition(0, 0) turns off the window animation, so the started screen
     * handles the transition itself.
     */
    private void openChartActivity() {
        int centerX = (bottomBar.getLeft() + bottomBar.getRight()) / 2;
        int centerY = (bottomBar.getTop() + bottomBar.getBottom()) / 2;
        Intent intent = new Intent(MainActivity.this, ChartActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Works like openChartActivity but for WaterActivity; unlike openEgzersizlerWithReveal it
     * leaves bottomBar visible afterwards.
     */
    private void openWaterActivity() {
        int centerX = (bottomBar.getLeft() + bottomBar.getRight()) / 2;
        int centerY = (bottomBar.getTop() + bottomBar.getBottom()) / 2;
        Intent intent = new Intent(MainActivity.this, WaterActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Empties the cache directory through deleteRecursive, which also removes the directory itself
     * once every child is gone. Any exception is caught and printed here, and the boolean result
     * is ignored, so a failed delete never reaches onStop.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to run the menu tour. The dialog is not cancelable, so it closes only through
     * its two buttons, and both store false under spotlightKey so the inflate callback does not
     * offer it again. isFinishing is checked before building and again before showing, since this
     * runs from the inflate callback, which can arrive after the activity has begun finishing.
     */
    private void showTutorialDialog() {

        if (!isFinishing()) {
            final Dialog dialog = new Dialog(context);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.tutorial_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);

            Button yesButton = dialog.findViewById(R.id.tutorial_evet);
            Button noButton = dialog.findViewById(R.id.tutorial_hayir);

            if (!isFinishing()) {
                dialog.show();
            }

            yesButton.setOnClickListener(new View.OnClickListener() {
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
                            // Each id names the spotlight just dismissed; the chain runs anamenu,
                            // chartmenu, sumenu, egzersizmenu, profilemenu, settingsmenu. The
                            // constant comes first in each equals call, so a null id matches
                            // nothing instead of throwing.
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
                                // The last step stores false again, the same value the yes button
                                // already stored.
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(spotlightKey, false);
                                preferencesEditor.apply();
                            }
                        }
                    };
                    // Called after the listener is assigned, because each spotlight builder
                    // captures spotlightListener at the moment it is built.
                    showAnaMenuSpotlight();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Opens the link in R.string.paylas_url_market_diyet_rehberim and, when no activity can handle
     * it, retries with R.string.paylas_url_diyet_rehberim. The fallback call sits outside the try,
     * so an ActivityNotFoundException from it propagates to the caller.
     */
    public void openMarketDiyetRehberim() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url_market_diyet_rehberim))));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url_diyet_rehberim))));
        }
    }

    /**
     * Same pattern for the rating link: R.string.paylas_url_market first, then R.string.paylas_url
     * when no activity handles the first, with the fallback again outside the try.
     */
    public void openMarket() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url_market))));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url))));
        }
    }


    /**
     * Recomputes every result card from the measurement fields, gender, bmrSelection, macroChoice,
     * the activity level and goalPicker. It needs bindViews to have run, countryCode to be set and
     * introPager to exist. Callers are the first-results runnable, calculateButton, the goal
     * picker and the activity radios. It also stores the healthy range and, 500 ms later, returns
     * the pager to its first slide.
     */
    @SuppressLint({"SetTextI18n", "LogConditional"})
    public void updateResults() {
        // Icons are chosen first; any gender other than the male label gets the female icons here,
        // although the later blocks skip a value that matches neither label.
        if (gender.equals(getString(R.string.erkek))) {
            excessWeightIcon.setImageResource(R.drawable.mansport);
            bodySurfaceIcon.setImageResource(R.drawable.yuzeyalanierkekicon);
        } else {
            excessWeightIcon.setImageResource(R.drawable.womansport);
            bodySurfaceIcon.setImageResource(R.drawable.yuzeyalanikadinicon);
        }


        double fatMass = 0;
        double fatFreeMass = 0;
        double bmi;

        // The 10_000 factor turns cm² into m², so 70 kg at 175 cm gives 10000 * 70 / 30625 = 22.9
        // kg/m². A height of 0 makes this Infinity, which lands in the top BMI band. Weight and
        // height both 0 give NaN, which matches no band and leaves the previous texts in place.
        double heightInCm = bodyHeightCm;
        bmi = 10_000.0 * bodyWeightKg / (heightInCm * heightInCm);

        // 0.3937 converts centimetres to inches, and every inch above 60 adds 2.3 kg. At 175 cm:
        // 0.3937 * 175 - 60 = 8.90 inches, giving 70.5 kg here and 66.0 kg on the next line.
        // idealWeightMale is therefore always 4.5 kg above idealWeightFemale. Heights under 152.4
        // cm make the inch term negative.
        double idealWeightMale = 50 + 2.3 * (0.3937 * heightInCm - 60);
        double idealWeightFemale = 45.5 + 2.3 * (0.3937 * heightInCm - 60);

        // Square root of height in cm times weight in kg over 3600, in floating point since
        // heightInCm is a double: 175 cm and 70 kg give sqrt(3.403) = 1.84 m².
        double bodySurfaceArea = Math.sqrt((heightInCm * bodyWeightKg) / 3600);
        double healthyWeightMin = 0;
        double healthyWeightMax = 0;

        // BMI 18.5 and 24.9 turned back into kilograms for this height: at 175 cm the range is
        // 56.7 kg to 76.3 kg.
        healthyWeightMin = 18.5 * (heightInCm * heightInCm) / 10_000;
        healthyWeightMax = heightInCm * heightInCm * 24.9 / 10_000;

        double excessWeightFemale = 0;
        double weightToGainMale = 0;
        double weightToGainFemale = 0;
        // Each excess and shortfall pair is a value and its negative, so at most one of them is
        // shown as a number and the other as "-", unless both are exactly 0 and both print "0.0
        // kg".
        excessWeightFemale = (bodyWeightKg - (idealWeightFemale));
        weightToGainMale = idealWeightMale - bodyWeightKg;
        weightToGainFemale = idealWeightFemale - bodyWeightKg;

        double excessWeightMale = 0;
        excessWeightMale = (bodyWeightKg - idealWeightMale);

        double waist = waistCm;
        double neck = neckCm;
        double hip = hipCm;
        double height = bodyHeightCm;

        // log10 of a zero difference is -Infinity and of a negative one NaN. The pickers allow
        // neck up to 70 cm and waist down to 30 cm, so waist minus neck can reach zero or go
        // negative.
        double logWaistMinusNeck = Math.log10(waist - neck);
        double logHeight = Math.log10(height);
        // waist + hip - neck feeds the female formula; the male formula uses waist - neck only.
        double logWaistHipMinusNeck = Math.log10((waist + hip) - (neck));

        Log.d("TAGGGG", "e" + "\t" + idealWeightMale);
        Log.d("TAGGGG", "k" + "\t" + idealWeightFemale);

        // Stored truncated: 56.7 kg becomes 56 and 76.3 kg becomes 76. The preference listener
        // reads them back into healthyWeightMinKg and healthyWeightMaxKg.
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt(healthyMinKey, (int) (healthyWeightMin));
        preferencesEditor.putInt(healthyMaxKey, (int) (healthyWeightMax));

        preferencesEditor.apply();

        // About 33 ml per kilogram, truncated to whole millilitres: 70 kg gives about 2310 ml.
        dailyWaterEdit.setText((int) (bodyWeightKg * 3.3 * 10.0) + " ml (min)");

        // The same amount in 250 ml glasses, truncated: 2310 / 250 = 9.24, shown as "~ 9" followed
        // by the glass label.
        dailyWaterGlassEdit.setText("~ " + (int) (bodyWeightKg * 3.3 * 10.0 / 250.0) + getString(R.string.bardak));

        // String.format uses the default locale, so the decimal separator follows it: 22,9 under a
        // Turkish locale and 22.9 under an English one.
        String healthyMinFormatted = "{ " + String.format("%.1f", healthyWeightMin) + " kg - ";
        String healthyMaxFormatted = String.format("%.1f", healthyWeightMax) + " kg }";

        String bmiFormatted = String.format("%.1f  kg/m\u00B2", bmi);
        String area = String.format("%.2f m\u00B2", bodySurfaceArea);

        bmiValueText.setText(bmiFormatted);
        bodySurfaceAreaText.setText(area);

        healthyRangeText.setText(healthyMinFormatted + healthyMaxFormatted);

        // Both result cards become visible on every call, whatever gender holds.
        bmiCategoryCard.setVisibility(View.VISIBLE);

        result3Card.setVisibility(View.VISIBLE);

        // Men are shown idealWeightMale and women idealWeightFemale. The excess and shortfall
        // figures use the same value as the ideal weight shown. If gender matches neither string,
        // none of the text below is refreshed, even though both cards were already made visible.
        if (gender.equals(getString(R.string.erkek))) {


            String idealWeightFormatted = String.format("%.1f kg", idealWeightMale);

            idealWeightText.setText(idealWeightFormatted);
            Log.d("TAGGG", "ice" + "\t" + idealWeightFormatted);
            if (excessWeightMale < 0) {
                excessWeightText.setText("-");
            } else {
                excessWeightText.setText(String.format("%.1f kg", excessWeightMale));
            }


            if (weightToGainMale < 0) {
                weightToGainText.setText("-");
            } else {
                weightToGainText.setText(String.format("%.1f kg", weightToGainMale));
            }

            // body fat percentage from waist, neck and height
            double bodyFatPercentMale = 30.3 + (logWaistMinusNeck * 86.010 - logHeight * 70.041);
            // With the defaults (waist 80, neck 36, height 186) the formula gives 30.3 + 86.010 *
            // 1.6435 - 70.041 * 2.2695 = 12.7 %, so 86 kg splits into 75.1 kg fat-free and 10.9 kg
            // fat.
            fatFreeMass = fatFreeMassKg = (1 - bodyFatPercentMale / 100) * bodyWeightKg;
            fatMass = bodyWeightKg - fatFreeMass;

            // %c with the '%' character prints a literal percent sign before the number, giving "%
            // 12.7".
            String bodyFatFormatted = String.format("%c %.1f", '%', bodyFatPercentMale);
            String fatFreeMassFormatted = String.format("%.1f kg", fatFreeMass);
            String fatMassFormatted = String.format("%.1f kg", fatMass);

            fatMassResultText.setText(fatMassFormatted);
            bodyFatPercentText.setText(bodyFatFormatted);
            fatFreeMassResultText.setText(fatFreeMassFormatted);

            Log.d("YAGYAGE", "" + bodyFatPercentMale);

            // Bands use the truncated percentage, so 13.9 counts as 13 and falls in 6 to 13. A
            // value whose integer part is below 2, including NaN, which casts to 0, matches no
            // band and leaves the previous image in place.
            if ((int) (bodyFatPercentMale) >= 2 && (int) (bodyFatPercentMale) <= 5) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani1);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani1);

            } else if ((int) (bodyFatPercentMale) >= 6 && (int) (bodyFatPercentMale) <= 13) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani2);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani2);
            } else if ((int) (bodyFatPercentMale) >= 14 && (int) (bodyFatPercentMale) <= 17) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani3);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani3);
            } else if ((int) (bodyFatPercentMale) >= 18 && (int) (bodyFatPercentMale) <= 24) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani4);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani4);
            } else if ((int) (bodyFatPercentMale) >= 25) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani5);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani5);
            }

            // BMI bands: below 18.5, 18.5 to 25, 25 to 30, 30 to 35, 35 to 45, and 45 and up; 22.9
            // lands in the second. The three top bands share the sisman1nutuk advice text.
            if (bmi < 18.5) {
                bmiGeneralPhoto.setImageResource(R.drawable.zayifbmi);
                bmiCategoryText.setText(R.string.zayif);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
                bmiAdviceText.setText(R.string.zayifnutuk);
            } else if (bmi >= 18.5 && bmi < 25.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.normalbmi);
                bmiCategoryText.setText(R.string.normal);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
                bmiAdviceText.setText(R.string.normalnutuk);
            } else if (bmi >= 25.0 && bmi < 30.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.fazlabmi);
                bmiCategoryText.setText(R.string.fazlakilolu);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
                bmiAdviceText.setText(R.string.fazlakilolunutuk);
            } else if (bmi >= 30.0 && bmi < 35.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman1bmi);
                bmiCategoryText.setText(R.string.sisman1);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmi >= 35.0 && bmi < 45.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman2bmi);
                bmiCategoryText.setText(R.string.sisman2);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman2));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmi >= 45.0) {
                bmiCategoryText.setText(R.string.sisman3);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman3bmi);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            }
            
            // Male illustrations for the waist-height, waist-hip and daily-water cards.
            waistHeightImage.setImageResource(R.drawable.ic_erkekbel);
            hipRatioImage.setImageResource(R.drawable.ic_erkekkalca);
            dailyWaterImage.setImageResource(R.drawable.erkek_gunluksuic);

        } else if (gender.equals(getString(R.string.kadin))) {

            String idealWeightFormatted = String.format("%.1f kg", idealWeightFemale);

            idealWeightText.setText(idealWeightFormatted);

            if (excessWeightFemale < 0) {
                excessWeightText.setText("-");
            } else {
                excessWeightText.setText(String.format("%.1f kg", excessWeightFemale));
            }

            if (weightToGainFemale < 0) {
                weightToGainText.setText("-");
            } else {
                weightToGainText.setText(String.format("%.1f kg", weightToGainFemale));
            }


            // body fat percentage from waist, hip, neck and height
            double bodyFatPercentFemale = logWaistHipMinusNeck * 163.205 - logHeight * 97.684 - 104.912;
            // The fat-free mass is also written into the fatFreeMassKg field. BMR choices 2 and 4
            // read it from there as kilograms: 55 kg under choice 2 gives 55 * 21.6 + 370 = 1558 kcal.
            fatFreeMass = fatFreeMassKg = (1 - bodyFatPercentFemale / 100) * bodyWeightKg;
            // With waist 70, hip 95, neck 32 and height 165: 163.205 * 2.1239 - 97.684 * 2.2175 -
            // 104.912 = 25.1 %, so 60 kg splits into 44.9 kg fat-free and 15.1 kg fat, and the
            // truncated 25 selects the fourth image.
            fatMass = bodyWeightKg - fatFreeMass;

            Log.d("YAGYAGK", "" + bodyFatPercentFemale);

            String bodyFatFormatted = String.format("%c %.1f", '%', bodyFatPercentFemale);
            String fatFreeMassFormatted = String.format("%.1f kg", fatFreeMassKg);
            String fatMassFormatted = String.format("%.1f kg", fatMass);

            fatMassResultText.setText(fatMassFormatted);
            bodyFatPercentText.setText(bodyFatFormatted);
            fatFreeMassResultText.setText(fatFreeMassFormatted);

            // Female bands start at 10, so a truncated value below 10, or NaN, keeps the previous
            // image.
            if ((int) (bodyFatPercentFemale) >= 10 && (int) (bodyFatPercentFemale) <= 13) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani1);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani1);
            } else if ((int) (bodyFatPercentFemale) >= 14 && (int) (bodyFatPercentFemale) <= 20) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani2);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani2);
            } else if ((int) (bodyFatPercentFemale) >= 21 && (int) (bodyFatPercentFemale) <= 24) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani3);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani3);
            } else if ((int) (bodyFatPercentFemale) >= 25 && (int) (bodyFatPercentFemale) <= 31) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani4);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani4);
            } else if ((int) (bodyFatPercentFemale) >= 32) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani5);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani5);
            }
            // Same BMI cut-offs as the male branch, with the female illustrations.
            if (bmi < 18.5) {
                bmiGeneralPhoto.setImageResource(R.drawable.zayifbmik);
                bmiCategoryText.setText(R.string.zayif);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
                bmiAdviceText.setText(R.string.zayifnutuk);
            } else if (bmi >= 18.5 && bmi < 25.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.normalbmik);
                bmiCategoryText.setText(R.string.normal);
                bmiAdviceText.setText(R.string.normalnutuk);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (bmi >= 25.0 && bmi < 30.0) {
                bmiCategoryText.setText(R.string.fazlakilolu);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
                bmiGeneralPhoto.setImageResource(R.drawable.fazlabmik);
                bmiAdviceText.setText(R.string.fazlakilolunutuk);
            } else if (bmi >= 30.0 && bmi < 35.0) {
                bmiCategoryText.setText(R.string.sisman1);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman1bmik);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmi >= 35.0 && bmi < 45.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman2bmik);
                bmiCategoryText.setText(R.string.sisman2);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman2));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmi >= 45.0) {
                bmiCategoryText.setText(R.string.sisman3);
                bmiCategoryCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman3bmik);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            }
            
            dailyWaterImage.setImageResource(R.drawable.kadin_gunluksuic);
            waistHeightImage.setImageResource(R.drawable.ic_kadinbel);
            hipRatioImage.setImageResource(R.drawable.ic_kadinkalca);
        }

        // Half the height: 175 cm gives the caption "< 87.5 cm".
        double halfHeightCm = bodyHeightCm / 2.0;

        // The cast to double makes the division fractional: an 80 cm waist at 186 cm gives 0.430.
        double waistHeightRatio = waistCm / (double) (bodyHeightCm);

        // An 80 cm waist over a 90 cm hip gives 0.889.
        double waistHipRatio = waistCm / (double) (hipCm);

        if (gender.equals(getString(R.string.erkek))) {
            // Male cut-offs are 0.35, 0.43, 0.53, 0.58 and 0.63. 0.4301 is not below 0.43, so the
            // default inputs land in the normal band. Every real number, and Infinity, hits one of
            // these branches.
            if (waistHeightRatio < 0.35) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.cokdusukbeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (waistHeightRatio >= 0.35 && waistHeightRatio < 0.43) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.dusukbeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (waistHeightRatio >= 0.43 && waistHeightRatio < 0.53) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.normalbeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (waistHeightRatio >= 0.53 && waistHeightRatio < 0.58) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.risklibeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
            } else if (waistHeightRatio >= 0.58 && waistHeightRatio < 0.63) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.yuksekbeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
            } else if (waistHeightRatio >= 0.63) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.cokyuksekbeloranie));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                // Reached only when the ratio is NaN, that is waist and height both 0; the card
                // colour keeps its previous value.
                String ratioFormatted = "-";
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText("");
            }
        } else if (gender.equals(getString(R.string.kadin))) {
            // Female cut-offs sit lower: 0.35, 0.42, 0.49, 0.54 and 0.58.
            if (waistHeightRatio < 0.35) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.cokdusukbeloranik));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (waistHeightRatio >= 0.35 && waistHeightRatio < 0.42) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.dusukbeloranik));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (waistHeightRatio >= 0.42 && waistHeightRatio < 0.49) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.normalbeloranik));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (waistHeightRatio >= 0.49 && waistHeightRatio < 0.54) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.risklibeloranik));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
            } else if (waistHeightRatio >= 0.54 && waistHeightRatio < 0.58) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.yuksekbeloranik));
                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
            } else if (waistHeightRatio >= 0.58) {
                String ratioFormatted = String.format("%.3f", waistHeightRatio);
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText(getString(R.string.cokyuksekbeloranik));

                waistHeightCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String ratioFormatted = "-";
                waistHeightValue.setText(ratioFormatted);
                waistHeightInfoText.setText("");

            }
        }
        if (gender.equals(getString(R.string.erkek))) {
            // Male waist-hip cut-offs are 0.96 and 1.01, so 0.889 falls in the low band.
            if (waistHipRatio < 0.96) {
                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.dusukkalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (waistHipRatio >= 0.96 && waistHipRatio < 1.01) {
                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.ortakalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (waistHipRatio >= 1.01) {
                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.yuksekkalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String ratioFormatted = "-";
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText("");
            }
        } else if (gender.equals(getString(R.string.kadin))) {
            // Female cut-offs are 0.81 and 0.85, so the same 0.889 falls in the high band.
            if (waistHipRatio < 0.81) {
                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.dusukkalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));

            } else if (waistHipRatio >= 0.81 && waistHipRatio < 0.85) {

                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.ortakalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (waistHipRatio >= 0.85) {
                String ratioFormatted = String.format("%.3f", waistHipRatio);
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText(getString(R.string.yuksekkalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String ratioFormatted = "-";
                hipRatioValue.setText(ratioFormatted);
                hipRatioInfoText.setText("");
            }
        }

        // Concatenating a double uses Double.toString, not the locale, so 186 cm shows "< 93.0 cm"
        // with a dot even where String.format prints a comma.
        idealWaistText.setText("< " + halfHeightCm + " cm");
        // Stays 0 when bmrSelection is outside 0 to 6, so the card then shows "0 kcal" and the
        // activity step yields 0.
        double metabolizma = 0;

        if (gender.equals(getString(R.string.erkek))) {
            if (bmrSelection == 0) {
                // With the defaults (86 kg, 186 cm, 21 years), choice 0 gives 1182.6 + 66.5 +
                // 930.6 - 142.3 = 2037.4 kcal.
                metabolizma = 13.7516 * bodyWeightKg + 66.4730 + 5.0033 * bodyHeightCm - age * 6.7750;
            } else if (bmrSelection == 1) {
                metabolizma = 13.397 * bodyWeightKg + 88.362 + 4.799 * bodyHeightCm - age * 5.677;
            } else if (bmrSelection == 2) {
                // Reads the fatFreeMassKg field: the fat-free mass of the body-fat step above.
                metabolizma = fatFreeMassKg * 21.6 + 370f;

            } else if (bmrSelection == 3) {
                // Choice 3 with the defaults: 860 + 1162.5 - 105 + 5 = 1922.5, shown as 1922 kcal.
                metabolizma = (10 * bodyWeightKg) + (6.25 * bodyHeightCm) - (5 * age) + 5;

            } else if (bmrSelection == 5) {
                // Choice 5 is 24 kcal per kilogram: 86 kg gives 2064 kcal.
                metabolizma = 24 * (bodyWeightKg) * 1;

            } else if (bmrSelection == 6) {
                // Choice 6 picks coefficients by age band: under 30, 30 to 59, and 60 and up. At
                // 21 years and 86 kg: 15.3 * 86 + 679 = 1994.8, shown as 1994.
                if (age < 30)
                    metabolizma = (15.3 * bodyWeightKg) + 679;
                else if (age >= 30 && age < 60)
                    metabolizma = (11.6 * bodyWeightKg) + 879;
                else if (age >= 60)
                    metabolizma = (13.5 * bodyWeightKg) + 487;

            } else if (bmrSelection == 4) {
                // Choice 4 also uses the fat-free mass: the default 75.08 kg gives 75.08 * 22 +
                // 500 = 2151 kcal.
                metabolizma = fatFreeMassKg * 22 + 500;
            }

            // The int cast truncates rather than rounds, so 2037.4 shows as 2037.
            bmrText.setText((int) metabolizma + " kcal");

            Log.d("TAATTATGV", "formül" + "\t" + bmrSelection);
            Log.d("TAATTATGV", "macro" + "\t" + macroChoice);
            Log.d("TAATTATGV", "hareket" + "\t" + activityLevel);
            Log.d("TAATTATGV", "önce" + "\t" + activityCalories);

            // Multipliers are 1.2, 1.375, 1.725 and 1.9 for levels 0 to 3, with the product
            // truncated: 2037.4 * 1.2 = 2444.9, stored as 2444.
            if (activityLevel == 0) {
                activityCalories = (int) (metabolizma * 1.2);
            } else if (activityLevel == 1) {
                activityCalories = (int) (metabolizma * 1.375);
            } else if (activityLevel == 2) {
                activityCalories = (int) (metabolizma * 1.725);
            } else if (activityLevel == 3) {
                activityCalories = (int) (metabolizma * 1.9);
            }

            Log.d("TAATTATGV", "sonra" + "\t" + activityCalories);
            Log.d("TAATTATGV", "sonra" + "\t" + metabolizma);

            // Picker values map to: 0 maintain, 1 minus 10 %, 2 minus 20 %, 3 plus 10 %, 4 plus 20
            // %. Any other value keeps the previous goalCalories. The deduction is truncated
            // before subtracting, so 2267 - (int) 226.7 = 2041.
            if (goalPicker.getValue() == 2) {
                goalCalories = activityCalories - (int) (activityCalories * 0.20);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 1) {
                goalCalories = activityCalories - (int) (activityCalories * 0.10);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 0) {
                goalCalories = activityCalories;
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 4) {
                goalCalories = activityCalories + (int) (activityCalories * 0.20);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 3) {
                goalCalories = activityCalories + (int) (activityCalories * 0.10);
                calorieLabel.setText(goalCalories + " kcal");
            }
            Log.d("TAATTATGV",  calorieLabel.getText() + "");

            // Each split sums to 100 %. Grams use 4 kcal/g for carbohydrate and protein and 9
            // kcal/g for fat, with integer division. From 2041 kcal: carbs 1020 kcal / 255 g,
            // protein 306 kcal / 76 g, fat 714 kcal / 79 g. Choices not listed leave these fields
            // and labels unchanged.
            if (macroChoice == 0) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.15);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.35);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 1) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.25);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 2) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.30);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.20);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 3) {
                carbKcal = (int) (goalCalories * 0.60);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.15);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 4) {
                carbKcal = (int) (goalCalories * 0.25);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.40);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.35);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 5) {
                carbKcal = (int) (goalCalories * 0.40);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.40);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.20);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 6) {
                carbKcal = (int) (goalCalories * 0.05);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.70);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            }

        } else if (gender.equals(getString(R.string.kadin))) {

            double femaleBmr = 0;

            if (bmrSelection == 0) {
                // Female choice 0 with 60 kg, 165 cm and 30 years: 573.8 + 655.1 + 305.2 - 140.3 =
                // 1393.8, shown as 1393.
                femaleBmr = 9.5634 * bodyWeightKg + 655.0955 + 1.8496 * bodyHeightCm - age * 4.6756;
            } else if (bmrSelection == 1) {
                femaleBmr = 9.247 * bodyWeightKg + 447.593 + 3.098 * bodyHeightCm - age * 4.330;
            } else if (bmrSelection == 3) {

                // Choice 3 differs from the male form only in its constant, -161 instead of +5, a
                // gap of 166 kcal.
                femaleBmr = (10 * bodyWeightKg) + (6.25 * bodyHeightCm) - (5 * age) - 161;
            } else if (bmrSelection == 2) {
                femaleBmr = fatFreeMassKg * 21.6 + 370f;
            } else if (bmrSelection == 5) {
                // For women, choice 5 is 95 % of the male figure: 60 kg gives about 1368 kcal.
                femaleBmr = 0.95 * (24 * bodyWeightKg);

            } else if (bmrSelection == 6) {
                if (age < 30)
                    femaleBmr = (14.7 * bodyWeightKg) + 496;
                else if (age >= 30 && age < 60)
                    femaleBmr = (8.7 * bodyWeightKg) + 829;
                else if (age >= 60)
                    femaleBmr = (10.5 * bodyWeightKg) + 596;

            } else if (bmrSelection == 4) {
                femaleBmr = fatFreeMassKg * 22 + 500;
            }

            bmrText.setText((int) femaleBmr + " kcal");


            // Here the multiplier comes from comparing activityLevelText's current text with the
            // four labels rather than from activityLevel; the main-screen radios and the slide-7
            // cards set that text. Text matching none of the labels leaves activityCalories
            // unchanged.
            if (activityLevelText.getText().equals(getText(R.string.hareketsiz))) {
                activityCalories = (int) (femaleBmr * 1.2);
            } else if (activityLevelText.getText().equals(getText(R.string.azhareketli))) {
                activityCalories = (int) (femaleBmr * 1.375);
            } else if (activityLevelText.getText().equals(getText(R.string.hareketli))) {
                activityCalories = (int) (femaleBmr * 1.725);
            } else if (activityLevelText.getText().equals(getText(R.string.cokhareketli))) {
                activityCalories = (int) (femaleBmr * 1.9);
            }

            if (goalPicker.getValue() == 2) {
                goalCalories = activityCalories - (int) (activityCalories * 0.20);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 1) {
                goalCalories = activityCalories - (int) (activityCalories * 0.10);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 0) {
                goalCalories = activityCalories;
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 4) {
                goalCalories = activityCalories + (int) (activityCalories * 0.20);
                calorieLabel.setText(goalCalories + " kcal");
            } else if (goalPicker.getValue() == 3) {
                goalCalories = activityCalories + (int) (activityCalories * 0.10);
                calorieLabel.setText(goalCalories + " kcal");
            }

            // In this branch choices 4, 5 and 6 carry the 25/40/35, 40/40/20 and 5/25/70 splits.
            if (macroChoice == 0) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.15);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.35);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 1) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.25);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 2) {
                carbKcal = (int) (goalCalories * 0.50);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.30);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.20);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 3) {
                carbKcal = (int) (goalCalories * 0.60);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.15);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 4) {
                carbKcal = (int) (goalCalories * 0.25);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.40);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.35);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 5) {
                carbKcal = (int) (goalCalories * 0.40);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.40);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.20);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            } else if (macroChoice == 6) {
                carbKcal = (int) (goalCalories * 0.05);
                carbGrams = carbKcal / 4;
                proteinKcal = (int) (goalCalories * 0.25);
                proteinGrams = proteinKcal / 4;
                fatKcal = (int) (goalCalories * 0.70);
                fatGrams = fatKcal / 9;

                carbKcalText.setText(carbKcal + " kcal");
                carbGramsText.setText(carbGrams + " gr");
                proteinKcalText.setText(proteinKcal + " kcal");
                proteinGramsText.setText(proteinGrams + " gr");
                fatKcalText.setText(fatKcal + " kcal");
                fatGramsText.setText(fatGrams + " gr");

            }

        }


        // new Handler() binds to the calling thread's looper, the main thread for every caller
        // here. The pager jump waits 500 ms, so each call, including each radio click, ends with
        // the pager back on the first slide.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (introPager.getCurrentItem() != 0) {
                    introPager.setCurrentItem(0);
                }
            }
        }, 500);
    }


    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no network, which gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(cm);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();
    }




    /**
     * Restores the bottom bar to its main-menu state: the bar and all four items visible, the BMI
     * icon in colour and the others grey. It reverses what the menu clicks and
     * openEgzersizlerWithReveal hide.
     */
    public void showMenuIcons() {
        bottomBar.setVisibility(View.VISIBLE);
        waterIcon.setImageResource(R.drawable.ic_su_grey);
        chartIcon.setImageResource(R.drawable.ic_chart_grey);
        egzersizIcon.setImageResource(R.drawable.ic_egzersiz_profil_grey);
        bmiNavIcon.setImageResource(R.drawable.bmi_navic);

        chartMenuLayout.setVisibility(View.VISIBLE);
        anaMenuLayout.setVisibility(View.VISIBLE);
        waterMenuLayout.setVisibility(View.VISIBLE);
        egzersizMenuLayout.setVisibility(View.VISIBLE);

    }


    /**
     * First spotlight of the tour, on the main-menu item. It waits 200 ms and checks isFinishing
     * inside the runnable, since the activity may start finishing during the wait. Its usageId
     * "anamenu" is the id spotlightListener receives to open the chart step.
     */
    public void showAnaMenuSpotlight() {



        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(!isFinishing()) {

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



    /**
     * Second step, on the chart item; its id "chartmenu" leads the listener to the water step. It
     * shares the builder settings of the other steps and differs in colour, texts, target and id.
     */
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



    /**
     * Third step, on the water item; "sumenu" leads the listener to the exercise step.
     */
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
                    .target(waterMenuLayout)
                    .lineAnimDuration(400)
                    .lineAndArcColor(getResources().getColor(R.color.linecolor3))
                    .dismissOnTouch(true)
                    .dismissOnBackPress(true)
                    .enableDismissAfterShown(true)
                    .usageId("sumenu")
                    .show();
        }

    }



    /**
     * Fourth step, on the exercise item; "egzersizmenu" leads the listener to the profile step.
     */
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
     * The target is profileButton.
     */
    public void showProfileMenuSpotlight() {

        // Fifth step; its id "profilemenu" leads the listener to the settings step.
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
                    .target(profileButton)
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
     * Last step, on settingsButton; "settingsmenu" makes the listener store false under
     * spotlightKey, which ends the chain.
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





    /**
     * Starts EgzersizlerActivity with the bottom bar's centre as the reveal origin and then hides
     * the whole bar; showMenuIcons is what makes it visible again.
     */
    public void openEgzersizlerWithReveal() {


        // Bounds are relative to bottomBar's parent, and integer division truncates, so left 0 and
        // right 201 gives centerX 100. This must be read before the layout is hidden below.
        int centerX = (bottomBar.getLeft() + bottomBar.getRight()) / 2;
        int centerY = (bottomBar.getTop() + bottomBar.getBottom()) / 2;

        Intent intent = new Intent(MainActivity.this, EgzersizlerActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", centerX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", centerY);

        startActivity(intent);
        overridePendingTransition(0, 0);
        bottomBar.setVisibility(View.GONE);
    }



    /**
     * With askToRate false, back calls finishAffinity, which finishes this activity and those
     * below it in the same task.
     */
    @Override
    public void onBackPressed() {
        // With askToRate set, back opens the exit dialog instead of leaving, so exitDialog must
        // already exist whenever askToRate is true.
        if (askToRate) {
            exitDialog.show();
        } else {
            finishAffinity();
        }

    }


    /**
     * Reads the stored settings into fields synchronously and defers all view work to the
     * AsyncLayoutInflater callback. Anything that needs views must be wired inside that callback.
     * The preference listener built here touches no views, so onResume can run it before the
     * layout arrives.
     */
    @SuppressLint({"InflateParams", "LogConditional"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 the light-status-bar flag gives dark status icons; setSystemUiVisibility
        // replaces any earlier flags with this single one. Older versions, which lack that flag,
        // get a fullscreen window instead.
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

        // Language code in upper case, so "tr" becomes "TR"; only the countryCode choice further
        // down reads it.
        localeCode = Locale.getDefault().getLanguage().toUpperCase();
        Log.d("TAG_LOCALE", "DEFAULT" + "\t" + localeCode);

        // Assigned before any view work, so getInstance returns this activity right away.
        instance = this;
        // Starts the Mobile Ads SDK with an empty completion callback; the ad requests in the
        // inflate callback do not wait for it.
        MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        // One private file named by mainAction holds every setting this screen reads and writes.
        preferences = context.getSharedPreferences(mainAction, Activity.MODE_PRIVATE);

        // Must be 0 to 3, the indices of intervalOptionsMillis that onStop uses.
        intervalIndex = preferences.getInt(sucheckKey, 0);
        notificationsEnabled = preferences.getBoolean(notificationKey, true);
        tutorialPending = preferences.getBoolean(spotlightKey, true);
        askToRate = preferences.getBoolean(rateMeKey, true);
        // The default is the male label, so a fresh install takes the male branches everywhere.
        gender = preferences.getString(genderExtraKey, getString(R.string.erkek));

        // Defaults used until the slides store real values: 86 kg, 186 cm, neck 36 cm, waist 80
        // cm, hip 90 cm, age 21.
        bodyWeightKg = preferences.getInt(weightExtraKey, 86);
        bodyHeightCm = preferences.getInt(heightExtraKey, 186);
        neckCm = preferences.getInt(neckExtraKey, 36);
        waistCm = preferences.getInt(waistExtraKey, 80);
        hipCm = preferences.getInt(hipExtraKey, 90);
        age = preferences.getInt(ageExtraKey, 21);
        activityLevel = preferences.getInt(activityKey, 0);
        goalChoice = preferences.getInt(goalKey, 0);
        macroChoice = preferences.getInt(macroKey, 0);
        bmrSelection = preferences.getInt(formulaKey, 0);
        blinkEnabled = preferences.getBoolean(blinkSettingsKey, true);
        preferences.getInt(trackerIconKey, 0);
        preferences.getInt(trackerCheckKey, 0);
        trackerAlarmHour = preferences.getInt(trackerHoursKey, 10);
        trackerAlarmMinute = preferences.getInt(trackerMinutesKey, 30);
        preferences.getInt(healthyMinKey, 0);
        preferences.getInt(healthyMaxKey, 0);
        cacheClearEnabled = preferences.getBoolean(cacheClearKey, true);
        exerciseHours = preferences.getInt(exerciseHoursKey,9);
        exerciseMinutes = preferences.getInt(exerciseMinutesKey,30);
        // Ignores which key changed and re-reads all of them, so any single write refreshes every
        // field; onResume calls it directly with a null key for the same effect.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                intervalIndex = sharedPreferences.getInt(sucheckKey, 0);
                notificationsEnabled = sharedPreferences.getBoolean(notificationKey, true);
                askToRate = sharedPreferences.getBoolean(rateMeKey, true);
                tutorialPending = sharedPreferences.getBoolean(spotlightKey, true);
                gender = sharedPreferences.getString(genderExtraKey, getString(R.string.erkek));
                bodyWeightKg = sharedPreferences.getInt(weightExtraKey, 86);
                bodyHeightCm = sharedPreferences.getInt(heightExtraKey, 186);
                neckCm = sharedPreferences.getInt(neckExtraKey, 36);
                waistCm = sharedPreferences.getInt(waistExtraKey, 80);
                hipCm = sharedPreferences.getInt(hipExtraKey, 90);
                age = sharedPreferences.getInt(ageExtraKey, 21);
                activityLevel = sharedPreferences.getInt(activityKey, 0);
                goalChoice = sharedPreferences.getInt(goalKey, 0);
                macroChoice = sharedPreferences.getInt(macroKey, 0);
                bmrSelection = sharedPreferences.getInt(formulaKey, 0);
                blinkEnabled = sharedPreferences.getBoolean(blinkSettingsKey, true);
                trackerIconIndex = sharedPreferences.getInt(trackerIconKey, 0);
                trackerCheck = sharedPreferences.getInt(trackerCheckKey, 0);
                trackerAlarmHour = sharedPreferences.getInt(trackerHoursKey, 10);
                trackerAlarmMinute = sharedPreferences.getInt(trackerMinutesKey, 30);
                healthyWeightMinKg = sharedPreferences.getInt(healthyMinKey, 0);
                healthyWeightMaxKg = sharedPreferences.getInt(healthyMaxKey, 0);
                cacheClearEnabled = sharedPreferences.getBoolean(cacheClearKey, true);
                exerciseHours = sharedPreferences.getInt(exerciseHoursKey,9);
                exerciseMinutes = sharedPreferences.getInt(exerciseMinutesKey,30);
            }
        };

        // Turkish and the Turkic languages listed share the "TR" body-fat images; every other
        // language gets "EN".
        if (localeCode.equals("TR") || localeCode.equals("AZ") || localeCode.equals("KK") || localeCode.equals("KY") || localeCode.equals("UZ")) {
            countryCode = "TR";
        } else {
            countryCode = "EN";
        }

        // Inflates activity_main off the main thread and delivers it to this callback on the main
        // thread; until setContentView runs here, every view field is null.
        new AsyncLayoutInflater(this)
                .inflate(R.layout.activity_main, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onInflateFinished(View view, int layoutResId, ViewGroup parent) {
                        setContentView(view);
                        // Start time for the setup, logged after the first results are shown.
                        final long startTime = System.currentTimeMillis();
                        // Five goal labels in index order 0 to 4; their count sets the goal
                        // picker's maximum.
                        optionNames = new String[]{
                                getString(R.string.kilomukorumakistiyorum),
                                getString(R.string.sagliklikilovermekistiyorum),
                                getString(R.string.hizlikilovermekistiyorum),
                                getString(R.string.kiloalmakistiyorum),
                                getString(R.string.hizlikiloalmakistiyorum),
                        };
                        headerText = findViewById(R.id.headtxt);
                        // One animation object shared by both gender radios on the first slide.
                        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);

                        adView = findViewById(R.id.vkibigbanner);
                        // The interstitial is loaded here and reloaded each time it closes. The
                        // rewarded ad is requested once and is shown from calculateButton once it
                        // has loaded.
                        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
                        rewardedAd.loadAd(
                                "YOUR_REWARDED_AD_UNIT_ID",
                                new com.google.android.gms.ads.AdRequest.Builder().build()
                        );
                        interstitialAd.setAdUnitId(
                                "YOUR_INTERSTITIAL_AD_UNIT_ID"
                        );
                        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        final long afterAds = System.currentTimeMillis();
                        Log.d("Handler Displayed Stub", "\t" + (System.currentTimeMillis() - afterAds));

                        // Clears every notification this app has posted, each time the screen's
                        // layout is ready.
                        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Objects.requireNonNull(manager).cancelAll();

                        // bindViews must run first: setupCardListeners attaches handlers to the
                        // cards that bindViews finds, and it fixes the formula names from the
                        // current macroChoice and bmrSelection.
                        bindViews();
                        setupCardListeners();
                        // Range 0 to 4 with the five labels; setDisplayedValues needs at least as
                        // many labels as max - min + 1.
                        goalPicker.setMinValue(0);
                        goalPicker.setMaxValue(optionNames.length - 1);
                        goalPicker.setDisplayedValues(optionNames);

                        // Looked up here, after bindViews; the page listener it registers uses
                        // pagerCard and calculateButton, which bindViews has already set.
                        introPager = findViewById(R.id.vkipager);
                        introPager.addOnPageChangeListener(pageChangeListener);

                        // Restores the saved goal into the picker; a stored value outside 0 to 4
                        // leaves the picker where it is.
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

                        // Checks the stored activity radio and sets the label text that the female
                        // BMR branch compares against.
                        if (activityLevel == 0) {
                            sedentaryRadio.setChecked(true);
                            activityLevelText.setText(getString(R.string.hareketsiz));
                        } else if (activityLevel == 1) {
                            lightlyActiveRadio.setChecked(true);
                            activityLevelText.setText(getString(R.string.azhareketli));
                        } else if (activityLevel == 2) {
                            activeRadio.setChecked(true);
                            activeRadio.setVisibility(View.VISIBLE);
                            activityLevelText.setText(getString(R.string.hareketli));
                        } else if (activityLevel == 3) {
                            veryActiveRadio.setChecked(true);
                            activityLevelText.setText(getString(R.string.cokhareketli));
                        }

                        // spotlightKey defaults to true, so the tutorial offer appears on first
                        // launch and keeps appearing until one of its buttons stores false.
                        if (tutorialPending) {
                            showTutorialDialog();
                        }

                        // A local HUD is configured and then stored in the field, which
                        // calculateButton's handler uses.
                        com.kaopiz.kprogresshud.KProgressHUD progressDialog = com.kaopiz.kprogresshud.KProgressHUD.create(MainActivity.this);
                        progressDialog.setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE);
                        progressDialog.setCancellable(false);
                        progressDialog.setDimAmount(0.7f);
                        progressDialog.setLabel(getString(R.string.please_wait));
                        MainActivity.this.progressDialog = progressDialog;

                        // Builds the pager 100 ms after the layout is set. slideLayouts must be
                        // filled before setAdapter because getCount reads its length; the
                        // indicator then gets nine dots with the first selected.
                        new Handler().postDelayed(new Runnable() {
                            @SuppressLint("LogConditional")
                            @Override
                            public void run() {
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
                                pageIndicator.setCount(slideLayouts.length);
                                pageIndicator.setSelection(0);
                                final long afterDisplayed = System.currentTimeMillis();
                                // First calculation. It runs before setupListeners, so the goal
                                // picker and radio handlers are attached only after these results
                                // exist.
                                updateResults();
                                Log.d("Displayed Hesapla", "\t" + (System.currentTimeMillis() - afterDisplayed));
                                Log.d("Handler Displayed", "\t" + (System.currentTimeMillis() - startTime));
                                setupListeners();
                                // After 3 s, while blinkEnabled holds, the settings icon fades in
                                // over 500 ms and reverses forever; a click on settings clears the
                                // animation and stores false, so it does not come back on later
                                // launches.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (blinkEnabled) {
                                            if (!isFinishing()) {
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

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Scales each page by its distance from the centre, scale =
                                // |(|position| - 1)| / 2 + 0.5: the centred page (0) is 1.0, a
                                // half-turned page (±0.5) is 0.75 and a neighbour at ±1 is 0.5.
                                introPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                                    @Override
                                    public void transformPage(View page, float position) {
                                        float centerScale = 0.5F;
                                        float scaleFactor = Math.abs(Math.abs(position) - 1F) / 2 + centerScale;
                                        page.setScaleX(scaleFactor);
                                        page.setScaleY(scaleFactor);
                                    }
                                });
                            }
                        }, 200);

                        // With a network the placeholder gives way to the banner. Without one the
                        // placeholder stays, and tapping it recreates the activity, which runs
                        // onCreate and this check again.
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
                                clickCount++;
                                if (clickCount > 12) {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Each time the interstitial closes, a new one is requested.
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                            }
                        });

                        // Opening settings stops the blink, stores false under blinkSettingsKey
                        // and resets the pager; when this screen resumes, the listener re-reads
                        // any settings changed there.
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

                        // When isLoaded() reports true, the progress dialog stays up for 2100 ms before
                        // show() is called and the results are recalculated. The pager position is
                        // left unchanged in that path. Otherwise the pager returns to the first
                        // slide and the results update at once.
                        calculateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rewardedAd.isLoaded()) {
                                    MainActivity.this.progressDialog.show();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            MainActivity.this.progressDialog.dismiss();
                                            rewardedAd.show();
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

                        // The main-menu item colours its own icon, greys the others and returns
                        // the pager to the first slide; it opens no other screen.
                        anaMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bmiNavIcon.setImageResource(R.drawable.bmi_navic);
                                chartIcon.setImageResource(R.drawable.ic_chart_grey);
                                waterIcon.setImageResource(R.drawable.ic_su_grey);
                                egzersizIcon.setImageResource(R.drawable.ic_egzersiz_profil_grey);
                                if (introPager.getCurrentItem() != 0) {
                                    introPager.setCurrentItem(0);
                                }
                            }
                        });

                        // The other menu items hide the remaining three, wait 250 ms and then open
                        // their screen; the pager reset below runs at once, before that delay
                        // ends.
                        chartMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartIcon.setImageResource(R.drawable.ic_chart);
                                waterMenuLayout.setVisibility(View.GONE);
                                egzersizMenuLayout.setVisibility(View.GONE);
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

                        waterMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                waterIcon.setImageResource(R.drawable.ic_su);
                                chartMenuLayout.setVisibility(View.GONE);
                                anaMenuLayout.setVisibility(View.GONE);
                                egzersizMenuLayout.setVisibility(View.GONE);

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

                        egzersizMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                egzersizIcon.setImageResource(R.drawable.ic_egzersiz_profil);
                                chartMenuLayout.setVisibility(View.GONE);
                                anaMenuLayout.setVisibility(View.GONE);
                                waterMenuLayout.setVisibility(View.GONE);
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

                        // Opens ProfileActivity with the default window transition.
                        profileButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                                startActivity(intent);
                            }
                        });

                        // The bottom card opens the store link through openMarketDiyetRehberim.
                        bottomCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMarketDiyetRehberim();
                            }
                        });

                        // Built once per activity and not cancelable, so it closes only through
                        // its two buttons.
                        exitDialog = new Dialog(MainActivity.this.context);
                        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
                        exitDialog.setContentView(R.layout.rate_dialog);
                        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        exitDialog.setCancelable(false);
                        exitButton = exitDialog.findViewById(R.id.btncikis);
                        rateButton = exitDialog.findViewById(R.id.btntamam);
                        // Both buttons store false under rateMeKey, which the listener copies into
                        // askToRate. Either choice turns that flag off for good. This one then
                        // opens the store page.
                        rateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preferencesEditor = preferences.edit();
                                preferencesEditor.putBoolean(rateMeKey, false);
                                preferencesEditor.apply();
                                exitDialog.dismiss();
                                openMarket();
                            }
                        });
                        // The exit button finishes this activity and those below it in the task
                        // with finishAffinity, after storing that the prompt was answered.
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

    /**
     * Unregisters the listener, so writes made by other screens while this one is paused do not
     * reach the fields until onResume re-reads them.
     */
    @Override
    public void onPause() {

        SharedPreferences prefs = getSharedPreferences(mainAction, MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onPause();
    }

    /**
     * Registers the listener by the same reference that onPause removes.
     */
    @Override
    public void onResume() {

        SharedPreferences prefs = getSharedPreferences(mainAction, MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        // Changes made while another screen was in front (settings) are read again here.
        preferenceListener.onSharedPreferenceChanged(prefs, null);
        super.onResume();
    }


    /**
     * When notifications are on, hands the exercise, tracker and daily times to the scheduler
     * classes and sets a repeating water alarm; otherwise cancels the alarms. In both cases the
     * cache is cleared afterwards if cacheClearEnabled holds.
     */
    @SuppressLint("LogConditional")
    @Override
    protected void onStop() {

        Log.d("TAG_NOTIF_STOP", notificationsEnabled + "");

        if (notificationsEnabled) {

            // Exercise reminder at exerciseHours:exerciseMinutes (default 9:30) and tracker
            // reminder at trackerAlarmHour:trackerAlarmMinute (default 10:30).
            new AlarmScheduler().schedule(context, exerciseHours, exerciseMinutes);
            new BackupAlarmScheduler().schedule(context, trackerAlarmHour, trackerAlarmMinute);
            new DailyAlarmScheduler().scheduleDailyAlarm(context);

            Calendar triggerTime = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();

            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
            int currentMonth = currentDate.get(Calendar.MONTH);
            int currentYear = currentDate.get(Calendar.YEAR);

            // Starting from the epoch clears every field; the date is then set to today and the
            // time to 08:00:00.000.
            triggerTime.setTime(new Date(0));//year, month, day of month
            triggerTime.set(Calendar.DAY_OF_MONTH, currentDay);
            triggerTime.set(Calendar.MONTH, currentMonth);
            triggerTime.set(Calendar.YEAR, currentYear);
            triggerTime.set(Calendar.HOUR_OF_DAY, 8);
            triggerTime.set(Calendar.MINUTE, 0);
            triggerTime.set(Calendar.SECOND, 0);
            triggerTime.set(Calendar.MILLISECOND, 0);

            Calendar currentTime = Calendar.getInstance();
            Log.d("LOG_CALENDAR", currentDate.getTime() + "");
            // Between 08:00 and 22:59 the first alarm goes to the next half or full hour: 14:10
            // gives 14:30; 14:45 gives 15:00 because MINUTE is still 0; and 22:50 gives 23:00.
            if (currentTime.get(Calendar.HOUR_OF_DAY) < 23 && currentTime.get(Calendar.HOUR_OF_DAY) > 7) {

                if (currentTime.get(Calendar.MINUTE) < 30) {
                    triggerTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
                    triggerTime.set(Calendar.MINUTE, 30);

                } else {
                    triggerTime.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY) + 1);
                }
            } else if (triggerTime.getTimeInMillis() - currentDate.getTimeInMillis() < 0) {
                triggerTime.set(Calendar.DAY_OF_MONTH, currentDay + 1);
            } else {
                triggerTime.set(Calendar.DAY_OF_MONTH, currentDay);
            }

            Log.d("LOG_CALENDAR", triggerTime.getTime() + "");


            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(this, AlarmReceiver.class);
            notificationIntent.putExtra("NotificationID", 6);
            // Request code 7 identifies the water alarm. FLAG_UPDATE_CURRENT keeps one
            // PendingIntent and refreshes its NotificationID extra, and setting an alarm with an
            // equal PendingIntent replaces the earlier one rather than adding another.
            PendingIntent waterPendingIntent = PendingIntent.getBroadcast(this, 7, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP counts in wall-clock time and can wake the device. intervalIndex selects
            // the repeat period; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException
            // here.
            Objects.requireNonNull(alarmManager).setRepeating(AlarmManager.RTC_WAKEUP, triggerTime.getTimeInMillis(),
                    intervalOptionsMillis[intervalIndex], waterPendingIntent);

            Log.d("TAGG su\t", triggerTime.getTimeInMillis() + "\t" + "aralik\t" + intervalIndex + "\tlistaralik\t" + intervalOptionsMillis[intervalIndex] + "\n\t" + "thatday\t" + triggerTime.getTime() + "\n\tcurnday\t" + currentDate.getTime());
        } else {
            cancelAlarms();
            Log.d("TAGG cancell\t", "fdfdf");


        }
        // clearCache already catches its own exceptions; this outer catch is a second guard around
        // it.
        if (cacheClearEnabled) {
            try {
                clearCache(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }


    /**
     * Rebuilds PendingIntents for AlarmReceiver with request codes 7, 16 and 18 and cancels them.
     * Matching uses the request code and Intent.filterEquals, which ignores extras, so the
     * NotificationID extra need not be repeated; code 7 is the water alarm set in onStop.
     */
    public void cancelAlarms() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(this, AlarmReceiver.class);

        PendingIntent waterPendingIntent = PendingIntent.getBroadcast(this, 7, notificationIntent, 0);

        PendingIntent trackerPendingIntent = PendingIntent.getBroadcast(this, 16, notificationIntent, 0);

        PendingIntent exercisePendingIntent = PendingIntent.getBroadcast(this, 18, notificationIntent, 0);

        Objects.requireNonNull(alarmManager).cancel(waterPendingIntent);
        Objects.requireNonNull(alarmManager).cancel(trackerPendingIntent);
        Objects.requireNonNull(alarmManager).cancel(exercisePendingIntent);

    }

    /**
     * Builds each of the nine input slides on demand. Pages are inflated again whenever the pager
     * brings them back into range, so they show the field values of that moment. None of the slide
     * handlers calls updateResults directly; results change when the calculate button or another
     * caller runs it.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads slideLayouts, so the adapter must not be attached before that array exists.
            return slideLayouts.length;
        }

        @Override
        @SuppressLint({"InflateParams", "SetTextI18n"})
        public Object instantiateItem(ViewGroup container, int position) {
            // Obtained from the activity context on each call; every branch checks it for null
            // before inflating.
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = null;
            // Gender slide: both radios get an empty button drawable, the stored label decides
            // which one is checked, and a click stores that label and turns to the next slide.
            if (position == 0) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide1,container,false);
                final RadioButton femaleRadio = view.findViewById(R.id.rdbtnkadinvki);
                final RadioButton maleRadio = view.findViewById(R.id.rdbtnerkekvki);
                maleRadio.setButtonDrawable(new StateListDrawable());
                femaleRadio.setButtonDrawable(new StateListDrawable());
                if (gender.equals(getString(R.string.erkek))) {
                    maleRadio.setChecked(true);
                    femaleRadio.setChecked(false);
                } else if (gender.equals(getString(R.string.kadin))){
                    femaleRadio.setChecked(true);
                    maleRadio.setChecked(false);
                }
                maleRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maleRadio.startAnimation(bounceAnimation);
                        maleRadio.setChecked(true);
                        femaleRadio.setChecked(false);
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString(genderExtraKey,getString(R.string.erkek));
                        preferencesEditor.apply();
                        // The Handler binds to the looper of the clicking thread, which is the
                        // main thread. The delay of pageTurnDelayMillis lets the bounce animation
                        // start before the page turns. Two taps within the delay post
                        // two runnables, so goToNextPage runs twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run () {
                                goToNextPage();
                            }
                        }, pageTurnDelayMillis);
                    }
                });
                femaleRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        femaleRadio.startAnimation(bounceAnimation);
                        femaleRadio.setChecked(true);
                        maleRadio.setChecked(false);
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString(genderExtraKey, getString(R.string.kadin));
                        preferencesEditor.apply();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run () {
                                goToNextPage();
                            }
                        }, pageTurnDelayMillis);
                    }
                });
            } else if (position == 1) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide2, container, false);
                // Age picker from 12 to 90, starting at the age field; each change is stored at
                // once under ageExtraKey.
                NumberPicker agePicker = view.findViewById(R.id.yasnumberpickervki);
                agePicker.setMinValue(12);
                agePicker.setMaxValue(90);
                agePicker.setValue(age);
                agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(ageExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 2) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide3, container, false);
                // Height picker from 90 to 220 cm, with a gender-specific illustration.
                NumberPicker heightPicker = view.findViewById(R.id.boynumberpicker);
                heightSlideImage = view.findViewById(R.id.image_boy_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    heightSlideImage.setImageResource(R.drawable.ic_erkekboy);
                } else if (gender.equals(getString(R.string.kadin))) {
                    heightSlideImage.setImageResource(R.drawable.ic_kadinboy);
                }
                heightPicker.setMinValue(90);
                heightPicker.setMaxValue(220);
                heightPicker.setValue(bodyHeightCm);
                heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(heightExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 3) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide4, container, false);
                // Weight picker from 30 to 200 kg, stored under weightExtraKey on each change.
                NumberPicker kiloPicker = view.findViewById(R.id.kilonumberpicker);
                weightSlideImage = view.findViewById(R.id.image_kg_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    weightSlideImage.setImageResource(R.drawable.ic_erkekkilo);
                } else if (gender.equals(getString(R.string.kadin))) {
                    weightSlideImage.setImageResource(R.drawable.ic_kadinkilo);
                }
                kiloPicker.setMinValue(30);
                kiloPicker.setMaxValue(200);
                kiloPicker.setValue(bodyWeightKg);
                kiloPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(weightExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 4) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide5, container, false);
                // Waist picker from 30 to 220 cm, stored under waistExtraKey on each change.
                NumberPicker belPicker = view.findViewById(R.id.belnumberpicker);
                waistSlideImage = view.findViewById(R.id.image_bel_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    waistSlideImage.setImageResource(R.drawable.ic_erkekbel);
                } else if (gender.equals(getString(R.string.kadin))) {
                    waistSlideImage.setImageResource(R.drawable.ic_kadinbel);
                }
                belPicker.setMinValue(30);
                belPicker.setMaxValue(220);
                belPicker.setValue(waistCm);
                belPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(waistExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 5) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide6, container, false);
                // Neck picker from 15 to 70 cm. Its range overlaps the waist range, so waist minus
                // neck in the body-fat formulas can be zero or negative.
                NumberPicker boyunPicker = view.findViewById(R.id.boyunnumberpicker);
                neckSlideImage = view.findViewById(R.id.image_boyun_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    neckSlideImage.setImageResource(R.drawable.ic_erkekboyun);
                } else if (gender.equals(getString(R.string.kadin))) {
                    neckSlideImage.setImageResource(R.drawable.ic_kadinboyun);
                }
                boyunPicker.setMinValue(15);
                boyunPicker.setMaxValue(70);
                boyunPicker.setValue(neckCm);
                boyunPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(neckExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 6) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide7, container, false);
                // Hip picker from 30 to 220 cm; the hip feeds the waist-hip ratio and the female
                // body-fat formula.
                NumberPicker kalcaPicker = view.findViewById(R.id.kalcanumberpicker);
                hipSlideImage = view.findViewById(R.id.image_kalca_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    hipSlideImage.setImageResource(R.drawable.ic_erkekkalca);
                } else if (gender.equals(getString(R.string.kadin))){
                    hipSlideImage.setImageResource(R.drawable.ic_kadinkalca);
                }
                kalcaPicker.setMinValue(30);
                kalcaPicker.setMaxValue(220);
                kalcaPicker.setValue(hipCm);
                kalcaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(hipExtraKey, newVal);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 7) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide8, container, false);
                // sedentaryCard to veryActiveCard are the four activity cards for indices 0 to 3.
                // sedentaryText to veryActiveText are their labels and sedentaryIcon to
                // veryActiveIcon their icons, in the same order.
                final RelativeLayout sedentaryCard = view.findViewById(R.id.hareket1);
                final RelativeLayout lightlyActiveCard = view.findViewById(R.id.hareket2);
                final RelativeLayout activeCard = view.findViewById(R.id.hareket3);
                final RelativeLayout veryActiveCard = view.findViewById(R.id.hareket4);
                final TextView sedentaryText = view.findViewById(R.id.hrk1);
                final TextView lightlyActiveText = view.findViewById(R.id.hrk2);
                final TextView activeText = view.findViewById(R.id.hrk3);
                final TextView veryActiveText = view.findViewById(R.id.hrk4);
                final ImageView sedentaryIcon = view.findViewById(R.id.hrk11);
                final ImageView lightlyActiveIcon = view.findViewById(R.id.hrk22);
                final ImageView activeIcon = view.findViewById(R.id.hrk33);
                final ImageView veryActiveIcon = view.findViewById(R.id.hrk44);
                // The initial highlight comes from activityLevel. The chosen card gets
                // checkednbtn, white text and a white icon; the rest get uncheckednbtn, darkblue
                // text and black icons. Any value outside 0 to 3 leaves every card at its layout
                // default.
                if (activityLevel == 0) {
                    sedentaryCard.setBackgroundResource(R.drawable.checkednbtn);
                    lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    sedentaryText.setTextColor(getResources().getColor(R.color.beyaz));
                    lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    activeText.setTextColor(getResources().getColor(R.color.darkblue));
                    veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityLevel == 1) {
                    lightlyActiveCard.setBackgroundResource(R.drawable.checkednbtn);
                    sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    lightlyActiveText.setTextColor(getResources().getColor(R.color.beyaz));
                    sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                    activeText.setTextColor(getResources().getColor(R.color.darkblue));
                    veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityLevel == 2) {
                    activeCard.setBackgroundResource(R.drawable.checkednbtn);
                    sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    activeText.setTextColor(getResources().getColor(R.color.beyaz));
                    sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                    lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activeIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityLevel == 3) {
                    veryActiveCard.setBackgroundResource(R.drawable.checkednbtn);
                    sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    veryActiveText.setTextColor(getResources().getColor(R.color.beyaz));
                    sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                    activeText.setTextColor(getResources().getColor(R.color.darkblue));
                    lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                }

                // Each card click repeats the highlighting for its own card and saves that card's
                // position under activityKey: 0 for sedentaryCard through 3 for veryActiveCard.
                // Unlike the gender slide, this page does not advance on its own.
                sedentaryCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sedentaryCard.setBackgroundResource(R.drawable.checkednbtn);
                        lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        sedentaryText.setTextColor(getResources().getColor(R.color.beyaz));
                        lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        activeText.setTextColor(getResources().getColor(R.color.darkblue));
                        veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 0);
                        preferencesEditor.apply();
                        // Keeps the main-screen radio and label in step with the card, so the
                        // female BMR branch, which reads that label, sees the new choice.
                        sedentaryRadio.setChecked(true);
                        activityLevelText.setText(getString(R.string.hareketsiz));
                    }
                });
                lightlyActiveCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lightlyActiveCard.setBackgroundResource(R.drawable.checkednbtn);
                        sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        lightlyActiveText.setTextColor(getResources().getColor(R.color.beyaz));
                        sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                        activeText.setTextColor(getResources().getColor(R.color.darkblue));
                        veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 1);
                        preferencesEditor.apply();
                        lightlyActiveRadio.setChecked(true);
                        activityLevelText.setText(getString(R.string.azhareketli));
                    }
                });
                activeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activeCard.setBackgroundResource(R.drawable.checkednbtn);
                        lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        veryActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        activeText.setTextColor(getResources().getColor(R.color.beyaz));
                        sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                        lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        veryActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activeIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 2);
                        preferencesEditor.apply();
                        activeRadio.setChecked(true);
                        activityLevelText.setText(getString(R.string.hareketli));
                    }
                });
                veryActiveCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        veryActiveCard.setBackgroundResource(R.drawable.checkednbtn);
                        lightlyActiveCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        activeCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        sedentaryCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        veryActiveText.setTextColor(getResources().getColor(R.color.beyaz));
                        sedentaryText.setTextColor(getResources().getColor(R.color.darkblue));
                        activeText.setTextColor(getResources().getColor(R.color.darkblue));
                        lightlyActiveText.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            veryActiveIcon.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            sedentaryIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            activeIcon.getBackground().setTint(getResources().getColor(R.color.black));
                            lightlyActiveIcon.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 3);
                        preferencesEditor.apply();
                        veryActiveRadio.setChecked(true);
                        activityLevelText.setText(getString(R.string.cokhareketli));
                    }
                });
            } else if (position == 8) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide9, container, false);
                // maintainCard to gainFastCard are the five goal cards for indices 0 to 4, and
                // maintainText to gainFastText are their labels, in the same order.
                final RelativeLayout maintainCard = view.findViewById(R.id.ghareket1);
                final RelativeLayout loseCard = view.findViewById(R.id.ghareket2);
                final RelativeLayout loseFastCard = view.findViewById(R.id.ghareket3);
                final RelativeLayout gainCard = view.findViewById(R.id.ghareket4);
                final RelativeLayout gainFastCard = view.findViewById(R.id.ghareket5);
                final TextView maintainText = view.findViewById(R.id.ghrk1);
                final TextView loseText = view.findViewById(R.id.ghrk2);
                final TextView loseFastText = view.findViewById(R.id.ghrk3);
                final TextView gainText = view.findViewById(R.id.ghrk4);
                final TextView gainFastText = view.findViewById(R.id.ghrk5);
                // The initial highlight follows goalChoice; a value outside 0 to 4 leaves all five
                // cards at their layout default.
                if (goalChoice == 0) {
                    maintainCard.setBackgroundResource(R.drawable.checkednbtn);
                    loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    maintainText.setTextColor(getResources().getColor(R.color.beyaz));
                    loseText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 1) {
                    loseCard.setBackgroundResource(R.drawable.checkednbtn);
                    maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseText.setTextColor(getResources().getColor(R.color.beyaz));
                    maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 2) {
                    loseFastCard.setBackgroundResource(R.drawable.checkednbtn);
                    maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseFastText.setTextColor(getResources().getColor(R.color.beyaz));
                    maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 3) {
                    gainCard.setBackgroundResource(R.drawable.checkednbtn);
                    maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainText.setTextColor(getResources().getColor(R.color.beyaz));
                    maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 4){
                    gainFastCard.setBackgroundResource(R.drawable.checkednbtn);
                    maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                    gainFastText.setTextColor(getResources().getColor(R.color.beyaz));
                    maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                    loseText.setTextColor(getResources().getColor(R.color.darkblue));
                    gainText.setTextColor(getResources().getColor(R.color.darkblue));
                }
                // Each click saves the card's position under goalKey, from 0 for maintainCard to 4
                // for gainFastCard, and does not turn the page.
                maintainCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maintainCard.setBackgroundResource(R.drawable.checkednbtn);
                        loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        maintainText.setTextColor(getResources().getColor(R.color.beyaz));
                        loseText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 0);
                        preferencesEditor.apply();
                        // Moves the main-screen goal picker to the same value, which is where
                        // updateResults reads the goal.
                        goalPicker.setValue(0);
                    }
                });
                loseCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loseCard.setBackgroundResource(R.drawable.checkednbtn);
                        maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseText.setTextColor(getResources().getColor(R.color.beyaz));
                        maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 1);
                        preferencesEditor.apply();
                        goalPicker.setValue(1);
                    }
                });
                loseFastCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loseFastCard.setBackgroundResource(R.drawable.checkednbtn);
                        maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseFastText.setTextColor(getResources().getColor(R.color.beyaz));
                        maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 2);
                        preferencesEditor.apply();
                        goalPicker.setValue(2);
                    }
                });
                gainCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gainCard.setBackgroundResource(R.drawable.checkednbtn);
                        maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainText.setTextColor(getResources().getColor(R.color.beyaz));
                        maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 3);
                        preferencesEditor.apply();
                        goalPicker.setValue(3);
                    }
                });
                gainFastCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gainFastCard.setBackgroundResource(R.drawable.checkednbtn);
                        maintainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseFastCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        loseCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainCard.setBackgroundResource(R.drawable.uncheckednbtn);
                        gainFastText.setTextColor(getResources().getColor(R.color.beyaz));
                        maintainText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseFastText.setTextColor(getResources().getColor(R.color.darkblue));
                        loseText.setTextColor(getResources().getColor(R.color.darkblue));
                        gainText.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 4);
                        preferencesEditor.apply();
                        goalPicker.setValue(4);
                    }
                });
            } else {
                // Positions not handled above fall back to inflating slideLayouts[position] with
                // no handlers attached.
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(slideLayouts[position],container,false);
            }
            // The page must be added to the container here; the returned view is the key that
            // isViewFromObject compares against.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself, so identity is the whole test.
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page when it leaves the offscreen range; if it comes back, it is
            // inflated anew.
            container.removeView((View) object);
        }
    }
}
