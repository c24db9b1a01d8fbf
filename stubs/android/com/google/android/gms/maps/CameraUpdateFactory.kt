// Stand-in for Google Maps' camera updates: each one changes the kept camera position or zoom.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> Unit)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.target = latLng }

    @JvmStatic
    fun zoomIn() = CameraUpdate { it.zoom += 1f }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { it.zoom = zoom }
}
