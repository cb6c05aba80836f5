package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.rd.PageIndicatorView;
import com.wooplr.spotlight.utils.SpotlightListener;

/**
 * Main screen. It holds the preference keys, the intro pager, and the cards that open explanatory
 * dialogs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The keys below are full package-qualified strings. Changing one points it at a different
     * stored entry, and values saved under the old string are no longer found.
     */
    public String preferenceKey = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    public String genderKey = "com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    public String ageKey = "com.rentetix.detaylivucutkitleindeksi.YAS";
    public ImageView settingsButton;
    public ImageView genderImageView;
    /**
     * Holding the activity as a Context lets the anonymous listeners build dialogs without naming
     * MainActivity.this.
     */
    Context context = this;
    Button calculateButton;
    String[] optionNames;
    boolean introShown;
    boolean notificationsEnabled;
    LinearLayout chartMenuLayout, menuThreeLayout, menuFourLayout, anaMenuLayout, bmiLayout;
    ImageView bmiNavIcon, chartIcon, infoIconThree, egzersizIcon;
    TextView headerText;
    FrameLayout bannerFrame;
    RelativeLayout adContainer;
    String lastText;
    String resultMessage;
    CardView result3Card;
    com.kaopiz.kprogresshud.f_2 progressHud;
    int clickCount=0;
    private AdView adView;
    private ImageView bmiGeneralPhoto;
    private String languageCode;
    private CardView macroCard;
    private RelativeLayout calorieLayout, bmrLayout;
    private TextView calorieValueView, bmrText, idealWeightText,
            excessWeightText, bodySurfaceAreaText, bodyFatPercentText;
    private TextView fatMassResultText, fatFreeMassResultText;
    private ImageView bodyFatImage;
    private TextView bodyHeightCm, bodyWeightKg, neckCm, waistCm, hipCm;
    private ImageView bodySurfaceIcon, hipImage, hipImage2;
    private int goalChoice, macroChoice, bmrSelection;
    private int age;
    private String gender;
    private CardView bmiCard, bmiCard2, hipRatioCard;
    private ViewPager introPager;
    private PageIndicatorView pageIndicator;
    private BmiDetailPagerAdapter introAdapter;
    private TextView bmiAdviceText, bmiResultText, bmiCategoryText, hipRatioValue,
            captionText, trackerLabel, rateLabel,
            cacheLabel, hipRatioValue2, captionText2, trackerLabel2;
    private ImageView cacheIcon, headerImage, cacheIcon2, cacheIcon3, trackerIcon, rateIcon;
    private CardView bannerCard;
    private int[] slideLayouts;
    private double bmiValue;
    private CardView trackerCard, trackerCard2;
    int ageValue, genderIndex, activityIndex, goalIndex, proteinIndex, carbIndex, fatIndex, proteinKcal, carbKcal, carbGrams, intervalIndex, activityIndex2;
    private TextView activityLevelText;
    private RadioButton bmrRadioFirst, bmrRadioSecond, radioLightMovement, bmrRadioThird;
    private NumberPicker goalPicker;
    private EditText dailyWaterEdit, dailyWaterGlassEdit;
    private ImageView hipImage3;
    private Animation bounceAnimation;
    private com.google.android.gms.ads.k interstitialAd;
    private com.google.android.gms.ads.b0.c_2 loadedAd;
    @SuppressLint("StaticFieldLeak")
    private static MainActivity instance;
    private Dialog exitDialog;
    Button exitButton;
    Button finishButton;
    private int healthyMinBmi;
    private int healthyMaxBmi;
    private int heightCm, weightKg, neckCircumference, waistCircumference, hipCircumference, activityChoice;
    private int selectedPage, trackerHours, trackerMinutes;
    private static int baseSpacing = 150;
    String bmrFormulaName;
    private boolean blinkEnabled, trackerEnabled, spotlightShown;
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
     * 1800000 ms is 30 × 60 × 1000, and each larger constant scales the same way. For example,
     * 10800000 ms is 3 h.
     */
    private long thirtyMinutesMillis = 1800000L;
    private long oneHourMillis = 3600000L;
    private long twoHoursMillis = 7200000L;
    private long threeHoursMillis = 10800000L;
    /**
     * Instance fields are initialized in textual order, so the four constants above must be
     * declared before this array. Otherwise it would hold zeros. The array order is 30 min, 1 h, 2
     * h, 3 h at indexes 0 to 3.
     */
    long[] intervalOptionsMillis = new long[]{thirtyMinutesMillis, oneHourMillis, twoHoursMillis, threeHoursMillis};
    private long dayMillis = 86400000L;
    /**
     * 172800000 ms. The next constant is 259200000 ms.
     */
    private long twoDaysMillis = 86400000L * 2;
    private long threeDaysMillis = 86400000L * 3;
    /**
     * 3 days (259200000 ms) plus 345600000 ms (4 days) gives 604800000 ms, which is 7 days.
     */
    private long oneWeekMillis = threeDaysMillis + 345600000L;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    SpotlightListener spotlightListener;
    /**
     * The pager shows at least nine pages (positions 0 to 8), and only onPageSelected does any
     * work. Each page gets its own card height, and the calculate button is hidden only on the
     * intro page.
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

            // dp values are converted to pixels for the current screen and truncated by the int
            // cast. For example, 216 dp at density 2.0 becomes 432 px.
            int bmiHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    216,
                    getResources().getDisplayMetrics()
            );

            int explanationHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    296,
                    getResources().getDisplayMetrics()
            );

            int hipHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    396,
                    getResources().getDisplayMetrics()
            );

            int hipDetailHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    472,
                    getResources().getDisplayMetrics()
            );
            int eightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8,
                    getResources().getDisplayMetrics()
            );

            if (position == 0) {
                // A new LayoutParams replaces the old one, so any margins or rules from the
                // previous page are dropped and must be set again. The -1 width is MATCH_PARENT.
                bannerCard.setLayoutParams(new RelativeLayout.LayoutParams(-1, bmiHeightPx));
                // The cast works because RelativeLayout.LayoutParams extends MarginLayoutParams.
                // The changes apply to the object the card already holds.
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.GONE);

            } else if (position == 7) {
                bannerCard.setLayoutParams(new RelativeLayout.LayoutParams(-1, hipHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.VISIBLE);

            } else if (position == 8) {
                bannerCard.setLayoutParams(new RelativeLayout.LayoutParams(-1, hipDetailHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
                calculateButton.setVisibility(View.VISIBLE);

            } else {
                bannerCard.setLayoutParams(new RelativeLayout.LayoutParams(-1, explanationHeightPx));
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
                marginParams.setMargins(eightDp, eightDp, eightDp, 0);
                calculateButton.setVisibility(View.VISIBLE);
            }

            // This runs after every branch and replaces the margins set there, so every page ends
            // with 8 dp on the left, top and right and a bottom margin of 8 raw pixels. Page 8
            // relies on this step alone for its margins.
            ViewGroup.MarginLayoutParams bottomMarginParams =
                    (ViewGroup.MarginLayoutParams) bannerCard.getLayoutParams();
            bottomMarginParams.setMargins(eightDp, eightDp, eightDp, 8);
        }


    };

    /**
     * Attaches the info dialogs to the BMI, macro, BMR and calorie cards. It also resolves the
     * macro and BMR formula labels from macroChoice and bmrSelection. The cards must already be
     * assigned and both choices loaded before this runs, because the labels are worked out here
     * only once.
     */
    private void setupCardListeners() {
        bmiCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

                // Buttons exist only once the dialog is shown, so they are recolored in the show
                // callback rather than after create().
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button okButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        okButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        yesButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });

                dialog.show();

            }
        });
        // lastText is read when the macro dialog is clicked, so the dialog shows whatever this
        // chain last assigned. A macroChoice outside 0 to 6 leaves the previous value; if nothing
        // was ever assigned, the message ends in "null".
        if (macroChoice == 0) {
            lastText = getString(R.string.ortalama);
        }else if(macroChoice == 1) {
            lastText = getString(R.string.dengeli);
        }else if(macroChoice == 2) {
            lastText = getString(R.string.fitness);
        }else if(macroChoice == 3){
            lastText = getString(R.string.dusukyagorani);
        }else if(macroChoice == 4){
            lastText = getString(R.string.dusukkarbonhidratorani);
        }else if(macroChoice == 5){
            lastText = getString(R.string.vucutgelistirici);
        }else if(macroChoice == 6){
            lastText = getString(R.string.ketogenic);
        }
        // The macro dialog's negative button leads to the macro settings screen. AlertDialog
        // buttons dismiss the dialog on their own after the handler runs.
        macroCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.makrotitle));
                builder.setMessage(getString(R.string.makrobilgilendirme) + "\n\n" + getString(R.string.kullanilanformul)+ " "+ lastText);
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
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
                        Button okButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        okButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        yesButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });
                dialog.show();

            }
        });
        // The checks are mutually exclusive, so their order has no effect. Values 0 to 6 each map
        // to one formula name. Any other value keeps the earlier bmrFormulaName, or "null" in the
        // message if none was set.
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
                        Button okButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        okButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        yesButton.setTextColor(getResources().getColor(R.color.lightmainblue));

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
                // The daily calorie dialog names the BMR formula too, because it shows the same
                // bmrFormulaName as the BMR card.
                builder.setMessage(getString(R.string.gunlukkaloribilgilendirme) + "\n\n" + getString(R.string.kullanilanformul)+ " "+ bmrFormulaName);
                builder.setPositiveButton(getString(R.string.okeybutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Both the BMR and calorie dialogs open FormulActivity to change the formula. The
                // macro dialog opens MacroActivity instead.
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
                        Button okButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        okButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                        Button yesButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        yesButton.setTextColor(getResources().getColor(R.color.lightmainblue));

                    }
                });

                dialog.show();

            }
        });
    }
}
