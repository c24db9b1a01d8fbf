// Stand-in for the Google Maps renderer: it keeps the markers and the camera's position and zoom,
// and shows them as plain text in its fragment's view.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    internal var onChange: (() -> Unit)? = null

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    val markers = ArrayList<Marker>()
    var target: LatLng? = null
        internal set
    var zoom = 2f
        internal set

    private fun changed() {
        onChange?.invoke()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options.position, options.title, ::changed)
        markers.add(marker)
        changed()
        return marker
    }

    fun moveCamera(update: CameraUpdate) {
        update.apply(this)
        changed()
    }

    fun animateCamera(update: CameraUpdate) {
        moveCamera(update)
    }

    /**
     * Ignores durationMs: the camera moves at once and onFinish runs right away, unlike Google
     * Maps, which animates first.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    override fun toString(): String {
        val lines = markers.map { "Marker " + it.title + " at " + it.position?.latitude + ", " + it.position?.longitude }
        return (lines + ("Camera at " + target?.latitude + ", " + target?.longitude + ", zoom " + zoom)).joinToString("\n")
    }
}
