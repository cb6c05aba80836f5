/*
 * Schedules a second, separate alarm for the next time the clock shows the given hour and minute,
 * using the same today-or-tomorrow rule as AlarmScheduler. It sends a broadcast to AlarmReceiver
 * with notification id 15 and request code 16. These differ from AlarmScheduler's 17 and 18, so
 * the two PendingIntents stay distinct and neither schedule call cancels the other's alarm.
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

public class BackupAlarmScheduler {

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
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        // A negative difference means the clock time has already passed today. Example: at 23:50
        // on the 31st with hour 6 and minute 0, the day is set to 32, which the lenient Calendar
        // rolls to 06:00 on the 1st of the next month.
        calendar.set(Calendar.DAY_OF_MONTH,(calendar.getTimeInMillis()-calendarNOW.getTimeInMillis() < 0)?tomorrow:today);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context,AlarmReceiver.class);
        alarmIntent.putExtra("NotificationID",15);
        // Repeat calls with request code 16 update this one PendingIntent, so each new time
        // replaces the earlier backup alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,16,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        int sdkInt = Build.VERSION.SDK_INT;
        // Same API split as AlarmScheduler: idle-allowed exact alarms from 23 (M), exact from 19
        // (KITKAT), plain set() before that.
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
