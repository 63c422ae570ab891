/*
 * Shows a detail screen for one tour stop or tour highlight that arrives serialized in the
 * launching intent, with a gallery, like count, distance, HTML description and action buttons.
 * createPresenter must run first because it reads tourDetails and hideMap from the intent, and
 * setupViews relies on both when it fills the layout. Each tappable row gets a
 * TourLocationClickListener carrying a CLICK_* code, and onClick uses that code to pick the
 * action. The like and bookmark actions change tourDetails, isBookmarked and stored prefs
 * together, then set RESULT_OK so the caller can tell something changed. Swipe-down gestures on
 * the container and the scroll view close the screen through onBackPressed.
 */
package com.evvitra.guide.ui.tour.tourlocation.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.gms.maps.model.LatLng
import com.evvitra.guide.R
import com.evvitra.guide.activity.tourmenu.TourMapActivity
import com.evvitra.guide.activity.tourmenu.TourMapMapBoxActivity
import com.evvitra.guide.app.App
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.AppContent
import com.evvitra.guide.model.Image
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.model.TourLocationInterface
import com.evvitra.guide.ui.reportproblem.views.ReportProblemActivity
import com.evvitra.guide.util.FeedbackUtils
import com.evvitra.guide.view.CustomViewPager
import com.evvitra.guide.view.TypefaceTextView
import core.shared.app.adapter.GalleryAdapter
import guide.app.core.util.Constants
import app.event.BookmarkUpdateEvent
import guide.app.core.events.BusProvider
import core.shared.app.like.LikeManager
import guide.app.core.ui.base.BaseActivity
import core.shared.app.ui.screen.tourlocation.presenter.TourLocationPresenter
import core.shared.app.ui.screen.tourlocation.view.CloseClickListener
import core.shared.app.ui.screen.tourlocation.view.TourLocationView
import core.shared.app.ui.screen.tourlocation.view.TourScrollListener
import guide.app.core.helper.AppUtils
import me.relex.circleindicator.CircleIndicator

