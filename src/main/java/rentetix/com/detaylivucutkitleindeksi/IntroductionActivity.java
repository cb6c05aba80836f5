/*
 * Runs a ten-page onboarding pager that collects gender, age, height, weight, waist, neck and hip
 * sizes, an activity level and a goal. Each choice is written to one private SharedPreferences
 * file the moment it changes. SlideAdapter builds each page on demand and seeds its controls from
 * fields that mirror the stored values. A change listener, registered in onResume and removed in
 * onPause, refreshes those fields after every write, so a page rebuilt after being swiped away
 * shows the latest choice. The page-change listener sets up the buttons, bottom frame and
 * background for each position, and the last page stores today's date and weekday, sets the launch
 * flag, opens MainActivity and closes this activity.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Keeps both the pager state and the mirrored profile values in fields. The inner adapter, the
 * page listener and the click handlers all read and write these fields directly, so they form one
 * shared mutable state touched from UI callbacks on the main thread.
 */
public class IntroductionActivity extends AppCompatActivity {


    private ViewPager viewPager;
    /**
     * Created once in onCreate. The delayed runnable and the gender click handlers call
     * notifyDataSetChanged on this same instance.
     */
    private SlideAdapter slideAdapter;
    private ImageButton nextButton;
    private ImageButton backButton;
    /**
     * Opened in onCreate. Each write in the slides goes through it with a fresh editor and
     * apply(), which updates the in-memory values at once and writes to disk in the background.
     */
    private SharedPreferences preferences;
    /**
     * File name used by onCreate, onResume and onPause. All three must use the same name, or the
     * registered listener would watch a different file from the one the slides write to.
     */
    private String preferencesName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    /**
     * Boolean key. finishIntro is the only place here that writes it, and it always writes true.
     */
    private String launchKey = "com.rentetix.detaylivucutkitleindeksi.LAUNCH";
    /**
     * Reassigned in every handler before use. Each edit() call hands back a new editor, so a
     * change staged in one handler never rides along with another handler's apply().
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * The activity itself, used as the Context for opening preferences and loading the bounce
     * animation; both calls happen in onCreate.
     */
    Context context=this;
    /**
     * The gender value stored under this key is the localized text of R.string.erkek or
     * R.string.kadin, not a code. It only matches when compared against strings from the same
     * resources, and if the stored text matches neither string, no gender branch on the slides
     * runs.
     */
    public String genderKey="com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    public String heightKey="com.rentetix.detaylivucutkitleindeksi.BOY";
    public String weightKey="com.rentetix.detaylivucutkitleindeksi.KILO";
    public String ageKey="com.rentetix.detaylivucutkitleindeksi.YAS";
    /**
     * Waist, neck and hip keys hold whole numbers taken straight from their pickers.
     */
    private String waistKey="com.rentetix.detaylivucutkitleindeksi.BEL_CEV";
    private String neckKey="com.rentetix.detaylivucutkitleindeksi.BOYUN_CEV";
    private String hipKey="com.rentetix.detaylivucutkitleindeksi.KALCA_CEV";
    /**
     * movementKey holds an index from 0 to 3 and wishKey an index from 0 to 4. Index n selects row
     * n+1 on slides 8 and 9 respectively.
     */
    private String movementKey="com.rentetix.detaylivucutkitleindeksi.HAREKET";
    private String wishKey="com.rentetix.detaylivucutkitleindeksi.ISTEK";
    /**
     * Both strings are written only by the start button on the last slide: the formatted current
     * date and the full weekday name.
     */
    private String startDateKey="com.rentetix.detaylivucutkitleindeksi.BASLANGIC_TARIH";
    private String startDayKey="com.rentetix.detaylivucutkitleindeksi.BASLANGIC_TARIH_GUN";
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. A listener
     * reachable only from a local variable could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Mirror of the launch flag, refreshed by the change listener.
     */
    private boolean launched;
    /**
     * One animation instance, started on whichever gender button is tapped.
     */
    Animation bounceAnimation;
    FrameLayout bottomFrame;
    /**
     * Ten layout ids in page order. The array length drives the adapter count, the indicator count
     * and the last-page test in onPageSelected, so adding a layout changes all three.
     */
    private int[] slideLayouts;
    RelativeLayout introBackground;
    /**
     * The pager's bottom margin as set in the layout. It is captured in onCreate before any page
     * change can zero it.
     */
    int bottomMargin;
    /**
     * Parts of the default locale taken once in onCreate. They are rebuilt into a Locale for the
     * date text on the last slide.
     */
    String languageCode,countryCode;
    Button continueButton;

