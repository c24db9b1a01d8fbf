/*
 * Holds a Boolean code, a message and a nullable list of client entries, each carrying four
 * nullable strings.
 */
package com.prirelia.website.model

class ClientModel {
    var code: Boolean? = null
    var clientdetails: ArrayList<ClientData>? = null
    var message: String? = null


    inner class ClientData {

        val clientName: String? = null
        val description: String? = null
        val designation: String? = null
        val image: String? = null
    }
}
