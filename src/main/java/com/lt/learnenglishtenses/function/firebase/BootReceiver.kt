/*
 * Restarts the reminder after a broadcast. For any intent with an action, API 21 and up schedule
 * the job through ScheduleUtils, older devices set an alarm through MyBroadcastReceiver, and a
 * null context skips both.
 */
package com.lt.learnenglishtenses.function.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent!!.action
        // starting our scheduler on boot
        if (action != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (context != null) {
                    ScheduleUtils.scheduleJob(context)
                }
            } else if (context != null) {
                MyBroadcastReceiver().setupAlarm(context)
            }
        }
    }
}
