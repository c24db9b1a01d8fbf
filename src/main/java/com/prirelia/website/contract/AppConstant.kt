package com.prirelia.website.contract

import java.net.URI

/**
 * Addresses of the company API. The system property api.base.url is the setting that points the
 * app at a server; without it the API on this machine (port 8080) is used.
 */
interface AppConstant {

    object BASE_URL {
        // Retrofit's base URL: it must end in "/", and its path holds the API's endpoints.
        val BASE_URL: String = System.getProperty("api.base.url", "http://localhost:8080/api/")

        // Scheme and host only. Image fields are full URLs, and callers append the text from
        // their last ':' on, that is the port and the path.
        val BASE_URL_IMAGE: String = URI(BASE_URL).let { it.scheme + "://" + it.host }

        const val STATUS_SUCCESS = true
    }
}
