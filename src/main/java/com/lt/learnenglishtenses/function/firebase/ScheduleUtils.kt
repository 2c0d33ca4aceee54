/*
 * Starts and stops the reminder job. scheduleJob reads the stored push time and queues one
 * JobScheduler job under MyBroadcastReceiver.REMINDER_ID. turnOffSchedule cancels that same id, or
 * on devices older than API 21 turns off the alarm instead.
 */
package com.lt.learnenglishtenses.function.firebase

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.MySharePreference

object ScheduleUtils {

    /**
     * Uses JobScheduler without a version check, so callers must run it only on API 21 or higher,
     * as BootReceiver does, and a push time of zero or less schedules nothing.
     */
    fun scheduleJob(context: Context) {
        var minute = MySharePreference(context).instance.pushTime
        if (minute > 0) {
            val serviceComponent = ComponentName(context, MyJobService::class.java)
            // The job id must match the id cancelled in turnOffSchedule. Scheduling the same id
            // replaces the pending job.
            val builder = JobInfo.Builder(MyBroadcastReceiver.REMINDER_ID, serviceComponent)
            // The value is multiplied by 60 here and by 60 * 1000 below. A push time of 2 gives
            // 120, a minimum latency of 7,200,000 ms (two hours) and a deadline of 7,320,000 ms,
            // two minutes later.
            minute *= 60
            builder.setMinimumLatency(minute.toLong() * 60 * 1000) // wait at least
            builder.setOverrideDeadline(minute.toLong() * 61 * 1000) // maximum delay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setRequiresBatteryNotLow(true)
            builder.setRequiresCharging(false) // we don't care if the device is charging or not
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val resultCode = jobScheduler.schedule(builder.build())
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                AppLog.log("onStartJob : Created...")
            } else {
                AppLog.log("onStartJob : Failure...")
            }
        }
    }

    fun turnOffSchedule(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val mJobScheduler = context.applicationContext
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            mJobScheduler.cancel(MyBroadcastReceiver.REMINDER_ID)

        } else {
            MyBroadcastReceiver().turnOffAlarm(context)
        }
    }


}
