package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import com.rd.PageIndicatorView;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {

    public String mainAction = "com.rentetix.detaylivucutkitleindeksi.MAIN";

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private boolean notificationsEnabled;
    Context context = this;

    @Override
    public void onPause() {

        // The listener is only registered while the activity is resumed.
        SharedPreferences prefs = getSharedPreferences(mainAction, MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {

        SharedPreferences prefs = getSharedPreferences(mainAction, MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onResume();
    }

    private RadioButton bmrRadioFirst;
    boolean cacheClearEnabled;
    private int[] slideLayouts;

    int carbIndex, fatIndex;

    private int age;

    @SuppressLint("LogConditional")
    @Override
    protected void onStop() {

        Log.d("TAG_NOTIF_STOP", notificationsEnabled + "");

        if (notificationsEnabled) {

            new AlarmScheduler().schedule(context, exerciseHours, exerciseMinutes);
            new BackupAlarmScheduler().schedule(context, carbIndex, fatIndex);
            new DailyAlarmScheduler().scheduleDailyAlarm(context);

            Calendar c = Calendar.getInstance();
            Calendar curndt = Calendar.getInstance();

            int curndy = curndt.get(Calendar.DAY_OF_MONTH);
            int curndmo = curndt.get(Calendar.MONTH);
            int curndyr = curndt.get(Calendar.YEAR);

            // The date fields are copied from now and the time is fixed to 08:00:00.000, so no
            // leftover milliseconds shift the trigger.
            c.setTime(new Date(0));//year, month, day of month
            c.set(Calendar.DAY_OF_MONTH, curndy);
            c.set(Calendar.MONTH, curndmo);
            c.set(Calendar.YEAR, curndyr);
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            Calendar quetme = Calendar.getInstance();
            Log.d("LOG_CALENDAR", curndt.getTime() + "");
            // Between 08:00 and 22:59 the first alarm goes at the next half or full hour, e.g.
            // 14:10 gives 14:30 and 14:45 gives 15:00.
            if (quetme.get(Calendar.HOUR_OF_DAY) < 23 && quetme.get(Calendar.HOUR_OF_DAY) > 7) {

                if (quetme.get(Calendar.MINUTE) < 30) {
                    c.set(Calendar.HOUR_OF_DAY, quetme.get(Calendar.HOUR_OF_DAY));
                    c.set(Calendar.MINUTE, 30);

                } else {
                    // The minute stays 0 from the 08:00 default, so this lands on the full hour.
                    c.set(Calendar.HOUR_OF_DAY, quetme.get(Calendar.HOUR_OF_DAY) + 1);
                }
            } else if (c.getTimeInMillis() - curndt.getTimeInMillis() < 0) {
                // The lenient default Calendar rolls day 32 over into the next month.
                c.set(Calendar.DAY_OF_MONTH, curndy + 1);
            } else {
                c.set(Calendar.DAY_OF_MONTH, curndy);
            }

            Log.d("LOG_CALENDAR", c.getTime() + "");


            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(this, AlarmReceiver.class);
            notificationIntent.putExtra("NotificationID", 6);
            // Request code 7 and the AlarmReceiver intent must match cancelAlarms; the extra is
            // not part of that match.
            PendingIntent intent = PendingIntent.getBroadcast(this, 7, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Objects.requireNonNull(alarmManager).setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                    intervalOptionsMillis[intervalIndex], intent);

            Log.d("TAGG su\t", c.getTimeInMillis() + "\t" + "aralik\t" + intervalIndex + "\tlistaralik\t" + intervalOptionsMillis[intervalIndex] + "\n\t" + "thatday\t" + c.getTime() + "\n\tcurnday\t" + curndt.getTime());
        } else {
            cancelAlarms();
            Log.d("TAGG cancell\t", "fdfdf");


        }
        if (cacheClearEnabled) {
            // Cache errors are swallowed so super.onStop still runs.
            try {
                clearCache(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    private int exerciseHours, exerciseMinutes;

    /**
     * 30 minutes, 1, 2 and 3 hours; intervalIndex must stay within 0 to 3.
     */
    long[] intervalOptionsMillis = {1800000, 3600000, 7200000, 10800000};

    /**
     * Cancels only AlarmReceiver broadcasts with request codes 7, 16 and 18.
     */
    public void cancelAlarms() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(this, AlarmReceiver.class);

        PendingIntent intent = PendingIntent.getBroadcast(this, 7, notificationIntent, 0);

        PendingIntent intent2 = PendingIntent.getBroadcast(this, 16, notificationIntent, 0);

        PendingIntent intent3 = PendingIntent.getBroadcast(this, 18, notificationIntent, 0);

        Objects.requireNonNull(alarmManager).cancel(intent);
        Objects.requireNonNull(alarmManager).cancel(intent2);
        Objects.requireNonNull(alarmManager).cancel(intent3);

    }
    private PageIndicatorView pageIndicator;
    private int intervalIndex;

    public class SlidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Expects the object returned for this page to be its View.
            container.removeView((View) object);
        }
    }
}
