/*
 * Shows the settings screen for the auto-sound switch and the push-notification interval, keeping
 * two radio groups in step with stored preferences. onCreate first reads autoSound and pushTime to
 * pre-check the matching buttons, and only then attaches the listeners, so that initial checking
 * saves nothing and shows no toast. A change in the sound group stores a boolean. A change in the
 * push group stores a number from 0 to 12, and then either schedules notifications through
 * setUpAlarm or turns the schedule off for 0. Later reads and writes go through mySharePreference,
 * while the first sound read builds a new MySharePreference from this activity.
 */
package com.lt.learnenglishtenses.function.setting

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

class FragmentSetting : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(getString(R.string.nav_setting), true)

        /*
        1. set checked for sound
         */
        if (MySharePreference(this).getInstance().autoSound) {
            // Exactly one of the two sound buttons is pre-checked, because a false autoSound falls
            // through to sound_disable.
            findViewById<RadioButton>(R.id.sound_enable).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.sound_disable).isChecked = true
        }

        /*
        2. set checked for push notification
         */
        when (mySharePreference.pushTime) {
            // 0 stands for notifications being off, and 1 to 12 each map to the push_Nh button of
            // the same number. Any other stored value, for example 13 or -1, matches no branch and
            // leaves group 2 with nothing checked.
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

        //radio group

        //1. for sound
        val group1 = findViewById<RadioGroup>(R.id.group_1)

        // Both listener arguments are ignored. The saved value is re-read from sound_enable, so
        // selecting sound_disable stores false and selecting sound_enable stores true.
        group1.setOnCheckedChangeListener { _, _ ->
            mySharePreference.saveAutoSound(findViewById<RadioButton>(R.id.sound_enable).isChecked)
            Toast.makeText(this, "Save Change!", Toast.LENGTH_SHORT).show()
        }

        //2. for push notification
        val group2 = findViewById<RadioGroup>(R.id.group_2)
        // In every hour branch the number saved equals the hour in the button's id, for example
        // push_5h saves 5. savePushTime runs before setUpAlarm in each branch, although the
        // toast's position relative to setUpAlarm differs between push_1h and the rest. A
        // checkedId that matches no case does nothing.
        group2.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.push_1h -> {
                        AppLog.log("Push 1h")
                        mySharePreference.savePushTime(1)
                        setUpAlarm()
                        Toast.makeText(applicationContext, "Push 1h Enable!", Toast.LENGTH_SHORT).show()
                    }
                    R.id.push_2h -> {
                        AppLog.log("Push 2h")
                        mySharePreference.savePushTime(2)
                        Toast.makeText(applicationContext, "Push 2h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_3h -> {
                        AppLog.log("Push 3h")
                        mySharePreference.savePushTime(3)
                        Toast.makeText(applicationContext, "Push 3h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_4h -> {
                        AppLog.log("Push 4h")
                        mySharePreference.savePushTime(4)
                        Toast.makeText(applicationContext, "Push 4h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_5h -> {
                        AppLog.log("Push 5h")
                        mySharePreference.savePushTime(5)
                        Toast.makeText(applicationContext, "Push 5h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_6h -> {
                        AppLog.log("Push 6h")
                        mySharePreference.savePushTime(6)
                        Toast.makeText(applicationContext, "Push 6h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_7h -> {
                        AppLog.log("Push 7h")
                        mySharePreference.savePushTime(7)
                        Toast.makeText(applicationContext, "Push 7h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_8h -> {
                        AppLog.log("Push 8h")
                        mySharePreference.savePushTime(8)
                        Toast.makeText(applicationContext, "Push 8h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_9h -> {
                        AppLog.log("Push 9h")
                        mySharePreference.savePushTime(9)
                        Toast.makeText(applicationContext, "Push 9h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_10h -> {
                        AppLog.log("Push 10h")
                        mySharePreference.savePushTime(10)
                        Toast.makeText(applicationContext, "Push 10h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_11h -> {
                        AppLog.log("Push 11h")
                        mySharePreference.savePushTime(11)
                        Toast.makeText(applicationContext, "Push 11h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    R.id.push_12h -> {
                        AppLog.log("Push 12h")
                        mySharePreference.savePushTime(12)
                        Toast.makeText(applicationContext, "Push 12h Enable!", Toast.LENGTH_SHORT).show()
                        setUpAlarm()
                    }
                    // Turning off stores 0, the same value the pre-check above maps back to
                    // push_turnOff. It calls ScheduleUtils.turnOffSchedule instead of setUpAlarm,
                    // so no new schedule is created.
                    R.id.push_turnOff -> {
                        AppLog.log("Push Off")
                        mySharePreference.savePushTime(0)
                        //cancel push here
                        ScheduleUtils.turnOffSchedule(this@FragmentSetting)
                        Toast.makeText(applicationContext, "Push Turn Off!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })


    }

    /**
     * Called only after a nonzero interval has been saved. It takes no interval argument, so
     * whatever it schedules must come from state outside this call.
     */
    private fun setUpAlarm() {
        // The branch is chosen by API level: Lollipop (API 21) and newer use
        // ScheduleUtils.scheduleJob, and older versions fall back to a MyBroadcastReceiver alarm.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                   ScheduleUtils.scheduleJob(this@FragmentSetting)
        }
        else{
                   // A fresh receiver instance is built on each call only to run setupAlarm with
                   // this activity as the context.
                   val receiver = MyBroadcastReceiver()
                   receiver.setupAlarm(this@FragmentSetting)
        }
    }

}
