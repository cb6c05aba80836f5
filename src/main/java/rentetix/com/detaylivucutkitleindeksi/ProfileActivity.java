/*
 * Shows a daily profile: the stored weight, the water progress and intake against a weight-based
 * target, and the exercise time and calories for one day. onCreate opens the shared preferences
 * file, loads the water and calorie lists from JSON (seeding each with a placeholder entry when
 * nothing is stored), then fills the views for today. Entries are found by a text key built from
 * the day number, full month name and year. The calendar listener rebuilds that key for the picked
 * date and refreshes the same views, while a card toggles the expandable calendar and turns an
 * arrow image to match.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ProfileActivity extends AppCompatActivity {

    Context context = this;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Name of the preferences file; SplashActivity opens a file of the same name, so both screens
     * read the same stored keys.
     */
    public String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private String kilokey = "com.rentetix.detaylivucutkitleindeksi.KILO";
    private String sulistkey = ("com.rentetix.detaylivucutkitleindeksi.SU_LIST_KEY");
    private String kaloriListkey = ("com.rentetix.detaylivucutkitleindeksi.KALORI_LIST_KEY");

    /**
     * Body weight read in onCreate, 86 when nothing is stored; it is the only input to the water
     * target.
     */
    int kilo;
    /**
     * Daily water target in ml, recomputed from kilo each time a water total is shown.
     */
    int hedef;
    /**
     * Filled by the load methods, each of which sets its list to the stored JSON or a one-entry
     * placeholder list, so neither list is null once both have run.
     */
    ArrayList<WaterEntry> suEntries;
    ArrayList<KaloriEntry> kaloriEntries;
    private Gson gson;

    /**
     * Reads the calorie list from preferences under kaloriListkey. Gson returns null for a null
     * string, so on a first run the list is seeded with one placeholder entry whose day is
     * "bosgun" and whose numbers are zero, then written back with apply, which saves
     * asynchronously. Needs preferences to be set, which onCreate does before calling it.
     */
    @SuppressLint("LogConditional")
    public void loadKaloriList() {
        // kalori listesini al
        gson = new Gson();
        String kalori_load = preferences.getString(kaloriListkey, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // KaloriEntry objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<KaloriEntry>>() {
        }.getType();
        kaloriEntries = gson.fromJson(kalori_load, listType);
        // eğer kalori listesi boşsa (uygulamayı ilk kez açıyorsa) yeni kalori listesi oluştur.
        if (kaloriEntries == null) {
            kaloriEntries = new ArrayList<>();
            kaloriEntries.add(new KaloriEntry(0, "bosgun", 0, 0));
            editor = preferences.edit();
            String json = gson.toJson(kaloriEntries);
            editor.putString(kaloriListkey, json);
            editor.apply();
            Log.d("TAG_KALORILIST", "null");
        }
        // Logs the entry count and the raw JSON; after seeding, the raw value logged is still the
        // null that was read.
        Log.d("TAG_KALORILIST", kaloriEntries.size() + " " + kalori_load);
    }

    /**
     * Same steps as loadKaloriList for the water list under sulistkey, seeding a WaterEntry
     * placeholder when nothing is stored.
     */
    public void loadSuList () {
        // su listesini al
        gson = new Gson();
        String su_load = preferences.getString(sulistkey, null);
        Type listType = new TypeToken<ArrayList<WaterEntry>>() {
        }.getType();
        suEntries = gson.fromJson(su_load, listType);
        // eğer su listesi boşsa (uygulamayı ilk kez açıyorsa) yeni su listesi oluştur.
        if (suEntries == null) {
            suEntries = new ArrayList<>();
            suEntries.add(new WaterEntry(0, "bosgun", 0, 0));
            editor = preferences.edit();
            String json = gson.toJson(suEntries);
            editor.putString(sulistkey, json);
            editor.apply();
            Log.d("TAG_SULIST", "null");
        }
    }



    private ExpandableLayout expandableLayout;
    ImageView backButton, rotateImage;
    CardView dateCard;
    TextView dateText,waterPercentText,dailyWaterText,currentWeightText,passedTimeText,burnedCaloriesText;
    MaterialCalendarView calendarView;
    RoundCornerProgressBar waterProgressBar;

    @SuppressLint({"SetTextI18n", "LogConditional"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Must come before loadSuList and loadKaloriList, which read through this field.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        kilo = preferences.getInt(kilokey, 86);
        backButton = findViewById(R.id.profilegeribtn);
        calendarView = findViewById(R.id.calendarView);

        expandableLayout = findViewById(R.id.expandableLayout);
        dateText = findViewById(R.id.textdate);
        dateCard = findViewById(R.id.datecv);
        rotateImage = findViewById(R.id.rotateimg);
        waterPercentText = findViewById(R.id.su_yuzdesi);
        dailyWaterText = findViewById(R.id.gunluksu);
        waterProgressBar = findViewById(R.id.roundedBar);
        currentWeightText = findViewById(R.id.guncelkg_profile);
        passedTimeText = findViewById(R.id.gecensure_profile);
        burnedCaloriesText = findViewById(R.id.yakilankcal_profile);

        // Both lists must be loaded before the loops below index into them.
        loadSuList();
        loadKaloriList();

        // Debug dump of every water entry's id, day key, progress and ml.
        for(int i =0;i<suEntries.size();i++){
            Log.d("TAG_SULIST_FULL","id: "+suEntries.get(i).getId());
            Log.d("TAG_SULIST_FULL","gun: "+suEntries.get(i).getDay());
            Log.d("TAG_SULIST_FULL","sukayit: "+suEntries.get(i).getProgress());
            Log.d("TAG_SULIST_FULL","suml: "+suEntries.get(i).getMl());
        }

        // Concatenating with an empty string makes text; passing the int alone would be taken as a
        // string resource id.
        currentWeightText.setText(""+kilo);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        calendarView.setCurrentDate(CalendarDay.today());
        calendarView.setSelectedDate(CalendarDay.today());
        // MMMM gives the full month name in the device's default locale, so a key only matches
        // stored day strings spelled with the same month name.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(calendar.getTime());

        dateText.setText(dayOfMonth + " " + monthName + " " + year + getString(R.string.bugun));
        // The lookup key is the label without the today suffix: day number, a space, the month
        // name, a space, the year.
        String todayKey = dayOfMonth + " " + monthName + " " + year;

        // Linear search for today's water entry. Each non-matching entry resets the bar, percent
        // and total to zero, so that zero display stays when nothing matches, and the first match
        // overwrites it and stops the loop.
        for (int i = 0; i < suEntries.size(); i++) {
            if (suEntries.get(i).getDay().equals(todayKey)) {
                Log.d("TAG_SULIST","bugun");
                if (!(suEntries.get(i).getProgress() == 0)) {
                    // Built with the bar, a start of 0, the stored progress and the percent label,
                    // and run for 1000 ms; a zero progress skips the animation and sets the bar
                    // and label directly.
                    WaterActivity.ProgressAnimation anim = new WaterActivity.ProgressAnimation(waterProgressBar, 0, suEntries.get(i).getProgress(),waterPercentText);
                    anim.setDuration(1000);
                    waterProgressBar.startAnimation(anim);
                }
                else
                {
                    waterProgressBar.setProgress(0);
                    waterPercentText.setText("0%");

                }

                // About 33 ml per kilogram (kilo times 3.3 times 10), with the cast dropping any
                // fraction; the default 86 kg gives about 2838 ml.
                hedef = (int) (kilo*(33.0/10) *10);
                dailyWaterText.setText(suEntries.get(i).getMl() + " / " + hedef + " ml");
                break;

            }
            else
            {
                Log.d("TAG_SULIST","bugundegil");
                waterProgressBar.setProgress(0);
                waterPercentText.setText("0%");
                hedef = (int) (kilo*(33.0/10) *10);
                dailyWaterText.setText("0" + " / " + hedef + " ml");
            }
        }
        // Same search pattern for the calorie list: each miss writes "0" into both fields, and the
        // first entry with today's key replaces them and ends the loop.
        for (int i = 0; i < kaloriEntries.size(); i++) {
            if (kaloriEntries.get(i).getDay().equals(todayKey)) {
                Log.d("TAG_KALORILIST","bugun");
                // Splits the stored duration into minutes and seconds; hours are dropped by the %
                // 60. For example 3725 seconds gives 5 seconds and 62 % 60 = 2 minutes, shown as
                // "2.5" since seconds are not zero-padded.
                int seconds = kaloriEntries.get(i).getDurationSeconds() % 60;
                int minutes = (kaloriEntries.get(i).getDurationSeconds() / 60) % 60;

                passedTimeText.setText(minutes + "." + seconds);
                // The ##.## pattern prints at most two decimals and no trailing zeros, so 7.5
                // shows as "7.5" and 120.0 as "120".
                burnedCaloriesText.setText("" + new DecimalFormat("##.##").format(kaloriEntries.get(i).getCalories()));
                break;
            }
            else
            {
                passedTimeText.setText("0");
                burnedCaloriesText.setText("0");
                Log.d("TAG_KALORILIST","bugundegil");
            }
        }


        // Toggles the calendar panel; the arrow turns 0 to 180 degrees on expand and back on
        // collapse, so its angle tracks the panel state.
        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandableLayout.isExpanded()) {
                    expandableLayout.collapse();
                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    // Keeps the arrow at its end angle after the animation; without it the image
                    // would snap back to its layout angle.
                    rotate.setFillAfter(true);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotateImage.startAnimation(rotate);
                } else {
                    expandableLayout.expand();
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(500);
                    rotate.setFillAfter(true);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotateImage.startAnimation(rotate);
                }
            }
        });


        // On each date pick, rebuilds the day key for that date, refreshes the water and calorie
        // views from it, and then always collapses the calendar.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Compares the picked date with today's date; only today gets the "today" suffix
                // on the label, but both branches build the key the same way.
                if (CalendarDay.today().getDate().equals(date.getDate())) {

                    Calendar dayCalendar = Calendar.getInstance();
                    // getMonth() counts from 0 (material-calendarview 1.4), as Calendar does.
                    dayCalendar.set(CalendarDay.today().getYear(), CalendarDay.today().getMonth(), CalendarDay.today().getDay());
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
                    String monthName = monthFormat.format(dayCalendar.getTime());

                    dateText.setText(CalendarDay.today().getDay() + " " + monthName + " " + CalendarDay.today().getYear() + getString(R.string.bugun));
                    String dayKey = CalendarDay.today().getDay() + " " + monthName + " " + CalendarDay.today().getYear();
                    // This water search starts at index 1, so the first stored entry is never
                    // compared here, unlike the loop in onCreate that starts at 0.
                    for (int i = 1; i < suEntries.size(); i++) {
                        if (suEntries.get(i).getDay().equals(dayKey)) {
                            if (!(suEntries.get(i).getProgress() == 0)) {
                                WaterActivity.ProgressAnimation anim = new WaterActivity.ProgressAnimation(waterProgressBar, 0, suEntries.get(i).getProgress(),waterPercentText);
                                anim.setDuration(1000);
                                waterProgressBar.startAnimation(anim);
                            }
                            else
                            {
                                waterProgressBar.setProgress(0);
                                waterPercentText.setText("0%");

                            }


                            hedef = (int) (kilo*(33.0/10) *10);
                            dailyWaterText.setText(suEntries.get(i).getMl() + " / " + hedef + " ml");
                            break;

                        }
                        else
                        {
                            waterProgressBar.setProgress(0);
                            waterPercentText.setText("0%");
                            hedef = (int) (kilo*(33.0/10) *10);
                            dailyWaterText.setText("0" + " / " + hedef + " ml");
                        }
                    }



                    // The calorie search still starts at index 0.
                    for (int i = 0; i < kaloriEntries.size(); i++) {
                        if (kaloriEntries.get(i).getDay().equals(dayKey)) {
                            Log.d("TAG_KALORILIST","bugun");
                            int seconds = kaloriEntries.get(i).getDurationSeconds() % 60;
                            int minutes = (kaloriEntries.get(i).getDurationSeconds() / 60) % 60;

                            passedTimeText.setText(minutes + "." + seconds);
                            burnedCaloriesText.setText("" + new DecimalFormat("##.##").format(kaloriEntries.get(i).getCalories()));
                            break;

                        }
                        else
                        {
                            passedTimeText.setText("0");
                            burnedCaloriesText.setText("0");
                            Log.d("TAG_KALORILIST","bugundegil");
                        }
                    }
                } else {

                    Calendar dayCalendar = Calendar.getInstance();
                    // Same 0-based month as for today.
                    dayCalendar.set(date.getYear(), date.getMonth(), date.getDay());
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
                    String monthName = monthFormat.format(dayCalendar.getTime());

                    // Past or future dates get the plain label, without the today string.
                    dateText.setText(date.getDay() + " " + monthName + " " + date.getYear());
                    String dayKey = date.getDay() + " " + monthName + " " + date.getYear();
                    for (int i = 1; i < suEntries.size(); i++) {
                        if (suEntries.get(i).getDay().equals(dayKey)) {
                            if (!(suEntries.get(i).getProgress() == 0)) {
                                WaterActivity.ProgressAnimation anim = new WaterActivity.ProgressAnimation(waterProgressBar, 0, suEntries.get(i).getProgress(),waterPercentText);
                                anim.setDuration(1000);
                                waterProgressBar.startAnimation(anim);
                            }
                            else
                            {
                                waterProgressBar.setProgress(0);
                                waterPercentText.setText("0%");

                            }


                            hedef = (int) (kilo*(33.0/10) *10);
                            dailyWaterText.setText(suEntries.get(i).getMl() + " / " + hedef + " ml");
                            break;

                        }
                        else
                        {
                            waterProgressBar.setProgress(0);
                            waterPercentText.setText("0%");
                            hedef = (int) (kilo*(33.0/10) *10);
                            dailyWaterText.setText("0" + " / " + hedef + " ml");
                        }
                    }



                    for (int i = 0; i < kaloriEntries.size(); i++) {
                        if (kaloriEntries.get(i).getDay().equals(dayKey)) {
                            Log.d("TAG_KALORILIST","bugun");
                            int seconds = kaloriEntries.get(i).getDurationSeconds() % 60;
                            int minutes = (kaloriEntries.get(i).getDurationSeconds() / 60) % 60;

                            passedTimeText.setText(minutes + "." + seconds);
                            burnedCaloriesText.setText("" + new DecimalFormat("##.##").format(kaloriEntries.get(i).getCalories()));
                            break;
                        }
                        else
                        {
                            passedTimeText.setText("0");
                            burnedCaloriesText.setText("0");
                            Log.d("TAG_KALORILIST","bugundegil");
                        }
                    }
                }
                // Runs for every pick, closing the panel and turning the arrow back from 180 to 0.
                expandableLayout.collapse();
                RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setFillAfter(true);
                rotate.setInterpolator(new LinearInterpolator());
                rotateImage.startAnimation(rotate);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen through the normal back handling.
                onBackPressed();
            }
        });

    }
}
