/*
 * Drives MainActivity and the screens it leads to under Robolectric: drawer rows, bottom tabs, the
 * home list with its service overview dialog, the push-token and message services, and the
 * employee area down to the leave calendar. Most tests start from main(), then act on real views
 * by clicks and item clicks. They check the fragment in a container, the toolbar title, the
 * resource ids behind tab icons, dialogs, toasts, logs or the intent started next. A screen
 * reached by an intent is then launched from that same intent, so each step checks both the intent
 * and the screen it opens.
 */
package com.prirelia.website

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.prirelia.website.notification.Config
import com.prirelia.website.notification.MyFirebaseInstanceIDService
import com.prirelia.website.notification.MyFirebaseMessagingService
import com.prirelia.website.view.activities.EmployeeDashboardActivity
import com.prirelia.website.view.activities.EmployeeLoginActivity
import com.prirelia.website.view.activities.EmployeeProfileActivity
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.MyLeavesActivity
import com.prirelia.website.view.activities.ServiceDetailActivity
import com.prirelia.website.view.activities.ServiceRequestActivity
import com.prirelia.website.view.fragments.AboutFragment
import com.prirelia.website.view.fragments.AddQuoateFragment
import com.prirelia.website.view.fragments.CareerFragment
import com.prirelia.website.view.fragments.ClientFragment
import com.prirelia.website.view.fragments.ContactFragment
import com.prirelia.website.view.fragments.HomeFragment
import com.prirelia.website.view.fragments.LifeAtVarsanoFragment
import com.prirelia.website.view.fragments.ServicesFragment
import com.prirelia.website.view.fragments.WorkFragment
import com.savvi.rangedatepicker.CalendarPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class MainScreenTest : AppTest() {

    /**
     * Launches MainActivity and settles it before returning, so later checks see the screen after
     * its startup work rather than halfway through it.
     */
    private fun main(): MainActivity {
        val main = launch(MainActivity::class.java)
        settle()
        return main
    }

    /**
     * idleFor(100) comes first so a fragment commit posted by the preceding click has run before
     * the lookup; a null result means the container is empty. The default is frame_layout, but the
     * work and home tabs have to be looked up in content_frame.
     */
    private fun shown(main: MainActivity, container: Int = R.id.frame_layout): Fragment? {
        idleFor(100)
        return main.supportFragmentManager.findFragmentById(container)
    }

    /**
     * An ImageView holds a Drawable and not an id, so the shadow's createdFromResId is what lets a
     * test compare against R.mipmap values; for example, the active work tab gives
     * R.mipmap.job_dark.
     */
    private fun icon(main: MainActivity, id: Int): Int {
        return shadowOf(main.findViewById<ImageView>(id).drawable).createdFromResId
    }

    /**
     * titles and screens are indexed together with the rows, so position 2 must show
     * services_drawer, put ServicesFragment in frame_layout and set the toolbar to the same
     * string. Adding a drawer row means extending both lists, the count of 7 and the range 0..6.
     */
    @Test
    fun drawerRowsOpenTheirScreensUnderTheirTitles() {
        val main = main()
        val drawer = main.findViewById<ListView>(R.id.left_drawer)
        val titles = listOf(R.string.home_drawer, R.string.about_drawer, R.string.services_drawer, R.string.clients_drawer,
            R.string.career_drawer, R.string.contacts_drawer, R.string.life_at_varsano)
        val screens = listOf(HomeFragment::class.java, AboutFragment::class.java, ServicesFragment::class.java, ClientFragment::class.java,
            CareerFragment::class.java, ContactFragment::class.java, LifeAtVarsanoFragment::class.java)
        assertEquals(7, drawer.adapter.count)
        for (position in 0..6) {
            val row = drawer.adapter.getView(position, null, drawer)
            assertEquals(main.getString(titles[position]), text(row, R.id.textViewDrawerName))
            drawer.performItemClick(row, position, position.toLong())
            assertEquals(screens[position], shown(main)!!.javaClass)
            // toolbarTitle is read statically from BaseDrawerActivity, not through main, so it
            // holds whatever title was set last.
            assertEquals(main.getString(titles[position]), BaseDrawerActivity.toolbarTitle.text.toString())
            settle()
        }
    }

    /**
     * Once offline, clicking About at position 1 must leave HomeFragment in place and raise the
     * no-internet alert instead of switching screens.
     */
    @Test
    fun drawerOfflineShowsTheDialogInstead() {
        val main = main()
        offline()
        val drawer = main.findViewById<ListView>(R.id.left_drawer)
        // The row view is null here, so the drawer's click handling must work from the position
        // alone.
        drawer.performItemClick(null, 1, 1)
        assertEquals(HomeFragment::class.java, shown(main)!!.javaClass)
        assertEquals(main.getString(R.string.no_internet_message), alertMessage())
    }

    /**
     * Call starts a dial intent instead of a fragment. Each other tab is checked as a pair: the
     * new tab turns to its dark icon and the tab that was active before goes back to its light
     * one. For example, after Quote the work tab goes from job_dark back to job.
     */
    @Test
    fun bottomTabsOpenTheirScreensAndMarkTheActiveTab() {
        val main = main()
        main.findViewById<View>(R.id.Call_tab).performClick()
        val dial = nextStarted(main)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+1 555-010-0000", dial.data.toString())

        main.findViewById<View>(R.id.work_tab).performClick()
        // Work and Home put their fragment in content_frame, while Quote and Location are found in
        // frame_layout.
        assertEquals(WorkFragment::class.java, shown(main, R.id.content_frame)!!.javaClass)
        assertEquals(main.getString(R.string.jobs), BaseDrawerActivity.toolbarTitle.text.toString())
        assertEquals(R.mipmap.job_dark, icon(main, R.id.img_work_tab))
        assertEquals(R.mipmap.home, icon(main, R.id.img_home_tab))
        settle()

        main.findViewById<View>(R.id.quoate_tab).performClick()
        assertEquals(AddQuoateFragment::class.java, shown(main)!!.javaClass)
        assertEquals(R.mipmap.file_dark, icon(main, R.id.img_quoate_tab))
        assertEquals(R.mipmap.job, icon(main, R.id.img_work_tab))
        settle()

        main.findViewById<View>(R.id.Location_tab).performClick()
        assertEquals(ContactFragment::class.java, shown(main)!!.javaClass)
        assertEquals(R.mipmap.location_dark, icon(main, R.id.img_location_tab))
        settle()

        main.findViewById<View>(R.id.Home_tab).performClick()
        assertEquals(HomeFragment::class.java, shown(main, R.id.content_frame)!!.javaClass)
        assertEquals(R.mipmap.home_dark, icon(main, R.id.img_home_tab))
        assertEquals(R.mipmap.location, icon(main, R.id.img_location_tab))
    }

    /**
     * The pager has three pages, and the indicator must follow a direct change of currentItem to
     * page 2. The first service row opens an overview AlertDialog, whose positive button starts
     * ServiceDetailActivity with id "1".
     */
    @Test
    fun homeListsServicesAndItsOverviewOpensTheSubServices() {
        val main = main()
        val home = shown(main) as HomeFragment
        assertEquals(3, home.mpager.adapter!!.count)
        home.mpager.currentItem = 2
        assertEquals(2, home.indicator.currentPage)
        val services = rows(home.servicesRecyclerView, 3)
        assertEquals("Web Development", text(services[0], R.id.textViewSHName))
        assertEquals("Cloud Services", text(services[2], R.id.textViewSHName))

        services[0].performClick()
        val overview = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Websites and web applications built to last.", overview.findViewById<TextView>(android.R.id.message)!!.text.toString())
        overview.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(10)
        val open = nextStarted(main)!!
        assertEquals(ServiceDetailActivity::class.java.name, open.component!!.className)
        assertEquals("1", open.getStringExtra("id"))

        // Launched from the captured intent, so the detail screen gets exactly the extras the home
        // screen sent; it must then show the service name and two sub-service rows.
        val detail = launch(ServiceDetailActivity::class.java, open)
        assertEquals("Web Development", text(detail.window.decorView, R.id.textViewSubServiceName))
        val subServices = rows(detail.subServicesRecyclerView, 2)
        assertEquals("E-commerce", text(subServices[0], R.id.textViewSubServiceTittle))
        assertEquals("Sites your team can edit itself.", text(subServices[1], R.id.textViewSubServiceDesc))
    }

    @Test
    fun homeOfflineShowsTheDialog() {
        // offline() comes before the launch, so the alert has to come from the activity's own
        // startup.
        offline()
        launch(MainActivity::class.java)
        assertEquals(app.getString(R.string.no_internet_message), alertMessage())
    }

    @Test
    fun homeLeftWithinHalfASecondLoadsNothing() {
        // The activity goes through pause, stop and destroy straight away, then 600 ms pass. No
        // dialog may appear, so a home load that would show one must not go on once the screen is
        // gone within that time.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        idleFor(600)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun pushTokenIsStoredAndBroadcastAndMessagesAreTaken() {
        // Clearing the topics first means the later contains check can only pass through a
        // subscription made during this test.
        FirebaseMessaging.getInstance().topics.clear()
        main()
        val service = Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get()
        // The refreshed token must end up under regId in Config.SHARED_PREF and equal the token
        // FirebaseInstanceId gives; after 10 ms the app must have subscribed to
        // Config.TOPIC_GLOBAL.
        service.onTokenRefresh()
        val regId = app.getSharedPreferences(Config.SHARED_PREF, 0).getString("regId", null)
        assertNotNull(regId)
        assertEquals(FirebaseInstanceId.getInstance().token, regId)
        idleFor(10)
        assertTrue(FirebaseMessaging.getInstance().topics.contains(Config.TOPIC_GLOBAL))

        // The start intent's extras act as the incoming message: body is logged as the
        // notification body, and the logged data payload holds only event, with neither from nor
        // body.
        val message = Intent().putExtra("from", "company").putExtra("body", "New opening").putExtra("event", "annual-day")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        val logged = ShadowLog.getLogsForTag("MyFirebaseMessagingService").map { it.msg }
        assertTrue(logged.contains("Notification Body: New opening"))
        assertTrue(logged.contains("Data Payload: {event=annual-day}"))
    }

    @Test
    fun employeeAreaOpensTheDashboardAndItsEntries() {
        val main = main()
        // Drawer item 7 leads to the employee login, and its button leads to a dashboard with four
        // grid entries.
        main.openDrawerItem(7)
        val login = launch(EmployeeLoginActivity::class.java, nextStarted(main))
        login.findViewById<View>(R.id.btnEmployeeLogin).performClick()
        val dashboard = launch(EmployeeDashboardActivity::class.java, nextStarted(login))
        val grid = dashboard.findViewById<GridView>(R.id.gridViewHome)
        assertEquals(4, grid.adapter.count)

        // Entries 0, 3 and 1 each start a screen, launched from its intent to show that it opens;
        // entry 2 only shows the holidays toast. Entry 1 comes last so its leaves screen stays at
        // hand for the calendar check.
        grid.performItemClick(null, 0, 0)
        launch(EmployeeProfileActivity::class.java, nextStarted(dashboard))
        grid.performItemClick(null, 2, 2)
        assertEquals(app.getString(R.string.holidays), ShadowToast.getTextOfLatestToast())
        grid.performItemClick(null, 3, 3)
        launch(ServiceRequestActivity::class.java, nextStarted(dashboard))
        grid.performItemClick(null, 1, 1)
        val leaves = launch(MyLeavesActivity::class.java, nextStarted(dashboard))

        // A range from next Monday to the Wednesday after; weekends and days past next year can't be picked.
        val day = Calendar.getInstance()
        // Midnight today, so every date built below falls at the start of a day.
        day.set(Calendar.HOUR_OF_DAY, 0); day.set(Calendar.MINUTE, 0); day.set(Calendar.SECOND, 0); day.set(Calendar.MILLISECOND, 0)
        // A do-while always steps at least one day, so a Monday today still moves a full week on;
        // from a Friday it adds 3 days.
        do day.add(Calendar.DATE, 1) while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        val monday = day.time
        day.add(Calendar.DATE, 2)
        val wednesday = day.time
        day.add(Calendar.DATE, 3)
        val saturday = day.time
        // Two years after that Saturday, beyond the range the calendar allows.
        day.add(Calendar.YEAR, 2)
        val calendar = leaves.findViewById<CalendarPickerView>(R.id.calendar_view)
        assertTrue(calendar.selectDate(monday))
        assertFalse(calendar.selectDate(saturday))
        assertFalse(calendar.selectDate(day.time))
        assertTrue(calendar.selectDate(wednesday))
        // Monday to Wednesday gives three selected dates; the refused Saturday and the far date
        // add none.
        assertEquals(3, calendar.selectedDates.size)
        leaves.findViewById<View>(R.id.btnLeave).performClick()
        // The start and end fields must show Date.toString of the two ends of the range.
        assertEquals(monday.toString(), text(leaves.window.decorView, R.id.startDate))
        assertEquals(wednesday.toString(), text(leaves.window.decorView, R.id.endDate))
    }
}
