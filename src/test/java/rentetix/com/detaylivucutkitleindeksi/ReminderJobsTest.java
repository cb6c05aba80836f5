/*
 * Checks the reminders MainActivity sets when it stops, found by the request codes of their
 * PendingIntents, and what each posts or re-arms when fired: 7 posts the water notification, 16
 * the tracker one, 18 posts at the stored EGZERSIZ time, and 23 is the daily reset. Tests seed the
 * preferences, move the local clock with clockAt, leave the main screen, then fire alarms and read
 * posted notifications back by id. at() reads the same default zone, so expected times follow
 * clockAt.
 */
package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Reminders set when MainActivity stops, run by sending their PendingIntents to AlarmReceiver.
 * The app reads the wall clock through Calendar.getInstance() (real time, default zone), which
 * Robolectric's SystemClock does not move, so the tests pick the local time of day by setting the
 * default time zone: the same "now" then reads as the wanted hour, as on a device in that zone.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private static final String P = "com.rentetix.detaylivucutkitleindeksi.";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this holds the zone from before that test's
     * clockAt; restoreZone puts it back so later tests do not inherit a shifted zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the local clock read hour:minute now. */
    private static void clockAt(int hour, int minute) {
        long day = 86_400_000L;
        // Chooses the zone offset in [-12 h, 12 h) that puts UTC now plus offset on hour:minute.
        // Example, now 02:00 UTC, wanted 14:10: 51,000,000 - 7,200,000 + 43,200,000 = 87,000,000,
        // mod a day 600,000, minus half a day -42,600,000, so UTC-11:50 and the local clock reads
        // 14:10.
        long offset = Math.floorMod((hour * 60L + minute) * 60_000L - System.currentTimeMillis() + day / 2, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** The local time hour:minute, plusDays days from today. */
    private static long at(int plusDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Reads the default zone, so call it after clockAt; seconds and millis are zeroed because
        // alarm times are compared to the millisecond.
        c.add(Calendar.DATE, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(P + "MAIN", Context.MODE_PRIVATE);
    }

    /** Opens the main screen as the app does and leaves it, which is when the reminders are set. */
    private void openAndLeaveMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Its layout comes from AsyncLayoutInflater's own thread (which also clears all notifications).
        MainLayout.await(main.get(), Duration.ofSeconds(20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.pause().stop();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent has this request code, or null when
     * none does, which the cancellation checks rely on.
     */
    private ScheduledAlarm alarm(int requestCode) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    private void fire(int requestCode) throws Exception {
        alarm(requestCode).operation.send();
        // Idling delivers the broadcast, so whatever it posts or re-arms is visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private static String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void leavingMainSetsTheRemindersThatPostTheStoredChoices() throws Exception {
        // At 14:10 the tracker (20:45), exercise (18:15) and reset (23:55) times are all still
        // ahead, so each is expected today.
        clockAt(14, 10);
        prefs().edit().putInt(P + "SELECTED_NOTIF", 2).putInt(P + "SUCHECK", 1)
                .putInt(P + "TRACKER_ICON", 3).putInt(P + "TRACKER_SAAT", 20).putInt(P + "TRACKER_DK", 45)
                .putInt(P + "HEDEFIM", 70).putString(P + "GUNCELKG", "About 5 kg left.")
                .putInt(P + "EGZERSIZ_SAAT", 18).putInt(P + "EGZERSIZ_DK", 15).apply();
        File cached = new File(app.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        openAndLeaveMain();

        assertFalse("CACHECLEAR on: the cache is cleared", cached.exists());
        // With SELECTED_NOTIF 2 the water alarm repeats every 3,600,000 ms (an hour), against
        // 1,800,000 when nothing is stored.
        assertEquals(3_600_000L, alarm(7).interval);
        assertEquals(at(0, 20, 45), alarm(16).triggerAtTime);
        assertEquals(at(0, 18, 15), alarm(18).triggerAtTime);
        assertEquals(at(0, 23, 55), alarm(23).triggerAtTime);

        // Alarm 7 posts under notification id 6 and alarm 16 under id 8: request codes and
        // notification ids differ.
        fire(7);
        Notification water = posted(6);
        assertEquals(R.mipmap.ic_notifications2, water.getSmallIcon().getResId());
        assertEquals(WaterActivity.class.getName(), opens(water));

        fire(16);
        Notification tracker = posted(8);
        assertEquals(R.mipmap.ic_tracker3, tracker.getSmallIcon().getResId());
        assertEquals("About 5 kg left. Click here to save your weight.",
                tracker.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ChartActivity.class.getName(), opens(tracker));

        // The stored time changes before firing, so the re-armed alarm must read it anew rather
        // than reuse the time it was set with.
        prefs().edit().putInt(P + "EGZERSIZ_SAAT", 19).putInt(P + "EGZERSIZ_DK", 40).apply();
        fire(18);
        assertEquals(ChartActivity.class.getName(), opens(posted(1)));
        assertEquals("re-armed for the stored time", at(0, 19, 40), alarm(18).triggerAtTime);

        // With BILDIRIM off, leaving the main screen again cancels the three reminder alarms but
        // keeps the 23:55 reset.
        prefs().edit().putBoolean(P + "BILDIRIM", false).apply();
        openAndLeaveMain();
        assertNull(alarm(7));
        assertNull(alarm(16));
        assertNull(alarm(18));
        assertNotNull("the daily reset is not among those cancelled", alarm(23));
    }

    @Test
    public void firstWaterAlarmComesAtEightOrTheNextHalfOrFullHour() {
        // Before eight the first alarm waits for 08:00, during the day it rounds up to the next
        // :30 or :00, and at 23:20 it moves to 08:00 tomorrow.
        int[][] cases = { // now h, m -> first alarm day, h, m
                {6, 10, 0, 8, 0}, {14, 10, 0, 14, 30}, {14, 40, 0, 15, 0}, {23, 20, 1, 8, 0}};
        for (int[] k : cases) {
            clockAt(k[0], k[1]);
            openAndLeaveMain();
            assertEquals(k[0] + ":" + k[1], at(k[2], k[3], k[4]), alarm(7).triggerAtTime);
            assertEquals("every half hour by default", 1_800_000L, alarm(7).interval);
        }
    }

    @Test
    public void waterNotificationOnlyFromSevenTo2259WithTheNextTipEachTime() throws Exception {
        clockAt(14, 10);
        openAndLeaveMain();
        clockAt(6, 50);
        fire(7);
        assertNull(posted(6));
        clockAt(7, 10);
        fire(7);
        assertTrue(posted(6).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(" reduces black spots"));
        clockAt(22, 50);
        fire(7);
        assertTrue(posted(6).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(" fights against acne"));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The 22:50 notification was cancelled just above, so null here means 23:10 posted
        // nothing.
        clockAt(23, 10);
        fire(7);
        assertNull(posted(6));
    }

    @Test
    public void dailyResetZeroesTheWaterWaterActivityShowsAndRearmsForTomorrow() throws Exception {
        prefs().edit().putFloat(P + "SU_KAYIT", 50f).putInt(P + "SU_ML", 1250).apply();
        clockAt(14, 10);
        new DailyAlarmScheduler().scheduleDailyAlarm(app);
        clockAt(23, 56);
        fire(23);
        // Fired at 23:56, past today's 23:55, so it re-arms for 23:55 tomorrow.
        assertEquals(at(1, 23, 55), alarm(23).triggerAtTime);

        WaterActivity water = Robolectric.buildActivity(WaterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) water.findViewById(R.id.gunluksu)).getText().toString().startsWith("0 / "));
        assertEquals(0f, prefs().getFloat(P + "SU_KAYIT", -1f), 0f);
    }
}
