package com.prirelia.website.notification

import android.content.Context
import android.content.Intent
import android.util.Log
import android.support.v4.content.LocalBroadcastManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    private val TAG = MyFirebaseInstanceIDService::class.java.simpleName

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // The token may be null. A null regId is still stored and the broadcast is still sent.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // Saving reg id to shared preferences
        storeRegIdInPref(refreshedToken)

        sendRegistrationToServer(refreshedToken)

        // Notify UI that registration has completed
        val registrationComplete = Intent(Config.REGISTRATION_COMPLETE)
        registrationComplete.putExtra("token", refreshedToken)
        // The broadcast stays within this app process. Receivers read the "token" extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)

    }

    private fun sendRegistrationToServer(token: String?) {
        Log.e(TAG, "sendRegistrationToServer: " + token)
    }

    private fun storeRegIdInPref(token: String?) {
        val pref = applicationContext.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("regId", token)
        // commit writes synchronously before returning, unlike apply.
        editor.commit()
    }
}
