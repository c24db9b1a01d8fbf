/*
 * Describes a Gson-parsed list of quote questions with a status flag and a message. Every field is
 * marked @Expose and stays null when its key is missing.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class RequestQuoteModel {

    @Expose
    @SerializedName("status")
    var status: Boolean? = null

    @Expose
    @SerializedName("questionsList")
    var questionsList: ArrayList<RequestQuoteData>? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    inner class RequestQuoteData {
        @Expose
        @SerializedName("questionId")
        var questionId: Int? = null
            private set

        @Expose
        @SerializedName("question")
        var question: String? = null
            private set

        /**
         * questionTypeId is a String although questionId is an Int, so Gson reads a numeric JSON
         * value here as text.
         */
        @Expose
        @SerializedName("questionTypeId")
        var questionTypeId: String? = null
            private set
    }
}
