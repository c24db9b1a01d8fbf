package com.prirelia.website

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiStandIn
import java.io.File
import java.time.Duration

/**
 * Runs the app in Robolectric, its host, against the stand-in API on a free port of this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val api: ApiStandIn by lazy {
            ApiStandIn(0).start().also { System.setProperty("api.base.url", it.baseUrl) }
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startHost() {
        api
        // Android installs the manifest's providers; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.prirelia.website.com.squareup.picasso")
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds: the API's answers are
     * posted there from OkHttp's threads.
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    /** Waits until the screen's requests have been answered: the presenter's dialog is gone. */
    @Suppress("DEPRECATION")
    fun settle() {
        idleFor(600)
        waitUntil { ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog && it.isShowing } }
    }

    fun idleFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    @Suppress("DEPRECATION")
    fun offline() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun alertMessage(): String? {
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        return dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /** The item views of a list once it has been laid out with its data. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitUntil { list.adapter?.itemCount == count && list.childCount > 0 }
        return (0 until count).map { position ->
            list.scrollToPosition(position)
            waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView
        }
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The last form the stand-in API stored for an endpoint. */
    fun lastStored(endpoint: String): String = File(api.stored, "$endpoint.jsonl").readLines().last()
}
