/*
 * Shows the settings screen for two preferences, automatic sound and the push reminder interval,
 * and keeps them in sync with MySharePreference. onCreate first checks the radio buttons that
 * match the stored values. It then attaches listeners to the two RadioGroups, so each later change
 * is written to preferences at once and confirmed with a Toast. A push choice of 0 cancels the
 * schedule through ScheduleUtils.turnOffSchedule, while a choice of 1 to 12 hours is saved and
 * then passed to setUpAlarm, which picks a scheduling path by API level.
 */
package com.lt.learnenglishtenses.function.setting

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseActivity
import com.lt.learnenglishtenses.common.utils.AppLog
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.function.firebase.MyBroadcastReceiver
import com.lt.learnenglishtenses.function.firebase.ScheduleUtils

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int
        = R.layout.fragment_setting

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(getString(R.string.nav_setting), true)
        // Restores the sound choice: sound_enable is checked when autoSound is true and
        // sound_disable otherwise. This preference object is built here from the activity, while
        // the rest of the method uses the inherited mySharePreference.
        if (MySharePreference(this).getInstance().autoSound) {
            findViewById<RadioButton>(R.id.sound_enable).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.sound_disable).isChecked = true
        }
        // Maps the stored interval to its button: 0 is off and 1 to 12 are hours, so pushTime 3
        // checks push_3h. Any other value matches no branch and leaves the whole group unchecked.
        // These buttons are checked before the listeners below are attached, so restoring state
        // does not save again, show a Toast or reschedule.
        when (mySharePreference.pushTime) {
            0 -> findViewById<RadioButton>(R.id.push_turnOff).isChecked = true
            1 -> findViewById<RadioButton>(R.id.push_1h).isChecked = true
            2 -> findViewById<RadioButton>(R.id.push_2h).isChecked = true
            3 -> findViewById<RadioButton>(R.id.push_3h).isChecked = true
            4 -> findViewById<RadioButton>(R.id.push_4h).isChecked = true
            5 -> findViewById<RadioButton>(R.id.push_5h).isChecked = true
            6 -> findViewById<RadioButton>(R.id.push_6h).isChecked = true
            7 -> findViewById<RadioButton>(R.id.push_7h).isChecked = true
            8 -> findViewById<RadioButton>(R.id.push_8h).isChecked = true
            9 -> findViewById<RadioButton>(R.id.push_9h).isChecked = true
            10 -> findViewById<RadioButton>(R.id.push_10h).isChecked = true
            11 -> findViewById<RadioButton>(R.id.push_11h).isChecked = true
            12 -> findViewById<RadioButton>(R.id.push_12h).isChecked = true
        }
        // The checked id is ignored and the saved flag is read straight from sound_enable, so any
        // selection in this group that leaves sound_enable unchecked stores false.
        findViewById<RadioGroup>(R.id.group_1).setOnCheckedChangeListener { _, _ ->
            mySharePreference.saveAutoSound(findViewById<RadioButton>(R.id.sound_enable).isChecked)
            Toast.makeText(this@SettingActivity, "Save Change!", Toast.LENGTH_SHORT).show()
        }
        // Each branch follows the same order: log, save the interval, then schedule or cancel,
        // with a Toast to confirm. Because the preference is written first, the new pushTime is
        // already stored when scheduling begins. An id not listed here does nothing.
        findViewById<RadioGroup>(R.id.group_2).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.push_turnOff -> {
                    AppLog.log("Push Off")
                    // 0 marks push as off, and the schedule is cancelled through ScheduleUtils
                    // rather than setUpAlarm, so no new job or alarm is created.
                    mySharePreference.savePushTime(0)
                    ScheduleUtils.turnOffSchedule(this@SettingActivity)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push Turn Off!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                R.id.push_1h -> {
                    AppLog.log("Push 1h")
                    mySharePreference.savePushTime(1)
                    // Here setUpAlarm runs before the Toast, unlike the later branches; the Toast
                    // only displays text, so the order does not change what is saved or scheduled.
                    setUpAlarm()
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 1h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                R.id.push_2h -> {
                    AppLog.log("Push 2h")
                    mySharePreference.savePushTime(2)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 2h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_3h -> {
                    AppLog.log("Push 3h")
                    mySharePreference.savePushTime(3)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 3h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_4h -> {
                    AppLog.log("Push 4h")
                    mySharePreference.savePushTime(4)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 4h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_5h -> {
                    AppLog.log("Push 5h")
                    mySharePreference.savePushTime(5)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 5h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_6h -> {
                    AppLog.log("Push 6h")
                    mySharePreference.savePushTime(6)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 6h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_7h -> {
                    AppLog.log("Push 7h")
                    mySharePreference.savePushTime(7)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 7h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_8h -> {
                    AppLog.log("Push 8h")
                    mySharePreference.savePushTime(8)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 8h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_9h -> {
                    AppLog.log("Push 9h")
                    mySharePreference.savePushTime(9)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 9h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_10h -> {
                    AppLog.log("Push 10h")
                    mySharePreference.savePushTime(10)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 10h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_11h -> {
                    AppLog.log("Push 11h")
                    mySharePreference.savePushTime(11)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 11h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
                R.id.push_12h -> {
                    AppLog.log("Push 12h")
                    // 12 is the largest interval this screen offers, matching the highest case
                    // restored in onCreate.
                    mySharePreference.savePushTime(12)
                    Toast.makeText(
                        this@SettingActivity.applicationContext,
                        "Push 12h Enable!",
                        Toast.LENGTH_SHORT
                    ).show()
                    setUpAlarm()
                }
            }
        }
    }

    /**
     * Called only from the branches that have just saved a non-zero interval.
     */
    private fun setUpAlarm() {
        // On Lollipop (API 21) and above the work goes to ScheduleUtils.scheduleJob. Older devices
        // fall back to setupAlarm on a newly created MyBroadcastReceiver instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScheduleUtils.scheduleJob(this)
        } else {
            MyBroadcastReceiver().setupAlarm(this)
        }
    }
}
