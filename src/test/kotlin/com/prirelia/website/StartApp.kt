package com.prirelia.website

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiStandIn
import java.time.Duration

/**
 * The README's start command, not part of the tests: the stand-in API on port 8080 of this machine
 * (where the app's setting points by default) and the app in Robolectric, its host, from the
 * launcher SplashActivity past its two-second splash. Prints each screen shown and its texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val api = ApiStandIn(8080).start()
        try {
            Robolectric.setupContentProvider(PicassoProvider::class.java, "com.prirelia.website.com.squareup.picasso")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show(splash)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            val next = shadowOf(splash).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            show(screen)
        } finally {
            api.stop()
        }
    }

    private fun show(activity: Activity) {
        println("Screen: " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("  " + it) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
