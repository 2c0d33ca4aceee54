/*
 * Main screen: a drawer menu, a toolbar menu and five tab pages, plus background scheduling and
 * one in-app premium purchase. onCreate builds the drawer and tab pages, schedules background work
 * and creates the billing client. After that, drawer items and the upgrade button call itemClick
 * or runBilling. runBilling opens the purchase flow, and its result arrives in onPurchasesUpdated.
 * At startup, when the stored premium flag is unset, checkRestorePurchase looks through purchase
 * history to restore it. Premium status is shared through mySharePreference and decides whether
 * the upgrade button stays visible.
 */
package com.lt.learnenglishtenses.function.main

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.lt.learnenglishtenses.R
import com.lt.learnenglishtenses.common.baseclass.BaseActivity
import com.lt.learnenglishtenses.common.utils.Utils
import com.lt.learnenglishtenses.function.firebase.MyBroadcastReceiver
import com.lt.learnenglishtenses.function.firebase.ScheduleUtils
import com.lt.learnenglishtenses.function.ourapp.FragmentOurApp
import com.lt.learnenglishtenses.function.pratice.FragmentPratice
import com.lt.learnenglishtenses.function.rewardpractice.FragmentReward
import com.lt.learnenglishtenses.function.setting.SettingActivity
import com.lt.learnenglishtenses.function.tenses.FragmentTenses
import com.lt.learnenglishtenses.function.tensesintable.FragmentTensesInTable
import com.lt.learnenglishtenses.function.translate.TranslateDialogFragment

class MainActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener, DrawerAdapter.MenuListener,
    PurchasesUpdatedListener {

    /**
     * Assigned in createViewContentMain, which onCreate calls; reading it before then throws.
     */
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * The one product this screen sells. It is matched against query results, new purchases and
     * purchase history.
     */
    private val MY_SKU_ID = "tenses_premium_version"

    /**
     * Stays null until setUpBilling runs in onCreate. Every use goes through ?., so a call made
     * before then is skipped rather than failing.
     */
    var billingClient: BillingClient? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Items from the NavigationView only close the drawer. Real menu actions come through
     * itemClick from the RecyclerView menu.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * menuID picks the action; an id outside 0 to 5 does nothing except close the drawer.
     */
    override fun itemClick(title: String, menuID: Int) {
        when (menuID) {
            0 -> startActivity(Intent(this, SettingActivity::class.java))
            // Page 4 is FragmentOurApp, the fifth entry in the list built in
            // createViewContentMain, so reordering that list changes this target.
            1 -> findViewById<ViewPager>(R.id.view_pager).setCurrentItem(4, true)
            2 -> runBilling()
            // ACTION_SENDTO with a mailto Uri limits the chooser to email apps.
            3 -> {
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "feedback@tensesapp.example", null)
                )
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Learn English Tenses")
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Your feedback...")

                startActivity(Intent.createChooser(emailIntent, "Send email..."))
            }
            4 -> Utils.launchMarket(this)
            5 -> Utils.shareSocical(this)
        }
        // Runs after every action, including ones that start another activity, so the drawer is
        // closed when the user returns.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Builds the drawer list from the R.array.menu_item strings. Changing their order must stay in
     * step with the id cases in itemClick.
     */
    private fun createMenuNav() {
        val menu: ArrayList<String> = arrayListOf()
        menu.addAll(resources.getStringArray(R.array.menu_item))

        // The activity is passed twice; it implements DrawerAdapter.MenuListener, which is how
        // taps reach itemClick.
        val drawerAdapter = DrawerAdapter(menu, this, this)
        findViewById<RecyclerView>(R.id.rcv_menu_navigation).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv_menu_navigation).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rcv_menu_navigation).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rcv_menu_navigation).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.rcv_menu_navigation).adapter = drawerAdapter
    }

    /**
     * listFragment and listTitle are parallel lists: title i labels fragment i, so both must keep
     * the same length and order.
     */
    private fun createViewContentMain() {
        val listFragment = arrayListOf<Fragment>(
            FragmentTenses(),
            FragmentTensesInTable(),
            FragmentPratice(),
            FragmentReward(),
            FragmentOurApp()
        )
        val listTitle = arrayListOf(
            getString(R.string.tab_tenses),
            getString(R.string.tab_tenses_table),
            getString(R.string.tab_practice),
            getString(R.string.tab_practice_reward),
            getString(R.string.tab_practice_free_app)
        )

        viewPagerAdapter = ViewPagerAdapter(
            supportFragmentManager,
            listFragment,
            listTitle
        )

        findViewById<ViewPager>(R.id.view_pager).adapter = viewPagerAdapter
        // setupWithViewPager creates one tab per adapter page, using the adapter's titles.
        findViewById<TabLayout>(R.id.tab_layour).setupWithViewPager(findViewById(R.id.view_pager))
        // A limit of 8 is more than the five pages, so every page stays created while the user
        // swipes between tabs.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 8
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById(R.id.tab_layour)
            )
        )
    }

    /**
     * True only during the 2000 ms after a first back press; a second press in that window closes
     * the activity.
     */
    var DOUBLE_CLICK_EXIT = false
    /**
     * An open drawer takes the back press first. Otherwise, pressing at 0 ms shows the toast,
     * pressing again at 1500 ms finishes the activity, and pressing again only at 2500 ms shows
     * the toast again.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
        } else {
            if (DOUBLE_CLICK_EXIT) {
                finish()
            } else {
                DOUBLE_CLICK_EXIT = true
                Toast.makeText(
                    this, getString(R.string.msg_double_click_close_app),
                    Toast.LENGTH_SHORT
                ).show()
                // The delayed reset is posted on the main looper, so it runs on the same thread
                // that reads the flag in onBackPressed.
                Handler(Looper.getMainLooper()).postDelayed(
                    { DOUBLE_CLICK_EXIT = false },
                    2000
                )
            }
        }
    }

    /**
     * setSupportActionBar must come before the ActionBarDrawerToggle is built, because the toggle
     * draws its icon on that toolbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        MobileAds.initialize(this)
        val toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout)!!.addDrawerListener(toggle)
        // syncState sets the toggle icon to match whether the drawer is open.
        toggle.syncState()

        findViewById<NavigationView>(R.id.nav_view)!!.setNavigationItemSelectedListener(this)
        createMenuNav()
        createViewContentMain()
        Utils.createChancelNotification(this)
        // From API level 21 the work is scheduled with ScheduleUtils.scheduleJob; older devices
        // use an alarm set through MyBroadcastReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScheduleUtils.scheduleJob(this)
        } else {
            MyBroadcastReceiver().setupAlarm(this)
        }
        // Creates billingClient before the upgrade button gets its click listener, so a tap always
        // finds a client.
        setUpBilling()
        findViewById<FloatingActionButton>(R.id.btn_upgrade).setOnClickListener {
            runBilling()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Returns true for the two handled items; any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_open_translate -> {
                TranslateDialogFragment().show(supportFragmentManager, "translateDialogFragment")
                true
            }

            R.id.action_rate -> {
                Utils.launchMarket(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Receives the result of every purchase flow launched through billingClient, because
     * setUpBilling registers this activity as its listener.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // A null list with an OK code falls through without logging, since it matches none of the
        // three branches.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {

            for (purchase in purchases) {
                // Only unacknowledged purchases are acknowledged here; purchases that are already
                // acknowledged are not recorded as premium by this method.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                    billingClient?.acknowledgePurchase(
                        acknowledgePurchaseParams.build(),
                        object : AcknowledgePurchaseResponseListener {
                            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                                // Premium is saved only when the acknowledgement succeeds and the
                                // purchase includes MY_SKU_ID, so buying any other product never
                                // sets the flag.
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                                    && MY_SKU_ID in purchase.skus) {
                                    Toast.makeText(
                                        this@MainActivity,
                                        "You are Premium! Congratulations!\nPlease close app and reopen to hide ads.",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    Log.d(TAG, "You are Premium! Congratulations!")
                                    mySharePreference.savePremium(true)
                                }
                            }
                        })
                }
            }
        }
        // Handle an error caused by a user cancelling the purchase flow.
        else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
        } else {
            Log.w(
                TAG,
                "onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}"
            )
        }

    }

    /**
     * When the stored flag says premium, the upgrade button is hidden and history is not queried.
     * Otherwise checkRestorePurchase may set the flag and hide the button later.
     */
    private fun setUpBilling() {
        // setListener routes purchase results to onPurchasesUpdated. The client is built here but
        // not connected; each billing action opens its own connection.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        if (mySharePreference.getPremium()) {
            findViewById<FloatingActionButton>(R.id.btn_upgrade).visibility = View.GONE
        } else {
            checkRestorePurchase()
        }
    }

    /**
     * Offline, only a premium user gets feedback; a non-premium user who taps upgrade while
     * offline sees nothing.
     */
    private fun runBilling() {
        if (Utils.isInternetOn(this)) {
            if (mySharePreference.getPremium()) {
                Toast.makeText(
                    this,
                    "You are Premium! Congratulations!!!",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Each tap starts a connection. The SKU query and the purchase flow run only
                // inside the setup callback, once the response code is OK.
                billingClient?.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The query asks only for MY_SKU_ID as an in-app product.
                            val skuList: MutableList<String> =
                                java.util.ArrayList()
                            skuList.add(MY_SKU_ID)
                            val params = SkuDetailsParams.newBuilder()
                            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                            // The query's own result code is ignored; a null or empty list
                            // launches nothing, and nothing is shown to the user.
                            billingClient?.querySkuDetailsAsync(
                                params.build()
                            ) { _, skuDetailsList ->
                                // Process the result.
                                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                                    for (skuDetails in skuDetailsList) {
                                        if (skuDetails.sku == MY_SKU_ID) {
                                            val billingFlowParams =
                                                BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build()
                                            // The result of this flow comes back through
                                            // onPurchasesUpdated, not through this callback.
                                            billingClient?.launchBillingFlow(
                                                this@MainActivity,
                                                billingFlowParams
                                            )
                                            // Stops after the first matching product, so one tap
                                            // never launches more than one flow.
                                            return@querySkuDetailsAsync
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Tells the user to try again; nothing here reconnects on its own.
                    override fun onBillingServiceDisconnected() {
                        Toast.makeText(
                            this@MainActivity,
                            "Billing service disconnected! Please try again!",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                })
            }
        } else {
            if (mySharePreference.getPremium()) {
                Toast.makeText(
                    this,
                    "You are Premium! Congratulations!!!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Connects on its own and reads in-app purchase history; every record is passed to
     * handlePurchaseHistory. A failed setup or query leaves the premium flag as it was.
     */
    private fun checkRestorePurchase() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient?.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.INAPP
                    ) { billingResult, list ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                            for (purchase in list) {
                                handlePurchaseHistory(purchase)
                            }
                        }
                    }
                }
            }

            // A disconnect during restore is ignored; the next launch, while the flag is still
            // unset, tries again.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Only sets premium and hides the upgrade button; a record without MY_SKU_ID never clears a
     * flag that is already saved.
     */
    internal fun handlePurchaseHistory(purchase: PurchaseHistoryRecord) {
        if (MY_SKU_ID in purchase.skus) {
            mySharePreference.savePremium(true)
            findViewById<FloatingActionButton>(R.id.btn_upgrade).visibility = View.GONE
        }
    }
}
