// Stand-in for Firebase's token service: a plain Service whose host calls onTokenRefresh().
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseInstanceIdService : Service() {

    override fun onCreate() {
        super.onCreate()
        FirebaseInstanceId.attach(this)
    }

    open fun onTokenRefresh() {
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
