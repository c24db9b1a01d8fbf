/*
 * Holds a response with a Boolean code, a message and two nullable lists, one of career entries
 * and one of employee talk entries.
 */
package com.prirelia.website.model

class CareerModel {
    var code: Boolean? = null
    var personalityModel: ArrayList<CareerData>? = null
    var employeeTalkModel: ArrayList<EmpTalkData>? = null
    var message: String? = null


    /**
     * An inner class, so each instance needs an enclosing CareerModel; every field is a val
     * initialised to null, so Kotlin code cannot assign it afterwards.
     */
    inner class EmpTalkData {


        val id: Int? = null
        val designationId: Int? = null
        val empId: Int? = null
        val description: String? = null
        val createdDate: String? = null
        val modifiedDate: String? = null
        val isDeleted: Boolean? = null
        val empName: String? = null
        val designation: String? = null
        val image: String? = null
    }

    inner class CareerData {

        val careerId: Int? = null
        val type: String? = null
        val description: String? = null
        val createdDate: String? = null
        val modifiedDate: String? = null
        val isDeleted: Boolean? = null
    }
}
