/*
 * Keeps the welcome flag in the private "website" preferences and reports whether a network is
 * connected.
 */
package com.prirelia.website.utilities

import android.content.Context
import android.net.ConnectivityManager

class SharedPreference {

    companion object {
        private const val PREF_NAME = "website"
        private const val WELCOME = "welcome"

        /**
         * "yes" once the welcome screens have been finished; empty before.
         */
        fun getWelcome(context: Context): String {
            // The "" default gives a non-null result when nothing is stored. The !! only settles
            // the platform type.
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(WELCOME, "")!!
        }

        fun setWelcome(context: Context, welcome: String) {
            // commit writes synchronously, so the flag is stored by the time this returns.
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(WELCOME, welcome).commit()
        }

        @Suppress("DEPRECATION")
        fun isConnectingToInternet(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or one that is not connected, gives false.
            return connectivity.activeNetworkInfo?.isConnected == true
        }
    }
}
