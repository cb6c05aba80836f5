/*
 * Shows a screen of workout programs: a ViewPager of twelve program cards above a RecyclerView
 * that lists the exercises of the card in view, plus a button that opens EgzersizActivity for the
 * current card. onCreate builds parallel arrays of exercise codes, localized names, card texts,
 * image files, durations and calorie values, wires up the pager and the arrow buttons, and then
 * opens a gender dialog. Only that dialog's save button calls loadExercises, which attaches both
 * adapters, so nothing is listed until a gender is chosen. Each page change replaces the list
 * adapter with the card's subset of exercises, read by index from the shared code and name arrays.
 * The start button may first show an interstitial ad, and it passes the page index and the gender
 * to the next activity.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Locale;
import java.util.Objects;

/**
 * The inner adapters are non-static, so they call this activity's fields and methods (isFinishing,
 * getApplicationContext, getSupportFragmentManager) directly and live only as long as the
 * activity.
 */
public class EgzersizlerActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds the activity itself; the adapters, the dialog, the Glide placeholders and the intents
     * all use it as their Context.
     */
    Context context = this;
    /**
     * Opened in onCreate from prefsName in private mode; only the stored weight is read from it.
     */
    SharedPreferences prefs;
    /**
     * Key of the stored body weight read in onCreate; when no value is stored, 86 is used.
     */
    private String weightKey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    /**
     * Weight from preferences, used only to shift the calorie numbers on the pager cards by
     * (weight - 20) / 10.
     */
    int weight;
    /**
     * Replaced by a new instance on gender save and on every page change; each instance is built
     * from the gender at that moment.
     */
    ExerciseListAdapter adapter;
    /**
     * Upper-cased language code of the default locale, e.g. "TR"; it chooses between the Turkish
     * and the English name and card arrays.
     */
    String language;
    private Button startButton;
    RecyclerView recyclerView;
    ViewPager viewPager;
    /**
     * exerciseCodes and exerciseNames are parallel: index i names the code at i, and every subset
     * below picks the same indices from both. descriptions and imageFiles hold one entry per pager
     * card. selectedCodes and selectedNames hold the subset for the card in view.
     */
    String[] exerciseNames, descriptions, exerciseCodes, imageFiles, selectedCodes, selectedNames;
    /**
     * Built in onCreate from the root layout and the launching intent; onBackPressed closes the
     * screen through it.
     */
    CircularRevealAnimator revealAnimator;
    /**
     * One value per pager card, in the same order as imageFiles; the card shows value * 30 / 60 as
     * minutes.
     */
    float[] durations;
    /**
     * One base calorie value per pager card; the card shows this base plus the weight offset.
     */
    int[] kcalValues;
    Animation bounceAnimation;
    /**
     * Loaded once in onCreate; the start button checks isLoaded() to decide how the workout is
     * opened.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    ImageView nextButton, previousButton;
    /**
     * Name of the preferences file that holds the stored weight.
     */
    public String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    /**
     * One instance is shared by every list row; rows reuse it with new arguments instead of
     * creating a sheet per tap.
     */
    ExerciseDetailSheet detailSheet;
    /**
     * Starts as "male", which is also the choice the dialog shows as selected at first. The dialog
     * updates it, and page changes and the start button read it.
     */
    String gender = "male";
    /**
     * Set up in onCreate as a non-cancellable spinner with 0.7 dim; shown only during the 2000 ms
     * wait before an ad.
     */
    com.kaopiz.kprogresshud.KProgressHUD progressHud;
    /**
     * Strip that sits over the system navigation bar; onCreate either sizes it to the bar or hides
     * it.
     */
    RelativeLayout bottomNavigation;
    CoordinatorLayout rootLayout;


    /**
     * Looks up the framework dimen "navigation_bar_height" by name and returns its size in pixels.
     * getIdentifier returns 0 when no such resource exists, so in that case the method returns 0
     * instead of throwing.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Compares the real screen height with the bottom edge of the window's visible frame. Example:
     * a real height of 2340 px and a frame with top 0 and height 2214 px give 2340 - 2214 = 126,
     * which is non-zero, so the result is true; a frame that reaches 2340 gives false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Rect rect = new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // getRealMetrics includes the area behind the system bars, which is what lets the gap
        // below the visible frame be measured.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int realHeight = dm.heightPixels;

        return (realHeight - (rect.top + rect.height())) != 0;

    }

    /**
     * Moves forward one page with animation; ViewPager clamps the index, so on the last page this
     * leaves the pager where it is.
     */
    public void showNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Same as showNextPage but backward; on page 0 the index -1 is clamped to 0.
     */
    public void showPreviousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }



    /**
     * Adapter for the exercise list. codes and names are parallel, and the row count comes from
     * codes, so names must be at least as long.
     */
    public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListAdapter.ExerciseViewHolder> {

        private String[] codes, names;
        private Context context;
        private String gender;


        /**
         * Keeps the passed arrays by reference; the shown callers build fresh arrays for each
         * adapter instead of changing these.
         */
        ExerciseListAdapter(Context context, String gender, String[] exerciseCodes, String[] exerciseNames) {

            this.context = context;
            this.gender = gender;
            codes = exerciseCodes;
            names = exerciseNames;
        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so that RecyclerView can add the row itself while
            // the row still gets the parent's layout params.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.egzersizler_item, parent, false);
            return new ExerciseViewHolder(view);
        }

        /**
         * Each bind sets the title, starts the image load and sets a new click listener; nothing
         * is kept between binds.
         */
        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, final int position) {
            // The title comes from names at the same index as the code that picks the image.
            holder.titleView.setText(names[position]);

            // Glide is skipped once the activity is finishing; the row then shows only its title.
            if (!isFinishing()) {
                // A new spinning drawable on each bind serves as the placeholder until the image
                // arrives; a failed load shows ic_placeholder.
                androidx.swiperefreshlayout.widget.CircularProgressDrawable circularProgressDrawable = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(16f);
                circularProgressDrawable.setCenterRadius(80f);
                circularProgressDrawable.start();

                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(circularProgressDrawable)
                        .error(R.drawable.ic_placeholder);

                // The URL is the base path plus the code, the gender and ".gif". For example, code
                // "e2_crunches_" with gender "female" ends in "e2_crunches_female.gif"; each
                // code's trailing underscore separates it from the gender. DiskCacheStrategy.ALL
                // keeps downloaded files for later binds, and the application context means this
                // activity's lifecycle does not cancel the load.
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .asGif()
                        .load("https://media.example/Egzersizler/"
                                + codes[position] + gender + ".gif")
                        .apply(requestOptions)
                        .into(holder.imageView);

            }

            // A new listener is set on every bind and captures this row's position for the
            // arguments below.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The sheet is shared, and showing a fragment that is already added throws, so
                    // taps while the sheet is open are ignored.
                    if (!detailSheet.isAdded()) {


                        // The arguments carry the row's display name and a key built from the code
                        // plus "desc", e.g. "e2_crunches_desc". They are replaced on every show.
                        Bundle bundle = new Bundle();
                        bundle.putString("egzersiz_adi", names[position]);
                        bundle.putString("egzersiz_aciklama", codes[position] + "desc");
                        detailSheet.setArguments(bundle);
                        detailSheet.show(getSupportFragmentManager(), "bottom_egzersiz");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows codes; the adapter for page 11 receives the full arrays, so it
            // shows one row per exercise code.
            return codes.length;
        }

        /**
         * Finds the three row views once, when the holder is created, so binds do not repeat the
         * lookups.
         */
        class ExerciseViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private TextView titleView;
            private RelativeLayout container;


            ExerciseViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.egzersiz_image);
                titleView = itemView.findViewById(R.id.egzersiz_text);
                container = itemView.findViewById(R.id.egzersiz_relative);

            }
        }


    }

    /**
     * Pager adapter for the program cards. It has no fields of its own and reads imageFiles,
     * descriptions, durations, kcalValues and weight from the activity. Those arrays must
     * therefore be set before the adapter is attached, and each must be as long as imageFiles.
     */
    public class ExercisePagerAdapter extends androidx.viewpager.widget.PagerAdapter {


        @Override
        public int getCount() {
            // Card count; every index below this is also used in descriptions, durations and
            // kcalValues.
            return imageFiles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view: instantiateItem returns itemView as the key, so a view matches
            // only itself.
            return view.equals(object);
        }

        /**
         * Builds one card: the image, the text from descriptions, and the calories and minutes for
         * this position. It then adds the card to the container.
         */
        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching; it is added to the container below at index 0.
            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.egzersiz_pager_item, container, false);


            ImageView imageView = itemView.findViewById(R.id.pager_image);
            // Integer division truncates. The default weight 86 gives (86 - 20) / 10 = 6, weight
            // 95 gives 7, and weights under 20 give 0 or a negative shift.
            int kcalOffset = (weight - 20) / 10;
            Log.d("TAG_EGZERSIZ", kcalOffset + "");

            TextView title = itemView.findViewById(R.id.pager_text);
            TextView kcal = itemView.findViewById(R.id.pager_kcal);
            TextView dk = itemView.findViewById(R.id.pager_dk);

            // When the activity is finishing, no image or text is set and the layout is added as
            // inflated.
            if (!isFinishing()) {
                androidx.swiperefreshlayout.widget.CircularProgressDrawable circularProgressDrawable = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(12f);
                circularProgressDrawable.setCenterRadius(52f);
                circularProgressDrawable.start();

                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(circularProgressDrawable)
                        .error(R.drawable.ic_placeholder_full);

                // The card image URL is the base path plus the file name at this position; a
                // failed load shows ic_placeholder_full.
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .load("https://media.example/EgzersizResimler/"
                                + imageFiles[position])
                        .apply(requestOptions)
                        .into(imageView);

                // Half the duration, kept as a float: 7 gives 3.5 and 6 gives 3.0. The last card's
                // duration is the exercise count 73, which gives 36.5.
                float egzersizMin = (durations[position] * 30) / 60;

                title.setText(descriptions[position]);

                // The expression is evaluated left to right, so the two ints are added before "
                // KCAL" is appended. Page 0 with weight 86 shows 21 + 6 = "27 KCAL", and the last
                // card shows 362 + 6 = "368 KCAL".
                kcal.setText(kcalValues[position] + kcalOffset + " KCAL");
                // A float always prints with a decimal part, e.g. "3.5 DK" or "3.0 DK".
                dk.setText(egzersizMin + " DK");
            }

            // The view added here is the same object returned as the key, which is why destroyItem removes
            // it by casting the key back to View.
            container.addView(itemView, 0);


            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view that was added for this page; no other per-position state
            // exists.
            container.removeView((View) object);
        }


    }


    /**
     * Shows a non-cancellable dialog where the user picks a gender. Back and outside taps are
     * disabled, so the save button is the only way out, and it leads to loadExercises, the only
     * place the adapters are first attached.
     */
    private void showGenderDialog() {

        if (!isFinishing()) {

            final Dialog dialog = new Dialog(context);
            // A transparent window background lets the layout's own shape show; requireNonNull
            // stops at once if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.cinsiyet_dialog);
            // Set after setContentView so the dialog spans the full width while its height follows
            // its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);

            final Button saveButton = dialog.findViewById(R.id.kaydetcinsiyet);
            final ImageView checkKadin = dialog.findViewById(R.id.checkkadin);
            final ImageView checkErkek = dialog.findViewById(R.id.checkerkek);
            final ImageView kadinCinsiyet = dialog.findViewById(R.id.kadincinsiyet);
            final ImageView erkekCinsiyet = dialog.findViewById(R.id.erkekcinsiyet);

            // Shown before the listeners below are attached; all of this runs on the UI thread, so
            // no tap can arrive before they are set.
            if (!isFinishing()) {
                dialog.show();
            }

            // Greys the female icon at the start, matching the field's initial "male" value.
            kadinCinsiyet.setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);

            // The two icon listeners mirror each other. Each one bounces the tapped icon, greys
            // the other icon, clears its own filter, swaps the check marks, sets the field gender
            // and recolors the save button.
            erkekCinsiyet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    erkekCinsiyet.startAnimation(bounceAnimation);
                    kadinCinsiyet.setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);
                    erkekCinsiyet.setColorFilter(null);
                    checkKadin.setVisibility(View.INVISIBLE);
                    checkErkek.setVisibility(View.VISIBLE);
                    // Written to the activity field, which page changes and the start button read
                    // later.
                    gender = "male";
                    saveButton.setBackgroundResource(R.drawable.button_basla);
                }
            });

            kadinCinsiyet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kadinCinsiyet.startAnimation(bounceAnimation);
                    erkekCinsiyet.setColorFilter(Color.parseColor("#a8a8a8"), PorterDuff.Mode.SRC_IN);
                    kadinCinsiyet.setColorFilter(null);
                    checkKadin.setVisibility(View.VISIBLE);
                    checkErkek.setVisibility(View.INVISIBLE);
                    gender = "female";
                    saveButton.setBackgroundResource(R.drawable.button_basla_kadin);
                }
            });

            // Dismisses the dialog first, then loads the lists with the field's current value; if
            // neither icon was tapped, that value is "male".
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    loadExercises(gender);

                }
            });

        }


    }

    /**
     * Attaches both adapters. The gender passed in colors the start button and goes to the list
     * adapter, while later page changes read the field instead; showGenderDialog passes the field,
     * so the two agree. The list starts with the page 0 subset built in onCreate, which matches
     * the pager's first card.
     */
    public void loadExercises(String gender) {

        // Made visible once a gender is chosen; any value other than "male" gives the female
        // drawable.
        startButton.setVisibility(View.VISIBLE);

        if (gender.equals("male"))
            startButton.setBackgroundResource(R.drawable.button_basla);
        else
            startButton.setBackgroundResource(R.drawable.button_basla_kadin);


        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
        recyclerView.setAdapter(adapter);

        // The pager adapter reads the card arrays built in onCreate, so this call must come after
        // them.
        viewPager.setAdapter(new ExercisePagerAdapter());
    }


    /**
     * Same lookup as getNavigationBarHeight, but for "status_bar_height" and with
     * getDimensionPixelOffset; returns 0 when the resource is missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * The default back handling is not run. Instead the main screen's menu icons are restored and
     * revealAnimator.hideWithReveal() is called.
     */
    @Override
    public void onBackPressed() {
        MainActivity.getInstance().showMenuIcons();
        revealAnimator.hideWithReveal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language of the default locale, upper-cased for the comparisons below, e.g. "tr" becomes
        // "TR".
        language = Locale.getDefault().getLanguage().toUpperCase();

        // Lets the window lay out under the system bars. This is why the toolbar later gets a top
        // margin equal to the status bar height and the bottom strip is sized to the navigation
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // API 23 and later request dark status bar icons; older versions make the window full
        // screen instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        setContentView(R.layout.activity_egzersizler);

        prefs = context.getSharedPreferences(prefsName, MODE_PRIVATE);

        // 86 is used when no weight has been saved.
        weight = prefs.getInt(weightKey, 86);

        startButton = findViewById(R.id.antremanbaslabtn);
        bottomNavigation = findViewById(R.id.egzersizbottomnavigation);

        nextButton = findViewById(R.id.egzersiz_ileri);
        previousButton = findViewById(R.id.egzersiz_geri);
        viewPager = findViewById(R.id.egzersizler_pager);
        recyclerView = findViewById(R.id.egzersizler_list);
        rootLayout = findViewById(R.id.egzersiz_root);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);

        revealAnimator = new CircularRevealAnimator(rootLayout, getIntent(), this);

        // The ad request starts here so the ad may be ready when the start button is tapped; no
        // listener is set until the ad is shown.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


        progressHud = com.kaopiz.kprogresshud.KProgressHUD.create(EgzersizlerActivity.this);
        progressHud.setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setCancellable(false);
        progressHud.setDimAmount(0.7f);
        progressHud.setLabel(EgzersizlerActivity.this.getString(R.string.please_wait));

        final Toolbar toolbar = findViewById(R.id.egzersiz_toolbar);
        // The cast requires the toolbar's layout params to be CollapsingToolbarLayout params. The
        // status bar height becomes the top margin because the window draws under the status bar.
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);


        // Codes at indices 0 to 72 (e2 through e74). Each ends with an underscore so a gender can
        // be appended for the list GIF URLs. The subset indices below refer to this order, so
        // inserting or removing an entry shifts every subset.
        exerciseCodes = new String[]{
                "e2_crunches_",
                "e3_high_crunches_",
                "e4_sit_ups_",
                "e5_long_arm_crunches_",
                "e6_knee_crunches_",
                "e7_reverse_crunches_",
                "e8_bicycle_crunches_",
                "e9_crunch_kicks_",
                "e10_cross_crunches_",
                "e11_hundreds_",
                "e12_heel_touches_",
                "e13_scissors_",
                "e14_flutter_kicks_",
                "e15_leg_raises_",
                "e16_pulse_ups_",
                "e17_raised_leg_circles_",
                "e18_sitting_twists_",
                "e19_sitting_punches_",
                "e20_mountain_climbers_",
                "e21_climbers_with_toe_touches_",
                "e22_dead_bug_",
                "e23_arm_and_leg_raises_birddog_",
                "e24_wipers_",
                "e25_half_wipers_",
                "e26_back_extensions_",
                "e27_superman_",
                "e28_bridges_",
                "e29_plank_",
                "e30_full_plank_",
                "e31_star_plank_",
                "e32_plank_rolls_",
                "e33_plank_saw_",
                "e34_plank_knee_to_elbow_",
                "e35_plank_leg_raises_",
                "e36_plank_arm_raises_",
                "e37_plank_arm_leg_raises_",
                "e38_up_and_down_planks_",
                "e39_plank_jacks_",
                "e40_side_plank_left_",
                "e41_side_plank_right_",
                "e42_side_plank_dips_left_",
                "e43_side_plank_dips_right_",
                "e44_side_plank_rotations_left_",
                "e45_side_plank_rotations_right_",
                "e46_side_plank_crunches_left_",
                "e47_side_plank_crunches_right_",
                "e48_side_leg_lifts_left_",
                "e49_side_leg_lifts_right_",
                "e50_side_jackknives_left_",
                "e51_side_jackknives_right_",
                "e52_knee_to_elbow_",
                "e53_torso_rotations_",
                "e54_standing_side_leg_raises_",
                "e55_jumping_jacks_",
                "e56_high_knees_",
                "e57_burpees_",
                "e58_cobra_stretch_",
                "e59_back_arches_",
                "e60_child_pose_",
                "e61_l_sit_",
                "e62_hollow_hold_",
                "e63_v_ups_",
                "e64_leg_pull_ins_",
                "e65_toe_reaching_crunches_",
                "e66_raised_leg_crunches_",
                "e67_scissor_crunches_",
                "e68_torso_stretch_",
                "e69_side_stretch_",
                "e70_plank_jump_in_",
                "e71_single_leg_plank_",
                "e72_reverse_plank_",
                "e73_reverse_plank_dips_",
                "e74_crab_kicks_",
        };

        // Turkish names and card texts serve TR, AZ, KK, KY and UZ; every other language gets
        // English. Both branches must keep the same order and length as exerciseCodes and the
        // pager arrays.
        if (!(language.equals("TR") || language.equals("AZ") || language.equals("KK") ||
                language.equals("KY") || language.equals("UZ"))) {
            exerciseNames = new String[]{
                    "Crunches",
                    "High Crunches",
                    "Sit-Ups",
                    "Long Arm Crunches",
                    "Knee Crunches",
                    "Reverse Crunches",
                    "Bicycle Crunches",
                    "Crunch Kicks",
                    "Cross Crunches",
                    "Hundreds",
                    "Heel Touches",
                    "Scissors",
                    "Flutter Kicks",
                    "Leg Raises",
                    "Pulse Ups",
                    "Raised Leg Circles",
                    "Sitting Twists",
                    "Sitting Punches",
                    "Mountain Climbers",
                    "Climbers with Toe Touches",
                    "Dead Bug",
                    "Arm and Leg Raises",
                    "Windshield Wipers",
                    "Half Windshield Wipers",
                    "Back Extensions",
                    "Superman",
                    "Bridges",
                    "Plank",
                    "Full Plank",
                    "Star Plank",
                    "Plank Rolls",
                    "Plank Saw",
                    "Plank Knee to Elbow",
                    "Plank Leg Raises",
                    "Plank Arm Raises",
                    "Plank Arm-Leg Raises",
                    "Up and Down Planks",
                    "Plank Jacks",
                    "Left Side Plank",
                    "Right Side Plank",
                    "Left Side Plank Dips",
                    "Right Side Plank Dips",
                    "Left Side Plank Rotations",
                    "Right Side Plank Rotations",
                    "Left Side Plank Crunches",
                    "Right Side Plank Crunches",
                    "Left Side Leg Lifts",
                    "Right Side Leg Lifts",
                    "Left Side Jack-Knives",
                    "Right Side Jack-Knives",
                    "Knee to Elbow",
                    "Torso Rotations",
                    "Standing Side Leg Raises",
                    "Jumping Jacks",
                    "High Knees",
                    "Burpees",
                    "Cobra Stretch",
                    "Back Arches",
                    "Child's pose",
                    "L-Sit",
                    "Hollow Hold",
                    "V Ups",
                    "Leg Pull-Ins",
                    "Toe Reaching Crunches",
                    "Raised Leg Crunches",
                    "Scissor Crunches",
                    "Torso Stretch",
                    "Side Stretch",
                    "Plank Jump In",
                    "Single Leg Plank",
                    "Reverse Plank",
                    "Reverse Plank Dips",
                    "Crab Kicks",
            };

            // One card text per pager page: a category, a newline, then a level.
            descriptions = new String[]{
                    "Warm-up Exercises\nBeginner Level",
                    "Abdominal Exercise\nBeginner Level",
                    "Abdominal Exercise\nIntermediate Level",
                    "Abdominal Exercise\nAdvanced Level",
                    "Plank\nIntermediate Level",
                    "Sickle Recovery\nIntermediate Level",
                    "Quick Replay\nIntermediate Level",
                    " Tabata\nIntermediate Level",
                    "Whole Body\nBeginner Level",
                    "Whole Body\nIntermediate Level",
                    "Whole Body\nAdvanced Level",
                    "All Exercises\nAdvanced Level"
            };
        } else {
            exerciseNames = new String[]{
                    "Yarım Mekik",
                    "Yüksek Mekik",
                    "Mekik",
                    "Kol Gererek Mekik",
                    "Diz Mekiği",
                    "Ters Mekik",
                    "Bisiklet Mekiği",
                    "Tekmeli Mekik",
                    "Çapraz Mekik",
                    "Yüzlük",
                    "Topuklara Dokunma",
                    "Makas",
                    "Darbeli Tekme",
                    "Bacak Kaldırma",
                    "Nabız Arttırma",
                    "Daire Çizme",
                    "Oturarak Dönme",
                    "Oturarak Yumruklama",
                    "Dağ Tırmanışı",
                    "Ayaklara Dokunarak Tırmanma",
                    "Ölü Böcek",
                    "Bacak ve Kol Esnetme",
                    "Cam Silme",
                    "Yarım Cam Silme",
                    "Sırt Germe",
                    "Superman",
                    "Köprü",
                    "Plank",
                    "Tam Plank",
                    "Yıldız Plank",
                    "Plank Yuvarlanma",
                    "Plank Testere",
                    "Dizden Dirseğe Plank",
                    "Plank Bacak Kaldırma",
                    "Plank Kol Kaldırma",
                    "Plank Kol - Bacak Kaldırma",
                    "Şınavlı Plank",
                    "Zıplamalı Plank",
                    "Sol Plank",
                    "Sağ Plank",
                    "Sol Plank Eğilme",
                    "Sağ Plank Eğilme",
                    "Sol Plank Dönme",
                    "Sağ Plank Dönme",
                    "Sol Plank Mekiği",
                    "Sağ Plank Mekiği",
                    "Sol Bacak Kaldırma",
                    "Sağ Bacak Kaldırma",
                    "Sol Çakı Hareketi",
                    "Sağ Çakı Hareketi",
                    "Dizden Dirseğe",
                    "Gövde Döndürme",
                    "Ayakta Bacak Kaldırma",
                    "Zıplama",
                    "Yüksek Diz",
                    "Ayağa Fırlama",
                    "Kobra Germesi",
                    "Sırt Esnetme",
                    "Çocuk Pozu",
                    "L Oturuşu",
                    "Aziz Duruş",
                    "V Mekiği",
                    "Bacak Çekme",
                    "Parmak Ucuna Dokunarak Mekik Çekme",
                    "Bacak Kaldırarak Mekik",
                    "Makaslı Mekik",
                    "Gövde Esnetme",
                    "Yan Esnetme",
                    "Plank Sıçraması",
                    "Tek Bacaklı Plank",
                    "Ters Plank",
                    "Ters Plank Eğilme",
                    "Yengeç Tekmesi",

            };

            descriptions = new String[]{
                    "Isınma Egzersizleri\nBaşlangıç Seviyesi",
                    "Karın Egzersizi\nBaşlangıç Seviyesi",
                    "Karın Egzersizi\nOrta Seviye",
                    "Karın Egzersizi\nÜst Seviye",
                    "Plank\nOrta Seviye",
                    "Yanlardan Kurtulma\nOrta Seviye",
                    "Hızlı Tekrar\nOrta Seviye",
                    "Tabata\nOrta Seviye",
                    "Tüm Vücut\nBaşlangıç Seviyesi",
                    "Tüm Vücut\nOrta Seviye",
                    "Tüm Vücut\nÜst Seviye",
                    "Bütün Egzersizler\nÜst Seviye"
            };
        }

        // One image per pager card; this array's length (12) sets the pager's page count.
        imageFiles = new String[]{
                "resim8.jpg",
                "resim13.jpg",
                "resim2.jpg",
                "resim4.jpg",
                "resim5.jpg",
                "resim6.jpg",
                "resim1.jpg",
                "resim7.jpg",
                "resim9.jpg",
                "resim10.jpg",
                "resim12.jpg",
                "resim_hepsi.jpg"
        };


        // Subset for pager page 0. It is built here too because loadExercises shows it before any
        // page change, and it must match case 0 in the listener below.
        selectedCodes = new String[]{exerciseCodes[67],
                exerciseCodes[23],
                exerciseCodes[25],
                exerciseCodes[26],
                exerciseCodes[57],
                exerciseCodes[58],
                exerciseCodes[56]
        };
        selectedNames = new String[]{exerciseNames[67],
                exerciseNames[23],
                exerciseNames[25],
                exerciseNames[26],
                exerciseNames[57],
                exerciseNames[58],
                exerciseNames[56]
        };

        // Durations per card; the last entry is the total exercise count, 73, so the all-exercises
        // card shows 36.5 minutes.
        durations = new float[]{7f, 7f, 7f, 7f, 7f, 7f, 6f, 6f, 8f, 9f, 10f, exerciseCodes.length};
        // Base calories per card; the last entry is 4 per exercise plus 70, i.e. 4 * 73 + 70 =
        // 362.
        kcalValues = new int[]{21, 29, 36, 44, 39, 40, 48, 51, 40, 56, 75, (4 * exerciseCodes.length) + 70};

        // Pages may draw into the pager's padding, so neighbouring cards stay visible at the
        // sides; up to 6 pages on each side stay instantiated.
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                // Scale falls with distance from the centre: position 0 gives |0 - 1| / 2 + 0.5 =
                // 1.0, ±0.5 gives 0.75 and ±1 gives 0.5. The centred card is therefore full size
                // and its direct neighbours are half size.
                float scale = (Math.abs(Math.abs(position) - 1) / 2f) + 0.5f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });

        // Each arrow button moves the pager by one page; onPageSelected sets their visibility at
        // each end.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousPage();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        });


        // With a navigation bar, the bottom strip is painted black and given the bar's height, and
        // the start button is lifted 64 dp (192 px at density 3.0). The list also gets bottom
        // padding of three bar heights (378 px for a 126 px bar) so its last rows can scroll
        // clear. With no bar, the strip is removed from layout.
        if (hasNavigationBar(this)) {
            bottomNavigation.setBackgroundColor(getResources().getColor(R.color.black));

            CoordinatorLayout.LayoutParams startButtonParams = (CoordinatorLayout.LayoutParams) startButton.getLayoutParams();
            int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            startButtonParams.setMargins(0, 0, 0, bottomMarginPx);
            startButton.setLayoutParams(startButtonParams);

            bottomNavigation.getLayoutParams().height = getNavigationBarHeight(context);

            recyclerView.setPadding(0, 0, 0, getNavigationBarHeight(context) * 3);
        } else
            bottomNavigation.setVisibility(View.GONE);

        // Created before the dialog opens, so it exists before any list row can be bound and
        // tapped.
        detailSheet = new ExerciseDetailSheet();

        // The list and the pager have no adapters until the dialog's save button runs
        // loadExercises.
        showGenderDialog();


        // Each selected page rebuilds selectedCodes and selectedNames from fixed indices into the
        // parallel arrays and attaches a new list adapter built with the field gender. Pages 0 to
        // 10 end by showing the forward arrow after the switch. Page 11 and any other index return
        // early, so the forward arrow keeps its current state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // The case numbers are pager page indices and follow the order of imageFiles and
                // descriptions.
                switch (position) {
                    case 0:

                        selectedCodes = new String[]{exerciseCodes[67],
                                exerciseCodes[23],
                                exerciseCodes[25],
                                exerciseCodes[26],
                                exerciseCodes[57],
                                exerciseCodes[58],
                                exerciseCodes[56]
                        };
                        selectedNames = new String[]{exerciseNames[67],
                                exerciseNames[23],
                                exerciseNames[25],
                                exerciseNames[26],
                                exerciseNames[57],
                                exerciseNames[58],
                                exerciseNames[56]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        // Page 0 hides the back arrow; every other case shows it.
                        previousButton.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        selectedCodes = new String[]{exerciseCodes[0],
                                exerciseCodes[12],
                                exerciseCodes[11],
                                exerciseCodes[5],
                                exerciseCodes[16],
                                exerciseCodes[22],
                                exerciseCodes[17]
                        };
                        selectedNames = new String[]{exerciseNames[0],
                                exerciseNames[12],
                                exerciseNames[11],
                                exerciseNames[5],
                                exerciseNames[16],
                                exerciseNames[22],
                                exerciseNames[17]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        selectedCodes = new String[]{exerciseCodes[0],
                                exerciseCodes[11],
                                exerciseCodes[5],
                                exerciseCodes[16],
                                exerciseCodes[22],
                                exerciseCodes[6],
                                exerciseCodes[9]
                        };
                        selectedNames = new String[]{exerciseNames[0],
                                exerciseNames[11],
                                exerciseNames[5],
                                exerciseNames[16],
                                exerciseNames[22],
                                exerciseNames[6],
                                exerciseNames[9]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        selectedCodes = new String[]{exerciseCodes[8],
                                exerciseCodes[7],
                                exerciseCodes[10],
                                exerciseCodes[16],
                                exerciseCodes[15],
                                exerciseCodes[6],
                                exerciseCodes[14]
                        };
                        selectedNames = new String[]{exerciseNames[8],
                                exerciseNames[7],
                                exerciseNames[10],
                                exerciseNames[16],
                                exerciseNames[15],
                                exerciseNames[6],
                                exerciseNames[14]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;


                    case 4:
                        selectedCodes = new String[]{exerciseCodes[27],
                                exerciseCodes[31],
                                exerciseCodes[32],
                                exerciseCodes[33],
                                exerciseCodes[35],
                                exerciseCodes[36],
                                exerciseCodes[37]
                        };
                        selectedNames = new String[]{exerciseNames[27],
                                exerciseNames[31],
                                exerciseNames[32],
                                exerciseNames[33],
                                exerciseNames[35],
                                exerciseNames[36],
                                exerciseNames[37]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 5:
                        selectedCodes = new String[]{exerciseCodes[31],
                                exerciseCodes[38],
                                exerciseCodes[39],
                                exerciseCodes[40],
                                exerciseCodes[41],
                                exerciseCodes[44],
                                exerciseCodes[45]
                        };
                        selectedNames = new String[]{exerciseNames[31],
                                exerciseNames[38],
                                exerciseNames[39],
                                exerciseNames[40],
                                exerciseNames[41],
                                exerciseNames[44],
                                exerciseNames[45]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    // Pages 6 and 7 list six exercises; the other subsets have seven to ten.
                    case 6:
                        selectedCodes = new String[]{exerciseCodes[8],
                                exerciseCodes[56],
                                exerciseCodes[31],
                                exerciseCodes[14],
                                exerciseCodes[26],
                                exerciseCodes[17]
                        };
                        selectedNames = new String[]{exerciseNames[8],
                                exerciseNames[56],
                                exerciseNames[31],
                                exerciseNames[14],
                                exerciseNames[26],
                                exerciseNames[17]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 7:
                        selectedCodes = new String[]{exerciseCodes[53],
                                exerciseCodes[6],
                                exerciseCodes[10],
                                exerciseCodes[50],
                                exerciseCodes[26],
                                exerciseCodes[17]
                        };
                        selectedNames = new String[]{exerciseNames[53],
                                exerciseNames[6],
                                exerciseNames[10],
                                exerciseNames[50],
                                exerciseNames[26],
                                exerciseNames[17]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 8:
                        selectedCodes = new String[]{exerciseCodes[0],
                                exerciseCodes[5],
                                exerciseCodes[7],
                                exerciseCodes[13],
                                exerciseCodes[16],
                                exerciseCodes[18],
                                exerciseCodes[21],
                                exerciseCodes[25]
                        };
                        selectedNames = new String[]{exerciseNames[0],
                                exerciseNames[5],
                                exerciseNames[7],
                                exerciseNames[13],
                                exerciseNames[16],
                                exerciseNames[18],
                                exerciseNames[21],
                                exerciseNames[25]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 9:
                        selectedCodes = new String[]{exerciseCodes[27],
                                exerciseCodes[30],
                                exerciseCodes[31],
                                exerciseCodes[40],
                                exerciseCodes[41],
                                exerciseCodes[44],
                                exerciseCodes[45],
                                exerciseCodes[50],
                                exerciseCodes[53]
                        };
                        selectedNames = new String[]{exerciseNames[27],
                                exerciseNames[30],
                                exerciseNames[31],
                                exerciseNames[40],
                                exerciseNames[41],
                                exerciseNames[44],
                                exerciseNames[45],
                                exerciseNames[50],
                                exerciseNames[53]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 10:
                        // The highest index used in any subset is 71, here; exerciseCodes and
                        // exerciseNames must stay longer than that.
                        selectedCodes = new String[]{exerciseCodes[52],
                                exerciseCodes[54],
                                exerciseCodes[55],
                                exerciseCodes[59],
                                exerciseCodes[61],
                                exerciseCodes[63],
                                exerciseCodes[65],
                                exerciseCodes[68],
                                exerciseCodes[69],
                                exerciseCodes[71]
                        };
                        selectedNames = new String[]{exerciseNames[52],
                                exerciseNames[54],
                                exerciseNames[55],
                                exerciseNames[59],
                                exerciseNames[61],
                                exerciseNames[63],
                                exerciseNames[65],
                                exerciseNames[68],
                                exerciseNames[69],
                                exerciseNames[71]
                        };

                        adapter = new ExerciseListAdapter(context, gender, selectedCodes, selectedNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        break;

                    case 11:
                        // The last page lists every exercise by passing the full arrays;
                        // selectedCodes and selectedNames keep whatever the previous page set.
                        adapter = new ExerciseListAdapter(context, gender, exerciseCodes, exerciseNames);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        previousButton.setVisibility(View.VISIBLE);
                        // Returning skips the nextButton call after the switch, so the forward
                        // arrow stays hidden on the last page.
                        nextButton.setVisibility(View.INVISIBLE);
                        return;

                    default:
                        return;

                }

                // Reached only from pages 0 to 10; restores the forward arrow that page 11 hides.
                nextButton.setVisibility(View.VISIBLE);
            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When isLoaded() is true, the progress HUD shows for 2000 ms and isLoaded() is checked again.
                // EgzersizActivity is then started only from the onAdClosed() callback registered after
                // show(), so if the second check is false this tap starts nothing. When isLoaded() is false,
                // the activity starts at once.
                if (interstitialAd.isLoaded()) {

                    progressHud.show();

                    // Created in onClick on the UI thread, so the delayed runnable also runs there
                    // and can touch the HUD and the ad directly.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The HUD is dismissed whether or not the ad is still loaded.
                            progressHud.dismiss();


                            // Admob Interstitial Ads
                            if (interstitialAd.isLoaded()) {

                                interstitialAd.show();

                                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(context, EgzersizActivity.class);
                                        // The page is read when onAdClosed() runs, not at tap time. Both
                                        // start paths must send the same "pager_pos" and
                                        // "cinsiyet" extras.
                                        intent.putExtra("pager_pos", viewPager.getCurrentItem());
                                        intent.putExtra("cinsiyet", gender);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                    }, 2000);
                } else {
                    // These are the same extras as in the onAdClosed() path above.
                    Intent intent = new Intent(context, EgzersizActivity.class);
                    intent.putExtra("pager_pos", viewPager.getCurrentItem());
                    intent.putExtra("cinsiyet", gender);
                    startActivity(intent);
                }
            }
        });
    }

}
