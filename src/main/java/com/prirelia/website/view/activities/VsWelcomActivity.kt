/*
 * Welcome screen that can open with a circular reveal centred on a point passed as intent extras,
 * and then moves on to WelcomeActivity. On a fresh start on Lollipop or later, with both
 * coordinates present, the root view is hidden. After its first layout, revealActivity grows a
 * circle from that point. In every other case the screen is shown at once. unRevealActivity plays
 * the reverse and then finishes the activity; here it is called only when the view tree observer
 * is no longer alive.
 */
package com.prirelia.website.view.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.Button

import com.prirelia.website.R

class VsWelcomActivity : AppCompatActivity() {

    var rootLayout: View? = null

    /**
     * Keys a launching activity must use for the reveal centre; onCreate checks that both are
     * present.
     */
    var EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X"
    var EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y"

    /**
     * Kept in fields so unRevealActivity can shrink the circle back to the same point.
     */
    private var revealX: Int = 0
    private var revealY: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vs_welcom)
        rootLayout = findViewById(R.id.activity_vs_welcome)

        // A non-null savedInstanceState means the activity is being recreated, so the reveal is
        // not replayed. createCircularReveal needs API 21.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y))
        {
            // Hidden until the animation starts, so the full content does not flash before the
            // reveal.
            rootLayout!!.setVisibility(View.INVISIBLE);
            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            val viewTreeObserver = rootLayout!!.getViewTreeObserver()
            if (viewTreeObserver.isAlive()) {
                // The reveal waits for layout because the radius uses the root's width and height,
                // which are zero before then.
                viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener {
                    // removeOnGlobalLayoutListener exists only from API 16 onward.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    override fun onGlobalLayout() {
                            revealActivity(revealX, revealY);
                            // Removing the listener after the first call stops the reveal from
                            // restarting on later layouts.
                            rootLayout!!.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                })
            } else {
                // ViewTreeObserver may not be alive
                unRevealActivity();
            }
        } else {
            rootLayout!!.setVisibility(View.VISIBLE);
        }

        findViewById<Button>(R.id.btnWelcomeNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // finish() after starting the next screen keeps Back from returning here.
                val intent = Intent(this@VsWelcomActivity, WelcomeActivity::class.java)
                 startActivity(intent)
                finish()
            }

        })
    }

    protected fun revealActivity(x: Int, y: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The radius is 1.1 times the larger side: a 1080×1920 root gives 2112.
            val finalRadius = (Math.max(rootLayout!!.getWidth(), rootLayout!!.getHeight()) * 1.1).toFloat();

            // create the animator for this view (the start radius is zero)
            var circularReveal: Animator = ViewAnimationUtils.createCircularReveal(rootLayout, x,y,0f,finalRadius)
            circularReveal.duration = 500
            circularReveal.interpolator = AccelerateInterpolator()

            // make the view visible and start the animation
            rootLayout!!.visibility = View.VISIBLE
            circularReveal.start()
        } else {
            // On versions before Lollipop there is no reveal, and the activity closes instead.
            finish()
        }
    }

    /**
     * Reverses the reveal, running from the full radius down to zero over 400 ms around the stored
     * centre.
     */
    protected fun unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish()
        } else {
            val finalRadius = (Math.max(rootLayout!!.getWidth(), rootLayout!!.getHeight()) * 1.1).toFloat()
            val circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, revealX, revealY, finalRadius, 0f)

            circularReveal.duration = 400;
            circularReveal.addListener(object:AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The view is hidden before finish so it does not reappear at full size after
                    // the circle closes.
                    rootLayout!!.setVisibility(View.INVISIBLE);
                    finish()
                }
            });

            // start the animation
            circularReveal.start()
        }
    }
}
