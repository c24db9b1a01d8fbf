/*
 * Shows the welcome layout only on a first launch. Either way it ends by marking the welcome as
 * done and replacing itself with MainActivity.
 */
package com.prirelia.website.view.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import com.prirelia.website.R
import com.prirelia.website.utilities.SharedPreference

/**
 * The last welcome step before home. Once finished it is not shown again.
 */
class WelcomeActivity : AppCompatActivity() {

    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)
        // After the first launch no layout is set; the activity goes straight home, and the return
        // stops the rest of onCreate.
        if (!prefManager.isFirstTimeLaunch) {
            launchHomeScreen()
            return
        }
        setContentView(R.layout.activity_welcome)
        findViewById<Button>(R.id.btnGetStarted).setOnClickListener { launchHomeScreen() }
    }

    private fun launchHomeScreen() {
        // Two flags are set before leaving: PrefManager's isFirstTimeLaunch for this screen, and
        // SharedPreference's "yes", which getWelcome reads.
        prefManager.isFirstTimeLaunch = false
        SharedPreference.setWelcome(this, "yes")
        startActivity(Intent(this, MainActivity::class.java))
        // finish keeps this screen off the back stack.
        finish()
    }
}
