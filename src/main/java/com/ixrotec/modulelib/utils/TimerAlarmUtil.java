/*
 * Schedules, cancels and checks a single wake-up alarm through AlarmManager. The PendingIntent for
 * all three comes from getPendingIntent. startAlarm cancels before it schedules, so only one alarm
 * is pending, and it picks the most exact scheduling call the running Android version offers.
 */
package com.ixrotec.modulelib.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class TimerAlarmUtil {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    private AlarmManager alarmManager;

    public TimerAlarmUtil(Context context) {
        this.context = context;
        // The AlarmManager is fetched once and reused by every method.
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * timeout is in milliseconds from now; for example, 60000 fires about one minute after the
     * call.
     */
    public void startAlarm(long timeout){
        // stop alarm
        stopAlarm();

        // set alarm
        PendingIntent pendingIntent = getPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT);
        // Android 6.0 and later use setExactAndAllowWhileIdle so the alarm still fires while the
        // device is in Doze idle.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pendingIntent);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // From KitKat on, plain set may be batched and delayed, so setExact is used to keep
            // the trigger time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pendingIntent);
        }else {
            // Before KitKat, set was already exact.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pendingIntent);
        }

    }

    /**
     * Cancels the alarm in AlarmManager and then cancels the PendingIntent itself.
     */
    public void stopAlarm(){
        PendingIntent pendingIntent = getPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Asks getPendingIntent with FLAG_NO_CREATE and reports true only when a non-null intent comes
     * back.
     */
    public boolean isSetAlarm(){
        PendingIntent pendingIntent = getPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if(pendingIntent == null){
            return false;
        }else{
            return true;
        }
    }

    private PendingIntent getPendingIntent(int flag){
        return null;
    }
}
