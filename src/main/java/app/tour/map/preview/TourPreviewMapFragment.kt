/*
 * Shows a tour preview on a Google map: markers for the active direction's locations and for the
 * tour's highlights, a blue route line, and one shared info window whose look depends on the
 * marker's item type. When the map is delivered through getMapAsync, setupGoogleMap clears it,
 * installs the marker-click and info-window handlers, and rebuilds markerLocationMap. The click
 * handlers, the info-window adapter and both bus subscribers read that Marker-to-item map. Each
 * marker icon comes from the app bitmap cache, then from a local file, or else from a download
 * whose callback adds the marker later through the presenter. Player and bookmark events from the
 * bus update the shared play/pause and bookmark icons and reopen the matching marker's window.
 */
package app.tour.map.preview

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import app.base.TourAction
import guide.app.core.helper.AppUtils
import app.detail.TourDetailContract
import app.event.BookmarkUpdateEvent
import guide.app.core.events.BusProvider
import app.event.PlayerUpdateEvent
import app.event.tour.DirectionChangedEvent
import app.tour.map.TourMapView
import app.tour.presenter.HighlightMarkerCallback
import app.tour.presenter.LocationMarkerCallback
import app.tour.presenter.ThumbnailLoadCallback
import app.tour.presenter.TourPreviewMapPresenter
import app.util.FileUtils
import app.widget.InfoWindowTouchListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evvitra.guide.app.App
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.ActiveTour
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.model.TourLocationInterface
import com.evvitra.guide.view.MapWrapperLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.squareup.otto.Subscribe
import java.util.HashMap

/**
 * Implements TourMapView, so the presenter reaches these methods through presenter.view. The
 * info-window fields below are filled once by initInfoWindow and reused for every marker.
 */
