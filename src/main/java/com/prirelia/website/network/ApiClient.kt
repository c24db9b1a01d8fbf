/*
 * Supplies Retrofit instances for the app's API at AppConstant.BASE_URL, both parsing bodies with
 * Gson. client builds a fresh instance on every read, while clientNew builds one lazily with long
 * OkHttp timeouts and returns that same instance afterwards.
 */
package com.prirelia.website.network

import com.prirelia.website.contract.AppConstant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient : AppConstant {
    companion object {
        var retrofit: Retrofit? = null
        private var retrofitNew: Retrofit? = null
        val client: Retrofit
            get() {
                // Runs on every access, so each read returns a new Retrofit with default OkHttp
                // timeouts and overwrites the public retrofit field.
                retrofit = Retrofit.Builder()
                        .baseUrl(AppConstant.BASE_URL.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                return retrofit!!
            }

        /**
         * Built once, with five-minute timeouts, and kept apart from the instance client builds.
         */
        val clientNew: Retrofit
            get() {
                // The null check makes later reads reuse the first instance.
                if (retrofitNew == null) {
                    val client = OkHttpClient.Builder()
                            .readTimeout(5, TimeUnit.MINUTES)
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .build()
                    retrofitNew = Retrofit.Builder()
                            .baseUrl(AppConstant.BASE_URL.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build()
                }
                return retrofitNew!!
            }
    }


}