    /**
     * Dot indicator, kept in step with the pager from onPageSelected rather than bound to the
     * pager itself.
     */
    PageIndicatorView pageIndicator;
    RadioGroup genderGroup;
    RadioButton maleButton,femaleButton;
    RelativeLayout bottomArc;
    /**
     * Localized gender text. It falls back to the male string when nothing is stored.
     */
    String gender;
    /**
     * Each picker is assigned when its slide is built and stays null until then.
     */
    NumberPicker agePicker,heightPicker,weightPicker;
    /**
     * heightImage is also updated from the gender click handlers on slide 2, besides being set
     * when slide 3 is built.
     */
    ImageView heightImage,weightImage,waistImage,neckImage,hipImage;
    /**
     * Mirrors of the stored values, read when a page is built to seed its picker or highlight.
     * Defaults are weight 86, height 186, age 21, neck 36, waist 80, hip 90, and 0 for both
     * choices.
     */
    private int weightValue,heightValue,ageValue,waistValue,neckValue,hipValue,movementChoice,wishChoice;
    String startDate,startDay;

    /**
     * Only onPageSelected does work. The two scroll callbacks are required by the interface and
     * left empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        // Runs once a page becomes selected, whether from a swipe or from nextPage and
        // previousPage. With ten slides, position 0 hides back, position 9 hides both arrows, the
        // bottom frame and the arc and turns the background white, and positions 1 to 8 show both
        // arrows on the slide colour.
        @SuppressLint("LogConditional")
        @Override
        public void onPageSelected(int position) {

            // The pager's own params object is edited in place, so the margins set below take
            // effect on the pager's next layout pass.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            // Debug log of the captured margin.
            Log.d("TATATAFDF",bottomMargin+"");

            pageIndicator.setSelection(position);
            int color=R.color.slide3;
            if (position == 0) {
                // first page
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.VISIBLE);
                bottomArc.setVisibility(View.VISIBLE);
                // Restores the margin captured in onCreate, undoing the zero that the last page
                // sets if the user returns from it.
                layoutParams.setMargins(0, 0, 0, bottomMargin);
                introBackground.setBackgroundColor(getResources().getColor(color));
                color=R.color.slide3;
            } else if (position == slideLayouts.length - 1) {
                // last page
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                bottomArc.setVisibility(View.GONE);
                // A zero margin lets the final page use the space freed by hiding the bottom frame
                // and arc.
                layoutParams.setMargins(0, 0, 0, 0);
                color=R.color.beyaz;
                introBackground.setBackgroundColor(getResources().getColor(color));
            } else {
                // still pages are left

                bottomFrame.setVisibility(View.VISIBLE);
                bottomArc.setVisibility(View.VISIBLE);
                // Same restore as on the first page, so pages 1 to 8 always sit above the bottom
                // frame whichever page the user came from.
                layoutParams.setMargins(0, 0, 0, bottomMargin);
                color=R.color.slide3;
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                introBackground.setBackgroundColor(getResources().getColor(color));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    };

    /**
     * Called only from the start button on the last slide. Because apply() updates the in-memory
     * preferences before returning, a read of launchKey from the same file in the next activity
     * already sees true, even if the disk write is still pending.
     */
    @SuppressLint("LogConditional")
    private void finishIntro() {
        // Bu olay sonrası aktivitede bir daha görünmemesi için bir değişken belirledim
        preferencesEditor=preferences.edit();
        preferencesEditor.putBoolean(launchKey,true);
        preferencesEditor.apply();

        // Explicit intent for MainActivity, started before this activity finishes.
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);


