/*
 * Covers the first-run path. After its delay, the splash goes to VsWelcomActivity while the
 * welcome flag is unset, and to MainActivity once SharedPreference holds "yes". The welcome steps
 * store that flag and clear PrefManager's first-launch mark.
 */
package com.prirelia.website

import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.PrefManager
import com.prirelia.website.view.activities.VsWelcomActivity
import com.prirelia.website.view.activities.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun splashShowsTheWelcomeOnAFirstRunAndHomeAfterIt() {
        val splash = launch(SplashActivity::class.java)
        // 2100 ms covers the splash delay with a margin before nextStarted is read.
        idleFor(2100)
        val welcome = nextStarted(splash)!!
        assertEquals(VsWelcomActivity::class.java.name, welcome.component!!.className)
        // The circular-reveal extra must be passed on to the welcome, and the splash must finish
        // so that Back does not return to it.
        assertTrue(welcome.hasExtra("EXTRA_CIRCULAR_REVEAL_X"))
        assertTrue(splash.isFinishing)

        // Setting the flag by hand sends the second splash down the returning-user branch without
        // going through the welcome steps.
        SharedPreference.setWelcome(app, "yes")
        val again = launch(SplashActivity::class.java)
        idleFor(2100)
        assertEquals(MainActivity::class.java.name, nextStarted(again)!!.component!!.className)
    }

    @Test
    fun welcomeStepsEndOnHomeWithTheFlagStored() {
        val first = launch(VsWelcomActivity::class.java)
        first.findViewById<android.view.View>(R.id.btnWelcomeNext).performClick()
        val step = nextStarted(first)!!
        assertEquals(WelcomeActivity::class.java.name, step.component!!.className)
        assertTrue(first.isFinishing)

        val welcome = launch(WelcomeActivity::class.java, step)
        // Until Get Started is pressed, the flag reads as an empty string, not "yes".
        assertEquals("", SharedPreference.getWelcome(app))
        welcome.findViewById<android.view.View>(R.id.btnGetStarted).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(welcome)!!.component!!.className)
        assertEquals("yes", SharedPreference.getWelcome(app))
        assertFalse(PrefManager(app).isFirstTimeLaunch)

        // Once finished, the welcome goes straight on to home.
        val second = Robolectric.buildActivity(WelcomeActivity::class.java).create().get()
        assertEquals(MainActivity::class.java.name, nextStarted(second)!!.component!!.className)
        assertTrue(second.isFinishing)
    }
}
