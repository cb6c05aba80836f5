/*
 * Works out the next 23:55 in local time and registers a wake-up alarm for that moment, which
 * broadcasts to AlarmReceiver with notification ID 10. The method holds no state, and the running
 * Android version decides which AlarmManager call sets the alarm.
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

public class DailyAlarmScheduler {
	
    @SuppressLint("LogConditional")
    public void scheduleDailyAlarm(Context context) {
        //Next 23:55 exec
        Calendar calendar= Calendar.getInstance();
        Calendar today= Calendar.getInstance();
        int day= today.get(Calendar.DATE);
        int month=today.get(Calendar.MONTH);
        int year=today.get(Calendar.YEAR);
        // The calendar starts from the epoch, and every field from day down to millisecond is then
        // set explicitly, so no leftover seconds or milliseconds from the current time remain in
        // the target.
        calendar.setTime(new Date(0));
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 55);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long diff = calendar.getTimeInMillis() - today.getTimeInMillis();
        // If 23:55 has already passed today, for example at 23:58, diff is negative and the target
        // moves to tomorrow. A lenient Calendar rolls day 32 over into the next month.
        if(diff < 0){
            //next day
            calendar.set(Calendar.DAY_OF_MONTH, day+1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        int notificationID=10;
        alarmIntent.putExtra("NotificationID",notificationID);
        int requestCode=23;
        // A PendingIntent with the same request code and intent is reused here, so each call
        // replaces the earlier alarm instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 23 the alarm may fire during Doze. On KitKat and later, plain set() may be
        // batched, so setExact is used. Before KitKat, set() is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Objects.requireNonNull(alarmManager).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(alarmManager).setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Objects.requireNonNull(alarmManager).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
        Log.d("TAGGAGAG","çalıştı");
        Log.d("TAGGAGAG",""+calendar.getTimeInMillis());
        Log.d("TAGGAGAG","thatDay\t"+calendar.getTime());
        Log.d("TAGGAGAG","today\t"+today.getTime());
    }

}
