/*
 * Drives the periodic practice reminder through AlarmManager. setupAlarm reads the saved interval
 * and schedules a repeating wake-up broadcast addressed to this receiver; onReceive then posts the
 * notification through showReminder, which MyJobService also calls. turnOffAlarm cancels by
 * rebuilding the identical PendingIntent, so setup and cancel must keep the same request code and
 * intent.
 */
package com.lt.learnenglishtenses.function.firebase

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.main.MainActivity

/**
 * Reminder alarm for devices below API 21, every pushTime hours; MyJobService does the same job
 * from API 21 on.
 */
class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        showReminder(context)
    }

    fun setupAlarm(context: Context) {
        val hours = MySharePreference(context).getInstance().pushTime
        // An interval of 0 or less schedules nothing; removing an alarm that is already set is
        // left to turnOffAlarm.
        if (hours > 0) {
            // An Int times the Long INTERVAL_HOUR gives milliseconds: 3 hours is 10,800,000 ms, so
            // the first reminder fires 3 hours from now and then every 3 hours.
            val interval = hours * AlarmManager.INTERVAL_HOUR
            alarmManager(context).setRepeating(
                AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                alarmIntent(context)
            )
        }
    }

    fun turnOffAlarm(context: Context) {
        alarmManager(context).cancel(alarmIntent(context))
    }

    private fun alarmManager(context: Context) =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * The same request code and intent give back the same PendingIntent each time, so a new
     * setRepeating replaces the earlier alarm, and cancel finds it.
     */
    private fun alarmIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, REMINDER_ID, Intent(context, MyBroadcastReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    companion object {
        const val REMINDER_ID = 7777

        /**
         * Posts the practice reminder; a tap opens MainActivity.
         */
        fun showReminder(context: Context) {
            // Created first, because from API 26 a notification posted to a channel that does not
            // exist is not shown.
            Utils.createChancelNotification(context)
            val intent = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val pendingIntent = PendingIntent.getActivity(
                context, REMINDER_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            val notification = NotificationCompat.Builder(context, Constants.ANDROID_CHANNEL_ID)
                .setSmallIcon(R.drawable.world)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time to practise your English tenses!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id makes a new reminder replace the previous one instead of stacking.
            manager.notify(REMINDER_ID, notification)
        }
    }
}
