// Stand-in for Google Maps' fragment (no map service here): its view is a TextView that lists the
// map's markers and camera.
package com.google.android.gms.maps

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class SupportMapFragment : Fragment() {

    private var textView: TextView? = null
    val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        textView = TextView(inflater.context)
        textView!!.text = map.toString()
        map.onChange = { textView?.text = map.toString() }
        return textView
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady(map)
    }
}
