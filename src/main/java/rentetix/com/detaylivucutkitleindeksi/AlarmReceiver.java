/*
 * Receives alarm broadcasts and turns each one into a notification or a reset, chosen by the
 * integer "NotificationID" extra on the intent. Every onReceive first reloads its working state
 * from the main SharedPreferences and builds language-dependent text and icon tables. It then
 * dispatches: 6 posts a rotating water tip, 10 clears the water counters and re-arms the daily
 * alarm, 15 posts the weight-tracker reminder, and 17 posts the exercise reminder and schedules it
 * again. The three show methods build nearly identical notifications and differ in target
 * activity, request code and whether they reschedule. Fields are filled per broadcast, so
 * resetWaterProgress depends on onReceive having set prefs.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Nine tip fragments chosen by language in onReceive; waterTipIndex walks them in order from 0
     * to 8.
     */
    String[]waterTips;
    /**
     * Indexed by the stored selected-notification value, so that value must lie in 0–7; its
     * default of 5 picks ic_notifications10.
     */
    int[]notificationIcons ;
    /**
     * Indexed by the stored tracker icon value, which must lie in 0–5; the default of 4 picks
     * ic_tracker4.
     */
    int[]trackerIcons ;
    /**
     * Upper-cased language code of the default locale, e.g. "TR"; it decides between Turkish and
     * English text.
     */
    String language;

    /**
     * SharedPreferences file that every key below is read from or written to.
     */
    private String mainPrefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private String waterTipKey = "com.rentetix.detaylivucutkitleindeksi.SU_FAYDALARI";
    public String waterRecordKey = "com.rentetix.detaylivucutkitleindeksi.SU_KAYIT";
    public String waterAmountKey = "com.rentetix.detaylivucutkitleindeksi.SU_ML";
    private String selectedNotifKey = "com.rentetix.detaylivucutkitleindeksi.SELECTED_NOTIF";
    private String trackerIconKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_ICON";
    public String targetKey = "com.rentetix.detaylivucutkitleindeksi.HEDEFIM";
    private String currentWeightKey = "com.rentetix.detaylivucutkitleindeksi.GUNCELKG";
    private String waterCheckKey = "com.rentetix.detaylivucutkitleindeksi.SUCHECK";
    private String exerciseMinuteKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_DK";
    private String exerciseHourKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_SAAT";

    /**
     * Set at the start of every onReceive. resetWaterProgress reads it, so it is null on an
     * instance that has not yet received a broadcast.
     */
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * 30 minutes, 1 hour, 2 hours and 3 hours in milliseconds (1800000 / 60000 = 30).
     */
    private long halfHourMillis = 1800000;
    private long hourMillis = 3600000;
    private long twoHoursMillis = 7200000;
    private long threeHoursMillis = 10800000;

    /**
     * Weight-tracker text built in onReceive from targetWeight and currentWeight.
     */
    String message;
    private int waterTipIndex;
    private int selectedNotifIndex;
    int trackerIconIndex;
    /**
     * 0 means no target is stored, which selects the "set your target" message.
     */
    private int targetWeight;
    /**
     * Stored as a string and put verbatim in front of the tracker text; it is empty when nothing
     * is stored.
     */
    String currentWeight;
    int notificationId; // bildirimin hangi zaman için var olduğunu belirten ID
    private int exerciseMinute;
    private int exerciseHour;

    /**
     * Posts a notification that opens WaterActivity and dismisses itself on tap. Posting again
     * with the same notificationId replaces the earlier one, so repeated water alarms (onReceive
     * always passes 6) leave a single entry.
     */
    public void showWaterNotification(Context context,
                                          String title,
                                          String text,
                                          String bigText,
                                          int icon,
                                          int notificationId,
                                          String channelId,
                                          int color) {

        Intent i = new Intent(context, WaterActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
        // updates its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // From Android 8.0 a notification only shows on a registered channel, so the channel is
        // created before posting. The channel id doubles as its visible name and description, and
        // re-creating an existing channel does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelId);
            // On 8.0+ a missing service throws here; the null check further down only matters on
            // older versions.
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context.getApplicationContext(),channelId);
        Log.d("TAG_ALARM","su_alarm_create");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                icon));
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(color);
        // Low priority only affects devices below 8.0; newer ones use the channel's
        // IMPORTANCE_HIGH.
        notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentInfo("Info");

        // Big-text style lets the expanded notification show the whole sentence rather than one
        // truncated line.
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigStyle.bigText(bigText);
        notificationBuilder.setStyle(bigStyle);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
            Log.d("TAG_ALARM","su_alarm_çalıştı");
        }
    }

    /**
     * Same notification shape as the water one, but tapping opens ChartActivity. After posting it
     * calls AlarmScheduler.schedule with the hour and minute that onReceive reads from the stored
     * exercise time (default 9:30).
     */
    public void showExerciseNotification(Context context,
                                      String title,
                                      String text,
                                      String bigText,
                                      int icon,
                                         int notificationId,
                                      String channelId,
                                         int color,
                                         int hour,
                                         int minute) {

        Intent i = new Intent(context, ChartActivity.class);
        // Request code 3 with the same ChartActivity intent as the tracker notification, so both
        // resolve to one shared PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 3, i, PendingIntent.FLAG_UPDATE_CURRENT);
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context.getApplicationContext(),channelId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelId);
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Log.d("TAG_ALARM","egzersiz_alarm_create");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                icon));
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(color);
        notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentInfo("Info");
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigStyle.bigText(bigText);
        notificationBuilder.setStyle(bigStyle);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
            Log.d("TAG_ALARM","tracker_alarm_çalıştı");

        }

        // On versions below 8.0 this runs even when no manager was available and nothing was
        // posted.
        AlarmScheduler alarmScheduler = new AlarmScheduler();
        alarmScheduler.schedule(context,hour,minute);
    }

    /**
     * Weight-tracker reminder that opens ChartActivity; unlike the exercise variant it schedules
     * nothing further.
     */
    public void showTrackerNotification(Context context,
                                         String title,
                                         String text,
                                         String bigText,
                                         int icon,
                                         int notificationId,
                                         String channelId,
                                         int color) {

        Intent i = new Intent(context, ChartActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context,3,i,PendingIntent.FLAG_UPDATE_CURRENT);
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context.getApplicationContext(),channelId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelId);
            Objects.requireNonNull(notificationManager);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Log.d("TAG_ALARM","tracker_alarm_create");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                icon));
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(color);
        notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentInfo("Info");
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigStyle.bigText(bigText);
        notificationBuilder.setStyle(bigStyle);

        if (notificationManager != null) {

            notificationManager.notify(notificationId, notificationBuilder.build());
            Log.d("TAG_ALARM","tracker_alarm_çalıştı");
        }
    }

    /**
     * Zeroes the stored water record (float) and amount (int), then calls
     * DailyAlarmScheduler.scheduleDailyAlarm. It relies on prefs having been set by onReceive.
     */
    public void resetWaterProgress(Context context) {

        editor = prefs.edit();
        editor.putFloat(waterRecordKey,0);
        editor.putInt(waterAmountKey,0);
        // apply writes to disk asynchronously, but later reads through prefs see the zeros at
        // once.
        editor.apply();

        // Re-arms the daily alarm from within the reset handling.
        DailyAlarmScheduler dailyAlarmScheduler = new DailyAlarmScheduler();
        dailyAlarmScheduler.scheduleDailyAlarm(context);

    }

    /**
     * Entry point for each broadcast: it reloads every working field, builds the tables, then runs
     * at most one notification branch.
     */
    @SuppressLint("LogConditional")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Upper-casing lets the comparisons below match the lower-case code the locale returns.
        language = Locale.getDefault().getLanguage().toUpperCase();

        prefs = context.getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);

        // Defaults when unset: tip 0, notification icon 5, tracker icon 4, no target (0), empty
        // weight, exercise at 09:30.
        waterTipIndex = prefs.getInt(waterTipKey,0);
        selectedNotifIndex = prefs.getInt(selectedNotifKey,5);
        trackerIconIndex = prefs.getInt(trackerIconKey,4);
        targetWeight = prefs.getInt(targetKey,0);
        currentWeight = prefs.getString(currentWeightKey,"");
        prefs.getInt(waterCheckKey,0);
        exerciseHour = prefs.getInt(exerciseHourKey, 9);
        exerciseMinute = prefs.getInt(exerciseMinuteKey, 30);

        // Turkish, Azerbaijani, Kazakh, Kyrgyz and Uzbek locales get Turkish text; every other
        // language gets English.
        if (language.equals("TR") || language.equals("AZ") || language.equals("KK") || language.equals("KY") || language.equals("UZ")) {
            waterTips = new String[]{
                    " cildinizdeki siyah noktaları ve kırışıklıkları azaltır. ",
                    " sivilcelere karşı savaşır. ",
                    " cildin esnekliğini arttırır. ",
                    " yaşlanmayı geciktirir. ",
                    " kan dolaşımını hızlandırır. ",
                    " sindirim sisteminizi düzenler. ",
                    " kilo vermenizi hızlandırır. ",
                    " vücut ısısını dengeler. ",
                    " saçlarınızı güçlendirir. "
            };
        }
        else { // other
            waterTips = new String[]{
                    " reduces black spots and wrinkles on skin. ",
                    " fights against acne. ",
                    " improves skin elasticity. ",
                    " delays aging. ",
                    " accelerates blood circulation. ",
                    " regulates your digestive system. ",
                    " accelerates your weight loss. ",
                    " balances body temperature. ",
                    " strengthens your hair. "
            };
        }

        // Stored indices select icons by position, so inserting or reordering entries changes the
        // icon already chosen.
        notificationIcons = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_notifications1,
                R.mipmap.ic_notifications2,
                R.mipmap.ic_notifications3,
                R.mipmap.ic_notifications4,
                R.mipmap.ic_notifications10,
                R.mipmap.ic_notifications6,
                R.mipmap.ic_notifications7
        };

        trackerIcons = new int[] {
                R.mipmap.ic_launcher,
                R.mipmap.ic_tracker1,
                R.mipmap.ic_tracker2,
                R.mipmap.ic_tracker3,
                R.mipmap.ic_tracker4,
                R.mipmap.ic_tracker5
        };

        // set tracker notification message
        Calendar calendar = Calendar.getInstance();
        // 0–23 in device local time; only the water branch's quiet-hours check uses it.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (language.equals("TR") || language.equals("AZ") || language.equals("KK") || language.equals("KY") || language.equals("UZ")) {
            // Example: with a target set and a stored weight of "72", the English text becomes "72
            // Click here to save your weight."
            if (targetWeight == 0) {
                message = "Merhaba, ulaşmak istediğin kilo hedefini henüz belirlemedin. Hedefini belirlemek için buraya tıkla.";
            } else {
                message = currentWeight+" Kilonu kaydetmek için buraya tıkla.";
            }
        }
        else {
            if (targetWeight == 0) {
                message = "Hello, you have not set the weight target you want to reach yet. Click here to set your target.";
            }
            else {
                message = currentWeight+" Click here to save your weight.";
            }
        }

        Bundle bundle = intent.getExtras();
        // An intent without extras throws here. A bundle without the key yields 0, which matches
        // no branch and posts nothing.
        notificationId = Objects.requireNonNull(bundle).getInt("NotificationID");
        Log.d("TAG_ALARM","içerisi"+notificationId+"\thour"+hour);
        if (notificationId == 6 ) { // su alarmı

            Log.d("TAG_ALARM","su_alarm_notification\t"+notificationId);

            // Quiet hours run from 23:00 through 06:59, e.g. hour 6 or 23 posts nothing and leaves
            // the tip index unchanged; hours 7–22 post.
            if (hour < 7 || hour >= 23) {
                Log.d("TAGGG", "elsee" + "\thour"+hour);
            }
            else {
                // Text and big text are the same sentence: a lead-in string, the current tip and a
                // closing string.
                showWaterNotification(context,
                        context.getString(R.string.su_title),
                        context.getString(R.string.su_text) + waterTips[waterTipIndex] + context.getString(R.string.su_text_devami),
                        context.getString(R.string.su_text) + waterTips[waterTipIndex] + context.getString(R.string.su_text_devami),
                        notificationIcons[selectedNotifIndex],
                        6,
                        context.getString(R.string.su_channel),
                        context.getResources().getColor(R.color.surenkv2));

                Log.d("TAGGG", "ifff" + "\thour"+hour + "\tcount\t" +waterTipIndex + "\t"+waterTips[waterTipIndex]);

                // Wraps after the last of the nine tips (8 → 0, otherwise +1), so one tip advances
                // per shown notification and the position persists across broadcasts.
                if (waterTipIndex == 8) {
                    waterTipIndex = 0;

                }
                else {
                    waterTipIndex++;
                }
                editor = prefs.edit();
                editor.putInt(waterTipKey,waterTipIndex);
                editor.apply();

                Log.d("TAGGG", "ifff" + "\thour"+hour + "\tcount bittikten sonra\t" +waterTipIndex + "\t"+waterTips[waterTipIndex]);

                // Zeroing the id stops the separate if for 17 below from matching; each handled
                // branch does the same.
                notificationId = 0;
            }

        }

        else if (notificationId == 10) { // su kaydını sıfırlamak için

            Log.d("TAGGG", "burarar");
            // Clears the counters and re-arms the daily alarm; no notification is posted for this
            // id.
            resetWaterProgress(context);
            notificationId = 0;

        }

        else if (notificationId == 15) { // kilo takipçisi bildirimi için

            // Posted under id 8 on the weight channel, so it never replaces a water (6) or
            // exercise (1) notification. Title and big text both use the message built above.
            showTrackerNotification(context, context.getString(R.string.tracker_title),
                    message,
                    message,
                    trackerIcons[trackerIconIndex],
                    8,
                    context.getString(R.string.weight_channel),
                    context.getResources().getColor(R.color.surenkv2));

            notificationId = 0;

        }

        // A plain if rather than else-if. It only runs when no earlier branch handled the
        // broadcast, because each of them resets notificationId to 0.
        if (notificationId == 17) { // egzersiz bildirimi için
            // The exercise title string also serves as the channel id, and the stored exercise
            // hour and minute are passed on for rescheduling.
            showExerciseNotification(context,
                    context.getString(R.string.egzersiz_title),
                    context.getString(R.string.egzersiz_text),
                    context.getString(R.string.egzersiz_text),
                    R.mipmap.ic_egzersiz,
                    1,
                    context.getString(R.string.egzersiz_title),
                    context.getResources().getColor(R.color.egzersizrenk),
                    exerciseHour,exerciseMinute);

            notificationId = 0;
        }
    }
}
