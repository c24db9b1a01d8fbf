/*
 * Holds a Boolean code, a message and a nullable list of address entries with phone numbers,
 * email, location fields and two lat_Long strings.
 */
package com.prirelia.website.model

class ContactModel {
    var code: Boolean? = null
    var companyAddressdetails: ArrayList<ContactData>? = null
    var message: String? = null

    /**
     * An inner class, so each instance needs an enclosing ContactModel; all fields are vals fixed
     * at null in Kotlin code.
     */
    inner class ContactData {

        val id: Int? = null
        val name: String? = null
        val address: String? = null
        val mobile1: String? = null
        val mobile2: String? = null
        val email: String? = null
        val description: String? = null
        val createdDate: String? = null
        val modifiedDate: String? = null
        val country: String? = null
        val state: String? = null
        val city: String? = null
        val lat_Long: String? = null
        val lat_Long2: String? = null
    }
}
