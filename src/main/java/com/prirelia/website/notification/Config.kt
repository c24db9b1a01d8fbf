package com.prirelia.website.notification

object Config {
    // Topic every installation subscribes to once registration completes.
    const val TOPIC_GLOBAL = "global"

    // Local broadcast actions.
    const val REGISTRATION_COMPLETE = "registrationComplete"
    const val PUSH_NOTIFICATION = "pushNotification"

    // Preferences file that holds "regId".
    const val SHARED_PREF = "firebase"
}
