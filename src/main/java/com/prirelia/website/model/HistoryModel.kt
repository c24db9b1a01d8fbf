/*
 * Describes one JSON response for Gson to fill by reflection: five lists of company records, plus
 * a message string and a code flag. Gson matches each JSON key to the field whose @SerializedName
 * carries it, so renaming a Kotlin property is harmless, but changing an annotation string breaks
 * the mapping. Any key missing from the JSON leaves its field null, so readers must null-check
 * every list and every record field.
 */
package com.prirelia.website.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class HistoryModel {

    /**
     * The list fields are public var with no private setter, so callers may swap a whole list,
     * unlike the record properties below.
     */
    @SerializedName("historyModel")
    var historyModel: ArrayList<HistoryData>? = null

    @SerializedName("missionModel")
    var missionModel: ArrayList<MissionData>? = null

    @SerializedName("leaderempModels")
    var leaderempModels: ArrayList<LeaderData>? = null

    @SerializedName("visionModel")
    var visionModel: ArrayList<VisionData>? = null

    @SerializedName("corempModels")
    var corempModels: ArrayList<CoreTeamData>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * A Boolean, not a number: JSON true or false lands here, and null means the key was missing.
     */
    @SerializedName("code")
    @Expose
    var code: Boolean? = null

    /**
     * Declared inner, so Kotlin code that builds one needs an enclosing HistoryModel. Every
     * property has a private setter, so outside code can only read it, while Gson writes the
     * backing fields directly by reflection.
     */
    inner class LeaderData {
        @SerializedName("createdDate")
        var createdDate: String? = null
            private set
        @SerializedName("empId")
        var empId: Int? = null
            private set
        @SerializedName("fname")
        var fName: String? = null
            private set
        /**
         * fname, mname and lname are separate nullable parts, and any of them may be null, so
         * joining them for display needs per-part null handling.
         */
        @SerializedName("mname")
        var mName: String? = null
            private set
        @SerializedName("lname")
        var lName: String? = null
            private set
        @SerializedName("deptId")
        var deptId: Int? = null
            private set
        @SerializedName("designationid")
        var designationId: Int? = null
            private set
        @SerializedName("projectid")
        var projectId: Int? = null
            private set
        @SerializedName("specialization")
        var specialization: String? = null
            private set
        @SerializedName("objective")
        var objective: String? = null
            private set
        /**
         * isCore is an Int, unlike the Boolean isPermanent and isDeleted, so Gson fails to parse a
         * JSON boolean sent under this key.
         */
        @SerializedName("isCore")
        var isCore: Int? = null
            private set
        /**
         * Dates stay raw strings with no parsing here, so format rules belong to whoever reads
         * them.
         */
        @SerializedName("joiningdate")
        var joiningDate: String? = null
            private set
        @SerializedName("releavingdate")
        var releavingDate: String? = null
            private set
        @SerializedName("image")
        var image: String? = null
            private set
        @SerializedName("isPermanent")
        var isPermanent: Boolean? = null
            private set
        @SerializedName("isDeleted")
        var isDeleted: Boolean? = null
            private set
        @SerializedName("desiglname")
        var desigLName: String? = null
            private set
    }

    inner class HistoryData {
        @SerializedName("id")
        @Expose
        var id: Int? = null
            private set
        @SerializedName("year")
        @Expose
        var year: String? = null
            private set
        /**
         * The key is spelled achivement, the same as the property; it must match the server's key
         * exactly or the field stays null.
         */
        @SerializedName("achivement")
        @Expose
        var achivement: String? = null
            private set
        @SerializedName("description")
        @Expose
        var description: String? = null
            private set
        @SerializedName("createdDate")
        @Expose
        var createdDate: String? = null
            private set
    }

    /**
     * Holds the same id, description and createdDate keys as VisionData, minus visionName.
     */
    inner class MissionData {
        @SerializedName("id")
        @Expose
        var id: Int? = null
            private set
        @SerializedName("description")
        @Expose
        var description: String? = null
            private set
        @SerializedName("createdDate")
        @Expose
        var createdDate: String? = null
            private set

    }

    /**
     * Carries the same seventeen JSON keys as LeaderData in a different order. Gson matches by
     * key, so order is irrelevant, but the two are distinct types, and a key change must be made
     * in both.
     */
    inner class CoreTeamData {
        @SerializedName("empId")
        var empId: Int? = null
            private set
        @SerializedName("fname")
        var fName: String? = null
            private set
        @SerializedName("mname")
        var mName: String? = null
            private set
        @SerializedName("lname")
        var lName: String? = null
            private set
        @SerializedName("deptId")
        var deptId: Int? = null
            private set
        @SerializedName("designationid")
        var designationId: Int? = null
            private set
        @SerializedName("projectid")
        var projectId: Int? = null
            private set
        @SerializedName("specialization")
        var specialization: String? = null
            private set
        @SerializedName("objective")
        var objective: String? = null
            private set
        @SerializedName("isCore")
        var isCore: Int? = null
            private set
        @SerializedName("joiningdate")
        var joiningDate: String? = null
            private set
        @SerializedName("releavingdate")
        var releavingDate: String? = null
            private set
        @SerializedName("createdDate")
        var createdDate: String? = null
            private set
        @SerializedName("isPermanent")
        var isPermanent: Boolean? = null
            private set
        @SerializedName("isDeleted")
        var isDeleted: Boolean? = null
            private set
        @SerializedName("image")
        var image: String? = null
            private set
        @SerializedName("desiglname")
        var desigLName: String? = null
            private set
    }

    /**
     * Adds visionName to the id, description and createdDate shared with MissionData.
     */
    inner class VisionData {
        @SerializedName("id")
        @Expose
        var id: Int? = null
            private set
        @SerializedName("description")
        @Expose
        var description: String? = null
            private set
        @SerializedName("createdDate")
        @Expose
        var createdDate: String? = null
            private set
        @SerializedName("visionName")
        @Expose
        var visionName: String? = null
            private set

    }
}