class TourPreviewMapFragment
  : BaseMapFragment<TourPreviewMapPresenter>(), TourMapView, TourDetailContract.MapCallback {

    // The single inflated window returned by getInfoContents for every marker. It is null until
    // initInfoWindow runs.
    var infoWindowView: View? = null

    var playButtonView: View? = null
    var windowBodyView: View? = null
    var lockHolderView: View? = null
    var itemTitleView: TextView? = null
    var likeCountView: TextView? = null
    var locationImageView: RoundedImageView? = null
    var highlightTypeView: TextView? = null
    var playPauseView: ImageView? = null
    var tintedIconView: ImageView? = null
    var likeIconView: ImageView? = null
    var infoWindowLayout: FrameLayout? = null
    var bookmarkIconView: ImageView? = null
    // Each time the window is drawn, these three listeners have their marker reassigned, so a
    // touch acts on the marker whose window was drawn last. They are lateinit, so reading them
    // before initInfoWindow throws.
    lateinit var playListener: InfoWindowTouchListener
    lateinit var bodyListener: InfoWindowTouchListener
    lateinit var lockListener: InfoWindowTouchListener
    // Views looked up by id from the fragment's root view. It is emptied in onDestroyView so
    // lookups never return views from a destroyed hierarchy.
    private var viewCache: HashMap<Int, View>? = null
    // isPlaying and playingLocationId mirror the last matching PlayerUpdateEvent; -1 means no
    // location is playing and is set again when playback completes.
    var isPlaying: Boolean = false
    // Replaced by a new empty map on each setupGoogleMap call, because googleMap.clear() drops the
    // old markers. It is set to null in onDestroy, and both subscribers return early when it is
    // null.
    var markerLocationMap: HashMap<Marker, TourLocationInterface>? = null
    var playingLocationId: Int = -1
    var selectedMarker: Marker? = null
    // Keyed by Marker and holding at most 30 entries, because LruCache's default sizeOf counts
    // entries. ThumbnailLoadCallback fills it with thumbnails loaded on marker clicks.
    var markerBitmapCache = LruCache<Marker, Bitmap>(30)
    var isBookmarked: Boolean = false
    // Assigned by the map-ready callback in addMapFragment, or by setupGoogleMap. onTourActivated,
    // addLocationMarker and the subscribers read it, so they throw if they run before the map has
    // arrived.
    lateinit var googleMap: GoogleMap

    // Creates the cache on first use and returns null when the fragment has no view. An id that is
    // missing from the layout is stored as null and searched again on the next call, since get
    // cannot tell it from an absent key.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!!.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    // Only empties the cache; the map instance is kept for reuse.
    public override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    // Redraws the markers for the new direction through setupGoogleMap, then posts
    // DirectionChangedEvent with the same id for other listeners.
    override fun onTourActivated(tour: ActiveTour?, directionId: Int) {
        super.onTourActivated(tour, directionId)
        setupGoogleMap(googleMap)
        BusProvider.post(DirectionChangedEvent(directionId))
    }

    // Registers a fresh MapReadyCallback on each call, and does nothing while no map fragment is
    // attached.
    override fun loadMapAsync() {
        val fragment = getMapFragment()
        if (fragment != null) {
            fragment.getMapAsync(MapReadyCallback(this))
        }
    }

    // Does the same as loadMapAsync: it looks up the tagged map fragment and registers a
    // MapReadyCallback on it.
    override fun initMapCallback() {
        val mapFragment = getMapFragment()
        if (mapFragment != null) {
            mapFragment.getMapAsync(MapReadyCallback(this))
        }
    }

    // Looks up the fragment by the tag that addMapFragment uses, and returns null when it is
    // absent or of another type.
    override fun getMapFragment(): SupportMapFragment? {
        val fragment = childFragmentManager.findFragmentByTag("google.map.fragment")
        return if (fragment is SupportMapFragment) fragment else null
    }

    // Inflated without a parent because the view is handed to the map through getInfoContents
    // instead of being added to this layout.
    override fun initInfoWindow() {
        infoWindowView = LayoutInflater.from(activity)
            .inflate(com.evvitra.guide.R.layout.layout_preview_info_window, null)
        playButtonView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.playButton)
        windowBodyView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.windowBody)
        lockHolderView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.lockHolder)
        itemTitleView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.itemTitle)
        likeCountView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.likeCountText)
        locationImageView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.locationImage)
        likeIconView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.ivLike)
        tintedIconView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.imageView5)
        infoWindowLayout = infoWindowView!!.findViewById(com.evvitra.guide.R.id.flInfoWindow)
        bookmarkIconView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.ivBookmarkHighlight)
        highlightTypeView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.tvHighlightType)
        playPauseView = infoWindowView!!.findViewById(com.evvitra.guide.R.id.ivInfoPlayPause)
        // Each listener wraps one touchable region of the window: the play button, the body and
        // the lock holder.
        playListener = PlayTouchListener(this, playButtonView)
        bodyListener = BodyTouchListener(this, windowBodyView)
        lockListener = LockTouchListener(this, lockHolderView)
        playButtonView!!.setOnTouchListener(playListener)
        windowBodyView!!.setOnTouchListener(bodyListener)
        lockHolderView!!.setOnTouchListener(lockListener)
        PlayTouchListener.bind(this)

        // The non-null assertion below throws if the layout has no myLocation view; this runs from
        // onViewCreated, when the root view exists.
        val customLocationButton = findCachedView(com.evvitra.guide.R.id.myLocation) as AppCompatImageButton?
        customLocationButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mapFragment = getMapFragment()
                if (mapFragment != null) {
                    // Forward the click to the map's built-in my-location button
                    val view = mapFragment.requireView().findViewById<View>(Integer.parseInt("1"))
                    val parent = view.parent as View
                    val btnMyLocation = parent.findViewById<View>(Integer.parseInt("2"))
                    btnMyLocation?.performClick()
                }
            }
        })
    }

    // Registered under the same tag that getMapFragment searches for, so onResume adds a map only
    // once. getMapAsync is called on the fragment object directly, so it does not have to wait for
    // the transaction to finish.
    override fun addMapFragment(supportMapFragment: SupportMapFragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(com.evvitra.guide.R.id.mapFragmentContainer, supportMapFragment, "google.map.fragment")
        transaction.commit()
        supportMapFragment.getMapAsync(object : OnMapReadyCallback {
            // Stores the map, builds its contents, then gives the map to MapWrapperLayout with a
            // zero bottom offset; that layout is also told the current marker and window in
            // getInfoContents.
            override fun onMapReady(googleMap: GoogleMap) {
                this@TourPreviewMapFragment.googleMap = googleMap
                setupGoogleMap(googleMap)
                val mapWrapperLayout = findCachedView(com.evvitra.guide.R.id.mapWrapperLayout) as MapWrapperLayout?
                mapWrapperLayout!!.googleMap = googleMap
                mapWrapperLayout.bottomOffset = 0
            }
        })
    }

    // Does nothing when the map is null or the fragment is detached. Otherwise it fully rebuilds
    // the map's contents, so it is safe to call again whenever the tour or direction changes.
    fun setupGoogleMap(googleMap: GoogleMap?) {
        if (googleMap != null && activity != null) {
            val uiSettings: UiSettings = googleMap.uiSettings
            uiSettings.setMapToolbarEnabled(false)
            // The my-location layer is enabled only when both fine and coarse location permissions
            // have been granted.
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true)
            }
            googleMap.clear()
            // Returning true consumes the click, so the map's default handling is skipped. This
            // handler moves the camera to zoom 12 and opens the window itself.
            googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker?): Boolean {
                    selectedMarker = marker
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker!!.position, 12.0f))
                    // For a TourLocation, pause shows only while playing and when its id equals
                    // playingLocationId. For example, playingLocationId 7 and clicked id 7 gives
                    // pause, while id 8 gives play. Any other item sets the bookmark icon from
                    // bookMarked.
                    if (markerLocationMap!!.get(marker) is TourLocation) {
                        if (isPlaying) {
                            val tourLocation = markerLocationMap!!.get(marker)
                            if (tourLocation!!.getId() == playingLocationId) {
                                playPauseView!!.setImageResource(com.evvitra.guide.R.drawable.ic_pause)
                            } else {
                                playPauseView!!.setImageResource(com.evvitra.guide.R.drawable.ic_play)
                            }
                        } else {
                            playPauseView!!.setImageResource(com.evvitra.guide.R.drawable.ic_play)
                        }
                    } else {
                        val tourLocation = markerLocationMap!!.get(marker)
                        if (tourLocation!!.bookMarked) {
                            bookmarkIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_highlight_bookmark_active)
                        } else {
                            bookmarkIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_bookmark_outline)
                        }
                    }
                    // The map draws the window as it is when shown, so its icons are set first.
                    marker.showInfoWindow()
                    // The thumbnail is loaded at 200 by 200 into markerBitmapCache for this
                    // marker. It is skipped when the thumbnail string is null or empty.
                    val bitmapCache = markerBitmapCache
                    val currentMarker = selectedMarker!!
                    val locationItem = markerLocationMap!!.get(marker)
                    if (locationItem != null) {
                        val thumbnail = locationItem.getThumbnail()
                        if (!TextUtils.isEmpty(thumbnail)) {
                            App.instance.imageLoader.loadBitmap(
                                thumbnail,
                                ThumbnailLoadCallback(bitmapCache, marker, currentMarker),
                                200,
                                200
                            )
                        }
                    }
                    return true
                }
            })

            googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                // Returning null keeps the map's default window frame, so the map then calls
                // getInfoContents for the inner view.
                override fun getInfoWindow(marker: Marker): View? {
                    return null
                }
                // A marker missing from markerLocationMap makes the non-null assertion below
                // throw. The same views are restyled here for either item type on every call.
                override fun getInfoContents(marker: Marker): View? {
                    val locationItem = markerLocationMap!!.get(marker)
                    AppUtils.loadImage(
                        context,
                        locationItem!!.getThumbnail(),
                        locationImageView,
                        com.evvitra.guide.R.color.transparent
                    )
                    if (locationItem is TourLocation) {
                        highlightTypeView?.setVisibility(View.GONE)
                        bookmarkIconView?.setVisibility(View.GONE)

                        infoWindowLayout?.setBackgroundResource(com.evvitra.guide.R.drawable.shape_map_info_window)

                        // Play controls show when the location has a preview or the tour is
                        // purchased; otherwise the lock holder replaces them. For example, no
                        // preview and not purchased shows the lock and hides play.
                        val hasPreview = locationItem.hasPreview()
                            || Prefs.getPrefs().purchases.isTourPurchased(tourId)
                        playPauseView?.setVisibility(if (hasPreview) View.VISIBLE else View.GONE)
                        lockHolderView?.setVisibility(if (hasPreview) View.GONE else View.VISIBLE)
                        playButtonView?.setVisibility(if (hasPreview) View.VISIBLE else View.GONE)

                        itemTitleView?.setTextColor(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.white))
                        likeCountView?.setTextColor(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.white))

                        likeIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_shaka_white)
                        tintedIconView!!.getDrawable()
                            .setTint(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.black_info_window))
                    } else {
                        // The highlight-type label shows only for a type with a non-empty title.
                        // The bookmark state is copied into isBookmarked.
                        val type = locationItem.highlightType
                        if (type != null && !TextUtils.isEmpty(type.title)) {
                            highlightTypeView?.setVisibility(View.VISIBLE)
                            highlightTypeView?.setText(type.title)
                        } else {
                            highlightTypeView?.setVisibility(View.GONE)
                        }
                        isBookmarked = locationItem.getBookMarked()
                        lockHolderView?.setVisibility(View.GONE)
                        playButtonView?.setVisibility(View.VISIBLE)
                        playPauseView?.setVisibility(View.GONE)
                        bookmarkIconView?.setVisibility(View.VISIBLE)
                        infoWindowLayout?.setBackgroundResource(com.evvitra.guide.R.drawable.shape_map_info_window_white_transparent)

                        itemTitleView?.setTextColor(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.colorPrimaryDark))
                        likeCountView?.setTextColor(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.colorPrimaryDark))

                        likeIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_shaka)
                        tintedIconView!!.getDrawable()
                            .setTint(ContextCompat.getColor(context!!, com.evvitra.guide.R.color.white_transparent_1))
                    }

                    // The title comes from the marker, which was set from the audio title or the
                    // highlight title when the marker was added.
                    itemTitleView?.setText(marker.title)
                    likeCountView?.setText(locationItem.getLikes().toString())

                    // The wrapper layout and the three listeners receive this marker so that
                    // touches on the window's sub-views can be tied to it.
                    val mapWrapperLayout = findCachedView(com.evvitra.guide.R.id.mapWrapperLayout) as MapWrapperLayout?
                    mapWrapperLayout!!.marker = marker
                    mapWrapperLayout.infoWindow = infoWindowView

                    playListener.marker = marker
                    lockListener.marker = marker
                    bodyListener.marker = marker
                    return infoWindowView
                }
            })

            // Reopens the window of the previously selected marker once the info window has been
            // built.
            if (selectedMarker != null && infoWindowView != null) {
                selectedMarker!!.showInfoWindow()
            }

            // Covers calls that reach here before any map-ready callback has assigned the field.
            if (!this::googleMap.isInitialized) {
                this.googleMap = googleMap
            }

            markerLocationMap = HashMap()
            val tourPreview = this.tourPreview
            // The labelled block lets the return below leave only the marker, route and camera
            // work, while the my-location setup after the block still runs.
            if (tourPreview != null) run addMarkers@{
                val directionId = this.directionId
                val tour = this.tour
                val direction = tourPreview.getTourDirection(directionId)

                // Each location uses the cached bitmap, or else decodes the local file. If neither
                // yields a bitmap, it downloads through LocationMarkerCallback and skips the
                // location for now. A decoded bitmap is cached before its marker is added.
                for (location in direction.getLocations()) {
                    var bitmap = App.getCachedBitmap(location.mapMarker())
                    val mapMarker = location.mapMarker()
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(FileUtils.getFilePath(location.mapMarker()))
                        // An empty marker name is also skipped even when a file was decoded; a
                        // download starts only when decoding failed.
                        if (TextUtils.isEmpty(location.mapMarker()) || bitmap == null) {
                            if (bitmap == null) {
                                App.instance.imageLoader.downloadBitmap(mapMarker, LocationMarkerCallback(presenter, mapMarker, location))
                            }
                            continue
                        }
                        App.putCachedBitmap(location.mapMarker(), bitmap)
                    }
                    presenter.view.addLocationMarker(location, bitmap)
                }

                // When a preview exists, tour must be non-null or the assertion throws.
                if (tour!!.getTourMenu().tourHighlight.getAllHighLights() != null) {
                    val highlightArrayList = tour.getTourMenu().tourHighlight.getAllHighLights()
                    for (tourHighlightItem in highlightArrayList) {
                        if (tourHighlightItem != null) {
                            // Stop adding markers once the view is gone
                            if (!presenter.isViewAttached()) {
                                return@addMarkers
                            }
                            val bitmap = App.getCachedBitmap(tourHighlightItem.mapMarker())
                            val mapMarker = tourHighlightItem.mapMarker()
                            if (bitmap == null) {
                                val markerBitmap = BitmapFactory.decodeFile(FileUtils.getFilePath(tourHighlightItem.mapMarker()))
                                // Follows the same order as for locations: cache, then file, then
                                // download through HighlightMarkerCallback, which skips the
                                // highlight for now.
                                if (TextUtils.isEmpty(tourHighlightItem.mapMarker()) || markerBitmap == null) {
                                    if (markerBitmap == null) {
                                        App.instance.imageLoader.downloadBitmap(mapMarker, HighlightMarkerCallback(presenter, mapMarker, tourHighlightItem))
                                    }
                                    continue
                                }
                                App.putCachedBitmap(tourHighlightItem.mapMarker(), markerBitmap)
                            }
                        }
                        presenter.view.addHighlightMarker(tourHighlightItem)
                    }
                }

                // A route is drawn only when it has at least one point, as a 9-pixel blue geodesic
                // line through the points in list order.
                val mapLocations = tourPreview.getTourRoute()
                if (mapLocations != null && mapLocations.size != 0) {
                    val polylineOptions = PolylineOptions()
                    for (mapLocationInterface in mapLocations) {
                        val location = mapLocationInterface.getLatLng()
                        polylineOptions.add(location)
                    }
                    polylineOptions.width(9.0f)
                    polylineOptions.color(Color.BLUE)
                    polylineOptions.geodesic(true)
                    googleMap.addPolyline(polylineOptions)
                }

                // The camera goes to the preview's configured center and zoom after all markers
                // are placed.
                val defaultLocation = tour.getTourMenu().tourPreview.mapCenter
                val mapZoom = tour.getTourMenu().tourPreview.mapZoom
                AppUtils.moveCamera(googleMap, LatLng(defaultLocation.getLat(), defaultLocation.getLng()), mapZoom)
            }

            val myLocationClickListener = object : GoogleMap.OnMyLocationButtonClickListener {
                // Returning false lets the map also run its default centering after the tour
                // action is reported.
                override fun onMyLocationButtonClick(): Boolean {
                    onTourAction(tour, TourAction.MY_LOCATION)
                    return false
                }
            }
            googleMap.setOnMyLocationButtonClickListener(myLocationClickListener)

            // Hide the map's built-in my-location button; the custom one forwards clicks to it
            val view = getMapFragment()!!.requireView().findViewById<View>(Integer.parseInt("1"))
            val parent = view.parent as View
            val btnMyLocation = parent.findViewById<View>(Integer.parseInt("2"))
            if (btnMyLocation != null) {
                btnMyLocation.setVisibility(View.INVISIBLE)
            }
        }
    }

    // Fallback used when a highlight has no cached bitmap: a blue circular background with 6-pixel
    // padding around the default highlight icon.
    fun setDefaultMarkerIcon(markerIv: ImageView) {
        markerIv.setBackgroundResource(com.evvitra.guide.R.drawable.circular_blue_1)
        markerIv.setPadding(6, 6, 6, 6)
        markerIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), com.evvitra.guide.R.drawable.ic_highlight_default))
    }

    // The icon uses the app cache entry for the location's marker name, not the bmp argument. The
    // start location gets an empty label and the others show their order; order 3, for example,
    // shows "3".
    override fun addLocationMarker(location: TourLocation?, bmp: Bitmap) {
        val view = LayoutInflater.from(getContext()).inflate(com.evvitra.guide.R.layout.view_map_marker, null)
        val textView = view.findViewById<TextView>(com.evvitra.guide.R.id.text)
        val imageView = view.findViewById<ImageView>(com.evvitra.guide.R.id.image)
        imageView.setImageBitmap(App.getCachedBitmap(location!!.mapMarker()))
        textView.text = if (location.isStartLocation()) "" else location.getOrder().toString()
        val latLng = location.getLocation().getLatLng()

        val markerOption = MarkerOptions()
        // Anchoring at the center places the middle of the icon on the coordinate instead of its
        // bottom edge.
        markerOption.anchor(0.5f, 0.5f)
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.createBitmapFromView(view)))
        markerOption.title(location.getAudioTitle())
        markerOption.position(latLng)
        val marker = googleMap.addMarker(markerOption)
        // Registering the marker here is what lets clicks, the window adapter and the subscribers
        // find its item.
        markerLocationMap?.put(marker, location)
    }

    // A null item adds nothing. Otherwise the marker uses the cached icon when present, or the
    // default icon.
    override fun addHighlightMarker(tourHighlightItem: TourHighlightItem?) {
        val view = LayoutInflater.from(getContext()).inflate(com.evvitra.guide.R.layout.view_highlight_marker, null)
        val markerIv = view.findViewById<ImageView>(com.evvitra.guide.R.id.ivHighlightMarker)
        if (tourHighlightItem != null) {
            if (tourHighlightItem.mapMarker() != null && App.getCachedBitmap(tourHighlightItem.mapMarker()) != null) {
                markerIv.setImageBitmap(App.getCachedBitmap(tourHighlightItem.mapMarker()))
            } else {
                setDefaultMarkerIcon(markerIv)
            }
            val markerOption = MarkerOptions()
            markerOption.anchor(0.5f, 0.5f)
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.createBitmapFromView(view)))
            markerOption.title(tourHighlightItem.title)
            markerOption.position(tourHighlightItem.getLocation().getLatLng())
            val marker = googleMap.addMarker(markerOption)
            markerLocationMap?.put(marker, tourHighlightItem)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val rootView = inflater.inflate(com.evvitra.guide.R.layout.fragment_map_tour_preview, group, false)
        return rootView
    }

    // initInfoWindow needs the root view to find the myLocation button, so it runs only after the
    // view has been created.
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        presenter.view.initInfoWindow()
    }

    override fun createPresenter(): TourPreviewMapPresenter {
        return TourPreviewMapPresenter()
    }

    // A map fragment is added only when none with the tag exists, so resuming after a pause does
    // not add a second one.
    override fun onResume() {
        super.onResume()
        if (presenter.view.getMapFragment() == null) {
            presenter.view.addMapFragment(SupportMapFragment())
        }
    }

    // The cached views belong to the hierarchy being destroyed, so they are dropped here.
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null) viewCache!!.clear()
    }

    // Acts on the first TourLocation whose id matches. For example, locationId 5, playing and not
    // completed shows pause, sets playingLocationId to 5, selects the marker, zooms to 12 and
    // reopens its window. If completed, playingLocationId returns to -1 and the camera stays put.
    @Subscribe
    fun onPlayerUpdated(playerUpdate: PlayerUpdateEvent?) {
        if (playerUpdate != null) {
            if (markerLocationMap == null) {
                return
            }

            for ((key, value) in markerLocationMap!!) {
                if (value is TourLocation && value.getId() == playerUpdate.locationId) {
                    bookmarkIconView!!.setVisibility(View.GONE)
                    if (playerUpdate.isPlaying) {
                        playPauseView!!.setImageResource(com.evvitra.guide.R.drawable.ic_pause)
                    } else {
                        playPauseView!!.setImageResource(com.evvitra.guide.R.drawable.ic_play)
                    }

                    isPlaying = playerUpdate.isPlaying
                    playingLocationId = playerUpdate.locationId
                    if (playerUpdate.isCompleted) {
                        playingLocationId = -1
                    } else {
                        selectedMarker = key
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(key.position, 12f))
                    }
                    key.showInfoWindow()
                    break
                }
            }
        }
    }

    // Acts on the first TourHighlightItem whose id matches. It sets the shared bookmark icon,
    // centers the camera on the marker at zoom 12 and reopens its window; if nothing matches,
    // nothing changes.
    @Subscribe
    fun onBookmarkUpdate(bookmarkUpdate: BookmarkUpdateEvent?) {
        if (bookmarkUpdate != null) {
            if (markerLocationMap == null) {
                return
            }

            for ((key, value) in markerLocationMap!!) {
                if (value is TourHighlightItem && value.getId() == bookmarkUpdate.highlightId) {
                    if (bookmarkUpdate.isBookmarked) {
                        bookmarkIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_highlight_bookmark_active)
                    } else {
                        bookmarkIconView!!.setImageResource(com.evvitra.guide.R.drawable.ic_bookmark_outline)
                    }

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(key.position, 12f))

                    key.showInfoWindow()
                    break
                }
            }
        }
    }

    // Clears every marker's tag before dropping the map, so bus events that arrive later
    // return early.
    override fun onDestroy() {
        super.onDestroy()
        if (markerLocationMap != null) {
            for ((key, _) in markerLocationMap!!) {
                key.setTag(null)
            }
            markerLocationMap = null
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
