/*
 * Wraps a private shared-preferences file that holds one flag, whether the app is launching for
 * the first time; the flag reads as true until something stores false.
 */
package com.prirelia.website.view.activities

import android.content.Context
import android.content.SharedPreferences

class PrefManager
(internal var _context: Context) {
    internal var pref: SharedPreferences
    internal var editor: SharedPreferences.Editor
    internal var PRIVATE_MODE = Context.MODE_PRIVATE

    // First time launch
    var isFirstTimeLaunch: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)
        set(isFirstTime) {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
            // commit writes synchronously, so the flag is saved before the setter returns.
            editor.commit()
        }

    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

    companion object {
        // Shared preferences file name
        private val PREF_NAME = "androidhive-welcome"

        private val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
    }
}