class TourLocationActivity : BaseActivity<TourLocationPresenter>(),
    TourLocationView {

    private lateinit var galleryAdapter: GalleryAdapter
    /**
     * Set only in createPresenter, so reading it before that call throws; the click listeners read
     * and change it in place (likes, liked state).
     */
    lateinit var tourDetails: TourLocationInterface

    
    /**
     * Starts false and becomes true in setupViews only when a saved bookmark highlight has the
     * same id as a TourHighlightItem; CLICK_BOOKMARK flips it afterwards.
     */
    private var isBookmarked = false
    private var hideMap = false

    /**
     * Creates the presenter for this view.
     *
     * @return New instance of the presenter.
     */
    override fun createPresenter(): TourLocationPresenter {
        // The extra keys must match the ones written by newIntent; a missing or wrongly typed
        // extra fails this cast.
        tourDetails = intent.getSerializableExtra(
            "com.evvitra.guide.activity.tour.location.interface.extra"
        ) as TourLocationInterface
        // Defaults to false, so callers that omit the extra keep the map row visible.
        hideMap = intent.getBooleanExtra("com.evvitra.guide.activity.tour.location.hide.map.extra", false)
        return TourLocationPresenter(prefs)
    }

    /**
     * Fills in all the views of the layout.
     */
    public override fun setupViews() {
        // Guest users get no report row.
        findViewById<LinearLayout>(R.id.llReport).visibility =
            if (prefs.isUserInGuestMode) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.bookmarkContainer).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llBookmark).visibility = View.VISIBLE

        setupToolbar()

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(
            CloseClickListener(
                this
            )
        )
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).visibility = View.GONE

        //if its a tour then hide the address layout
        if (tourDetails is TourLocation) {
            findViewById<LinearLayout>(R.id.llContainer).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvAreaTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPhone).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llWebsite).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llMap).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBookmark).visibility = View.GONE
        }
        // Applied after the TourLocation block, so hideMap can hide the map row for any item type.
        if (hideMap) findViewById<LinearLayout>(R.id.llMap).visibility = View.GONE

        // The like button shares the CLICK_LIKE branch, which updates both the button text and the
        // shakas count.
        findViewById<AppCompatTextView>(R.id.buttonPoints).setOnClickListener(
            TourLocationClickListener(
                CLICK_LIKE, this
            )
        )

        // Set tour image gallery
        galleryAdapter = GalleryAdapter(tourDetails.images as ArrayList<Image>)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = galleryAdapter

        //if image gallery has only one image then hide the indicator
        if (tourDetails.images.size > 1) {
            findViewById<CircleIndicator>(R.id.galleryIndicator).setViewPager(
                findViewById<CustomViewPager>(
                    R.id.viewPager
                )
            )
        } else {
            findViewById<LinearLayout>(R.id.llIndicator).visibility = View.GONE
        }
        findViewById<AppCompatTextView>(R.id.tvTitle).text = tourDetails.title
        findViewById<AppCompatTextView>(R.id.tvShakaPoints).text =
            getString(R.string._1_d_shakas, tourDetails.likes)
        // The starting label depends only on the liked flag. After a tap, onClick chooses the
        // label by also checking whether the like count has dropped to zero.
        findViewById<AppCompatTextView>(R.id.buttonPoints).text =
            getString(if (tourDetails.isLiked) R.string.mahalo else R.string.like_zero)
        findViewById<AppCompatTextView>(R.id.tvAreaTitle).text = tourDetails.areaName

        // No highlight type
        if (tourDetails.highlightType != null) {
            findViewById<AppCompatTextView>(R.id.tvHighlightTypeTitle).text =
                tourDetails.highlightType!!.title
            AppUtils.loadImage(
                this, tourDetails.highlightType!!.icon, findViewById<AppCompatImageView>(R.id.ivHighlightTypeIcon),
                R.color.gray3
            )
            findViewById<AppCompatImageView>(R.id.ivHighlightTypeIcon).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.gray8
                ), PorterDuff.Mode.SRC_ATOP
            )
        } else {
            findViewById<ImageView>(R.id.ivHighlightTypeIcon).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvHighlightTypeTitle).visibility = View.GONE
        }

        // No phone no.
        if (tourDetails.phone != null) {
            findViewById<TypefaceTextView>(R.id.tvPhoneNo).text = tourDetails.phone
        } else {
            findViewById<LinearLayout>(R.id.llPhone).visibility = View.GONE
        }

        // No website
        if (tourDetails.website != null) {
            findViewById<TypefaceTextView>(R.id.tvWebsite).text = tourDetails.website
        } else {
            findViewById<LinearLayout>(R.id.llWebsite).visibility = View.GONE
        }

        // The unit preference picks both the distance unit code and the text template. A
        // unitSwitch of 2 gives code 2 and miles_templates; any other value, for example 1, gives
        // code 1 and km_templates.
        val unit = Prefs.getPrefs().unitSwitch
        val miles = if (unit == 2) 2 else 1
        val strTemplate = if (miles == 2) R.string.miles_templates else R.string.km_templates

        // Without a last known location the distance line is hidden instead of showing a wrong
        // value. With one, the distance from that point to tourDetails.location is formatted into
        // the chosen template after the "distance" label.
        if (getLastLocation() != null) {
            findViewById<AppCompatTextView>(R.id.tvDistance).visibility = View.VISIBLE
            val distance = AppUtils.distanceInUnit(
                LatLng(getLastLocation().latitude, getLastLocation().longitude),
                tourDetails.location.latLng, miles
            )
            findViewById<AppCompatTextView>(R.id.tvDistance).text =
                getString(R.string.distance) + " " + getString(strTemplate, distance)
        } else {
            findViewById<AppCompatTextView>(R.id.tvDistance).visibility = View.GONE
        }

        val description = tourDetails.description
        // The description is HTML and is rendered in the WebView instead of a text view.
        findViewById<WebView>(R.id.webDetails).loadData(description, "text/html", null)
        findViewById<LinearLayout>(R.id.llShare).setOnClickListener(
            TourLocationClickListener(CLICK_SHARE, this)
        )
        findViewById<LinearLayout>(R.id.llMap)
            .setOnClickListener(TourLocationClickListener(CLICK_MAP, this))
        findViewById<LinearLayout>(R.id.llDirection).setOnClickListener(
            TourLocationClickListener(CLICK_DIRECTION, this)
        )
        findViewById<LinearLayout>(R.id.llReport).setOnClickListener(
            TourLocationClickListener(
                CLICK_REPORT, this
            )
        )
        findViewById<LinearLayout>(R.id.llPhone).setOnClickListener(
            TourLocationClickListener(
                CLICK_PHONE, this
            )
        )
        findViewById<LinearLayout>(R.id.llWebsite).setOnClickListener(
            TourLocationClickListener(
                CLICK_WEBSITE, this
            )
        )

        // finish() only schedules the close, so the bookmark setup below still runs in that case.
        if (tour == null) {
            finish()
        }

        // check for bookmark
        for (bookmark in prefs.bookmarkHighlights) {
            if (tourDetails !is TourHighlightItem) {
                continue
            }
            if ((tourDetails as TourHighlightItem).id == bookmark.id) {
                isBookmarked = true
                break
            }
        }

        findViewById<LinearLayout>(R.id.llBookmark).setOnClickListener(
            TourLocationClickListener(CLICK_BOOKMARK, this)
        )

        // Must run after the bookmark check so the icon shows the state just found.
        updateBookmarkIcon()
        // The same swipe handler is attached to both the container and the scroll view, so a
        // downward swipe works on either area.
        findViewById<RelativeLayout>(R.id.layoutContainer).setOnTouchListener(
            SwipeDismissTouchListener(this)
        )
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnTouchListener(
            SwipeDismissTouchListener(this)
        )
        val nsv: NestedScrollView = findViewById(R.id.nestedScrollView)
        nsv.viewTreeObserver.addOnScrollChangedListener(TourScrollListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has no presenter, none of the layout is created or filled.
        if (presenter == null) {
            return
        }
        setContentView(R.layout.activity_tour_location)
        // Views are filled before the presenter's loader starts.
        setupViews()
        presenter.dataLoader.load()
    }

    override fun onBackPressed() {
        // navigator comes from BaseActivity; the override replaces the default exit animation with
        // R.anim.bottom_down and no enter animation.
        navigator.goBack()
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }

    override fun onResume() {
        super.onResume()
        // Share and directions turn themselves off when tapped to block repeated taps while
        // another app is opening; they are turned back on here when the user returns.
        findViewById<LinearLayout>(R.id.llShare).isEnabled = true
        findViewById<LinearLayout>(R.id.llDirection).isEnabled = true
    }

    // Closes the screen when the user swipes down far enough
    public class SwipeDismissTouchListener(private val activity: Context) : View.OnTouchListener {

        /**
         * Touch coordinates are in pixels relative to the view, so MIN_DISTANCE is compared in
         * pixels too.
         */
        private var downX: Float = 0f
        private var downY: Float = 0f
        private var upX: Float = 0f
        private var upY: Float = 0f

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when(event.action){
                // Returning true on ACTION_DOWN is what makes the view send the later ACTION_UP
                // event to this listener.
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    upX = event.x
                    upY = event.y
                    // A positive value means the finger moved up and a negative one means it moved
                    // down. For example, down at y=200 and up at y=350 gives -150, which is past
                    // 100 and downward, so the screen closes. Up at y=250 gives -50, which is too
                    // short. A swipe from 200 up to 50 gives +150 and is ignored.
                    val deltaY: Float = downY - upY
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        if (deltaY < 0) {
                            (activity as TourLocationActivity).onBackPressed()
                            return true
                        }
                    }
                }
            }
            // Any other event, or a swipe that did not close the screen, is left to the view's own
            // handling, which keeps normal scrolling working.
            return false
        }

    }

    /**
     * Called after setup and after each bookmark toggle so the icon matches isBookmarked.
     */
    fun updateBookmarkIcon() {
        findViewById<AppCompatImageView>(R.id.ivBookmark).setImageResource(
            if (isBookmarked) {
                R.drawable.ic_highlight_bookmark_active
            } else R.drawable.ic_bookmark_outline
        )
    }

    /**
     * Holds the host as Any, and every branch casts it to TourLocationActivity, so it only works
     * when attached by that activity.
     */
    private class TourLocationClickListener(
        val clickType: Int,
        host: Any
    ) : View.OnClickListener {
        private val host: Any = host

        override fun onClick(v: View?) {
            when (clickType) {
                CLICK_LIKE -> {
                    val activity = host as TourLocationActivity
                    // The result is set before the change so the caller reloads its like counts
                    // when this screen closes.
                    activity.setResult(Activity.RESULT_OK, activity.intent)
                    val likeManager = LikeManager.getInstance()
                    val liked = !activity.tourDetails.isLiked
                    val itemId: Int = activity.tourDetails.id
                    // Tours are liked through likeTour. Any other item is liked as an item of type
                    // 2, and its cached copy in AppContent is updated as well.
                    if (activity.tourDetails is TourLocation) {
                        likeManager.likeTour(itemId, liked)
                    } else {
                        // 2 is the like type of a tour highlight
                        likeManager.likeItem(2, itemId, liked)
                        val content: AppContent = Prefs.getPrefs().content
                        val tourHighlight: TourHighlightItem? = content.getTourHighlight(itemId)
                        val tourHighlightCategory =
                            content.getHighLightCategory(tourHighlight)
                        // The stored highlight and its category change by one like in the same
                        // direction as the toggle, then the content is saved. If either lookup
                        // fails, nothing is stored.
                        if (tourHighlight != null && tourHighlightCategory != null) {
                            tourHighlight.setIsLiked(liked)
                            tourHighlight.likes += if (liked) +1 else -1
                            tourHighlightCategory.likes += if (liked) +1 else -1
                            Prefs.getPrefs().saveContent()
                        }

                        // bookmark
                        run {
                            val presenter = activity.presenter
                            val tourId = activity.tourDetails.id
                            val appPrefs = presenter.prefs
                            // bookmark highlights
                            for (i in appPrefs.bookmarkHighlights.indices) {
                                val bookmark = appPrefs.bookmarkHighlights[i]
                                if (tourId == bookmark.id) {
                                    presenter.prefs.updateBookmarkHighlight(tourId, i)
                                }
                            }
                        }
                    }
                    val tourDetails: TourLocationInterface? = activity.tourDetails
                    // The counter change happens before the liked flag is stored, and both come
                    // from the toggled value liked.
                    tourDetails!!.likes += if (liked) +1 else -1
                    activity.tourDetails.setIsLiked(liked)
                    // A count of zero always shows the plain like_zero text. Otherwise the text
                    // follows the liked flag with the count filled in. For example, liking an item
                    // with 0 likes makes the count 1 and shows mahalo with 1, and unliking it
                    // again brings the count to 0 and shows like_zero.
                    val strTemplate =
                        if (activity.tourDetails.likes == 0) activity.getString(R.string.like_zero)
                        else activity.getString(
                            if (activity.tourDetails.isLiked) R.string.mahalo else R.string.like_zero,
                            activity.tourDetails.likes
                        )
                    activity.findViewById<AppCompatTextView>(R.id.buttonPoints).text = strTemplate
                    activity.findViewById<AppCompatTextView>(R.id.tvShakaPoints).text =
                        activity.getString(
                            R.string._1_d_shakas,
                            activity.tourDetails.likes
                        )
                    // A new like also opens the share flow with the item's share message; removing
                    // a like does nothing more.
                    when {
                        liked -> AppUtils.share(activity, activity.tourDetails.shareMessage, false)
                        else -> {
                        }
                    }
                }
                CLICK_SHARE -> {
                    val activity = host as TourLocationActivity
                    // Turned back on in onResume.
                    activity.findViewById<LinearLayout>(R.id.llShare).isEnabled = false
                    AppUtils.share(activity, activity.tourDetails.shareMessage, false)
                }
                CLICK_MAP -> {
                    val activity = host as TourLocationActivity
                    // A purchased tour opens the Mapbox map centred on this item, with extras for
                    // the tour id, title, coordinates, item id and whether the item is a
                    // highlight. Otherwise the older map screen gets the whole serialized item
                    // through the base class's launchActivity.
                    if (activity.tour.isPurchased) {
                        val tourId = activity.tour.id
                        val title = activity.tourDetails.title
                        val latLng = activity.tourDetails.location.latLng
                        val destinationId = activity.tourDetails.id
                        val isHighlight = activity.tourDetails is TourHighlightItem
                        val mapIntent = Intent(activity, TourMapMapBoxActivity::class.java)
                        mapIntent.putExtra("com.evvitra.guide.extra.tour.id", tourId)
                        mapIntent.putExtra("com.evvitra.guide.screen.title.extra", title)
                        mapIntent.putExtra("com.evvitra.guide.extra.tour.lat.long", latLng)
                        mapIntent.putExtra("com.evvitra.guide.extra.destination.id", destinationId)
                        mapIntent.putExtra("com.evvitra.guide.is.highlight.extra", isHighlight)
                        activity.startActivity(mapIntent)
                    } else {
                        val mapIntent = Intent(activity, TourMapActivity::class.java)
                        mapIntent.putExtra("com.evvitra.guide.extra.tour.details", activity.tourDetails)
                        activity.launchActivity(mapIntent)
                    }
                }
                CLICK_DIRECTION -> {
                    val activity = host as TourLocationActivity
                    activity.findViewById<LinearLayout>(R.id.llDirection).isEnabled = false
                    val dest = activity.tourDetails.location
                    // The destination's latitude and longitude become the daddr value of a maps
                    // web link. Each number is forced to use a dot as its decimal mark so the link
                    // stays valid whatever the device locale.
                    val geoUri = "http://maps.google.com/maps?daddr=${dest.latLng.latitude.toString().replace(',', '.')},${dest.latLng.longitude.toString().replace(',', '.')}"
                    val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
                    activity.startActivity(mapIntent)
                }
                CLICK_REPORT -> {
                    val activity = host as TourLocationActivity
                    // The direction id is looked up from this item's id through the App instance.
                    ReportProblemActivity.start(activity, activity.tourDetails, activity.tourId, App.instance.getDirectionIdFromLocationId(activity.tourDetails.id))
                }
                CLICK_PHONE -> {
                    val activity = host as TourLocationActivity
                    val phoneNumber = activity.tourDetails.phone
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to start the call.
                    callIntent.data = Uri.parse("tel:$phoneNumber")
                    activity.startActivity(callIntent)
                }
                CLICK_WEBSITE -> {
                    val activity = host as TourLocationActivity
                    val website: String = activity.tourDetails.website
                    activity.startActivity(
                        FeedbackUtils.createBrowserIntent(
                            if (website.startsWith(Constants.HTTP))
                                activity.tourDetails.website else "https://${activity.tourDetails.website}"
                        )
                    )
                }
                CLICK_BOOKMARK -> {
                    val activity = host as TourLocationActivity
                    // This cast relies on the bookmark row being hidden for TourLocation items in
                    // setupViews.
                    val tourDetails: TourHighlightItem = activity.tourDetails as TourHighlightItem
                    // The flag, the icon and the stored bookmark list are kept in step. The event
                    // posted on the bus at the end lets other screens update their state for this
                    // id.
                    activity.isBookmarked = !activity.isBookmarked
                    activity.updateBookmarkIcon()
                    if (activity.isBookmarked) {
                        activity.prefs.addBookmarkHighlights(tourDetails.id)
                    } else {
                        activity.prefs.deleteBookmarkHighlights(tourDetails.id)
                    }
                    activity.setResult(Activity.RESULT_OK, activity.intent)
                    BusProvider.post(BookmarkUpdateEvent(tourDetails.id, activity.isBookmarked))
                }
                else -> throw NullPointerException()
            }
        }
    }



    companion object {
        const val RESULT_NONE = 0
        /**
         * Each code selects one branch in TourLocationClickListener.onClick.
         */
        private const val CLICK_LIKE = 0
        private const val CLICK_SHARE = 1
        private const val CLICK_MAP = 2
        private const val CLICK_DIRECTION = 3
        private const val CLICK_REPORT = 4
        private const val CLICK_PHONE = 5
        private const val CLICK_WEBSITE = 6
        private const val CLICK_BOOKMARK = 7
        /**
         * Least vertical travel, in pixels, for a downward swipe to close the screen.
         */
        private const val MIN_DISTANCE = 100

        /**
         * Builds the launch intent. It writes the same extra keys that createPresenter reads back,
         * plus the tour id.
         */
        @JvmStatic
        fun newIntent(
            context: Context?, tourId: Int, details: TourLocationInterface,
            hideMap: Boolean
        ): Intent {
            val intent = Intent(context, TourLocationActivity::class.java)
            intent.putExtra("com.evvitra.guide.extra.tour.id", tourId)
            intent.putExtra("com.evvitra.guide.activity.tour.location.interface.extra", details)
            intent.putExtra("com.evvitra.guide.activity.tour.location.hide.map.extra", hideMap)
            return intent
        }
    }
}
