package app.widget

import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.Marker

/**
 * A touch listener for a view of a map's info window (the window is drawn, not clickable): a
 * touch released on the view is a click on it for the marker whose window it shows.
 */
abstract class InfoWindowTouchListener(private val view: View?) : View.OnTouchListener {
    var marker: Marker? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view?.isPressed = event.action == MotionEvent.ACTION_DOWN
        val marker = marker
        if (event.action == MotionEvent.ACTION_UP && marker != null) onClickConfirmed(v, marker)
        return true
    }

    protected abstract fun onClickConfirmed(v: View, marker: Marker)
}
