/*
 * Checks screens outside the main navigation: the first URL the web view loads and its JavaScript
 * setting, the notification list's server-error alert and offline toast, and the no-data toast for
 * a service id the API does not know.
 */
package com.prirelia.website

import android.content.Intent
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.ServiceDetailActivity
import com.prirelia.website.view.activities.WebViewActivity
import com.prirelia.website.view.fragments.NotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class OtherScreensTest : AppTest() {

    @Test
    fun webViewLoadsTheCompanyPage() {
        val page = launch(WebViewActivity::class.java)
        assertEquals("https://www.company.example/index.html", shadowOf(page.mywebview).lastLoadedUrl)
        assertEquals(true, page.mywebview.settings.javaScriptEnabled)
    }

    @Test
    fun notificationsOpenAndAnAnswerOtherThan200ShowsTheServerError() {
        val main = launch(MainActivity::class.java)
        settle()
        val notifications = NotificationFragment.newInstance()
        // commitNow attaches the fragment synchronously, so getNotifications can be called on it
        // straight away.
        main.supportFragmentManager.beginTransaction().add(R.id.frame_layout, notifications).commitNow()
        // The stand-in API has no notifications endpoint: it answers 404.
        notifications.getNotifications()
        settle()
        assertEquals(app.getString(R.string.server_error), alertMessage())

        offline()
        // After going offline, adding a fresh fragment must raise the no-internet toast by itself,
        // without a direct getNotifications call.
        main.supportFragmentManager.beginTransaction().add(R.id.frame_layout, NotificationFragment.newInstance()).commitNow()
        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnknownServiceShowsNoData() {
        val intent = Intent(app, ServiceDetailActivity::class.java).putExtra("id", "99").putExtra("serviceName", "Gone").putExtra("serviceImage", "")
        launch(ServiceDetailActivity::class.java, intent)
        settle()
        assertEquals("No data found", ShadowToast.getTextOfLatestToast())
    }
}
