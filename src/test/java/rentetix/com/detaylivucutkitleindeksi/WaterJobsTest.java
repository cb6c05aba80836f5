/*
 * Robolectric tests for moving between screens with the bottom bars, logging water by tapping
 * glass sizes, the goal dialog, the per-day water records and the water reminder settings. Each
 * test seeds SharedPreferences, builds the activity with the reveal extras the bars pass, idles
 * the main looper long enough for animations, then checks views and stored keys. The daily goal
 * follows KILO at 33 ml per kilo: 70 gives 2310, 80 gives 2640 and 100 gives 3300.
 */
package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wooplr.spotlight.SpotlightView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bottom navigation, water log, water reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class WaterJobsTest {
    private static final String P = "com.rentetix.detaylivucutkitleindeksi.";
    /**
     * Extra names for the circular-reveal start point; every bar navigation must carry both.
     */
    private static final String X = "EXTRA_CIRCULAR_REVEAL_X", Y = "EXTRA_CIRCULAR_REVEAL_Y";
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(P + "MAIN", Context.MODE_PRIVATE);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** As main's bar opens the water screen: with the reveal extras. */
    private ActivityController<WaterActivity> water() {
        // The 1500 ms idle after setup lets the reveal and the delayed screen updates finish
        // before a test reads any view.
        Intent intent = new Intent(app, WaterActivity.class).putExtra(X, 160).putExtra(Y, 440);
        ActivityController<WaterActivity> c = Robolectric.buildActivity(WaterActivity.class, intent).setup();
        idle(1500);
        return c;
    }

    private static void tap(WaterActivity a, String label) {
        // Searches only the pager pages currently attached, so the wanted glass size must be among
        // them. The 2500 ms idle covers the fill animation started by the tap.
        for (int i = 0; i < a.pager.getChildCount(); i++) {
            View page = a.pager.getChildAt(i);
            if (label.equals(((TextView) page.findViewById(R.id.main_txt)).getText().toString())) {
                page.findViewById(R.id.main_itemscv).performClick();
                idle(2500);
                return;
            }
        }
        // Reached only when no attached page has that label.
        fail("no glass " + label);
    }

    private static Intent clickBar(Activity a, int id, Class<?> target) {
        a.findViewById(id).performClick();
        idle(500);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra(X) && next.hasExtra(Y));
        // Every screen other than main must finish itself when leaving by a bar. Main stays open
        // underneath.
        assertTrue(a instanceof MainActivity || a.isFinishing());
        return next;
    }

    private static boolean spotlightShown(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The spotlight counts as shown only if it is the topmost child of the window's decor
        // view.
        return decor.getChildAt(decor.getChildCount() - 1) instanceof SpotlightView;
    }

    private WaterEntry[] records() {
        return new Gson().fromJson(prefs().getString(P + "SU_LIST_KEY", null), WaterEntry[].class);
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Same day text the water screen stores, so records can be matched to today.
        return c.get(Calendar.DAY_OF_MONTH) + " " + new SimpleDateFormat("MMMM").format(c.getTime()) + " " + c.get(Calendar.YEAR);
    }

    @Test
    public void bottomBarsMoveBetweenScreensAndBackRestoresMainMenu() {
        MainActivity main = MainLayout.await(Robolectric.buildActivity(MainActivity.class).setup().get(), Duration.ofSeconds(60));
        idle(500);
        Intent toWater = clickBar(main, R.id.menu3, WaterActivity.class);
        // Leaving main for the water screen hides main's menu buttons.
        assertEquals(View.GONE, main.findViewById(R.id.menu2).getVisibility());

        WaterActivity water = Robolectric.buildActivity(WaterActivity.class, toWater).setup().get();
        idle(1500);
        assertEquals(View.VISIBLE, water.root.getVisibility()); // revealed
        Intent toChart = clickBar(water, R.id.menu2su, ChartActivity.class);
        // The Y extra is taken from the bar itself, so it must lie in the lower half of the
        // screen.
        assertTrue(toChart.getIntExtra(Y, 0) > water.root.getHeight() / 2); // from the bar at the bottom

        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, toChart).setup().get();
        idle(1500);
        water = Robolectric.buildActivity(WaterActivity.class, clickBar(chart, R.id.menu3chart, WaterActivity.class)).setup().get();
        idle(1500);
        clickBar(water, R.id.menu4su, EgzersizlerActivity.class);

        // The original intent is reused to open a fresh water screen, again as if from main.
        water = Robolectric.buildActivity(WaterActivity.class, toWater).setup().get();
        idle(1500);
        water.findViewById(R.id.menu1su).performClick();
        idle(1500);
        assertTrue(water.isFinishing());
        // After water's first bar button closes that screen, main's four menu buttons must all be
        // visible again.
        for (int id : new int[]{R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void glassAddsMlAndPercentRefreshZeroesAndLeavingStoresTheDay() {
        prefs().edit().putInt(P + "KILO", 70).commit();
        ActivityController<WaterActivity> c = water();
        WaterActivity a = c.get();
        // Nothing is logged yet, so the amount is 0 of the 2310 ml goal.
        assertEquals("0 / 2310 ml", text(a, R.id.gunluksu));
        assertEquals("0%", text(a, R.id.su_yuzdesi));
        assertTrue(spotlightShown(a));
        // The first visit shows the spotlight and clears SU_SPOTLIGHT, so later visits skip it.
        assertFalse(prefs().getBoolean(P + "SU_SPOTLIGHT", true));

        tap(a, "250 ml");
        assertEquals("250 / 2310 ml", text(a, R.id.gunluksu));
        // 250 / 2310 = 10.82 %: the text and the progress bar truncate to 10. The wave header
        // takes the fraction 0.108, and SU_KAYIT keeps the unrounded 10.82.
        assertEquals("10%", text(a, R.id.su_yuzdesi));
        assertEquals(10, (int) a.progressBar.getProgress());
        assertEquals(0.108f, a.waveHeader.getProgress(), 0.001f);
        assertEquals(250, prefs().getInt(P + "SU_ML", 0));
        assertEquals(10.82f, prefs().getFloat(P + "SU_KAYIT", 0), 0.01f);
        // Tearing the screen down writes the day's record, so the last list entry must be today's
        // with 250 ml.
        c.pause().stop().destroy();
        WaterEntry day = records()[records().length - 1];
        assertEquals(today(), day.getDay());
        assertEquals(250, day.getMl());

        c = water(); // the day is back on screen; refresh zeroes it
        a = c.get();
        assertEquals("250 / 2310 ml", text(a, R.id.gunluksu));
        assertFalse(spotlightShown(a)); // the refresh spotlight shows once
        a.findViewById(R.id.refresh).performClick();
        idle(1500);
        // Refresh zeroes both stored values and the last day's record.
        assertEquals(0, prefs().getInt(P + "SU_ML", -1));
        assertEquals(0f, prefs().getFloat(P + "SU_KAYIT", -1), 0f);
        assertEquals(0, records()[records().length - 1].getMl());
    }

    @Test
    public void everyGlassSizeAddsItsMlAndPercent() {
        // 33 ml × 100 kg gives a 3300 ml goal.
        prefs().edit().putInt(P + "KILO", 100).commit(); // goal 3300 ml
        WaterActivity a = water().get();
        String[] glasses = {"100 ml", "200 ml", "250 ml", "300 ml", "500 ml", "750 ml", "1000 ml"};
        int ml = 0;
        for (String g : glasses) {
            tap(a, g);
            // Running total of all glasses: 100 + 200 + ... + 1000 = 3100 ml, still under 3300, so
            // the goal dialog never opens.
            ml += Integer.parseInt(g.split(" ")[0]);
            assertEquals(ml + " / 3300 ml", text(a, R.id.gunluksu));
            assertEquals(ml, prefs().getInt(P + "SU_ML", 0));
            assertEquals(ml * 100f / 3300, prefs().getFloat(P + "SU_KAYIT", 0), 0.01f);
            // The percent text truncates: after the first glass 100 × 100 / 3300 = 3.03 shows as
            // "3%".
            assertEquals((int) (ml * 100f / 3300) + "%", text(a, R.id.su_yuzdesi));
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goalDialogShowsOnceWhenTheDayReaches100Percent() {
        // Seeded just under the 2310 ml goal, so one or two small glasses cross 100 %.
        prefs().edit().putInt(P + "KILO", 70).putInt(P + "SU_ML", 2200).putFloat(P + "SU_KAYIT", 2200 * 100f / 2310).commit();
        WaterActivity a = water().get();
        // 2300 / 2310 = 99.57 % does not reach the goal. 2400 ml on the next tap gives 103.9 % and
        // opens the dialog.
        tap(a, "100 ml"); // 99.6 %
        assertNull(ShadowDialog.getLatestDialog());
        tap(a, "100 ml"); // 103.9 %
        Dialog goal = ShadowDialog.getLatestDialog();
        assertTrue(goal.isShowing());
        goal.findViewById(R.id.okeybtn).performClick();
        assertFalse(goal.isShowing());
        tap(a, "200 ml");
        // Further glasses the same day do not open the dialog again, even after the screen is
        // rebuilt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        a = water().get();
        tap(a, "100 ml");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Logging continues past the goal: 2400 + 200 + 100 = 2700 ml.
        assertEquals("2700 / 2310 ml", text(a, R.id.gunluksu));
    }

    @Test
    public void dayRecordIsAddedForANewDayAndMergedForToday() {
        // A seed row plus one older day, with the id counter at 3 to match the last record's id.
        prefs().edit().putInt(P + "KILO", 70).putInt(P + "SU_LIST_ID", 3).putString(P + "SU_LIST_KEY",
                "[{\"id\":0,\"day\":\"bosgun\",\"ml\":0,\"progress\":0.0},{\"id\":3,\"day\":\"1 January 2020\",\"ml\":900,\"progress\":40.0}]").commit();
        ActivityController<WaterActivity> c = water();
        // Refreshing zeroes today's amount but must leave the older day's record in place.
        c.get().findViewById(R.id.refresh).performClick(); // zeroing the new day keeps the last one
        idle(1500);
        assertEquals("1 January 2020", records()[1].getDay());
        c = water();
        tap(c.get(), "250 ml");
        // Pausing stores the day. Today is a new day, so a third record is added with the next id,
        // 3 + 1 = 4.
        c.pause();
        WaterEntry[] list = records();
        assertEquals(3, list.length);
        assertEquals(4, list[2].getId());
        assertEquals(today(), list[2].getDay());
        assertEquals(250, list[2].getMl());
        c.resume();
        tap(c.get(), "500 ml");
        // A second pause on the same day merges into record 4: 250 + 500 = 750 ml, at 750 × 100 /
        // 2310 = 32.47 %.
        c.pause();
        list = records();
        assertEquals(3, list.length);
        assertEquals(4, list[2].getId());
        assertEquals(750, list[2].getMl());
        assertEquals(750 * 100f / 2310, list[2].getProgress(), 0.01f);
        // The older day's record must be untouched by both saves.
        assertEquals("1 January 2020", list[1].getDay());
        assertEquals(900, list[1].getMl());
    }

    @Test
    public void waterSettingsStoreIconAndIntervalAndAskForBatteryExemption() {
        // Built first so that its icon can be checked once the water settings screen finishes.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ActivityController<WaterSettingsActivity> c = Robolectric.buildActivity(WaterSettingsActivity.class).setup();
        WaterSettingsActivity ws = c.get();
        idle(100);
        View banner = ws.findViewById(R.id.bilgilendirmesu);
        // The battery notice is visible because the app is not yet exempt from battery
        // optimizations.
        assertEquals(View.VISIBLE, banner.getVisibility());

        RecyclerView icons = ws.findViewById(R.id.recyclerView);
        View first = icons.getChildAt(1).findViewById(R.id.iv_src), second = icons.getChildAt(2).findViewById(R.id.iv_src);
        first.performClick();
        // Two quick taps with no layout pass between them: only the later icon stays selected and
        // stored, and the others switch to the unselected background.
        second.performClick(); // before the list is laid out again
        idle(100);
        assertEquals(2, prefs().getInt(P + "SELECTED_NOTIF", -1));
        assertEquals(R.drawable.item_selected, shadowOf(icons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_src).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.item_unselected, shadowOf(icons.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_src).getBackground()).getCreatedFromResId());
        RecyclerView intervals = ws.findViewById(R.id.aralikRecyclerView);
        // Tapping an interval stores its adapter position as SUCHECK and turns its text white.
        intervals.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fimg_tv).performClick();
        idle(100);
        assertEquals(3, prefs().getInt(P + "SUCHECK", -1));
        TextView chosen = intervals.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fimg_tv);
        assertEquals(ws.getResources().getColor(R.color.beyaz), chosen.getCurrentTextColor());

        ws.findViewById(R.id.anladimsu).performClick();
        // The notice's button asks the system to exempt this package, using a "package:" data URI.
        Intent ask = shadowOf(ws).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // An OK result hides the notice and confirms with a toast.
        shadowOf(ws).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(ws.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());

        ws.findViewById(R.id.okeybtn).performClick();
        assertTrue(ws.isFinishing());
        // After OK closes the water settings screen, the icon shown on the settings screen must be
        // the chosen notification icon.
        assertEquals(R.mipmap.ic_notifications2, shadowOf(settings.waterIcon.getDrawable()).getCreatedFromResId());

        // once exempt, the notice is not shown
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ws = Robolectric.buildActivity(WaterSettingsActivity.class).setup().get();
        assertEquals(View.GONE, ws.findViewById(R.id.bilgilendirmesu).getVisibility());
    }
}
