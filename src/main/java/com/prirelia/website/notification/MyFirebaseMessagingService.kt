/*
 * Receives Firebase Cloud Messaging messages and logs where each came from, the body of any
 * notification payload and the contents of any data payload.
 */
package com.prirelia.website.notification

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = MyFirebaseMessagingService::class.java.simpleName
    private var notificationUtils: NotificationUtils? = null
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.e(TAG, "From: " + remoteMessage!!.getFrom()!!)
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification()!!.getBody())
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size > 0) {
            // Reached only when the data map has at least one entry.
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString())
            // A failed parse is caught and logged, so a malformed data payload does not end
            // onMessageReceived with an exception.
            try {
                // Parse the payload as JSON
                JSONObject(remoteMessage.getData().toString())
            } catch (e: Exception) {
                Log.e(TAG, "Exception: " + e.message)
            }

        }
    }


}
