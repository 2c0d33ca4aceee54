/*
 * Robolectric tests that drive SettingActivity's radio buttons and the reminder classes, then
 * check the saved preferences, the toasts, the JobScheduler job with id 7777, the repeating alarm
 * and the posted notification. The activity writes through MySharePreference, and the test reads
 * the same stored values back, so a choice made in one activity instance shows up in the next one
 * built. The reminder interval is the saved push time in hours. MyJobService posts the
 * notification and schedules the next run. BootReceiver schedules it again after a boot.
 * MyBroadcastReceiver drives the same reminder through AlarmManager. With the default push time,
 * neither path schedules anything.
 */
package com.lt.learnenglishtenses

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.widget.RadioButton
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.function.firebase.BootReceiver
import com.lt.learnenglishtenses.function.firebase.MyBroadcastReceiver
import com.lt.learnenglishtenses.function.firebase.MyJobService
import com.lt.learnenglishtenses.function.firebase.ScheduleUtils
import com.lt.learnenglishtenses.function.main.MainActivity
import com.lt.learnenglishtenses.function.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsAndRemindersTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every read builds a new MySharePreference and sees
     * whatever the activity has saved since the last read.
     */
    private val pref get() = MySharePreference(ctx).getInstance()
    /**
     * Robolectric's JobScheduler keeps the jobs it is given, so getPendingJob and allPendingJobs
     * show what the app scheduled.
     */
    private val jobs = ctx.getSystemService(JobScheduler::class.java)
    /**
     * One hour in milliseconds (60 × 60 × 1000), so 2 * hour is the 7,200,000 ms latency expected
     * for a push time of 2.
     */
    private val hour = 3_600_000L

    /**
     * Each call builds and resumes a new activity instance, which is how the tests check that a
     * setting survives reopening the screen.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private fun SettingActivity.radio(id: Int) = findViewById<RadioButton>(id)

    /** The one notification posted: its title, text and the activity its tap opens. */
    private fun reminder(): Triple<String?, String?, String?> {
        // single() fails on zero notifications and on more than one, so each caller must have
        // posted exactly one. The extras keys are Notification.EXTRA_TITLE and EXTRA_TEXT, and the
        // tapped PendingIntent's saved intent names the activity that opens.
        val n = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        return Triple(n.extras.getString("android.title"), n.extras.getString("android.text"),
            shadowOf(n.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun settingsSaveSoundAndPushScheduleTheReminderAndShowOnReopen() {
        val a = settings()
        // Fresh defaults: sound on, push off.
        assertTrue(a.radio(R.id.sound_enable).isChecked)
        assertTrue(a.radio(R.id.push_turnOff).isChecked)
        // Each click saves and toasts at once, so the preference and the toast are checked after
        // every click.
        a.radio(R.id.sound_disable).performClick()
        assertFalse(pref.autoSound)
        assertEquals("Save Change!", ShadowToast.getTextOfLatestToast())
        a.radio(R.id.push_3h).performClick()
        assertEquals(3, pref.pushTime)
        assertEquals("Push 3h Enable!", ShadowToast.getTextOfLatestToast())
        // The 3-hour choice schedules job 7777 right away, and that job runs MyJobService.
        assertEquals(MyJobService::class.java.name, jobs.getPendingJob(7777)!!.service.className)

        val b = settings()
        assertTrue(b.radio(R.id.sound_disable).isChecked)
        assertTrue(b.radio(R.id.push_3h).isChecked)
        // Turning push off stores 0 and cancels job 7777.
        b.radio(R.id.push_turnOff).performClick()
        assertEquals(0, pref.pushTime)
        assertNull(jobs.getPendingJob(7777))
        assertEquals("Push Turn Off!", ShadowToast.getTextOfLatestToast())
        assertTrue(settings().radio(R.id.push_turnOff).isChecked)
    }

    @Test
    fun reminderJobPostsNotificationOpeningMainAndSchedulesNextAndBootReschedules() {
        pref.savePushTime(2)
        // Passing null shows the job does its work without the job parameters; returning false
        // tells JobScheduler that nothing is left running.
        assertFalse(Robolectric.buildService(MyJobService::class.java).create().get().onStartJob(null))
        assertEquals(Triple(ctx.getString(R.string.app_name), "Time to practise your English tenses!",
            MainActivity::class.java.name), reminder())
        // The job schedules its own next run at push time × hour: 2 × 3,600,000 = 7,200,000 ms.
        assertEquals(2 * hour, jobs.getPendingJob(7777)!!.minLatencyMillis)

        ScheduleUtils.turnOffSchedule(ctx)
        assertTrue(jobs.allPendingJobs.isEmpty())
        // turnOffSchedule only cancelled the job and left the push time at 2, so the boot
        // broadcast schedules a 2-hour job again.
        BootReceiver().onReceive(ctx, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(2 * hour, jobs.getPendingJob(7777)!!.minLatencyMillis)
    }

    @Test
    fun scheduleIntervalFollowsPushTimeAndZeroSchedulesNothing() {
        ScheduleUtils.scheduleJob(ctx)
        // The default push time schedules no job.
        assertTrue(jobs.allPendingJobs.isEmpty())
        pref.savePushTime(12)
        ScheduleUtils.scheduleJob(ctx)
        val job = jobs.allPendingJobs.single()
        assertEquals(12 * hour, job.minLatencyMillis)
        // The deadline allows 61 minutes per hour: 12 × 61 × 60,000 = 43,920,000 ms, which is 12
        // minutes past the 43,200,000 ms latency.
        assertEquals(12 * 61 * 60_000L, job.maxExecutionDelayMillis)
    }

    @Test
    fun alarmPathRepeatsEveryPushTimeHoursPostsTheReminderAndTurnsOff() {
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        MyBroadcastReceiver().setupAlarm(ctx)
        // Here too, the default push time sets no alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        pref.savePushTime(4)
        MyBroadcastReceiver().setupAlarm(ctx)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The alarm is a repeating wake-up alarm every 4 × 3,600,000 = 14,400,000 ms whose
        // PendingIntent targets MyBroadcastReceiver itself.
        assertEquals(4 * hour, alarm.interval)
        assertEquals(MyBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)

        // Calls onReceive with the intent the alarm would deliver, which posts the same reminder
        // as the job path.
        MyBroadcastReceiver().onReceive(ctx, shadowOf(alarm.operation).savedIntent)
        assertEquals(MainActivity::class.java.name, reminder().third)
        MyBroadcastReceiver().turnOffAlarm(ctx)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
