// Stand-in for Firebase's push message: sender, an optional notification body and a data map,
// read from the extras its host hands over ("from", "body", and every other key as data).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val extras: Bundle) {

    class Notification(private val body: String?) {
        fun getBody(): String? = body
    }

    fun getFrom(): String? = extras.getString("from")

    fun getNotification(): Notification? = extras.getString("body")?.let { Notification(it) }

    fun getData(): Map<String, String> =
        extras.keySet().filter { it != "from" && it != "body" }.associateWith { extras.get(it).toString() }
}
