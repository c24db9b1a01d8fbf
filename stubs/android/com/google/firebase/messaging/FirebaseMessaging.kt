// Stand-in for Firebase Messaging's topic subscriptions: it remembers the topics.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {

    val topics = LinkedHashSet<String>()

    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
