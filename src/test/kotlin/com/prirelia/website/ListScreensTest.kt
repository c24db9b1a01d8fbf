/*
 * Opens each list screen against the API that AppTest starts. It checks what the screen shows from
 * the API's data and which screen or intent a tap starts. Most tests open a drawer entry by
 * position through MainActivity.openDrawerItem, and wait with settle until the presenter's dialog
 * is gone. They then read a RecyclerView's rows after layout and take the next started intent from
 * the activity's shadow. Positions 1 to 6 open About, Services, Clients, Career, Contact and
 * Events; position 0 shows home.
 */
package com.prirelia.website

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.prirelia.website.view.activities.ApplyActivity
import com.prirelia.website.view.activities.DetailsActivity
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.MessageActivity
import com.prirelia.website.view.activities.ServiceDetailActivity
import com.prirelia.website.view.activities.SubEventActivity
import com.prirelia.website.view.fragments.AboutFragment
import com.prirelia.website.view.fragments.CareerFragment
import com.prirelia.website.view.fragments.ClientFragment
import com.prirelia.website.view.fragments.ContactFragment
import com.prirelia.website.view.fragments.HomeFragment
import com.prirelia.website.view.fragments.LifeAtVarsanoFragment
import com.prirelia.website.view.fragments.SampleDialogFragment
import com.prirelia.website.view.fragments.ServicesFragment
import com.prirelia.website.view.fragments.WorkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ListScreensTest : AppTest() {

    /**
     * Set by open or by the test itself, and read by opened, so it must be launched before opened
     * is called.
     */
    private lateinit var main: MainActivity

    /** Opens a drawer entry as a tap on its row does, and waits for its data. */
    private fun <T> open(position: Int): T {
        // Each call launches a fresh MainActivity. settle waits for home's requests, then for the
        // opened entry's own requests.
        main = launch(MainActivity::class.java)
        settle()
        main.openDrawerItem(position)
        settle()
        // The cast is unchecked, so a wrong T fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return main.supportFragmentManager.findFragmentById(R.id.frame_layout) as T
    }

    /**
     * Fails the test when nothing has been started.
     */
    private fun opened(): Intent = nextStarted(main)!!

    /**
     * The About screen fills its three text sections and three lists, and a leader row opens the
     * details screen.
     */
    @Test
    fun aboutShowsVisionMissionHistoryAndTeams() {
        val about = open<AboutFragment>(1)
        assertEquals("To be the partner companies trust with their digital products.", about.ourVision.text.toString())
        assertEquals("To deliver dependable software that helps our clients grow.", about.ourMission.text.toString())
        // rows(…, 3)[1] is the second of three history rows once they are laid out.
        assertEquals("First 100 clients", text(rows(about.historyRecyclerView, 3)[1], R.id.textViewAchievements))
        assertEquals("Head of Quality", text(rows(about.teamRecyclerView, 2)[1], R.id.textViewPosition))
        val leaders = rows(about.leaderRecyclerView, 2)
        assertEquals("Anna Berg", text(leaders[0], R.id.textViewName))
        // A tap on the whole leader row starts details of the "Leadership" kind, naming that
        // leader.
        leaders[0].performClick()
        val details = opened()
        assertEquals("Leadership", details.getStringExtra("Details"))
        assertEquals("Anna Berg", details.getStringExtra("empName"))
    }

    /**
     * The services list opens ServiceDetailActivity from a tile's image.
     */
    @Test
    fun servicesOpenTheirDetails() {
        val services = open<ServicesFragment>(2)
        val tiles = rows(services.servicesRecyclerView, 3)
        assertEquals("Mobile Apps", text(tiles[1], R.id.textViewServiceName))
        // The tap goes on the tile's image, not the row.
        tiles[1].findViewById<View>(R.id.imgServices).performClick()
        val detail = opened()
        assertEquals(ServiceDetailActivity::class.java.name, detail.component!!.className)
        // The service's id is sent as a String.
        assertEquals("2", detail.getStringExtra("id"))
        assertEquals("Mobile Apps", detail.getStringExtra("serviceName"))
    }

    /**
     * A services answer that arrives after home has replaced the screen must not change what is
     * shown.
     */
    @Test
    fun servicesAnsweredAfterLeavingThemAreDropped() {
        main = launch(MainActivity::class.java)
        settle()
        // executePendingTransactions makes each switch happen at once, so home replaces services
        // before their data comes back.
        main.openDrawerItem(2)
        main.supportFragmentManager.executePendingTransactions()
        main.openDrawerItem(0)
        main.supportFragmentManager.executePendingTransactions()
        // settle lets the late services answer arrive.
        settle()
        // frame_layout still holds home after the answer.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frame_layout) is HomeFragment)
    }

    /**
     * Client tiles show an image, and a tap opens the client's details.
     */
    @Test
    fun clientsOpenTheirDetails() {
        val clients = open<ClientFragment>(3)
        val tiles = rows(clients.clientRecyclerView, 2)
        // Only checks that the image view has a drawable, not which one.
        assertNotNull(tiles[0].findViewById<ImageView>(R.id.imgClient).drawable)
        tiles[1].performClick()
        val details = opened()
        assertEquals("Client Details", details.getStringExtra("Details"))
        assertEquals("Contoso Bank", details.getStringExtra("clientName"))
    }

    /**
     * The Career screen shows its two lists. A talk row opens details, and the openings button
     * switches to the jobs screen.
     */
    @Test
    fun careerShowsGrowthAndTalksAndOpensTheOpenings() {
        val career = open<CareerFragment>(4)
        assertEquals("Balance", text(rows(career.careerGrowthRecyclerView, 2)[1], R.id.textViewCGTittle))
        val talks = rows(career.empTalkRecyclerView, 2)
        assertEquals("Designer", text(talks[1], R.id.textViewEmpPosition))
        talks[0].performClick()
        val details = opened()
        assertEquals("Employee Talks", details.getStringExtra("Details"))
        assertEquals("Priya Shah", details.getStringExtra("empName"))

        // The openings button must put WorkFragment in frame_layout and set
        // BaseDrawerActivity.flagTittle to "1".
        career.rootView.findViewById<View>(R.id.btnCurrentOpening).performClick()
        // A short idle lets the fragment switch run.
        idleFor(100)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frame_layout) is WorkFragment)
        assertEquals("1", BaseDrawerActivity.flagTittle)
    }

    /**
     * The jobs list is reached through the work tab and shown in content_frame, not frame_layout.
     */
    @Test
    fun jobsShowTheirDateAndDescriptionAndApply() {
        main = launch(MainActivity::class.java)
        settle()
        main.findViewById<View>(R.id.work_tab).performClick()
        settle()
        val work = main.supportFragmentManager.findFragmentById(R.id.content_frame) as WorkFragment
        val jobs = rows(work.jobsRecyclerView, 2)
        assertEquals("Android Developer", text(jobs[0], R.id.textViewJobTittle))
        assertEquals("02 Nov 2026", text(jobs[0], R.id.textViewPostedDate))
        assertEquals("Kotl", text(jobs[0], R.id.txtTechnology))
        val description = jobs[0].findViewById<View>(R.id.jobDescLL)
        // A job's description starts hidden, and tapping the row shows it.
        assertEquals(View.GONE, description.visibility)
        jobs[0].performClick()
        assertEquals(View.VISIBLE, description.visibility)
        // Opening the second job leaves the first one's description readable.
        jobs[1].performClick()
        assertEquals(View.VISIBLE, jobs[1].findViewById<View>(R.id.jobDescLL).visibility)
        assertEquals("Build and maintain our clients' Android apps.", text(jobs[0], R.id.textViewJD))
        // The apply button inside a row starts ApplyActivity.
        jobs[0].findViewById<View>(R.id.btnApply).performClick()
        assertEquals(ApplyActivity::class.java.name, opened().component!!.className)
    }

    /**
     * The Contact screen fills its fields, marks the company on the map, and opens the dialer and
     * the message form.
     */
    @Test
    fun contactShowsTheCompanyAndItsPlaceOnTheMap() {
        val contact = open<ContactFragment>(5)
        assertEquals("Example Solutions", contact.textViewCompanyName.text.toString())
        assertEquals("12 Harbour Road, Springfield", contact.textViewAddress.text.toString())
        assertEquals("+15550100002", contact.textViewSecondaryMobileNumber.text.toString())
        assertEquals("info@examplesolutions.example", contact.textViewInfoEmail.text.toString())
        // The map is read from the SupportMapFragment in the fragment's child manager, as the
        // test's map support provides it.
        val map = (contact.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(LatLng(18.5204, 73.8567), map.markers.single().position)
        // A single marker is expected, with its info window open, the camera on it and zoom 10.
        assertTrue(map.markers.single().isInfoWindowShown)
        assertEquals(LatLng(18.5204, 73.8567), map.target)
        assertEquals(10f, map.zoom)

        // The primary number starts ACTION_DIAL with a tel: Uri and does not place a call.
        contact.textViewPrimaryMobileNumber.performClick()
        val dial = opened()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15550100001", dial.data.toString())
        // The fb view opens the message form.
        contact.fb.performClick()
        assertEquals(MessageActivity::class.java.name, opened().component!!.className)
    }

    /**
     * An event's tile opens the slideshow by id, so SampleDialogFragment loads the sub-events
     * itself.
     */
    @Test
    fun eventsOpenTheSlideshowOfTheirSubEvents() {
        val events = open<LifeAtVarsanoFragment>(6)
        val tiles = rows(events.eventsRecyclerView, 2)
        assertEquals("Annual Day", text(tiles[0], R.id.textViewEventName))
        tiles[0].findViewById<View>(R.id.imgEvents).performClick()
        // settle waits for the slideshow's own request for the sub-events.
        settle()
        val slideshow = main.supportFragmentManager.findFragmentByTag("slideshow") as SampleDialogFragment
        // The dialog fragment is found by its "slideshow" tag.
        assertEquals(3, slideshow.viewPager.adapter!!.count)
        // Loading by id starts on the first of 3 pages.
        assertEquals("1 of 3", slideshow.textViewCount.text.toString())
    }

    /**
     * The sub-event screen opens the slideshow with its own list and the tapped position, so no
     * request is needed.
     */
    @Test
    fun subEventsShowTheirPicturesAndOpenTheSlideshowThere() {
        // The id and eventName extras drive the request and the title.
        val intent = Intent(app, SubEventActivity::class.java).putExtra("id", "2").putExtra("eventName", "Sports Week")
        val subEvents = launch(SubEventActivity::class.java, intent)
        settle()
        assertEquals("Sports Week", subEvents.title.toString())
        val tiles = rows(subEvents.subEventRecyclerView, 2)
        assertNotNull(tiles[1].findViewById<ImageView>(R.id.imgEvents).drawable)
        // Tapping the second tile should open the slideshow on page index 1.
        tiles[1].findViewById<View>(R.id.imgEvents).performClick()
        // A short idle lets the dialog be shown, with no request to wait for.
        idleFor(100)
        val slideshow = subEvents.supportFragmentManager.findFragmentByTag("slideshow") as SampleDialogFragment
        // The starting position comes from the tap, so the counter reads "2 of 2".
        assertEquals(1, slideshow.viewPager.currentItem)
        assertEquals("2 of 2", slideshow.textViewCount.text.toString())
    }

    /**
     * DetailsActivity lays itself out by the "Details" extra. Each of the three kinds shows or
     * hides the images and the apply button.
     */
    @Test
    fun detailsShowWhatEachKindHas() {
        // The job kind shows the experience, hides both images and offers apply.
        val job = Intent(app, DetailsActivity::class.java).putExtra("Details", "Job Details")
            .putExtra("jobPosition", "Android Developer").putExtra("jobDesc", "Build apps.").putExtra("jobExp", "2-4 years")
        val jobDetails = launch(DetailsActivity::class.java, job)
        val root = jobDetails.window.decorView
        assertEquals("Job Details", jobDetails.title.toString())
        assertEquals("2-4 years", text(root, R.id.textViewExperience))
        // Neither image applies to a job.
        assertEquals(View.GONE, root.findViewById<View>(R.id.imgProfileDetail).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.imgClientDetail).visibility)
        root.findViewById<View>(R.id.btnApplyJobs).performClick()
        assertEquals(ApplyActivity::class.java.name, nextStarted(jobDetails)!!.component!!.className)

        // The client kind shows the client image and hides the profile image and the apply button.
        val client = Intent(app, DetailsActivity::class.java).putExtra("Details", "Client Details")
            .putExtra("clientName", "Contoso Bank").putExtra("clientDesc", "A bank.").putExtra("clientImage", api.baseUrl + "images/c.png")
        val clientRoot = launch(DetailsActivity::class.java, client).window.decorView
        assertEquals("Contoso Bank", text(clientRoot, R.id.textViewTittle))
        assertEquals(View.VISIBLE, clientRoot.findViewById<View>(R.id.imgClientDetail).visibility)
        assertEquals(View.GONE, clientRoot.findViewById<View>(R.id.imgProfileDetail).visibility)
        assertEquals(View.GONE, clientRoot.findViewById<View>(R.id.btnApplyJobs).visibility)

        // The leader kind shows the profile image.
        val leader = Intent(app, DetailsActivity::class.java).putExtra("Details", "Leadership").putExtra("empName", "Anna Berg")
            .putExtra("empDesc", "Leads.").putExtra("empImage", api.baseUrl + "images/a.png").putExtra("empSpecialization", "CEO")
        val leaderRoot = launch(DetailsActivity::class.java, leader).window.decorView
        // For a leader, the experience field shows the specialization.
        assertEquals("CEO", text(leaderRoot, R.id.textViewExperience))
        assertEquals(View.VISIBLE, leaderRoot.findViewById<View>(R.id.imgProfileDetail).visibility)
        assertEquals(View.GONE, leaderRoot.findViewById<View>(R.id.imgClientDetail).visibility)
        assertEquals(View.GONE, leaderRoot.findViewById<View>(R.id.btnApplyJobs).visibility)
    }
}
