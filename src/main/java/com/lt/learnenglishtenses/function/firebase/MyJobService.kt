package com.lt.learnenglishtenses.function.firebase

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The reminder job that ScheduleUtils schedules: posts the reminder and schedules the next one.
 */
class MyJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        MyBroadcastReceiver.showReminder(this)
        ScheduleUtils.scheduleJob(this)
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
