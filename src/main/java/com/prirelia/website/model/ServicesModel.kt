/*
 * Describes a Gson-parsed response that lists services under servicedetails, with a status flag
 * and a message. Each entry's properties have private setters, so app code only reads them while
 * Gson writes their backing fields by reflection. Missing keys stay null.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ServicesModel {

    @SerializedName("status")
    @Expose
    var status: Boolean? = null

    @SerializedName("servicedetails")
    @Expose
    var servicedetails: ArrayList<ServicesData>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    inner class ServicesData {
        @SerializedName("modifiedDate")
        @Expose
        var modifiedDate: String? = null
            private set
        @SerializedName("createdDate")
        @Expose
        var createdDate: String? = null
            private set
        @SerializedName("image")
        @Expose
        var image: String? = null
            private set
        @SerializedName("description")
        @Expose
        var description: String? = null
            private set
        /**
         * isDeleted arrives as plain data and nothing here filters on it, so entries flagged
         * deleted still appear in servicedetails unless a reader drops them.
         */
        @SerializedName("isDeleted")
        @Expose
        var isDeleted: Boolean? = null
            private set
        @SerializedName("serviceName")
        @Expose
        var serviceName: String? = null
            private set
        @SerializedName("serviceId")
        @Expose
        var serviceId: Int? = null
            private set

    }
}
