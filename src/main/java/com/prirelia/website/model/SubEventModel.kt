/*
 * Describes a Gson-parsed response of sub-event entries under subEventDetails, with a status flag
 * and a message. Fields are private and read through hand-written getters. Gson still fills them,
 * because it sets fields directly by reflection rather than through these methods.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SubEventModel {

    @SerializedName("status")
    @Expose
    private var status: Boolean? = null

    @SerializedName("message")
    @Expose
    private var message: String? = null

    @SerializedName("subEventDetails")
    @Expose
    private var subEventDetails: ArrayList<SubEventData>? = null

    /**
     * Offers getters only, so its values can be set solely by parsing.
     */
    inner class SubEventData {

        @SerializedName("id")
        @Expose
        private var id: Int? = null

        @SerializedName("eventId")
        @Expose
        private var eventId: Int? = null

        @SerializedName("image")
        @Expose
        private var image: String? = null

        @SerializedName("eventName")
        @Expose
        private var eventName: String? = null

        fun getId(): Int? {
            return id
        }

        fun getEventId(): Int? {
            return eventId
        }

        fun getImage(): String? {
            return image
        }

        fun getEventName(): String? {
            return eventName
        }


    }

    fun getStatus(): Boolean? {
        return status
    }

    fun getMessage(): String? {
        return message
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    fun getSubEventDetails(): ArrayList<SubEventData>? {
        return subEventDetails
    }

    /**
     * The only setter in this file; it lets callers replace the parsed list, or pass null so later
     * reads of getSubEventDetails return null.
     */
    fun setSubEventDetails(subEventDetails: ArrayList<SubEventData>?) {
        this.subEventDetails = subEventDetails
    }
}