        // Removes this activity from the back stack, so pressing Back in MainActivity does not
        // return to the intro.
        finish();

    }

    /**
     * Used by the next arrow and by the continue button on slide 1. With true the pager scrolls
     * smoothly and then calls onPageSelected. ViewPager clamps an index past the end, so a call on
     * page 9 leaves the pager where it is.
     */
    public void nextPage() {

        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Used only by the back arrow. From page 0, index -1 is clamped to 0 and nothing changes,
     * though the arrow is hidden there anyway.
     */
    public void previousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }


    /**
     * Back does not step to the previous slide; moving between slides happens only through the
     * arrows, the continue button and swipes.
     */
    @Override
    public void onBackPressed() {

        // Closes this activity and every activity below it in the task that shares its affinity.
        finishAffinity();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first so the activity is initialized before preferences, window flags and views
        // are set up.
        super.onCreate(savedInstanceState);



        // onResume and onPause open the same file by name, so they register on the same
        // preferences this reads.
        preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

            // Seeds the mirrored fields before any page is built, since instantiateItem reads
            // them. The launch flag and the two start strings are read here without being
            // assigned, so launched, startDate and startDay keep their defaults until the listener
            // first runs.
            gender=preferences.getString(genderKey,getString(R.string.erkek));
            preferences.getBoolean(launchKey,false);
            weightValue=preferences.getInt(weightKey,86);
            heightValue=preferences.getInt(heightKey,186);
            ageValue=preferences.getInt(ageKey,21);
            neckValue=preferences.getInt(neckKey,36);
            waistValue=preferences.getInt(waistKey,80);
            hipValue=preferences.getInt(hipKey,90);
            movementChoice=preferences.getInt(movementKey,0);
            wishChoice=preferences.getInt(wishKey,0);
            preferences.getString(startDateKey,"");
            preferences.getString(startDayKey,"");


        // Re-reads every mirrored value on any key change, not just the key that changed. For
        // example, after the height picker writes 175, heightValue becomes 175, and a later
        // rebuild of slide 3 starts the picker at 175.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {


                // Slides 3 to 7 choose their pictures from this field when they are built, so a
                // gender tap reaches only pages built after the listener has run.
                gender=preferences.getString(genderKey,getString(R.string.erkek));
                launched=preferences.getBoolean(launchKey,false);
                weightValue=preferences.getInt(weightKey,86);
                heightValue=preferences.getInt(heightKey,186);
                ageValue=preferences.getInt(ageKey,21);
                neckValue=preferences.getInt(neckKey,36);
                waistValue=preferences.getInt(waistKey,80);
                hipValue=preferences.getInt(hipKey,90);
                movementChoice=preferences.getInt(movementKey,0);
                wishChoice=preferences.getInt(wishKey,0);
                startDate=preferences.getString(startDateKey,"");
                startDay=preferences.getString(startDayKey,"");


            }
        };



        // From Android 6.0 the status bar gets dark icons on a light background. Older versions go
        // fullscreen instead, because the light-status-bar flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }



        // Read once, so a locale change while this activity is alive does not affect the date text
        // built on the last slide.
        languageCode= Locale.getDefault().getLanguage();
        countryCode= Locale.getDefault().getCountry();

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_introduction);



        // Loaded once and shared by both gender buttons.
        bounceAnimation = AnimationUtils.loadAnimation(context,R.anim.bounce_anim);

        bottomArc= findViewById(R.id.bottomarc);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.geri_btn);
        introBackground= findViewById(R.id.introbg);
        bottomFrame= findViewById(R.id.bottomframe);
        // Next arrow; the back arrow above and this one are the pager's only navigation controls
        // outside the slides.
        nextButton = findViewById(R.id.ileri_btn);

        // layouts of all welcome sliders
        slideLayouts  = new int[]{
                R.layout.intro_slide1,
                R.layout.intro_slide2,
                R.layout.intro_slide3,
                R.layout.intro_slide4,
                R.layout.intro_slide5,
                R.layout.intro_slide6,
                R.layout.intro_slide7,
                R.layout.intro_slide8,
                R.layout.intro_slide9,
                R.layout.intro_slide10};

        //slaytları içeren indikatörlerin oluşumu
        pageIndicator = findViewById(R.id.pageIndicatorView);

        // ilk sayfanın geri butonu bulunmayacak
        backButton.setVisibility(View.GONE);


        // Counts and positions match the adapter because both come from slideLayouts.
        pageIndicator.setCount(slideLayouts.length); // specify total count of indicators
        pageIndicator.setSelection(0); // specify position that is selected

        // Read here, before any onPageSelected call. Position 9 zeroes this margin, and the
        // captured value is what pages 0 to 8 restore.
        bottomMargin=((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).bottomMargin;




        //  SlideAdapter sınıfı üzerinden adapter çağrılıyor
        slideAdapter = new SlideAdapter();
        // sayfa dinleyicisi burda


        viewPager.addOnPageChangeListener(pageChangeListener);

        // The page listener is added before the adapter is attached, so it is in place for the
        // first selection event the pager dispatches.
        viewPager.setAdapter(slideAdapter);

        // The no-argument Handler posts to the main looper, since onCreate runs there. Until the
        // runnable fires about 100 ms later, the pager draws pages without the scaling transform.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Since getItemPosition is not overridden, the default keeps existing pages in
                // place, so this refresh does not rebuild slides already on screen.
                slideAdapter.notifyDataSetChanged();
                // Keeps one page on each side of the current page built, which is also ViewPager's
                // default. This is why slide 3 exists while slide 2 is showing.
                viewPager.setOffscreenPageLimit(1);

                // pages shrink toward half size as they move away from the centre
                viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        // Worked values: position 0 gives |0 − 1| / 2 + 0.5 = 1.0 (full size);
                        // position ±0.5 gives 0.5 / 2 + 0.5 = 0.75; position ±1 gives 0 / 2 + 0.5
                        // = 0.5. Beyond ±1 the value rises again to 1.0 at ±2, but such pages are
                        // off screen.
                        float scaleFactor = Math.abs(Math.abs(position) - 1f) / 2f + 0.5f;
                        // The same factor on both axes keeps each page's proportions while it
                        // shrinks.
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                    }


                });
            }
        },100);

        // The next arrow is wired once here and reused on every page; onPageSelected only toggles
        // its visibility.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nextPage();

            }
        });


        // The back arrow is visible only on pages 1 to 8, so this handler never runs from page 0
        // or page 9.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

    }



    /**
     * Builds each slide by position, with one branch per page. Each branch inflates its layout,
     * finds its controls, seeds them from the mirrored fields and attaches listeners that write
     * straight to preferences. Views and listeners are created anew every time the pager rebuilds
     * a page, so fields such as heightPicker always point at the latest built instance.
     */
    public class SlideAdapter extends PagerAdapter {

        @SuppressLint({"InflateParams", "SetTextI18n", "SimpleDateFormat"})
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater comes from the activity, so inflated views use the activity's theme.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=null;
            // Slide 1 has only the continue button, which advances exactly like the next arrow.
            if (position==0) {

                // Start of a debug timing measure; the log below prints the elapsed milliseconds
                // for building this page.
                long startMillis = System.currentTimeMillis();
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide1, container, false);
                // Stored in a field, but used only through the listener set just below.
                continueButton= view.findViewById(R.id.devambtn);



                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        nextPage();

                    }
                });





                long endMillis = System.currentTimeMillis();
                Log.d("TAGINTRO",endMillis-startMillis+"");
            } else if (position==1) {

                long startMillis = System.currentTimeMillis();

                // Inflated with attachToRoot false because the pager adds the view itself further
                // down.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide2, container, false);



                // The gender buttons and the group are looked up from this page's view, so they
                // belong to the most recently built copy of slide 2.
                femaleButton = view.findViewById(R.id.rdbtnkadin);
                maleButton = view.findViewById(R.id.rdbtnerkek);
                genderGroup = view.findViewById(R.id.radiogroupid);
                agePicker= view.findViewById(R.id.yasnumberpicker);




                // An empty StateListDrawable draws nothing, which removes the stock radio
                // indicator from both buttons.
                maleButton.setButtonDrawable(new StateListDrawable());
                femaleButton.setButtonDrawable(new StateListDrawable());




                // Age range is 12 to 90. The stored default of 21 lies inside it.
                agePicker.setMinValue(12);
                agePicker.setMaxValue(90);
                // Starts at the mirrored age, which the listener keeps current after each change.
                agePicker.setValue(ageValue);

                agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(ageKey,newVal);
                        preferencesEditor.apply();

                    }
                });


                // The picker keeps a single value-change listener, so this assignment is the one
                // in effect. Each new value is written at once, and the preference listener then
                // updates ageValue for the next rebuild.
                agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(ageKey,newVal);
                        preferencesEditor.apply();

                    }
                });

                // Check states are set by hand because the click handlers below manage both
                // buttons directly rather than relying on the group. If the stored text matches
                // neither localized string, both buttons stay unchecked.
                if (gender.equals(getString(R.string.erkek))) {
                    maleButton.setChecked(true);
                    femaleButton.setChecked(false);
                }else if (gender.equals(getString(R.string.kadin))){
                    femaleButton.setChecked(true);
                    maleButton.setChecked(false);
                }

                // With the default getItemPosition this does not recreate the existing pages.
                slideAdapter.notifyDataSetChanged();


                // Marks male and unmarks female explicitly, then stores the localized male text.
                // The preference listener then updates gender, which later-built pages read.
                maleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        maleButton.startAnimation(bounceAnimation);

                        maleButton.setChecked(true);
                        femaleButton.setChecked(false);

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putString(genderKey,getString(R.string.erkek));
                        preferencesEditor.apply();

                        slideAdapter.notifyDataSetChanged();
                        // heightImage belongs to slide 3, which the pager keeps built next to this
                        // page. Setting it directly updates that page's picture without waiting
                        // for a rebuild.
                        heightImage.setImageResource(R.drawable.ic_erkekboy);



                    }
                });


                // Mirror of the male handler: female is checked, the female text is stored, and
                // the height picture switches right away.
                femaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        femaleButton.startAnimation(bounceAnimation);

                        femaleButton.setChecked(true);
                        maleButton.setChecked(false);

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putString(genderKey,getString(R.string.kadin));
                        preferencesEditor.apply();
                        slideAdapter.notifyDataSetChanged();
                        // Same direct update of slide 3's picture as in the male handler, using
                        // the female drawable.
                        heightImage.setImageResource(R.drawable.ic_kadinboy);



                    }
                });

                // End of the timing measure for slide 2; the log prints its build time in
                // milliseconds.
                long endMillis = System.currentTimeMillis();
                Log.d("TAGINTRO",endMillis-startMillis+"");

            } else if (position==2){
                long startMillis = System.currentTimeMillis();
                // Slide 3 sets heightImage, which the gender handlers on slide 2 also write to.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide3, container, false);


                heightPicker= view.findViewById(R.id.boynumberpicker);
                heightImage= view.findViewById(R.id.image_boy);

                // The picture follows the gender mirror as it stands when this page is built.
                // Unmatched text leaves the layout's own picture in place.
                if (gender.equals(getString(R.string.erkek))) {
                    heightImage.setImageResource(R.drawable.ic_erkekboy);
                }else if (gender.equals(getString(R.string.kadin))){
                    heightImage.setImageResource(R.drawable.ic_kadinboy);
                }



                // Height range is 90 to 220. The stored default of 186 lies inside it.
                heightPicker.setMinValue(90);
                heightPicker.setMaxValue(220);
                heightPicker.setValue(heightValue);

                // Writes each new height at once; the preference listener copies it into
                // heightValue.
                heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(heightKey,newVal);
                        preferencesEditor.apply();

                    }
                });


                long endMillis = System.currentTimeMillis();
                Log.d("TAGINTRO",endMillis-startMillis+"");
            } else if (position==3){
                long startMillis = System.currentTimeMillis();
                // Slide 4 follows the same pattern as slide 3, with a weight picker and a
                // gender-specific picture.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide4, container, false);


                weightPicker= view.findViewById(R.id.kilonumberpicker);


                weightImage= view.findViewById(R.id.image_kg);


                // Same gender test as on slide 3. Only pages built after a gender change show the
                // new picture.
                if (gender.equals(getString(R.string.erkek))) {
                    weightImage.setImageResource(R.drawable.ic_erkekkilo);
                }else if (gender.equals(getString(R.string.kadin))){
                    weightImage.setImageResource(R.drawable.ic_kadinkilo);
                }



                // Weight range is 30 to 200. The stored default of 86 lies inside it.
                weightPicker.setMinValue(30);
                weightPicker.setMaxValue(200);
                weightPicker.setValue(weightValue);



                // Writes each new weight at once; the preference listener copies it into
                // weightValue.
                weightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(weightKey,newVal);
                        preferencesEditor.apply();
                    }
                });


                long endMillis = System.currentTimeMillis();
                Log.d("TAGINTRO",endMillis-startMillis+"");

            } else if (position ==4){

                // The waist page has no timing log, and its picker is a local variable, unlike the
                // height and weight pickers.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide5, container, false);
                NumberPicker waistPicker= view.findViewById(R.id.belnumberpicker);



                waistImage= view.findViewById(R.id.image_bel);


                // Same gender test as the earlier slides, choosing the waist picture.
                if (gender.equals(getString(R.string.erkek))) {
                    waistImage.setImageResource(R.drawable.ic_erkekbel);
                }else if (gender.equals(getString(R.string.kadin))){
                    waistImage.setImageResource(R.drawable.ic_kadinbel);
                }



                // Waist range is 30 to 220. The stored default of 80 lies inside it.
                waistPicker.setMinValue(30);
                waistPicker.setMaxValue(220);
                waistPicker.setValue(waistValue);

                // Writes each new waist value at once; the preference listener copies it into
                // waistValue.
                waistPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(waistKey,newVal);
                        preferencesEditor.apply();
                    }
                });

            } else if (position ==5){

                // The neck page follows the waist pattern, with a local picker and a
                // gender-specific picture.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide6, container, false);
                NumberPicker neckPicker= view.findViewById(R.id.boyunnumberpicker);





                neckImage= view.findViewById(R.id.image_boyun);


                // Same gender test as the earlier slides, choosing the neck picture.
                if (gender.equals(getString(R.string.erkek))) {
                    neckImage.setImageResource(R.drawable.ic_erkekboyun);
                }else if (gender.equals(getString(R.string.kadin))){
                    neckImage.setImageResource(R.drawable.ic_kadinboyun);
                }



                // Neck range is 15 to 70, narrower than the other sizes. The stored default of 36
                // lies inside it.
                neckPicker.setMinValue(15);
                neckPicker.setMaxValue(70);
                neckPicker.setValue(neckValue);

                // Writes each new neck value at once; the preference listener copies it into
                // neckValue.
                neckPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(neckKey,newVal);
                        preferencesEditor.apply();
                    }
                });

            }else if (position ==6){


                // The hip page follows the same pattern as waist and neck.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide7, container, false);
                NumberPicker hipPicker= view.findViewById(R.id.kalcanumberpicker);



                hipImage= view.findViewById(R.id.image_kalca);


                // Same gender test as the earlier slides, choosing the hip picture.
                if (gender.equals(getString(R.string.erkek))) {
                    hipImage.setImageResource(R.drawable.ic_erkekkalca);
                }else if (gender.equals(getString(R.string.kadin))){
                    hipImage.setImageResource(R.drawable.ic_kadinkalca);
                }



                // Hip range is 30 to 220. The stored default of 90 lies inside it.
                hipPicker.setMinValue(30);
                hipPicker.setMaxValue(220);
                hipPicker.setValue(hipValue);

                // Writes each new hip value at once; the preference listener copies it into
                // hipValue.
                hipPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(hipKey,newVal);
                        preferencesEditor.apply();
                    }
                });

            }else if (position == 7){
                long startMillis = System.currentTimeMillis();
                // Slide 8 presents four activity-level rows, each made of a container, a label and
                // an icon.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide8, container, false);


                // Index n stored under movementKey corresponds to row n+1.
                RelativeLayout movement1,movement2,movement3,movement4;
                movement1= view.findViewById(R.id.hareket1);
                movement2= view.findViewById(R.id.hareket2);
                movement3= view.findViewById(R.id.hareket3);
                movement4= view.findViewById(R.id.hareket4);


                TextView movement1text,movement2text,movement3text,movement4text;
                movement1text= view.findViewById(R.id.hrk1);
                movement2text= view.findViewById(R.id.hrk2);
                movement3text= view.findViewById(R.id.hrk3);
                movement4text= view.findViewById(R.id.hrk4);


                ImageView movement1img,movement2img,movement3img,movement4img;

                movement1img= view.findViewById(R.id.hrk11);

                movement2img= view.findViewById(R.id.hrk22);


                movement3img= view.findViewById(R.id.hrk33);

                movement4img= view.findViewById(R.id.hrk44);


                // Highlights the stored choice. The chosen row gets the checked background, white
                // text and a white icon tint; the other three get the unchecked background, dark
                // blue text and black tint. A stored value outside 0 to 3 leaves the layout's own
                // styling untouched.
                if(movementChoice == 0){

                    // default durumu
                    // sadece bir kere yapılacak
                    movement1.setBackgroundResource(R.drawable.checkednbtn);
                    movement2.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                    movement1text.setTextColor(getResources().getColor(R.color.beyaz));
                    movement2text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement4text.setTextColor(getResources().getColor(R.color.darkblue));




                    // Drawable.setTint exists only from API 21, so older versions change just the
                    // backgrounds and text colours. Each icon view must have a background drawable
                    // for these calls.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        movement1img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        movement2img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                    }

                }else if (movementChoice==1){


                    movement2.setBackgroundResource(R.drawable.checkednbtn);
                    movement1.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                    movement2text.setTextColor(getResources().getColor(R.color.beyaz));
                    movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement4text.setTextColor(getResources().getColor(R.color.darkblue));


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        movement2img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                    }

                }else if (movementChoice==2){

                    movement3.setBackgroundResource(R.drawable.checkednbtn);
                    movement1.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement2.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                    movement3text.setTextColor(getResources().getColor(R.color.beyaz));
                    movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement2text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement4text.setTextColor(getResources().getColor(R.color.darkblue));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        movement3img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement2img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                    }
                }else if (movementChoice==3){

                    movement4.setBackgroundResource(R.drawable.checkednbtn);
                    movement1.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                    movement2.setBackgroundResource(R.drawable.uncheckednbtn);

                    movement4text.setTextColor(getResources().getColor(R.color.beyaz));
                    movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                    movement2text.setTextColor(getResources().getColor(R.color.darkblue));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        movement4img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                        movement2img.getBackground().setTint(getResources().getColor(R.color.black));

                    }

                }






                // Each row's handler repeats the matching highlight block above and then stores
                // its index. The highlight is applied directly, so the page shows the new state
                // without being rebuilt.
                movement1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        movement1.setBackgroundResource(R.drawable.checkednbtn);
                        movement2.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                        movement1text.setTextColor(getResources().getColor(R.color.beyaz));
                        movement2text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement4text.setTextColor(getResources().getColor(R.color.darkblue));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            movement1img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            movement2img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                        }

                        // Row 1 stores 0, the same value as the default, so choosing it and never
                        // choosing anything look the same in preferences.
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(movementKey,0);
                        preferencesEditor.apply();
                    }
                });

                // Row 2 stores 1 after restyling; rows 3 and 4 below follow the same pattern with
                // 2 and 3.
                movement2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        movement2.setBackgroundResource(R.drawable.checkednbtn);
                        movement1.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                        movement2text.setTextColor(getResources().getColor(R.color.beyaz));
                        movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement4text.setTextColor(getResources().getColor(R.color.darkblue));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            movement2img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                        }

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(movementKey,1);
                        preferencesEditor.apply();
                    }
                });

                movement3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        movement3.setBackgroundResource(R.drawable.checkednbtn);
                        movement2.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement1.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement4.setBackgroundResource(R.drawable.uncheckednbtn);

                        movement3text.setTextColor(getResources().getColor(R.color.beyaz));
                        movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement2text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement4text.setTextColor(getResources().getColor(R.color.darkblue));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            movement3img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement2img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement4img.getBackground().setTint(getResources().getColor(R.color.black));

                        }

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(movementKey,2);
                        preferencesEditor.apply();
                    }
                });

                movement4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        movement4.setBackgroundResource(R.drawable.checkednbtn);
                        movement2.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement3.setBackgroundResource(R.drawable.uncheckednbtn);
                        movement1.setBackgroundResource(R.drawable.uncheckednbtn);

                        movement4text.setTextColor(getResources().getColor(R.color.beyaz));
                        movement1text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement3text.setTextColor(getResources().getColor(R.color.darkblue));
                        movement2text.setTextColor(getResources().getColor(R.color.darkblue));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            movement4img.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            movement1img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement3img.getBackground().setTint(getResources().getColor(R.color.black));
                            movement2img.getBackground().setTint(getResources().getColor(R.color.black));

                        }

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(movementKey,3);
                        preferencesEditor.apply();
                    }
                });


                long endMillis = System.currentTimeMillis();
                Log.d("TAGINTRO",endMillis-startMillis+"");
            }else if (position == 8){

                // Slide 9 offers five goal rows with labels only; there are no icons, so no
                // tinting is needed.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide9, container, false);


                // Index n stored under wishKey corresponds to row n+1.
                RelativeLayout wish1,wish2,wish3,wish4,wish5;
                wish1= view.findViewById(R.id.ghareket1);
                wish2= view.findViewById(R.id.ghareket2);
                wish3= view.findViewById(R.id.ghareket3);
                wish4= view.findViewById(R.id.ghareket4);
                wish5= view.findViewById(R.id.ghareket5);

                TextView wish1text,wish2text,wish3text,wish4text,wish5text;
                wish1text= view.findViewById(R.id.ghrk1);
                wish2text= view.findViewById(R.id.ghrk2);
                wish3text= view.findViewById(R.id.ghrk3);
                wish4text= view.findViewById(R.id.ghrk4);
                wish5text= view.findViewById(R.id.ghrk5);


                // Same highlight rule as slide 8, over five rows: the chosen row gets the checked
                // background and white text, the others get the unchecked background and dark
                // blue. A value outside 0 to 4 changes nothing.
                if (wishChoice==0){

                    wish1.setBackgroundResource(R.drawable.checkednbtn);
                    wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                    wish1text.setTextColor(getResources().getColor(R.color.beyaz));
                    wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish5text.setTextColor(getResources().getColor(R.color.darkblue));

                }else if (wishChoice==1){

                    wish2.setBackgroundResource(R.drawable.checkednbtn);
                    wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                    wish2text.setTextColor(getResources().getColor(R.color.beyaz));
                    wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish5text.setTextColor(getResources().getColor(R.color.darkblue));

                }else if (wishChoice==2){

                    wish3.setBackgroundResource(R.drawable.checkednbtn);
                    wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                    wish3text.setTextColor(getResources().getColor(R.color.beyaz));
                    wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish5text.setTextColor(getResources().getColor(R.color.darkblue));

                }else if (wishChoice==3){
                    wish4.setBackgroundResource(R.drawable.checkednbtn);
                    wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                    wish4text.setTextColor(getResources().getColor(R.color.beyaz));
                    wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish5text.setTextColor(getResources().getColor(R.color.darkblue));

                }else if (wishChoice==4){
                    wish5.setBackgroundResource(R.drawable.checkednbtn);
                    wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                    wish4.setBackgroundResource(R.drawable.uncheckednbtn);

                    wish5text.setTextColor(getResources().getColor(R.color.beyaz));
                    wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                    wish1text.setTextColor(getResources().getColor(R.color.darkblue));

                }




                // Each row's handler restyles all five rows directly and then stores its index,
                // from 0 for row 1 up to 4 for row 5.
                wish1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        wish1.setBackgroundResource(R.drawable.checkednbtn);
                        wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                        wish1text.setTextColor(getResources().getColor(R.color.beyaz));
                        wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish5text.setTextColor(getResources().getColor(R.color.darkblue));

                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(wishKey,0);
                        preferencesEditor.apply();


                    }
                });

                wish2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        wish2.setBackgroundResource(R.drawable.checkednbtn);
                        wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                        wish2text.setTextColor(getResources().getColor(R.color.beyaz));
                        wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish5text.setTextColor(getResources().getColor(R.color.darkblue));



                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(wishKey,1);
                        preferencesEditor.apply();


                    }
                });



                wish3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        wish3.setBackgroundResource(R.drawable.checkednbtn);
                        wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish4.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                        wish3text.setTextColor(getResources().getColor(R.color.beyaz));
                        wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish4text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish5text.setTextColor(getResources().getColor(R.color.darkblue));



                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(wishKey,2);
                        preferencesEditor.apply();



                    }
                });


                wish4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        wish4.setBackgroundResource(R.drawable.checkednbtn);
                        wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish5.setBackgroundResource(R.drawable.uncheckednbtn);

                        wish4text.setTextColor(getResources().getColor(R.color.beyaz));
                        wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish5text.setTextColor(getResources().getColor(R.color.darkblue));



                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(wishKey,3);
                        preferencesEditor.apply();



                    }
                });

                wish5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        wish5.setBackgroundResource(R.drawable.checkednbtn);
                        wish1.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish3.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish2.setBackgroundResource(R.drawable.uncheckednbtn);
                        wish4.setBackgroundResource(R.drawable.uncheckednbtn);

                        wish5text.setTextColor(getResources().getColor(R.color.beyaz));
                        wish1text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish3text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish2text.setTextColor(getResources().getColor(R.color.darkblue));
                        wish4text.setTextColor(getResources().getColor(R.color.darkblue));



                        preferencesEditor=preferences.edit();
                        preferencesEditor.putInt(wishKey,4);
                        preferencesEditor.apply();

                    }
                });




            }else if (position == 9){

                // The last slide turns today's date and weekday into strings and offers the start
                // button that ends the intro.
                view = Objects.requireNonNull(inflater).inflate(R.layout.intro_slide10, container, false);

                // The start button is captured by the click handler below, which disables it.
                Button startButton= view.findViewById(R.id.hadi_basla_btn);

                // Rebuilt from the language and country read in onCreate.
                Locale locale = new Locale(languageCode, countryCode);

                StringBuffer localBufferDateFormat=new StringBuffer();
                Calendar localCalendar= Calendar.getInstance();
                // The locale's short date style, which typically prints a two-digit year.
                DateFormat localDateFormat = DateFormat.getDateInstance(DateFormat.SHORT,locale);
                // After formatting, this records the start and end index of the year text in the
                // output.
                FieldPosition localFieldPosition=new FieldPosition(DateFormat.YEAR_FIELD);


                // the short locale date is turned into a pattern with a full four-digit year
                StringBuffer localBuffer = localDateFormat.format(localCalendar.getTime(), localBufferDateFormat, localFieldPosition);
                // Trace: if the short format prints day.month.two-digit-year, the recorded span
                // covers the two year digits, which are replaced with the full year from the
                // calendar. The next line then turns the dots into slashes.
                localBuffer.replace(localFieldPosition.getBeginIndex(),localFieldPosition.getEndIndex(),String.valueOf(localCalendar.get(Calendar.YEAR)));

                // The result is today's formatted date text, not a set of pattern letters.
                final String dateFormatPattern = localBuffer.toString().replace('.','/');
                // Digits and slashes are not pattern letters, so SimpleDateFormat copies them
                // through unchanged, and date ends up equal to this text.
                SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern,locale);
                String date = format.format(new Date());
                // EEEE gives the full weekday name in the chosen locale.
                Format weekdayFormat = new SimpleDateFormat("EEEE",locale);
                // Both strings are computed when the page is built, not when the button is tapped,
                // so they describe the moment the pager created this slide.
                final String gun = weekdayFormat.format(new Date());

                // Debug logs of the derived pattern and the locale.
                Log.d("TAGINTROBUFFdddd","yerel\t"+dateFormatPattern);
                Log.d("TAGINTROBUFFdddd","yerel\t"+locale);

                startButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("LogConditional")
                    @Override
                    public void onClick(View v) {

                        // Hiding and disabling the button first means a second tap cannot store
                        // the strings or call finishIntro again.
                        startButton.setVisibility(View.INVISIBLE);
                        startButton.setEnabled(false);

                        // Date and weekday are applied together in one editor, before finishIntro
                        // writes the launch flag in a separate apply.
                        preferencesEditor=preferences.edit();
                        preferencesEditor.putString(startDateKey,date);
                        preferencesEditor.putString(startDayKey,gun);
                        preferencesEditor.apply();
                        Log.d("TAG_CHART","date\t"+date);
                        Log.d("TAG_CHART","gun\t"+gun);
                        // Hands off to MainActivity and closes this one; nothing after this call
                        // runs on this page.
                        finishIntro();
                    }
                });



            }else {
                // Reached only for positions beyond the ten branches above; such a page gets its
                // layout but no controls wired up.
                view = Objects.requireNonNull(inflater).inflate(slideLayouts[position], container, false);
            }
            // The pager expects instantiateItem itself to add the page to the container.
            container.addView(view);

            // The view doubles as the page key that isViewFromObject and destroyItem receive.
            return view;
        }

        @Override
        public int getCount() {
            // Ten pages, one per entry in slideLayouts.
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own view, so an identity check is enough.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the view. A later visit rebuilds it through instantiateItem with the mirrored
            // values current at that time.
            container.removeView((View) object);
        }


    }

    @Override
    public void onPause() {
        // From here on, writes to this file no longer update the mirrored fields. This also
        // happens when finishIntro finishes the activity.
        getSharedPreferences(preferencesName, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Registered after onCreate has seeded the fields, so every write made from the slides
        // while the activity is in front reaches the listener.
        getSharedPreferences(preferencesName, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
    }
}
