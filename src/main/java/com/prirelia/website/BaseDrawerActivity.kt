/*
 * Hosts a navigation drawer and a five-tab bottom bar around a fragment container, and switches
 * the visible screen and the toolbar title when a drawer row or a tab is tapped. onCreate inflates
 * the layout, makes the toolbar the action bar, calls initDrawers to fill the drawer list and wire
 * the drawer toggle, registers this activity as the click listener of every tab, and shows the
 * home fragment. Drawer taps pass through onItemClick, which checks connectivity before calling
 * openDrawerItem, while tab taps go to onClick. Both of those routes first pop the whole fragment
 * back stack and then swap in a fragment and repaint the tab icons. The toolbar title view and
 * flagTittle sit in the companion object, so every instance shares them, and onBackPressed reads
 * flagTittle.
 */
package com.prirelia.website

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvetor.eagro.adapter.DrawerCustomAdapter
import com.ralvetor.eagro.model.ItemObject
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.EmployeeLoginActivity
import com.prirelia.website.view.fragments.AboutFragment
import com.prirelia.website.view.fragments.AddQuoateFragment
import com.prirelia.website.view.fragments.CareerFragment
import com.prirelia.website.view.fragments.ClientFragment
import com.prirelia.website.view.fragments.ContactFragment
import com.prirelia.website.view.fragments.HomeFragment
import com.prirelia.website.view.fragments.LifeAtVarsanoFragment
import com.prirelia.website.view.fragments.ServicesFragment
import com.prirelia.website.view.fragments.WorkFragment

/**
 * Open so that other activities can inherit the drawer and tab bar; it listens to tab clicks
 * through View.OnClickListener and to drawer-row clicks through AdapterView.OnItemClickListener.
 */
open class BaseDrawerActivity : AppCompatActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener {

    lateinit var toolbar: Toolbar
    lateinit var mDrawerLayout: DrawerLayout
    /**
     * Both this and mTitle receive the activity title in initDrawers; the drawer callbacks write
     * them to the action bar, whose own title display onCreate switches off, so the text the user
     * sees comes from toolbarTitle.
     */
    private var mDrawerTitle: CharSequence? = null
    private var mTitle: CharSequence? = null
    lateinit var mDrawerToggle: ActionBarDrawerToggle
    private var mDrawerList: ListView? = null
    /**
     * 0 stands for the home screen; the toolbar navigation listener reads it to choose between
     * going home and toggling the drawer, and sets it back to 0 after going home.
     */
    var menuItemPosition: Int = 0
    lateinit var content_frame: FrameLayout
    var doubleBackToExitPressedOnce: Boolean = false
    private var mToolBarNavigationListenerIsRegistered = false
    /**
     * Milliseconds; it is converted to Long for Handler.postDelayed when tabs are re-enabled.
     */
    private val TAB_REENABLE_DELAY = 1000
    /**
     * The fully qualified class name, used as the name of every back stack entry this class
     * pushes.
     */
    private val TAG = BaseDrawerActivity::class.java.name
    private  var exitFlag: Boolean = false

    companion object {
        /**
         * Shared by all instances and publicly writable; while it equals "0", onBackPressed resets
         * the title to home and highlights the home tab.
         */
        var flagTittle: String = "0"
        /**
         * Assigned in onCreate, so reading it before any instance has been created throws
         * UninitializedPropertyAccessException; each new instance overwrites it with its own view.
         */
        lateinit var toolbarTitle: TextView
    }

    /**
     * The list order fixes the row positions that openDrawerItem maps to screens, so reordering
     * these entries requires changing its when branches too.
     */
    private val listViewItems = ArrayList<ItemObject>()

    private val commonUtilities = CommonUtilities()

