/*
 * Declares the Retrofit endpoints of the website's API, each returning an unexecuted Call whose
 * body Gson turns into a raw JsonObject. Reads go through GET properties or methods, with path
 * segments filled from string ids, and the contact and job application forms go out as
 * form-encoded POST fields under the exact names given. A Call produced here does nothing until it
 * is executed or enqueued, which MainActivityPresenter.callMeth does.
 */
package com.prirelia.website.network

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiInterface {


    /**
     * The leading slash makes this path absolute, so it resolves against the host of the base URL
     * and drops any path the base URL carries, unlike the relative paths below.
     */
    @GET("/todos/1")
    fun comments(): Call<JsonObject>


    //============================= History =============================//

    @get:GET("history")
    val history: Call<JsonObject>

    //============================= About =============================//

    @get:GET("about")
    val about: Call<JsonObject>

    //============================= Services =============================//

    @get:GET("service")
    val services: Call<JsonObject>

    //============================= Clients =============================//

    @get:GET("client")
    val clients: Call<JsonObject>

    //============================= Jobs =============================//

    @get:GET("JobOpening")
    val jobs: Call<JsonObject>

    //============================= Contact =============================//

    @get:GET("companyaddress")
    val contact: Call<JsonObject>

    //============================= Contact Us =============================//

    @FormUrlEncoded
    @POST("contactus")
    fun sendMessage(@Field("Fname") Fname: String,
                    @Field("Lname") Lname: String,
                    @Field("Mobile") Mobile: String,
                    @Field("Email") Email: String,
                    @Field("Message") Message: String): Call<JsonObject>


    //============================= Get Career Details =============================//

    @get:GET("career")
    val careerDetails: Call<JsonObject>


    //============================= Get Sub Services =============================//

    @GET("SubService/GetSubService/{serviceId}")
    fun getSubServices(@Path("serviceId") serviceId: String): Call<JsonObject>



    //============================= Get All Event Details =============================//

    @get:GET("events")
    val events: Call<JsonObject>

    //============================= Get Event's Sub Events =============================//

    @GET("subevent/{eventId}")
    fun getSubEvent(@Path("eventId") eventId: String): Call<JsonObject>

    //============================= Apply for a Job =============================//

    @FormUrlEncoded
    @POST("apply")
    fun apply(@Field("firstName") firstName: String,
              @Field("lastName") lastName: String,
              @Field("emailID") emailID: String,
              @Field("MobileNumber") MobileNumber: String,
              @Field("yearExp") yearExp: String,
              @Field("currentCompany") currentCompany: String,
              @Field("currentCTC") currentCTC: String,
              @Field("expectedCTC") expectedCTC: String,
              @Field("file") file: String): Call<JsonObject>


    //============================= Request a Quote =============================//

    @get:GET("RequestQuote")
    val requestQuote: Call<JsonObject>

    //============================= Notifications =============================//

    @get:GET("notifications")
    val notifications: Call<JsonObject>


}
