/*
 * Holds a Boolean status, a message and a nullable list of events with an id, a name and an image.
 */
package com.prirelia.website.model

class EventsModel {
    var status: Boolean? = null
    var eventdetails: ArrayList<EventsData>? = null
    var message: String? = null

    inner class EventsData {

        val eventId: Int? = null
        val eventName: String? = null
        val image: String? = null
    }
}