    /**
     * The order matters: setContentView must run before any findViewById, and the toolbar must
     * already be the support action bar before initDrawers, which passes it to the drawer toggle
     * and configures supportActionBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_drawer)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        initDrawers()

        findViewById<LinearLayout>(R.id.Home_tab).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.Call_tab).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.work_tab).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.quoate_tab).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.Location_tab).setOnClickListener(this)
        // The first screen goes into frame_layout with replace and no back stack entry, so Back
        // from here leaves the activity; a plain commit is used because the state has not been
        // saved yet at this point.
        supportFragmentManager.beginTransaction().replace(R.id.frame_layout, HomeFragment()).commit()

        toolbarTitle.text = resources.getString(R.string.home_drawer)
    }


    /**
     * Must run after toolbar is assigned, because the toggle built here is bound to it.
     */
    fun initDrawers() {
        mTitle = title
        mDrawerTitle = mTitle

        mDrawerLayout = findViewById(R.id.drawer_layout)
        mDrawerList = findViewById(R.id.left_drawer)

        content_frame = findViewById(R.id.content_frame)

        // Clearing first means that a repeated call rebuilds the seven rows instead of appending
        // duplicates.
        listViewItems.clear()
        // Row 0; the rows below become positions 1 to 6 in the order they are added, matching the
        // branches of openDrawerItem.
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.home_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.about_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.services_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.clients_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.career_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.contacts_drawer),
                R.drawable.ic_action_dehaze_white, false
            )
        )
        listViewItems.add(
            ItemObject(
                resources.getString(R.string.life_at_varsano),
                R.drawable.ic_action_dehaze_white, false
            )
        )


        mDrawerList?.adapter = DrawerCustomAdapter(this, listViewItems)

        // Converts 300 dp to pixels for the current screen; for example, at a density of 2.0 this
        // yields 600f, which toInt turns into 600 px.
        val px =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics)

        val params =
            findViewById<View>(R.id.drawer_lay).layoutParams as DrawerLayout.LayoutParams
        params.width = px.toInt()
        findViewById<View>(R.id.drawer_lay).layoutParams = params

        // The toggle is a DrawerLayout listener as well, so the overrides below run each time the
        // drawer finishes opening or closing.
        mDrawerToggle = object : ActionBarDrawerToggle(
            this,
            mDrawerLayout,
            toolbar,
            R.string.open_drawer,
            R.string.close_drawer
        ) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                mDrawerLayout.openDrawer(findViewById<RelativeLayout>(R.id.drawer_lay))
                supportActionBar?.title = mTitle
                supportInvalidateOptionsMenu()

            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                mDrawerLayout.closeDrawer(findViewById<RelativeLayout>(R.id.drawer_lay))
                supportActionBar?.title = mDrawerTitle
                supportInvalidateOptionsMenu()

            }
        }

        // ActionBarDrawerToggle forwards toolbar navigation taps to this listener only while its
        // drawer indicator is disabled, which is the state set at the end of initDrawers.
        mDrawerToggle.setToolbarNavigationClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Away from home, the icon returns to home; on home, it opens or closes the start
                // drawer.
                if (menuItemPosition != 0) {
                    toolbarTitle.text = getString(R.string.home_drawer)
                    // The home fragment is tagged with the home string and is not added to the
                    // back stack; commitAllowingStateLoss lets the tap succeed even after the
                    // state has been saved.
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.content_frame, HomeFragment.newInstance(),
                            getString(R.string.home_drawer)
                        )
                        .commitAllowingStateLoss()

                    menuItemPosition = 0
                } else {
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START)
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START)
                    }
                }
            }
        })

        mDrawerToggle.isDrawerIndicatorEnabled = true
        // Registers the toggle so that its onDrawerOpened and onDrawerClosed overrides above
        // receive drawer events.
        mDrawerLayout.setDrawerListener(mDrawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(false)
        // Turning the indicator off after the setup above leaves the custom dehaze icon in the
        // navigation slot and sends its taps to the listener set earlier instead of to the
        // toggle's own drawer handling.
        mDrawerToggle.isDrawerIndicatorEnabled = false
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_dehaze_white)

        mDrawerList?.onItemClickListener = this

    }

    /**
     * The position is the tapped row index; for example, tapping the third row gives 2, which
     * opens ServicesFragment. With no connection, no navigation happens and only the dialog is
     * shown.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val internetChecking =
            SharedPreference.isConnectingToInternet(applicationContext)
        if (internetChecking) {

            // The drawer is closed before the fragment swap, so the new screen appears behind a
            // closing drawer rather than an open one.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START)
            }
            openDrawerItem(position)
        } else {
            val title = resources.getString(R.string.app_name)
            val message = resources.getString(R.string.no_internet_message)
            commonUtilities.commondialog("OK", title, message, R.mipmap.ic_launcher, this)
        }
    }

    /**
     * popBackStack is asynchronous and only queues each pop; the transaction committed afterwards
     * is queued behind them, so it runs once the stack is already empty. With three entries, for
     * example, three pops run before the new fragment is added.
     */
    fun openDrawerItem(position: Int) {
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        for (i in 0 until count) {
            fm.popBackStack()
        }
        if (position == 0) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_dehaze_white)
        } else {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_dehaze_white)
        }
        when (position) {
            0 -> {
                toolbarTitle.text = getString(R.string.home_drawer)
                bottomActive()
                // Home replaces the frame's fragments without addToBackStack, so Back does not
                // remove it. Every other drawer entry is pushed with TAG so that Back pops it.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(R.id.frame_layout, HomeFragment.newInstance())
                    .commitAllowingStateLoss()
            }

            // Positions 1 to 6 add their fragment on top of frame_layout and push a back stack
            // entry; because the stack was just emptied, only one such entry exists at a time, and
            // Back removes it to reveal what lies underneath.
            1 -> {
                toolbarTitle.text = getString(R.string.about_drawer)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, AboutFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()
            }

            2 -> {
                toolbarTitle.text = getString(R.string.services_drawer)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, ServicesFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()
            }

            3 -> {
                toolbarTitle.text = getString(R.string.clients_drawer)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, ClientFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

            }

            4 -> {
                toolbarTitle.text = getString(R.string.career_drawer)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, CareerFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

            }

            5 -> {
                toolbarTitle.text = getString(R.string.contacts_drawer)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, ContactFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()
            }

            6 -> {
                toolbarTitle.text = getString(R.string.life_at_varsano)
                bottomInActive()
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, LifeAtVarsanoFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()
            }

            // This position opens EmployeeLoginActivity instead of showing a fragment, after
            // resetting the title and highlighting the home tab.
            7 -> {
                toolbarTitle.text = getString(R.string.home_drawer)
                bottomActive()
                startActivity(Intent(this, EmployeeLoginActivity::class.java))

            }

        }

    }

    /**
     * Highlights only the home tab by giving it the dark icon and restoring the plain icon on the
     * other four tabs.
     */
    fun bottomActive() {

        findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home_dark)
        findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
        findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
        findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
        findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)
    }

    /**
     * Shows every tab with its plain icon, so no tab looks selected while a drawer-only screen is
     * showing.
     */
    fun bottomInActive() {

        findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home)
        findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
        findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
        findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
        findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)

    }

    /**
     * Like openDrawerItem, each tap starts by queuing pops for every back stack entry; the
     * transaction committed in each branch then runs once the stack is empty.
     */
    override fun onClick(view: View) {

        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        for (i in 0 until count) {
            fm.popBackStack()
        }
        when (view.id) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call
            // itself, so no call permission is needed; the tab bar then returns to the home
            // highlight.
            R.id.Call_tab -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:+1 555-010-0000")
                startActivity(intent)
                toolbarTitle.text = resources.getString(R.string.home_drawer)
                findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home_dark)
                findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
                findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
                findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
                findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)
            }

            R.id.Home_tab -> {
                toolbarTitle.text = resources.getString(R.string.home_drawer)
                findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home_dark)
                findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
                findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
                findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
                findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.content_frame, HomeFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

                findViewById<LinearLayout>(R.id.Home_tab).isEnabled = false
                // The tab stays disabled for TAB_REENABLE_DELAY (1000 ms) and is re-enabled by a
                // message on the main looper. A second tap within that second therefore cannot
                // stack another HomeFragment on the back stack.
                Handler().postDelayed({ findViewById<LinearLayout>(R.id.Home_tab).isEnabled = true }, TAB_REENABLE_DELAY.toLong())

            }

            // It follows the same pattern as the home tab below the existing note: the fragment is
            // added to content_frame, an entry is pushed under TAG, and the tab is disabled for
            // TAB_REENABLE_DELAY.
            R.id.work_tab -> {
                toolbarTitle.text = resources.getString(R.string.jobs)
                findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home)
                findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
                findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job_dark)
                findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
                findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.content_frame, WorkFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

                findViewById<LinearLayout>(R.id.work_tab).isEnabled = false
                Handler().postDelayed({ findViewById<LinearLayout>(R.id.work_tab).isEnabled = true }, TAB_REENABLE_DELAY.toLong())

            }

            // The quote screen is added to frame_layout under TAG, and unlike the home, work and
            // location tabs this tab is not disabled afterwards.
            R.id.quoate_tab -> {
                toolbarTitle.text = getString(R.string.menu_quoate)
                findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home)
                findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
                findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
                findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file_dark)
                findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location)
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, AddQuoateFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

            }

            // This tab shows ContactFragment with the contacts title, the same screen as drawer
            // position 5, and is disabled for TAB_REENABLE_DELAY like the work tab.
            R.id.Location_tab -> {
                toolbarTitle.text = getString(R.string.contacts_drawer)
                findViewById<ImageView>(R.id.img_home_tab).setImageResource(R.mipmap.home)
                findViewById<ImageView>(R.id.img_call_tab).setImageResource(R.mipmap.phone)
                findViewById<ImageView>(R.id.img_work_tab).setImageResource(R.mipmap.job)
                findViewById<ImageView>(R.id.img_quoate_tab).setImageResource(R.mipmap.file)
                findViewById<ImageView>(R.id.img_location_tab).setImageResource(R.mipmap.location_dark)
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .add(R.id.frame_layout, ContactFragment.newInstance())
                    .addToBackStack(TAG)
                    .commitAllowingStateLoss()

                findViewById<LinearLayout>(R.id.Location_tab).isEnabled = false
                Handler().postDelayed({ findViewById<LinearLayout>(R.id.Location_tab).isEnabled = true }, TAB_REENABLE_DELAY.toLong())
            }
        }
    }

    /**
     * The title and tab reset happen before the drawer check, so they run even when this press
     * only closes the drawer; otherwise super pops the top back stack entry, or finishes the
     * activity when the stack is empty.
     */
    override fun onBackPressed() {
        if (flagTittle == "0") {
            toolbarTitle.text = resources.getString(R.string.home_drawer)
            bottomActive()
        }
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            super.onBackPressed()
        }
    }


}
