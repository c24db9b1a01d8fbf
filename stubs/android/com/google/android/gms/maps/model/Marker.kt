// Stand-in for a Google Maps marker.
package com.google.android.gms.maps.model

class Marker(val position: LatLng?, val title: String?, private val changed: () -> Unit) {
    var isInfoWindowShown = false
        private set

    fun showInfoWindow() {
        isInfoWindowShown = true
        changed()
    }
}
