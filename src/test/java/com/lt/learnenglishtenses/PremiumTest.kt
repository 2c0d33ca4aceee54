/*
 * Tests MainActivity's billing paths without a store. The upgrade click meets an unavailable
 * billing client and leaves the button visible; feeding handlePurchaseHistory or
 * onPurchasesUpdated directly shows which records save premium. The state is checked through the
 * shared preference flag and the upgrade button, in the same activity and in a new launch.
 */
package com.lt.learnenglishtenses

import android.os.Looper
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lt.learnenglishtenses.common.utils.MySharePreference
import com.lt.learnenglishtenses.function.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val pref get() = MySharePreference(RuntimeEnvironment.getApplication()).getInstance()

    /**
     * Idling after setup lets the work posted during startup, including billing callbacks, finish
     * before the asserts.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.upgrade() = findViewById<View>(R.id.btn_upgrade)
    /**
     * A minimal history record in JSON form with only productId, purchaseToken and purchaseTime;
     * only the sku changes between tests.
     */
    private fun record(sku: String) = """{"productId":"$sku","purchaseToken":"t","purchaseTime":1}"""

    @Test
    fun storeAnswersUnpaidThenAPremiumHistoryRecordHidesUpgrade() {
        val a = main()
        a.upgrade().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.billingClient!!.isReady) // no store here: the real client answers "billing unavailable"
        assertFalse(pref.premium)
        assertEquals(View.VISIBLE, a.upgrade().visibility)

        // A history record for the premium sku saves premium and hides the button at once.
        a.handlePurchaseHistory(PurchaseHistoryRecord(record("tenses_premium_version"), "sig"))
        assertTrue(pref.premium)
        assertEquals(View.GONE, a.upgrade().visibility)
        // A fresh launch reads the saved flag and starts with the button hidden.
        assertEquals(View.GONE, main().upgrade().visibility)
    }

    @Test
    fun unacknowledgedPurchaseWithoutStoreAndOtherSkusSaveNothing() {
        val a = main()
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // An OK result with a premium purchase not yet acknowledged; with no connected store,
        // nothing is saved for it.
        a.onPurchasesUpdated(ok, mutableListOf(Purchase(
            """{"productId":"tenses_premium_version","purchaseToken":"t","purchaseState":1,"acknowledged":false}""", "sig")))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pref.premium)

        // A record for a different sku leaves premium off and the button visible.
        a.handlePurchaseHistory(PurchaseHistoryRecord(record("other_sku"), "sig"))
        assertFalse(pref.premium)
        assertEquals(View.VISIBLE, a.upgrade().visibility)
    }
}
