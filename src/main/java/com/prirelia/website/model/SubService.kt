/*
 * Describes a Gson-parsed response of sub-service entries under subServiceDetails, plus a status
 * flag and a message. status and message have private setters, while the list stays publicly
 * writable. Each entry is read-only outside its class, and any key missing from the JSON leaves
 * its field null.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SubService {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("message")
    @Expose
    var message: String? = null
        private set

    /**
     * Unlike status and message, this property has a public setter, so outside code may swap or
     * null out the list after parsing.
     */
    @SerializedName("subServiceDetails")
    @Expose
    var subServiceDetails: ArrayList<SubServiceData>? = null

    inner class SubServiceData {

        @SerializedName("serviceId")
        @Expose
        var serviceId: Int? = null
            private set

        @SerializedName("description")
        @Expose
        var description: String? = null
            private set

        @SerializedName("id")
        @Expose
        var id: Int? = null
            private set

        @SerializedName("subServiceName")
        @Expose
        var subServiceName: String? = null
            private set

        @SerializedName("modifiedDate")
        @Expose
        var modifiedDate: String? = null
            private set

        @SerializedName("createdDate")
        @Expose
        var createdDate: String? = null
            private set

        /**
         * isDeleted is carried as data only; entries marked deleted are not removed during
         * parsing.
         */
        @SerializedName("isDeleted")
        @Expose
        var isDeleted: Boolean? = null
            private set

        @SerializedName("image")
        @Expose
        var image: String? = null
            private set

    }

}
