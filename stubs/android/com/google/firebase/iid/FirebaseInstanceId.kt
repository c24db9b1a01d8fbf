// Stand-in for Firebase Instance ID (not served for this app; push needs Google's servers).
// The token is an id made once on this install and kept in the app's preferences.
package com.google.firebase.iid

import android.content.Context
import java.util.UUID

class FirebaseInstanceId private constructor() {

    private var context: Context? = null
    private var id: String? = null

    val token: String?
        get() {
            if (id == null) {
                val pref = context?.getSharedPreferences("firebase-iid", Context.MODE_PRIVATE)
                id = pref?.getString("token", null) ?: UUID.randomUUID().toString().also {
                    pref?.edit()?.putString("token", it)?.apply()
                }
            }
            return id
        }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance

        internal fun attach(context: Context) {
            instance.context = context.applicationContext
        }
    }
}
