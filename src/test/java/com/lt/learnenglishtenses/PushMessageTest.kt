/*
 * Feeds FirebaseMsgService the RECEIVE intents FCM would deliver, through handleIntent, and
 * inspects what the shadow NotificationManager has posted. A notification payload must become
 * exactly one notification on the app's own channel that opens MainActivity. A data-only message
 * must post nothing.
 */
package com.lt.learnenglishtenses

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.lt.learnenglishtenses.common.constant.Constants
import com.lt.learnenglishtenses.function.firebase.FirebaseMsgService
import com.lt.learnenglishtenses.function.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read lists all the notifications posted so far.
     */
    private val posted get() = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun notificationMessageIsPostedOpeningMainAndDataOnlyIsNot() {
        // create() runs the service's onCreate, as the system would before delivering messages.
        val service = Robolectric.buildService(FirebaseMsgService::class.java).create().get()
        val bundle = Bundle().apply { // a notification payload as FCM delivers it ("gcm.n.e" = 1 marks one)
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New lesson"); putString("gcm.n.body", "Past Perfect is here")
        }
        // handleIntent is the FirebaseMessagingService entry point that turns the intent into a
        // message and dispatches it.
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(bundle))
        val n = posted.single()
        assertEquals(Constants.ANDROID_CHANNEL_ID, n.channelId) // the app's own notification, not FCM's
        assertEquals("New lesson", n.extras.getString("android.title"))
        assertEquals("Past Perfect is here", n.extras.getString("android.text"))
        // The tap target is read from the PendingIntent's saved intent.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component?.className)

        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("k", "v"))
        // The count stays at 1 after the data-only message.
        assertEquals(1, posted.size)
    }
}
