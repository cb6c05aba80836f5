/*
 * Schedules one wake-up alarm for the next time the clock shows the given hour and minute, and
 * sends it as a broadcast to AlarmReceiver with notification id 17. The target is today at that
 * time, or the same time tomorrow when today's time has already passed. Each call to schedule
 * replaces the alarm set by the call before it, because the PendingIntent is built from the same
 * request code and receiver every time.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class AlarmScheduler {

    @SuppressLint("LogConditional")
    public void schedule(Context context, int hour, int minute){
        Calendar calendar = Calendar.getInstance();
        Calendar calendarNOW = Calendar.getInstance();
        int today = calendarNOW.get(Calendar.DAY_OF_MONTH);
        int month = calendarNOW.get(Calendar.MONTH); // with 1 sum!
        int year = calendarNOW.get(Calendar.YEAR);
        int tomorrow = today + 1;

        calendar.setTime(new Date(0L));
        calendar.set(Calendar.DAY_OF_MONTH,today);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.YEAR,year);
        // The clock time is set on the rebuilt date, and seconds and milliseconds are zeroed, so
        // the alarm fires at the start of that minute.
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        // Example: at 14:00 with hour 9 and minute 30, today's 09:30 is in the past, so the
        // difference is negative and the day becomes tomorrow. With hour 18 the day stays today. A
        // day past the end of the month, such as 32, is rolled into the next month by the lenient
        // Calendar.
        calendar.set(Calendar.DAY_OF_MONTH,(calendar.getTimeInMillis()-calendarNOW.getTimeInMillis() < 0)?tomorrow:today);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context,AlarmReceiver.class);
        alarmIntent.putExtra("NotificationID",17);
        // Request code 18 with FLAG_UPDATE_CURRENT makes a repeat call reuse and update the same
        // PendingIntent. The new time therefore replaces the old alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,18,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        int sdkInt = Build.VERSION.SDK_INT;
        // API 23+ (M) needs setExactAndAllowWhileIdle to fire during Doze. From 19 (KITKAT), set()
        // is inexact, so setExact is used. Before 19, set() is exact.
        if(sdkInt >= Build.VERSION_CODES.M){
            Objects.requireNonNull(alarmManager).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
        }else if(sdkInt >= Build.VERSION_CODES.KITKAT){
            Objects.requireNonNull(alarmManager).setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
        }else{
            Objects.requireNonNull(alarmManager).set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
        }
        Log.d("TAGGxnotii " + hour + " dk: " + minute + "\t", calendar.getTimeInMillis() + "\t\t" + calendar.getTime());
        }
}
