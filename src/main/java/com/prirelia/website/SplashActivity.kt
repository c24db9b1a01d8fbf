/*
 * Shows a zooming logo, then after a two-second delay sends the user on. If the stored welcome
 * flag equals "yes", it opens MainActivity. Otherwise it starts VsWelcomActivity with a
 * shared-element transition from the splash root view and passes that view's centre as reveal
 * coordinates. In both cases the splash activity finishes, so Back does not return to it.
 */
package com.prirelia.website

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.VsWelcomActivity

class SplashActivity : AppCompatActivity() {
    internal lateinit var animZoomIn: Animation
    /**
     * Delay in milliseconds; it is converted to Long when handed to postDelayed.
     */
    private val SPLASH_TIME_OUT = 2000
    var view: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        animZoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
        val imageLogo = findViewById<ImageView>(R.id.img_vs_logo)
        imageLogo.startAnimation(animZoomIn)

        // Stored in a field so the delayed callback can pass it to presentActivity; the !! there
        // requires R.id.activitySplash to exist in the layout.
        view = findViewById(R.id.activitySplash)
        Handler().postDelayed({
            if(SharedPreference.getWelcome(this) == "yes"){
                val i = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(i)
                finish()
            } else {
                presentActivity(view!!)
            }}, SPLASH_TIME_OUT.toLong())
    }

    fun presentActivity(view: View) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transition")
        // The view's centre in parent coordinates is its left edge plus half its width. For
        // example, x=0 and width=1080 give 540.
        val revealX = (view.x + view.width / 2).toInt()
        val revealY = (view.y + view.height / 2).toInt()
        val intent = Intent(this, VsWelcomActivity::class.java)
        intent.putExtra(MainActivity().EXTRA_CIRCULAR_REVEAL_X, revealX)
        intent.putExtra(MainActivity().EXTRA_CIRCULAR_REVEAL_Y, revealY)
        ActivityCompat.startActivity(this, intent, options.toBundle())
        // Finishing the activity takes the splash out of the back stack once the welcome screen
        // starts.
        finish()
    }
}
