package com.evvitra.guide.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Holds a map. The map draws a marker's info window as a picture, so touches on the window are
 * handed to the window's view here, placed above the marker (bottomOffset pixels higher).
 */
class MapWrapperLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var googleMap: GoogleMap? = null
    var bottomOffset = 0
    var marker: Marker? = null
    var infoWindow: View? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val map = googleMap
        val marker = marker
        val window = infoWindow
        var handled = false
        if (map != null && marker != null && window != null && marker.isInfoWindowShown) {
            val point = map.projection.toScreenLocation(marker.position)
            val copy = MotionEvent.obtain(ev)
            copy.offsetLocation(-point.x + window.width / 2f, -point.y + window.height + bottomOffset.toFloat())
            handled = window.dispatchTouchEvent(copy)
            copy.recycle()
        }
        return handled || super.dispatchTouchEvent(ev)
    }
}
