/*
 * Builds the tour JSON shared by the preview tests and opens TourPreviewActivity on it. loc and hl
 * format one location and one highlight, PREVIEW_JSON assembles tour 1 from them, and startPreview
 * saves the content and then opens direction 5 with the screen fully set up.
 */
package com.evvitra.guide.preview

import android.content.Intent
import com.evvitra.guide.saveContent
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import guide.app.core.util.Constants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * order is the id's last digit, so 101 gives 1 and 102 gives 2; every location sits at longitude
 * 10 and the given latitude.
 */
private fun loc(id: Int, title: String, start: Boolean, preview: Boolean, lat: Int) =
    """{"id":$id,"audioTitle":"$title","mapMarker":"m/$id.png","order":${id % 10},"startLocation":$start,"preview":$preview,"location":{"lat":$lat,"lng":10}}"""

/**
 * The latitude is 2 followed by the id, so highlight 11 sits at 211; type 1 is titled Nature, any
 * other type Food.
 */
private fun hl(id: Int, title: String, type: Int) =
    """{"id":$id,"title":"$title","mapMarker":"m/$id.png","highlightType":{"id":$type,"title":"${if (type == 1) "Nature" else "Food"}"},"location":{"lat":2$id,"lng":10}}"""

/** Tour 1: direction 5 (a start with preview, a stop without), direction 6 (one stop); three highlights in two categories. */
val PREVIEW_JSON = """{"tours":[{"id":1,"tourMenu":{
 "tourHighlight":{"allHighLights":[${hl(11, "Waterfall", 1)},${hl(12, "Beach Bar", 2)},${hl(13, "Lava Field", 1)}],
  "allHighLightCategories":[{"id":1,"title":"Nature"},{"id":2,"title":"Food"}]},
 "tourPreview":{"directions":[{"id":5,"locations":[${loc(101, "Start", true, true, 1)},${loc(102, "Stop", false, false, 2)}]},
  {"id":6,"locations":[${loc(201, "North", false, true, 3)}]}],
  "tourRoute":[{"lat":1,"lng":10},{"lat":2,"lng":10}],"mapCenter":{"lat":1.5,"lng":10},"mapZoom":11}}}]}"""

/**
 * json defaults to PREVIEW_JSON; a caller can pass an edited copy, as PreviewMapTest does to drop
 * a marker image.
 */
fun startPreview(json: String = PREVIEW_JSON): ActivityController<TourPreviewActivity> {
    saveContent(json)
    val intent = Intent(RuntimeEnvironment.getApplication(), TourPreviewActivity::class.java)
        .putExtra(Constants.EXTRA_TOUR_ID, 1).putExtra(Constants.EXTRA_DIRECTION_ID, 5)
    return Robolectric.buildActivity(TourPreviewActivity::class.java, intent).setup()
}
