/*
 * Robolectric tests that drive the weight tracker, its history list, the tracker reminder settings
 * and the profile screen by tapping real views, then check both the text on screen and what was
 * written to the app's SharedPreferences. Each test commits its seed values to that preferences
 * file before building an activity, so the activity reads them during setup. Dialogs are reached
 * through ShadowDialog's latest dialog. Anything the app posts or animates on the main looper runs
 * only when a test calls idle.
 */
package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Weight tracker, history, tracker reminder settings, profile. */
@RunWith(RobolectricTestRunner.class)
public class TrackerJobsTest {
    /**
     * Prefix shared by the preferences file name and every key the tests read or seed; it must
     * match the app's own keys exactly or the seeds are ignored.
     */
    private static final String P = "com.rentetix.detaylivucutkitleindeksi.";

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(P + "MAIN", Context.MODE_PRIVATE);
    }

    /**
     * Runs only the main-looper tasks already due. Delayed posts need the timed overload below,
     * which advances the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** As main's bottom bar opens it: with the reveal extras. */
    private static ChartActivity openChart() {
        // The coordinates give the screen's circular-reveal animation a start point; 540,100 is
        // just a plausible on-screen spot.
        return openChart(new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("EXTRA_CIRCULAR_REVEAL_X", 540).putExtra("EXTRA_CIRCULAR_REVEAL_Y", 100));
    }

    private static ChartActivity openChart(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle afterwards flushes
        // work posted during those steps.
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        idle();
        return chart;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the same dialog a user sees. It depends on the add button's dialog being the
     * most recently shown one. The final idle lets the screen refresh after the save.
     */
    private void addWeight(ChartActivity chart, int kg, int gr) {
        chart.findViewById(R.id.fabadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.kgnumber)).setValue(kg);
        ((NumberPicker) dialog.findViewById(R.id.grnumber)).setValue(gr);
        dialog.findViewById(R.id.eklebtn).performClick();
        idle();
    }

    private WeightEntry[] storedWeights() {
        // Reads the stored weight list back from its JSON under KILO_LIST, so tests check what is
        // persisted and not only what is on screen.
        return new Gson().fromJson(prefs().getString(P + "KILO_LIST", null), WeightEntry[].class);
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // findViewByPosition finds only rows that are laid out, so a position beyond the visible
        // rows would throw a NullPointerException here.
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return row(list, position, id).getText().toString();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void weightTrackerOnStartDaySetsStartWeightGoalAndReminder() {
        // the start date as the introduction stores it today (en-US short date, full year)
        String today = new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date());
        prefs().edit().putInt(P + "KILO", 80).putString(P + "BASLANGIC_TARIH", today)
                .putString(P + "BASLANGIC_TARIH_GUN", "Monday").commit();
        MainActivity main = MainLayout.await(Robolectric.buildActivity(MainActivity.class).setup().get(), Duration.ofSeconds(60));
        main.findViewById(R.id.menu2).performClick();
        idle(500);
        // Opening the chart with the intent main actually fired gives it main's reveal extras
        // instead of the fixed ones from openChart().
        ChartActivity chart = openChart(shadowOf(main).getNextStartedActivity());
        // Weights are shown with a comma decimal and one decimal place, so the seeded integer 80
        // appears as "80,0 KG".
        assertEquals("80,0 KG", text(chart, R.id.baslangickg));
        assertEquals("80,0 KG", text(chart, R.id.guncelkg));

        chart.findViewById(R.id.relative3).performClick();
        Dialog goal = ShadowDialog.getLatestDialog();
        NumberPicker goalPicker = goal.findViewById(R.id.kgnumberhedef); // as MainActivity stored the range
        int min = prefs().getInt(P + "SAGLIKLI_MIN", 0), max = prefs().getInt(P + "SAGLIKLI_MAX", 0);
        // MainActivity must already have written a healthy range during its setup; a missing key
        // reads as 0 and fails here.
        assertTrue(min > 30 && max > min);
        assertEquals(min, goalPicker.getMinValue());
        assertEquals(max, goalPicker.getMaxValue());
        // Picking the top of the range makes the expected remaining-weight message below
        // predictable.
        goalPicker.setValue(max);
        goal.findViewById(R.id.kaydetbtn).performClick();
        assertEquals(max, prefs().getInt(P + "HEDEFIM", 0));
        assertEquals(max + " KG", text(chart, R.id.hedefkg));

        // the first weight on the start day replaces the seed and becomes the start weight
        addWeight(chart, 78, 5);
        assertEquals("78,5 KG", text(chart, R.id.guncelkg));
        assertEquals("78,5 KG", text(chart, R.id.baslangickg));
        assertEquals("78,5 KG", prefs().getString(P + "BASLANGIC_KG", null));
        // KILO keeps only whole kilos, so 78 kg 5 g-steps stores 78 and drops the fraction.
        assertEquals(78, prefs().getInt(P + "KILO", 0));
        assertEquals(1, storedWeights().length);
        // The message uses the whole-kilo weight: with a range top of 90 it would read "About 12
        // kg left to reach your goal.".
        assertEquals("About " + Math.abs(78 - max) + " kg left to reach your goal.", prefs().getString(P + "GUNCELKG", null));

        chart.findViewById(R.id.closeimg).performClick();
        assertEquals(View.GONE, chart.findViewById(R.id.bilgilendirme).getVisibility());
        assertTrue(prefs().getBoolean(P + "CLOSE", false));

        TextView reminder = chart.findViewById(R.id.tartigunleri);
        // No tracker reminder time is seeded, so 10:30 is the chart's default reminder text.
        assertTrue(reminder.getText().toString().contains("10:30"));
        reminder.performClick();
        assertEquals(TrackerSettingsActivity.class.getName(),
                shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterDayAddsAnEntryAndTheSameDayReplacesIt() {
        // A start date in the past means any weight added now falls on a later day than the start.
        prefs().edit().putInt(P + "KILO", 80).putString(P + "BASLANGIC_TARIH", "1/1/2020")
                .putString(P + "BASLANGIC_TARIH_GUN", "Wednesday").commit();
        ChartActivity chart = openChart();
        // The first add on a later day appends a second entry. The second add on the same day
        // replaces that entry instead of adding a third.
        addWeight(chart, 78, 5);
        addWeight(chart, 77, 9);
        WeightEntry[] stored = storedWeights();
        assertEquals(2, stored.length);
        // Both values go into one number, 779, so the kilo part and the gram part are checked in a
        // single assertion.
        assertEquals(1, stored[1].getId());
        assertEquals(77 * 10 + 9, stored[1].getKg() * 10 + stored[1].getGr());
        assertEquals(1, prefs().getInt(P + "CHART_KEY", 0));
        // Only an add on the start day moves the start weight, so it stays at the seeded 80,0.
        assertEquals("80,0 KG", text(chart, R.id.baslangickg));
        assertEquals("77,9 KG", text(chart, R.id.guncelkg));
        // the history list is rebuilt after each add
        RecyclerView history = chart.findViewById(R.id.recyclerview);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("77,9 KG", rowText(history, 0, R.id.kilo));
        // The change is the newest weight minus the start weight, 77.9 - 80.0 = -2.1. It uses a
        // dot and a sign, unlike the comma in the weight column.
        assertEquals("-2.1 KG", rowText(history, 0, R.id.kilodegisim));
    }

    @Test
    public void historyShowsNewestFirstWithSignedColouredChanges() {
        // Four entries saved on consecutive days, oldest first. The history must show them in
        // reverse.
        ArrayList<WeightEntry> list = new ArrayList<>(Arrays.asList(
                new WeightEntry(0, "1/1/2020", 80, 0, "January 1, 2020", "Wednesday"),
                new WeightEntry(1, "1/2/2020", 81, 5, "January 2, 2020", "Thursday"),
                new WeightEntry(2, "1/3/2020", 79, 0, "January 3, 2020", "Friday"),
                new WeightEntry(3, "1/4/2020", 80, 0, "January 4, 2020", "Saturday")));
        prefs().edit().putInt(P + "KILO", 80).putString(P + "BASLANGIC_TARIH", "1/1/2020")
                .putString(P + "KILO_LIST", new Gson().toJson(list)).putInt(P + "CHART_KEY", 3).commit();
        ChartActivity chart = openChart();
        TextView historyTab = chart.findViewById(R.id.gecmistv);
        historyTab.performClick();
        idle();
        ViewPager pager = chart.findViewById(R.id.chartpager);
        // Tapping the history tab pages the pager to its second page and turns that tab's text
        // white.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(color(R.color.beyaz), historyTab.getCurrentTextColor());

        RecyclerView history = chart.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("80,0 KG", "1/4/2020", "Saturday"), Arrays.asList(rowText(history, 0, R.id.kilo),
                rowText(history, 0, R.id.tarih), rowText(history, 0, R.id.gun)));
        // against the start weight 80,0; the first entry is flagged
        String[] changes = {"0.0 KG", "-1.0 KG", "+1.5 KG", "\uD83D\uDEA9"};
        int[] colours = {R.color.kilodegismemis, R.color.kiloazalis, R.color.kiloartis};
        for (int i = 0; i < 4; i++) {
            TextView change = row(history, i, R.id.kilodegisim);
            assertEquals(changes[i], change.getText().toString());
            // Only the three numeric rows are colour-checked. The marker row has no expected
            // colour.
            if (i < 3) assertEquals(color(colours[i]), change.getCurrentTextColor());
        }

        // Paging back in code, without tapping a tab, must still swap the highlight to the
        // statistics tab.
        pager.setCurrentItem(0);
        idle();
        assertEquals(color(R.color.beyaz), ((TextView) chart.findViewById(R.id.istatistiktv)).getCurrentTextColor());
        assertEquals(color(R.color.gradiendgrey), historyTab.getCurrentTextColor());
    }

    @Test
    public void trackerSettingsStoreFrequencyIconAndTimeShownOnTheTracker() {
        TrackerSettingsActivity settings = Robolectric.buildActivity(TrackerSettingsActivity.class).setup().get();
        RecyclerView frequencies = settings.findViewById(R.id.frequencyRecycler);
        // The four adapter items are frequency options. Tapping the fourth highlights it in white
        // after a short idle.
        assertEquals(4, frequencies.getAdapter().getItemCount());
        row(frequencies, 3, R.id.frequency_tv).performClick();
        idle(100);
        assertEquals(color(R.color.beyaz), row(frequencies, 3, R.id.frequency_tv).getCurrentTextColor());
        RecyclerView icons = settings.findViewById(R.id.iconsRecycler);
        // getChildAt indexes the laid-out child views; at the top of the list these are taken as
        // icons 1 and 2.
        View first = icons.getChildAt(1).findViewById(R.id.img_tracker), second = icons.getChildAt(2).findViewById(R.id.img_tracker);
        first.performClick();
        // Two quick taps with no idle between them: the later one must win, so the stored icon is
        // 2.
        second.performClick(); // before the list is laid out again
        TimePicker time = settings.findViewById(R.id.bottomtime);
        time.setHour(7);
        time.setMinute(45);
        settings.findViewById(R.id.okeybtnv2).performClick();
        assertTrue(settings.isFinishing());
        // Pressing OK stores the frequency, icon, hour and minute and closes the screen. A fresh
        // chart then shows the time with a zero-padded hour, "07:45".
        assertEquals(3, prefs().getInt(P + "TRACKER_CHECK", -1));
        assertEquals(2, prefs().getInt(P + "TRACKER_ICON", -1));
        assertEquals(7, prefs().getInt(P + "TRACKER_SAAT", -1));
        assertEquals(45, prefs().getInt(P + "TRACKER_DK", -1));
        assertTrue(text(openChart(), R.id.tartigunleri).contains("07:45"));
    }

    /** The day text as WaterActivity and EgzersizSonuc build it: "d MMMM yyyy", default locale. */
    private static String dayText(Calendar c) {
        // The day of month is not zero-padded and the month name follows the default locale, so
        // this must run under the same locale as the app for the strings to match.
        return c.get(Calendar.DAY_OF_MONTH) + " " + new SimpleDateFormat("MMMM").format(c.getTime()) + " " + c.get(Calendar.YEAR);
    }

    @Test
    public void profileShowsTheRecordsOfTodayAndOfThePickedDay() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // Day 1, or day 2 when today is the 1st, so this day is always in the current month and
        // never equal to today.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        Calendar empty = Calendar.getInstance();
        // Day 3, or day 4 when today is the 3rd. With the rule above, the three days are always
        // distinct and all fall in the month the calendar shows first.
        empty.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3);
        // as WaterActivity.saveRecord / EgzersizSonuc.addOrUpdateEntry store them, after the seed row
        ArrayList<WaterEntry> water = new ArrayList<>(Arrays.asList(new WaterEntry(0, "bosgun", 0, 0),
                new WaterEntry(2, dayText(other), 1200, 45.4f), new WaterEntry(3, dayText(today), 750, 28.4f)));
        // A record on the empty day is left out on purpose, so that day must show zeros.
        ArrayList<KaloriEntry> kcal = new ArrayList<>(Arrays.asList(new KaloriEntry(0, "bosgun", 0, 0),
                new KaloriEntry(1, dayText(other), 125, 12.3456f), new KaloriEntry(2, dayText(today), 90, 8.5f)));
        prefs().edit().putInt(P + "KILO", 80).putString(P + "SU_LIST_KEY", new Gson().toJson(water))
                .putString(P + "KALORI_LIST_KEY", new Gson().toJson(kcal)).commit();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle(1500);
        assertEquals("80", text(profile, R.id.guncelkg_profile));
        // Only today's date text gets the extra suffix string. Other days show the plain date.
        String todayText = dayText(today) + profile.getString(R.string.bugun);
        // With KILO 80 the daily water goal is 2640 ml. The stored progress 28.4 shows truncated
        // as "28%". 90 reads as "1.30" and 125 as "2.5", hours then unpadded minutes. Calories
        // 12.3456 round to "12.35", while 8.5 stays "8.5".
        shows(profile, todayText, "750 / 2640 ml", "28%", "1.30", "8.5");

        ExpandableLayout calendarPanel = profile.findViewById(R.id.expandableLayout);
        // Tapping the date card expands the calendar panel; picking any day collapses it again.
        profile.findViewById(R.id.datecv).performClick();
        assertTrue(calendarPanel.isExpanded());
        pickDay(profile, other);
        assertFalse(calendarPanel.isExpanded());
        shows(profile, dayText(other), "1200 / 2640 ml", "45%", "2.5", "12.35");
        pickDay(profile, empty);
        shows(profile, dayText(empty), "0 / 2640 ml", "0%", "0", "0");
        pickDay(profile, today);
        // Picking today again must bring back the suffixed text and today's values, not a cached
        // other day.
        shows(profile, todayText, "750 / 2640 ml", "28%", "1.30", "8.5");
    }

    private static void shows(Activity p, String... texts) {
        // Checks date, water amount, water percent, duration and calories together, in that order,
        // so one failure shows the whole row.
        assertEquals(Arrays.asList(texts), Arrays.asList(text(p, R.id.textdate), text(p, R.id.gunluksu),
                text(p, R.id.su_yuzdesi), text(p, R.id.gecensure_profile), text(p, R.id.yakilankcal_profile)));
    }

    /** Taps the calendar's visible day cell for that date, as a user does. */
    private static void pickDay(Activity profile, Calendar day) throws Exception {
        // A null from findDay, when no visible cell has that date, makes this performClick throw.
        findDay(profile.findViewById(R.id.calendarView), CalendarDay.from(day)).performClick();
        idle(1500); // the water bar animates to the day's percentage
    }

    private static View findDay(View view, CalendarDay wanted) throws Exception {
        // Matched by class simple name instead of a type check. A visible DayView whose date
        // differs returns null without searching further below it.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            Method getDate = view.getClass().getMethod("getDate");
            // The date is read by reflection; setAccessible lets invoke go through even when the
            // DayView class itself is not accessible from here.
            getDate.setAccessible(true);
            return wanted.equals(getDate.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup) {
            // Depth-first: the first matching cell in child order is returned, and null is
            // returned if none matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
