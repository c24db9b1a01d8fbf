/*
 * Retrofit endpoints that each POST a JSON string the caller has already built as the raw body and
 * return a call typed to User. The companion object exposes the base URL from AppConstant.
 */
package com.prirelia.website

import com.prirelia.website.contract.AppConstant
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiInterface  {

     /**
      * The body is a ready-made String, so the caller must build valid JSON; this header only
      * labels the content type.
      */
     @Headers("Content-Type: application/json")
    @POST("contactus")
        fun getUser(@Body body: String):Call<User>

    @Headers("Content-Type: application/json")
    @POST("ApplyJob")
        fun getJobs(@Body body: String):Call<User>

    @Headers("Content-Type: application/json")
    @POST("RequestQuote")
    fun getQuote(@Body body: String):Call<User>

    companion object {
        val URL_BASE = AppConstant.BASE_URL.BASE_URL

    }

}
