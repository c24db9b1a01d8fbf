/*
 * Describes a Gson-parsed response listing job openings under openingdetails, with a code flag and
 * a message. Every field carries @Expose, so parsing works whether or not the Gson instance
 * filters on that annotation.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class JobsModel {

    @SerializedName("code")
    @Expose
    var code: Boolean? = null

    @SerializedName("openingdetails")
    @Expose
    var openingdetails: ArrayList<JobsData>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * Outside Kotlin code can only read these properties through their private setters. experience
     * and openingDate stay free-form strings, so no number or date checks happen during parsing.
     */
    inner class JobsData {
        @SerializedName("jobPosition")
        @Expose
        var jobPosition: String? = null
            private set
        @SerializedName("experience")
        @Expose
        var experience: String? = null
            private set
        @SerializedName("jobDescription")
        @Expose
        var jobDescription: String? = null
            private set
        @SerializedName("technologies")
        @Expose
        var technologies: String? = null
            private set
        @SerializedName("openingDate")
        @Expose
        var openingDate: String? = null
            private set

    }
}
