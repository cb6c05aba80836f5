package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    private NumberPicker goalPicker;
    private TextView captionText;
    /**
     * These strings are the names under which values are stored in preferences, as are the other
     * keys below. Changing one strands any value already saved under the old string.
     */
    public String genderExtraKey = "com.rentetix.detaylivucutkitleindeksi.CINSIYET";
    public String ageExtraKey = "com.rentetix.detaylivucutkitleindeksi.YAS";
    /**
     * This must be non-null before slides 0 and 2 to 6 are built, because they call gender.equals
     * on it. A value matching neither string leaves both radio buttons unchecked and the slide
     * images at their layout defaults. The gender buttons save to preferences only and do not
     * change this field, so the images on later slides follow this field, not the new tap.
     */
    private String gender;
    String lastText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private Animation bounceAnimation;
    /**
     * This field is set during construction, so it always refers to this activity. The adapter
     * uses it to get the inflater.
     */
    Context context = MainActivity.this;
    /**
     * This is the delay in milliseconds between a gender tap and the page turn. It is static, so
     * every instance shares it.
     */
    private static int baseSpacing = 150;
    /**
     * One entry per page, and its length sets the page count. Positions 0 to 8 inflate fixed
     * layouts and ignore their entries, so only entries from index 9 on are actually inflated from
     * this array.
     */
    private int[] slideLayouts;
    private ImageView decorImage;
    /**
     * These fields are the starting values for the pickers and are read each time a page is built.
     * The picker listeners write only to preferences, never back into these fields, so a rebuilt
     * page shows these values rather than the last saved choice.
     */
    private int age;
    private int bodyHeightCm;
    private String heightExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOY";
    private ImageView introImageTwo;
    private int bodyWeightKg;
    private String weightExtraKey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    private ImageView introImageThree;
    private int waistCm;
    private String neckExtraKey = "com.rentetix.detaylivucutkitleindeksi.BOYUN_CEV";
    private ImageView introImageFour;
    private int neckCm;
    private String waistExtraKey = "com.rentetix.detaylivucutkitleindeksi.BEL_CEV";
    private ImageView hipImage;
    private int hipCm;
    private ImageView cacheIcon, headerImage;
    private String hipExtraKey = "com.rentetix.detaylivucutkitleindeksi.KALCA_CEV";
    private String goalKey = "com.rentetix.detaylivucutkitleindeksi.ISTEK";
    private String activityKey = "com.rentetix.detaylivucutkitleindeksi.HAREKET";
    /**
     * activityIndex2 selects one of four cards on slide 7, using values 0 to 3. goalChoice selects
     * one of five cards on slide 8, using values 0 to 4.
     */
    private int activityIndex2, goalChoice;
    private TextView bodyFatPercentText;
    private TextView fatFreeMassResultText;
    LinearLayout mainLayout;
    /**
     * The value is 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours. It is computed in int
     * and then widened, well below the int limit.
     */
    private long reminderIntervalMillis = 2 * 60 * 60 * 1000;

    /**
     * The adapter builds each page on demand and wires its controls straight to preferences. It
     * returns the page view itself as the key object for that page.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // slideLayouts must be assigned before the pager asks for a count, or this throws.
            // With fewer than nine entries, the later fixed slides are never reached.
            return slideLayouts.length;
        }

        @Override
        @SuppressLint({"InflateParams", "SetTextI18n"})
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater comes from the activity context, so inflated views take the activity's
            // theme.
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (position == 0) {
                // getSystemService can return null. This check makes the failure a
                // NullPointerException here instead of one inside inflate.
                Objects.requireNonNull(layoutInflater);
                // The view is inflated with attachToRoot false because addView at the end attaches
                // it. Passing true would return the container instead of the page view, and the
                // identity test in isViewFromObject would then fail.
                view = layoutInflater.inflate(R.layout.vki_slide1,container,false);
                final RadioButton c = (RadioButton) view.findViewById(R.id.rdbtnkadinvki);
                final RadioButton b = (RadioButton) view.findViewById(R.id.rdbtnerkekvki);
                // An empty StateListDrawable draws nothing, which hides the radio circle. Only the
                // button's own background and text then show the choice.
                b.setButtonDrawable(new StateListDrawable());
                c.setButtonDrawable(new StateListDrawable());
                if (gender.equals(getString(R.string.erkek))) {
                    b.setChecked(true);
                    c.setChecked(false);
                } else if (gender.equals(getString(R.string.kadin))){
                    c.setChecked(true);
                    b.setChecked(false);
                }
                // Both buttons are set by hand so that exactly one stays checked, whether or not
                // the layout groups them. The choice is saved first, and the page turns only after
                // the delay.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.startAnimation(bounceAnimation);
                        b.setChecked(true);
                        c.setChecked(false);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. A fresh editor is taken on every change.
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString(genderExtraKey,getString(R.string.erkek));
                        preferencesEditor.apply();
                        // The Handler binds to the looper of the clicking thread, which is the
                        // main thread. The delay of baseSpacing milliseconds lets the bounce
                        // animation start before the page turns. Two taps within the delay post
                        // two runnables, so goToNextPage runs twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run () {
                                goToNextPage();
                            }
                        }, baseSpacing);
                    }
                });
                // This mirrors the male button: it checks the female button, saves the female
                // string, and turns the page after the same delay.
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c.startAnimation(bounceAnimation);
                        c.setChecked(true);
                        b.setChecked(false);
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString(genderExtraKey, getString(R.string.kadin));
                        preferencesEditor.apply();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run () {
                                goToNextPage();
                            }
                        }, baseSpacing);
                    }
                });
            } else if (position == 1) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide2, container, false);
                NumberPicker agePicker = (NumberPicker) view.findViewById(R.id.yasnumberpickervki);
                // The range is set before setValue so the stored value is checked against this
                // range. A value outside 12 to 90 is not shown as it is.
                agePicker.setMinValue(12);
                agePicker.setMaxValue(90);
                agePicker.setValue(age);
                // The listener saves only on a change. If the user never moves the picker, nothing
                // is written, and the key keeps whatever it held before, which may be nothing.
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
                NumberPicker heightPicker = (NumberPicker) view.findViewById(R.id.boynumberpicker);
                // The field keeps the image of the most recently built height slide.
                decorImage = (ImageView) view.findViewById(R.id.image_boy_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    decorImage.setImageResource(R.drawable.ic_erkekboy);
                } else if (gender.equals(getString(R.string.kadin))) {
                    decorImage.setImageResource(R.drawable.ic_kadinboy);
                }
                // Heights run from 90 to 220 cm. As with age, the range is set before the value.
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
                NumberPicker kiloPicker = (NumberPicker) view.findViewById(R.id.kilonumberpicker);
                introImageTwo = (ImageView) view.findViewById(R.id.image_kg_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    introImageTwo.setImageResource(R.drawable.ic_erkekkilo);
                } else if (gender.equals(getString(R.string.kadin))) {
                    introImageTwo.setImageResource(R.drawable.ic_kadinkilo);
                }
                // Weights run from 30 to 200 kg, with the range set before the value.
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
                NumberPicker belPicker = (NumberPicker) view.findViewById(R.id.belnumberpicker);
                introImageThree = (ImageView) view.findViewById(R.id.image_bel_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    introImageThree.setImageResource(R.drawable.ic_erkekbel);
                } else if (gender.equals(getString(R.string.kadin))) {
                    introImageThree.setImageResource(R.drawable.ic_kadinbel);
                }
                // Waist runs from 30 to 220 cm, and the value is saved under waistExtraKey.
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
                NumberPicker boyunPicker = (NumberPicker) view.findViewById(R.id.boyunnumberpicker);
                introImageFour = (ImageView) view.findViewById(R.id.image_boyun_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    introImageFour.setImageResource(R.drawable.ic_erkekboyun);
                } else if (gender.equals(getString(R.string.kadin))) {
                    introImageFour.setImageResource(R.drawable.ic_kadinboyun);
                }
                // Neck runs from 15 to 70 cm, and the value is saved under neckExtraKey.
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
                NumberPicker kalcaPicker = (NumberPicker) view.findViewById(R.id.kalcanumberpicker);
                hipImage = (ImageView) view.findViewById(R.id.image_kalca_slide);
                if (gender.equals(getString(R.string.erkek))) {
                    hipImage.setImageResource(R.drawable.ic_erkekkalca);
                } else if (gender.equals(getString(R.string.kadin))){
                    hipImage.setImageResource(R.drawable.ic_kadinkalca);
                }
                // Hip runs from 30 to 220 cm, and the value is saved under hipExtraKey.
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
                // b to e are the four activity cards for indices 0 to 3. f to i are their labels
                // and j to m their icons, in the same order.
                final RelativeLayout b = (RelativeLayout) view.findViewById(R.id.hareket1);
                final RelativeLayout c = (RelativeLayout) view.findViewById(R.id.hareket2);
                final RelativeLayout d = (RelativeLayout) view.findViewById(R.id.hareket3);
                final RelativeLayout e = (RelativeLayout) view.findViewById(R.id.hareket4);
                final TextView f = (TextView) view.findViewById(R.id.hrk1);
                final TextView g = (TextView) view.findViewById(R.id.hrk2);
                final TextView h = (TextView) view.findViewById(R.id.hrk3);
                final TextView i = (TextView) view.findViewById(R.id.hrk4);
                final ImageView j = (ImageView) view.findViewById(R.id.hrk11);
                final ImageView k = (ImageView) view.findViewById(R.id.hrk22);
                final ImageView l = (ImageView) view.findViewById(R.id.hrk33);
                final ImageView m = (ImageView) view.findViewById(R.id.hrk44);
                // The initial highlight comes from activityIndex2. The chosen card gets
                // checkednbtn, white text and a white icon; the rest get uncheckednbtn, darkblue
                // text and black icons. Any value outside 0 to 3 leaves every card at its layout
                // default.
                if (activityIndex2 == 0) {
                    b.setBackgroundResource(R.drawable.checkednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    f.setTextColor(getResources().getColor(R.color.beyaz));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    // Drawable.setTint exists only from API 21, so on older devices the icons keep
                    // their layout tint. Each icon needs a background in the layout, or
                    // getBackground returns null here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        j.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        k.getBackground().setTint(getResources().getColor(R.color.black));
                        l.getBackground().setTint(getResources().getColor(R.color.black));
                        m.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityIndex2 == 1) {
                    c.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    g.setTextColor(getResources().getColor(R.color.beyaz));
                    f.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        k.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        j.getBackground().setTint(getResources().getColor(R.color.black));
                        l.getBackground().setTint(getResources().getColor(R.color.black));
                        m.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityIndex2 == 2) {
                    d.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    h.setTextColor(getResources().getColor(R.color.beyaz));
                    f.setTextColor(getResources().getColor(R.color.darkblue));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        l.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        j.getBackground().setTint(getResources().getColor(R.color.black));
                        k.getBackground().setTint(getResources().getColor(R.color.black));
                        m.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                } else if (activityIndex2 == 3) {
                    e.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    i.setTextColor(getResources().getColor(R.color.beyaz));
                    f.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        m.getBackground().setTint(getResources().getColor(R.color.beyaz));
                        j.getBackground().setTint(getResources().getColor(R.color.black));
                        l.getBackground().setTint(getResources().getColor(R.color.black));
                        k.getBackground().setTint(getResources().getColor(R.color.black));
                    }
                }

                // Each card click repeats the highlighting for its own card and saves that card's
                // position under activityKey: 0 for b through 3 for e. Unlike the gender slide,
                // this page does not advance on its own.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.setBackgroundResource(R.drawable.checkednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        f.setTextColor(getResources().getColor(R.color.beyaz));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            j.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            k.getBackground().setTint(getResources().getColor(R.color.black));
                            l.getBackground().setTint(getResources().getColor(R.color.black));
                            m.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 0);
                        preferencesEditor.apply();
                    }
                });
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c.setBackgroundResource(R.drawable.checkednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        g.setTextColor(getResources().getColor(R.color.beyaz));
                        f.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            k.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            j.getBackground().setTint(getResources().getColor(R.color.black));
                            l.getBackground().setTint(getResources().getColor(R.color.black));
                            m.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 1);
                        preferencesEditor.apply();
                    }
                });
                d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.setBackgroundResource(R.drawable.checkednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        h.setTextColor(getResources().getColor(R.color.beyaz));
                        f.setTextColor(getResources().getColor(R.color.darkblue));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            l.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            j.getBackground().setTint(getResources().getColor(R.color.black));
                            k.getBackground().setTint(getResources().getColor(R.color.black));
                            m.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 2);
                        preferencesEditor.apply();
                    }
                });
                e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        e.setBackgroundResource(R.drawable.checkednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        i.setTextColor(getResources().getColor(R.color.beyaz));
                        f.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            m.getBackground().setTint(getResources().getColor(R.color.beyaz));
                            j.getBackground().setTint(getResources().getColor(R.color.black));
                            l.getBackground().setTint(getResources().getColor(R.color.black));
                            k.getBackground().setTint(getResources().getColor(R.color.black));
                        }
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(activityKey, 3);
                        preferencesEditor.apply();
                    }
                });
            } else if (position == 8) {
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(R.layout.vki_slide9, container, false);
                // b to f are the five goal cards for indices 0 to 4, and g to k are their labels,
                // in the same order.
                final RelativeLayout b = (RelativeLayout) view.findViewById(R.id.ghareket1);
                final RelativeLayout c = (RelativeLayout) view.findViewById(R.id.ghareket2);
                final RelativeLayout d = (RelativeLayout) view.findViewById(R.id.ghareket3);
                final RelativeLayout e = (RelativeLayout) view.findViewById(R.id.ghareket4);
                final RelativeLayout f = (RelativeLayout) view.findViewById(R.id.ghareket5);
                final TextView g = (TextView) view.findViewById(R.id.ghrk1);
                final TextView h = (TextView) view.findViewById(R.id.ghrk2);
                final TextView i = (TextView) view.findViewById(R.id.ghrk3);
                final TextView j = (TextView) view.findViewById(R.id.ghrk4);
                final TextView k = (TextView) view.findViewById(R.id.ghrk5);
                // This slide has only backgrounds and text colours to switch, with no icons, so it
                // has no API check. A goalChoice outside 0 to 4 highlights nothing.
                if (goalChoice == 0) {
                    b.setBackgroundResource(R.drawable.checkednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    f.setBackgroundResource(R.drawable.uncheckednbtn);
                    g.setTextColor(getResources().getColor(R.color.beyaz));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    j.setTextColor(getResources().getColor(R.color.darkblue));
                    k.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 1) {
                    c.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    f.setBackgroundResource(R.drawable.uncheckednbtn);
                    h.setTextColor(getResources().getColor(R.color.beyaz));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    j.setTextColor(getResources().getColor(R.color.darkblue));
                    k.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 2) {
                    d.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    f.setBackgroundResource(R.drawable.uncheckednbtn);
                    i.setTextColor(getResources().getColor(R.color.beyaz));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    j.setTextColor(getResources().getColor(R.color.darkblue));
                    k.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 3) {
                    e.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    f.setBackgroundResource(R.drawable.uncheckednbtn);
                    j.setTextColor(getResources().getColor(R.color.beyaz));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    k.setTextColor(getResources().getColor(R.color.darkblue));
                } else if (goalChoice == 4){
                    f.setBackgroundResource(R.drawable.checkednbtn);
                    b.setBackgroundResource(R.drawable.uncheckednbtn);
                    d.setBackgroundResource(R.drawable.uncheckednbtn);
                    c.setBackgroundResource(R.drawable.uncheckednbtn);
                    e.setBackgroundResource(R.drawable.uncheckednbtn);
                    k.setTextColor(getResources().getColor(R.color.beyaz));
                    g.setTextColor(getResources().getColor(R.color.darkblue));
                    i.setTextColor(getResources().getColor(R.color.darkblue));
                    h.setTextColor(getResources().getColor(R.color.darkblue));
                    j.setTextColor(getResources().getColor(R.color.darkblue));
                }
                // Each click saves the card's position under goalKey, from 0 for b to 4 for e's
                // neighbour f, and does not turn the page.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.setBackgroundResource(R.drawable.checkednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        f.setBackgroundResource(R.drawable.uncheckednbtn);
                        g.setTextColor(getResources().getColor(R.color.beyaz));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        j.setTextColor(getResources().getColor(R.color.darkblue));
                        k.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 0);
                        preferencesEditor.apply();
                    }
                });
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c.setBackgroundResource(R.drawable.checkednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        f.setBackgroundResource(R.drawable.uncheckednbtn);
                        h.setTextColor(getResources().getColor(R.color.beyaz));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        j.setTextColor(getResources().getColor(R.color.darkblue));
                        k.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 1);
                        preferencesEditor.apply();
                    }
                });
                d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.setBackgroundResource(R.drawable.checkednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        f.setBackgroundResource(R.drawable.uncheckednbtn);
                        i.setTextColor(getResources().getColor(R.color.beyaz));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        j.setTextColor(getResources().getColor(R.color.darkblue));
                        k.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 2);
                        preferencesEditor.apply();
                    }
                });
                e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        e.setBackgroundResource(R.drawable.checkednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        f.setBackgroundResource(R.drawable.uncheckednbtn);
                        j.setTextColor(getResources().getColor(R.color.beyaz));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        k.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 3);
                        preferencesEditor.apply();
                    }
                });
                f.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        f.setBackgroundResource(R.drawable.checkednbtn);
                        b.setBackgroundResource(R.drawable.uncheckednbtn);
                        d.setBackgroundResource(R.drawable.uncheckednbtn);
                        c.setBackgroundResource(R.drawable.uncheckednbtn);
                        e.setBackgroundResource(R.drawable.uncheckednbtn);
                        k.setTextColor(getResources().getColor(R.color.beyaz));
                        g.setTextColor(getResources().getColor(R.color.darkblue));
                        i.setTextColor(getResources().getColor(R.color.darkblue));
                        h.setTextColor(getResources().getColor(R.color.darkblue));
                        j.setTextColor(getResources().getColor(R.color.darkblue));
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putInt(goalKey, 4);
                        preferencesEditor.apply();
                    }
                });
            } else {
                // Pages from 9 on are plain layouts taken from slideLayouts, with no wiring.
                // getCount keeps position below the array length.
                Objects.requireNonNull(layoutInflater);
                view = layoutInflater.inflate(slideLayouts[position],container,false);
            }
            // The page must be added to the container before it is returned. The same object
            // serves as the page's key.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }
}
