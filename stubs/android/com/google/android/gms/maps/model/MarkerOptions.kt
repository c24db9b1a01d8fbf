// Stand-in for Google Maps' marker options: position and title.
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
    var title: String? = null

    fun position(latLng: LatLng): MarkerOptions {
        position = latLng
        return this
    }

    fun title(text: String): MarkerOptions {
        title = text
        return this
    }
}
