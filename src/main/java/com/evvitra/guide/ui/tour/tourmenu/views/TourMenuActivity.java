/*
 * Shows one tour's menu screen: cover and map images, the first two stop images, related and
 * hand-picked articles, a media gallery, highlights, reviews and a purchase, download or start
 * area. The area's look follows the download states that TourMenuPresenter reports back through
 * the TourMenuView callbacks. createPresenter builds the presenter from the inherited tourButton,
 * and onCreate binds the views and then fills them through showTourDetails. A tap on rlPurchase
 * runs onDownloadClicked, which checks download state, preview data, purchase, location permission
 * and GPS before it opens the disclaimer or audio test or starts the tour. Activity results and
 * bus events (registered in onResume, unregistered in onPause) call back into that same path.
 */
package com.evvitra.guide.ui.tour.tourmenu.views;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;
import com.evvitra.guide.R;
import com.evvitra.guide.activity.DisclaimerActivity;
import com.evvitra.guide.adapter.TourHighlightsAdapter;
import com.evvitra.guide.app.App;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.fragment.gallery.GalleryFragment;
import com.evvitra.guide.model.Image;
import com.evvitra.guide.model.ImageHolder;
import com.evvitra.guide.model.MediaItem;
import com.evvitra.guide.model.TourButton;
import com.evvitra.guide.model.TourHighlight;
import com.evvitra.guide.model.TourHighlightItem;
import com.evvitra.guide.model.TourMenu;
import com.evvitra.guide.model.TourPreview;
import com.evvitra.guide.model.TourStopGroup;
import com.evvitra.guide.model.TourStopGroupItem;
import com.evvitra.guide.model.download.DownloadableObject;
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem;
import com.evvitra.guide.net.responses.ReviewResponse;
import com.evvitra.guide.service.PlaybackService;
import com.evvitra.guide.ui.gallery.views.GalleryActivity;
import com.evvitra.guide.ui.tour.audiotest.views.AudioTestActivity;
import com.evvitra.guide.ui.tour.locationpermission.LocationPermissionActivity;
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity;
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity;
import com.evvitra.guide.view.AppReviewSection;
import com.evvitra.guide.view.ArticleSection;
import com.evvitra.guide.view.TypefaceTextView;

import guide.app.core.adapter.BaseListAdapter;
import guide.app.core.download.TourDownloader;
import guide.app.core.download.impl.TourDownloaderImpl;
import guide.app.core.events.BusProvider;
import guide.app.core.events.download.DownloadsUpdatedEvent;
import guide.app.core.events.preview.TourPreviewUpdatedEvent;
import guide.app.core.helper.AppUtils;
import guide.app.core.loader.TourPreviewLoader;
import guide.app.core.media.gallery.MediaPagerAdapter;
import guide.app.core.ui.common.LocationCache;
import guide.app.core.ui.rate.dialog.RateAppDialog;
import guide.app.core.ui.tour.base.BaseTourActivity;
import guide.app.core.ui.tour.menu.presenter.TourMenuPresenter;
import guide.app.core.ui.tour.menu.views.DescriptionLayoutTask;
import guide.app.core.ui.tour.menu.views.DownloadNowClickListener;
import guide.app.core.ui.tour.menu.views.HighlightClickListener;
import guide.app.core.ui.tour.menu.views.TourMenuView;
import guide.app.core.ui.tour.menu.views.TravelTipsClickListener;
import guide.app.core.util.Constants;
import guide.app.core.util.EventNotifier;
import guide.app.core.util.StatusNotifier;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

/**
 * The type parameter ties the inherited presenter field to TourMenuPresenter. The interfaces let
 * this activity take gallery taps, highlight row clicks and location fixes, as well as presenter
 * calls.
 */
public class TourMenuActivity
        extends BaseTourActivity<TourMenuPresenter>
        implements TourMenuView, MediaPagerAdapter.Listener, BaseListAdapter.OnItemClickListener,
        BaseTourActivity.LocationListener {

    @BindView(R.id.cvTravelTips)
    public CardView cvTravelTips;
    @BindView(R.id.appReviewSection)
    public AppReviewSection appReviewSection;
    @BindView(R.id.buttonBack)
    public LinearLayout buttonBack;
    @BindView(R.id.buttonLike)
    public View buttonLike;
    @BindView(R.id.pbDownload)
    public ProgressBar pbDownload;
    @BindView(R.id.islandImage)
    public AppCompatImageView islandImage;
    @BindView(R.id.ivStop1)
    public AppCompatImageView ivStop1;
    @BindView(R.id.ivDownload)
    public ImageView ivDownload;
    @BindView(R.id.ivStop2)
    public AppCompatImageView ivStop2;
    @BindView(R.id.mapImage)
    public AppCompatImageView mapImage;
    @BindView(R.id.view5)
    public View view5;
    @BindView(R.id.rlDescription)
    public RelativeLayout rlDescription;
    @BindView(R.id.mapImageCard)
    public View mapImageCard;
    @BindView(R.id.mediaContainer)
    public View mediaContainer;
    @BindView(R.id.tourTitle)
    public TextView tourTitle;
    @BindView(R.id.tourRelatedArticle)
    public ArticleSection tourRelatedArticle;
    @BindView(R.id.handPickArticle)
    public ArticleSection handPickArticle;
    @BindView(R.id.textDetailTitle)
    public TextView textDetailTitle;
    @BindView(R.id.textDetailText)
    public TextView textDetailText;
    @BindView(R.id.textDetailExtra)
    public TextView textDetailExtra;
    @BindView(R.id.textLikesCount)
    public TextView textLikesCount;
    @BindView(R.id.textLikeStatus)
    public TextView textLikeStatus;
    @BindView(R.id.tourDescription)
    public TextView tourDescription;
    @BindView(R.id.llMoreDescription)
    public LinearLayout llMoreDescription;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvMainText)
    public TextView tvMainText;
    @BindView(R.id.tvDescText)
    public TextView tvDescText;
    @BindView(R.id.tvHighlightTitle)
    public TextView tvHighlightTitle;
    @BindView(R.id.llViewHighlights)
    public LinearLayout llViewHighlights;
    @BindView(R.id.llStops)
    public LinearLayout llStops;
    @BindView(R.id.rlPurchase)
    public RelativeLayout rlPurchase;
    @BindView(R.id.llPurchaseOption)
    public LinearLayout llPurchaseOption;
    @BindView(R.id.llLearnMore)
    public LinearLayout llLearnMore;
    /**
     * Shown while a location or a tour preview is awaited; onLocationReceived and
     * onTourPreviewUpdated hide it again.
     */
    @BindView(R.id.tourMenuProgressbar)
    public LinearLayout tourMenuProgressbar;

    /**
     * The download and start area that replaces llPurchaseOption once showDownloadOption runs.
     */
    @BindView(R.id.rlDownloadTour)
    public RelativeLayout rlDownloadTour;

    /**
     * Set in createPresenter from tourButton.getTourMenu() and handed to the presenter, so both
     * work on the same TourMenu object.
     */
    public TourMenu tourMenu;
    public GalleryFragment galleryFragment;

    /**
     * Set by openTourPreview when no location is cached; onLocationReceived clears it and then
     * launches the preview it was holding back.
     */
    public boolean waitingForLocation = false;
    /**
     * Remembered by onHighlightSelected so onActivityResult can redraw that highlight's row when
     * TourLocationActivity returns OK.
     */
    public TourHighlightItem selectedHighlight;

    /**
     * Null until showHighlights runs; updateHighlights does nothing while it is null.
     */
    public TourHighlightsAdapter highlightsAdapter;
    @BindView(R.id.rvHighlights)
    public RecyclerView rvHighlights;

    /**
     * The tour id goes under the same extra key that openDisclaimer and openAudioTest use. Coming
     * from the main map adds REORDER_TO_FRONT and CLEAR_TOP, so an existing instance is brought
     * forward and the activities above it are cleared, rather than another copy being stacked. The
     * bottom_up enter animation pairs with the bottom_down exit in onBackPressed.
     */
    public static void launch(Activity activity, int tourId, boolean isComingFromMainMapActivity) {
        Intent intent = new Intent(activity, TourMenuActivity.class);
        intent.putExtra("com.evvitra.guide.extra.tour.id", tourId);
        if (isComingFromMainMapActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_up, R.anim.nothing);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * The OK button has a null listener, so it only dismisses the dialog.
     */
    @Override
    public void showMessageDialog(String alertTitle, String alertMessage) {
        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(
                        this);
        dialog.setTitle(alertTitle);
        dialog.setMessage(alertMessage);
        dialog.setPositiveButton(R.string.button_ok, null);
        dialog.show();
    }

    /**
     * The direction is stored in the inherited selectedDirectionId before the branch, because the
     * deferred launch in onLocationReceived reads it from there. With no cached location, the
     * progress bar shows and the launch waits for the next location fix.
     */
    @Override
    public void openTourPreview(int directionId) {
        selectedDirectionId = directionId;
        if (LocationCache.lastLocation == null) {
            waitingForLocation = true;
            tourMenuProgressbar.setVisibility(View.VISIBLE);
            requestLocation();
        } else {
            Intent intent = new Intent(this, TourPreviewActivity.class);
            intent.putExtra("com.evvitra.guide.extra.direction.id", directionId);
            launchActivity(intent);
        }

    }

    /**
     * Request code 122 is the one onActivityResult matches to start the tour once the disclaimer
     * returns RESULT_OK.
     */
    @Override
    public void openDisclaimer() {
        int tourId = tourButton.getId();
        Intent intent = new Intent(this, DisclaimerActivity.class);
        intent.putExtra("com.evvitra.guide.extra.tour.id", tourId);
        startActivityForResult(intent, 122);
    }

    /**
     * Offered when the tour was deleted but its download has not finished. "Later" only closes the
     * dialog, and "download now" passes the download object to DownloadNowClickListener.
     */
    @Override
    public void showDownloadPrompt(DownloadableObject downloadableObject) {
        final AlertDialog.Builder dialog =
                new AlertDialog.Builder(
                        this);
        String alertTitle = getString(R.string.alert_download_after_delete);
        dialog.setTitle(alertTitle);
        String msg = getString(R.string.alert_download_after_delete_message);
        dialog.setMessage(msg);
        dialog.setNegativeButton(R.string.btnLater, null);
        dialog.setPositiveButton(R.string.download_now,
                new DownloadNowClickListener(this, downloadableObject));
        dialog.show();
    }

    @Override
    public void showActionButtons() {
        buttonBack.setVisibility(View.VISIBLE);
        buttonLike.setVisibility(View.VISIBLE);
    }

    /**
     * Called once from onCreate after binding, so every view field is set here. The method ends
     * with presenter.refreshState() so the purchase and download area matches the current download
     * state after setup.
     */
    @Override
    public void showTourDetails() {
        initStatusBar();
        initToolbar();
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }
        // Registers this activity so that location fixes asked for by openTourPreview arrive in
        // onLocationReceived.
        setLocationListener(this);
        // The media area's height follows the screen width: a 1080-pixel-wide screen gives
        // (int)(1080 * 0.7025) = 758 pixels.
        mediaContainer.getLayoutParams().height = (int) (AppUtils.getScreenSize().x * 0.7025f);
        // With a null button the island image, detail texts and likes are left as in the layout.
        TourButton tourButton = this.tourButton;
        if (tourButton != null) {
            AppUtils.loadImage(
                    this,
                    tourButton.getIslandImage(),
                    islandImage,
                    R.color.gray3);
            textDetailTitle.setText(tourMenu.getDetailTitle());
            textDetailText.setText(tourMenu.getDetailText());
            String extra = tourMenu.getDetailExtra();
            // An empty or null extra leaves textDetailExtra with whatever text the layout gave it.
            if (!TextUtils.isEmpty(extra))
                textDetailExtra.setText(extra);
            updateLikes();
        }
        TourMenuPresenter tourMenuPresenter = presenter;
        TourMenu tourMenu = this.tourMenu;
        if (tourMenu != null) {
            AppUtils.loadImage(
                    this,
                    tourMenu.getPreviewMap(),
                    mapImage,
                    R.color.gray3);
            TourPreview tourPreview = tourMenu.getTourPreview();
            if (tourPreview != null) {
                // A selectedDirectionId of 0 or less falls back to the first direction, so on a
                // first visit the stops come from the first direction. After openTourPreview(3), a
                // later call uses direction 3.
                int directionId = selectedDirectionId > 0 ? selectedDirectionId : tourPreview.getFirstDirection().getId();
                List<TourStopGroup> stopGroups = tourPreview.getTourDirection(directionId).getTourStopGroups();
                // Stop images come only from the first stop group. Its first two items each give
                // their first image. A missing or empty group, or an empty item list, hides the
                // whole stops row instead.
                if (stopGroups != null
                        && stopGroups.size() > 0
                        && stopGroups.get(0).getTourStopGroupItems() != null
                        && stopGroups.get(0).getTourStopGroupItems().size() > 0) {
                    List<TourStopGroupItem> tourStopGroupItems = stopGroups.get(0).getTourStopGroupItems();
                    if (tourStopGroupItems.get(0).getTourStopGroupItemImages() != null &&
                            tourStopGroupItems.get(0).getTourStopGroupItemImages().size() > 0) {
                        AppUtils.loadImage(this, tourStopGroupItems.get(0).getTourStopGroupItemImages().get(0).getImage(), ivStop1, R.color.gray3);

                    }
                    // A group with a single item leaves ivStop2 as the layout drew it.
                    if (tourStopGroupItems.size() > 1 && tourStopGroupItems.get(1).getTourStopGroupItemImages() != null &&
                            tourStopGroupItems.get(1).getTourStopGroupItemImages().size() > 0) {
                        AppUtils.loadImage(this, tourStopGroupItems.get(1).getTourStopGroupItemImages().get(0).getImage(), ivStop2, R.color.gray3);
                    }
                } else {
                    llStops.setVisibility(View.GONE);
                }
                // The cast requires the getter to return an ArrayList at runtime; any other List
                // type would throw ClassCastException here.
                ArrayList<ExploreTabArticleGroupItem> relatedArticles =
                        (ArrayList<ExploreTabArticleGroupItem>) tourMenu.getTourPreview().getTourRelatedArticle();
                if (relatedArticles != null && !relatedArticles.isEmpty()) {
                    AppCompatTextView relatedTitle = tourRelatedArticle.findViewById(R.id.tvArticleGroupsTitle);
                    Context relatedContext = tourRelatedArticle.getContext();
                    // getDimension already returns pixels, so the size is not scaled a second time.
                    relatedTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, relatedContext.getResources().getDimension(R.dimen.sp_16_sp));
                    // This is the same title view as relatedTitle, looked up again to set its
                    // text.
                    TextView relatedTitleText = tourRelatedArticle.findViewById(R.id.tvArticleGroupsTitle);
                    relatedTitleText.setText(tourRelatedArticle.getContext().getString(R.string.tour_related_article));
                    TextView relatedDetail = tourRelatedArticle.findViewById(R.id.tvArticleGroupsDetail);
                    relatedDetail.setVisibility(View.GONE);
                    // The CUSTOM_ARTICLE constant is passed both with the articles and as the
                    // section type. The hand-picked section below does the same with
                    // HAND_PICK_ARTICLE.
                    tourRelatedArticle.setArticles(relatedArticles, Constants.CUSTOM_ARTICLE);
                    tourRelatedArticle.setArticleType(Constants.CUSTOM_ARTICLE);
                } else {
                    tourRelatedArticle.hideSection();
                }
                ArrayList<ExploreTabArticleGroupItem> handPickArticles =
                        (ArrayList<ExploreTabArticleGroupItem>) tourMenu.getTourPreview().getTourHandPickArticle();
                if (handPickArticles != null && !handPickArticles.isEmpty()) {
                    AppCompatTextView handPickTitle = handPickArticle.findViewById(R.id.tvArticleGroupsTitle);
                    Context handPickContext = handPickArticle.getContext();
                    handPickTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, handPickContext.getResources().getDimension(R.dimen.sp_16_sp));
                    TextView handPickTitleText = handPickArticle.findViewById(R.id.tvArticleGroupsTitle);
                    handPickTitleText.setText(handPickArticle.getContext().getString(R.string.hand_picked_lists));
                    TextView handPickDetail = handPickArticle.findViewById(R.id.tvArticleGroupsDetail);
                    handPickDetail.setVisibility(View.GONE);
                    handPickArticle.setArticles(handPickArticles, Constants.HAND_PICK_ARTICLE);
                    handPickArticle.setArticleType(Constants.HAND_PICK_ARTICLE);
                } else {
                    handPickArticle.hideSection();
                }
                // Travel tips show only when the inherited showTravelTips flag is set and the
                // preview has know-before-you-go data. The click listener is attached in either
                // case.
                cvTravelTips.setVisibility(showTravelTips && tourMenu.getTourPreview().getTourKnowBeforeYouGo() != null ? View.VISIBLE : View.GONE);
                cvTravelTips.setOnClickListener(new TravelTipsClickListener(this));
            } else {
                // Without preview data there are no stops or articles to show, so all three
                // sections are hidden.
                llStops.setVisibility(View.GONE);
                tourRelatedArticle.setVisibility(View.GONE);
                handPickArticle.setVisibility(View.GONE);
            }
            tourTitle.setText(tourMenu.getTitle());
            tourDescription.setText(tourMenu.getDescription());
            // Posted to the view's queue so DescriptionLayoutTask runs after this pass, once the
            // new description text can have been laid out.
            tourDescription.post(new DescriptionLayoutTask(this));
            // Media order is the preview video first (shown with the button's background image),
            // then each gallery image. For example, a video plus three images gives four items
            // with the video at index 0.
            if (tourMenuPresenter.isViewAttached()) {
                ArrayList<MediaItem> mediaItems = new ArrayList<>();
                String previewVideo = tourMenuPresenter.tourButton.getTourMenu().getPreviewVideo();
                if (!TextUtils.isEmpty(previewVideo)) {
                    mediaItems.add(new MediaItem(MediaItem.Type.YOUTUBE, previewVideo,
                            tourMenuPresenter.tourButton.getBackgroundImage()));
                }
                if (tourMenuPresenter.tourButton.getTourMenu().getPreviewGallery() != null
                        && tourMenuPresenter.tourButton.getTourMenu().getPreviewGallery().size() > 0) {
                    for (Image image : tourMenuPresenter.tourButton.getTourMenu().getPreviewGallery()) {
                        mediaItems.add(new MediaItem(MediaItem.Type.IMAGE, image.getImage()));
                    }
                }
                // Falls back to the driving tab's image when the tour has no media
                if (mediaItems.size() == 0) {
                    mediaItems.add(new MediaItem(MediaItem.Type.IMAGE, App.getConfig().getDrivingTab().getHowToUseImage()));
                }
                // Routed through presenter.view, which holds this activity, so showGallery adds
                // the gallery fragment only once.
                tourMenuPresenter.view.showGallery(mediaItems);
            }
            TourHighlight tourHighlight = tourMenu.getTourHighlight();
            if (tourHighlight != null && tourHighlight.getTenHighLights() != null) {
                tourMenuPresenter.view.showHighlights(tourHighlight.getTenHighLights());
            } else {
                tourMenuPresenter.view.hideHighlights();
            }
        }
        // Each of the three analytics events is in its own try block. A failure in one is recorded
        // to Crashlytics and does not stop the others or the rest of the screen setup.
        int tourId = tourButton.getId();
        String tourName = tourMenu.getTitle();
        try {
            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM);
            branchEvent.setDescription("tour viewed");
            branchEvent.addCustomDataProperty("tourId", String.valueOf(tourId));
            branchEvent.addCustomDataProperty("tourName", tourName);
            AppUtils.logBranchEvent(branchEvent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(tourId));
            bundle.putString("item_name", tourName);
            bundle.putString("content", "tour viewed");
            AppUtils.logFirebaseEvent("view_item", bundle);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_type", "Tour");
            bundle.putString("fb_content", tourName);
            bundle.putString("fb_content_id", String.valueOf(tourId));
            AppUtils.logFacebookEvent("fb_mobile_content_view", bundle);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Shows the rate dialog while it has been shown fewer than 2 times and the app has been
        // opened more than 4 times. With a shown count of 1 and 5 opens it appears; with 4 opens
        // it does not. Nothing here raises either count.
        if (prefs.getRatePopupShownCount() < 2 && prefs.getAppOpenCount() > 4) {
            Bundle args = new Bundle();
            args.putString("com.evvitra.guide.rate.app.extra", "rate_on_app_opens");
            RateAppDialog dialog = new RateAppDialog();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(),
                    RateAppDialog.class.getSimpleName());
        }
        // Reviews come from the user session, not the tour. A null response or an empty review
        // list hides the section.
        ReviewResponse reviewResponse = tourMenuPresenter.userSession.getReviewResponse();
        if (reviewResponse != null && reviewResponse.getReviews().size() > 0) {
            tourMenuPresenter.view.showReviews(reviewResponse);
        } else {
            tourMenuPresenter.view.hideReviews();
        }
        presenter.refreshState();
    }

    /**
     * The listener hands over a plain Object, which must be a TourHighlightItem or the cast
     * throws. The result comes back under LOCATION_REQUEST_CODE.
     */
    @Override
    public void onHighlightSelected(Object o) {
        TourHighlightItem highlight = (TourHighlightItem) o;
        selectedHighlight = highlight;
        startActivityForResult(TourLocationActivity.newIntent(this, tourId, highlight, false), Constants.LOCATION_REQUEST_CODE);
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing);
    }

    @Override
    public void refreshTour() {
        presenter.refreshState();
    }

    /**
     * The permission screen opens only when both fine and coarse location are denied; either one
     * granted starts the tour straight away. An OK result from that screen re-enters
     * onDownloadClicked through onActivityResult.
     */
    @Override
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(TourMenuActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TourMenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, LocationPermissionActivity.class), Constants.LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            presenter.startTour();
        }
    }

    /**
     * Without a tour button the activity finishes and returns null. onCreate, onPause and onResume
     * each check presenter for null. tourMenu is set before the presenter is built, because the
     * presenter takes the same object.
     */
    @Override
    public TourMenuPresenter createPresenter() {
        if (tourButton == null) {
            finish();
            return null;
        }
        tourMenu = tourButton.getTourMenu();
        return new TourMenuPresenter(prefs, tourId, tourButton, dataManager, tourMenu);
    }

    /**
     * Runs through guards in order: unfinished download, missing preview, not purchased, missing
     * permission, then GPS off. The first guard that applies shows its dialog or starts its side
     * flow and stops, so the disclaimer, audio test or tour start is reached only after all of
     * them pass. Flows that stop here (preview load, permission screen) call this method again
     * when they finish.
     */
    public void onDownloadClicked() {
        TourMenuPresenter tourMenuPresenter = presenter;
        String downloadFirstTitle = getString(R.string.alert_download_first);
        String tourDownloadingMessage = getString(R.string.alert_tour_downloading);
        String mapDownloadingTitle = getString(R.string.alert_map_downloading_title);
        String mapDownloadingMessage = getString(R.string.alert_map_downloading);
        TourDownloader downloader = tourMenuPresenter.downloader;
        int downloadTourId = tourMenuPresenter.tourButton.getId();
        // The lookup needs the concrete TourDownloaderImpl. Storing the result on the presenter is
        // what lets showDownloadPrompt pass it to the download-now listener. A null result means
        // no download exists, and the state checks are skipped.
        DownloadableObject downloadableObject = ((TourDownloaderImpl) downloader).findDownload(downloadTourId);
        tourMenuPresenter.downloadableObject = downloadableObject;
        // The tour cannot start while the tour or its map is still downloading
        if (downloadableObject != null) {
            // Every state before COMPLETED blocks the start, and COMPLETED continues only once the
            // map is downloaded.
            switch (downloadableObject.getState()) {
                case NOT_STARTED:
                case DOWNLOADING:
                case PAUSED:
                case QUEUED:
                case PREPARING:
                case RESUMED:
                    // A tour the user deleted gets the prompt to download again. Any other
                    // unfinished download only tells the user to wait.
                    if (tourMenuPresenter.userSession.isItDeletedTour(tourMenuPresenter.tourButton.getId())) {
                        tourMenuPresenter.view.showDownloadPrompt(tourMenuPresenter.downloadableObject);
                    } else {
                        tourMenuPresenter.view.showMessageDialog(downloadFirstTitle, tourDownloadingMessage);
                    }
                    return;
                case COMPLETED:
                    // A finished tour download still blocks while the map for the button's dataset
                    // id has not completed downloading.
                    if (!tourMenuPresenter.userSession.isMapDownloadCompleted(tourMenuPresenter.tourButton.getDataset_id_tour())) {
                        tourMenuPresenter.view.showMessageDialog(mapDownloadingTitle, mapDownloadingMessage);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        // With no preview yet, the loader is started and the method stops. The resulting
        // TourPreviewUpdatedEvent calls this method again on success, and this time the check
        // passes.
        if (tourMenuPresenter.tourMenu.getTourPreview() == null) {
            TourMenu menuToLoad = tourMenuPresenter.tourMenu;
            TourPreviewLoader.getInstance().load(menuToLoad);
            return;
        }
        // For a tour not yet purchased, requestLocationPermission either opens the permission
        // screen or calls presenter.startTour().
        if (!tourMenuPresenter.tourButton.isPurchased()) {
            tourMenuPresenter.view.requestLocationPermission();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, LocationPermissionActivity.class), Constants.LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            boolean gpsEnabled = true;
            // With GPS off, the enable-GPS dialog is shown and nothing else happens on this tap;
            // the user must tap again after turning GPS on.
            if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppUtils.buildEnableGpsDialog(this, null).show();
                gpsEnabled = false;
            }
            if (gpsEnabled) {
                TourMenuPresenter startPresenter = presenter;
                TourDownloader startDownloader = startPresenter.downloader;
                int startTourId = startPresenter.tourButton.getId();
                // The download is looked up a second time, so the disclaimer check uses the state
                // as it is at this point.
                DownloadableObject currentDownload = ((TourDownloaderImpl) startDownloader).findDownload(startTourId);
                // The disclaimer opens only for a purchased tour whose disclaimer has not been
                // shown and whose tour and map downloads have both completed. Its OK result starts
                // the tour through request code 122.
                if (startPresenter.tourButton.isPurchased()
                        && !Prefs.getPrefs().isTourDisclaimerShown(startPresenter.tourButton.getId())
                        && currentDownload != null
                        && currentDownload.getState().equals(DownloadableObject.State.COMPLETED)
                        && startPresenter.userSession.isMapDownloadCompleted(startPresenter.tourButton.getDataset_id_tour())) {
                    startPresenter.view.openDisclaimer();
                } else if (startPresenter.userSession.isResumedTour()
                        && startPresenter.userSession.getLastActiveTourId() == startPresenter.tourId) {
                    startPresenter.view.openAudioTest(startPresenter.userSession.getLastActiveTourId());
                } else {
                    startPresenter.startTour();
                }
            }
        }
    }

    /**
     * Opens only when the preview gallery has images; a tour with only a video opens nothing. The
     * tapped item is passed along with the whole gallery.
     */
    @Override
    public void openGallery(MediaItem mediaItem) {
        if (tourMenu.getPreviewGallery() != null && tourMenu.getPreviewGallery().size() > 0) {
            ImageHolder imageHolder = new ImageHolder(tourMenu.getPreviewGallery());
            Intent galleryIntent = new Intent(this, GalleryActivity.class);
            galleryIntent.putExtra("com.evvitra.guide.activity.gallery.extra.image.holder", imageHolder);
            galleryIntent.putExtra("com.evvitra.guide.activity.gallery.extra.media.item", mediaItem);
            startActivity(galleryIntent);
        }
    }

    /**
     * Any RESULT_OK refreshes the state first; the request-specific actions follow. A cancelled
     * result triggers none of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            presenter.refreshState();
        }
        if (requestCode == 122 && resultCode == RESULT_OK)
            presenter.startTour();
        // Permission granted on the permission screen re-runs the whole start path from its first
        // guard.
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE && resultCode == RESULT_OK) {
            onDownloadClicked();
        }
        // Needs highlightsAdapter and selectedHighlight to be set; showHighlights and
        // onHighlightSelected set them before this request can be made. Only the row whose id
        // matches is redrawn, and the loop stops at the first match.
        if (requestCode == Constants.LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
            TourHighlightsAdapter adapter = highlightsAdapter;
            TourHighlightItem highlight = selectedHighlight;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getId() == highlight.getId()) {
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * The inherited backPressHelper closes the screen instead of super. The bottom_down exit
     * animation mirrors the bottom_up entry set in launch.
     */
    @Override
    public void onBackPressed() {
        backPressHelper.close();
        overridePendingTransition(R.anim.nothing,
                R.anim.bottom_down);
    }

    /**
     * The order matters. The layout must be set and bound before showTourDetails touches the
     * views, and the download must be stored on the presenter before refreshState runs at the end
     * of showTourDetails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            return;
        }
        setContentView(R.layout.activity_tour_menu);
        ButterKnife.bind(this, getWindow().getDecorView());
        TourMenuPresenter tourMenuPresenter = presenter;
        TourDownloader downloader = tourMenuPresenter.downloader;
        int downloadTourId = tourMenuPresenter.tourButton.getId();
        tourMenuPresenter.downloadableObject = ((TourDownloaderImpl) downloader).findDownload(downloadTourId);
        tourMenuPresenter.view.showTourDetails();
    }

    /**
     * The presenter's event and status listeners and this activity's tag are removed from both
     * notifier singletons, so their updates stop reaching this paused screen. The bus is
     * unregistered to match the register in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        TourMenuPresenter tourMenuPresenter = presenter;
        EventNotifier eventNotifier = EventNotifier.getInstance();
        EventNotifier.Listener eventListener = tourMenuPresenter.eventListener;
        eventNotifier.listeners.remove(eventListener);
        eventNotifier.tags.remove("TourMenuActivity");
        StatusNotifier statusNotifier = StatusNotifier.getInstance();
        StatusNotifier.Listener statusListener = tourMenuPresenter.statusListener;
        statusNotifier.listeners.remove(statusListener);
        statusNotifier.tags.remove("TourMenuActivity");
        if (presenter == null) {
            return;
        }
        BusProvider.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
        rlPurchase.setEnabled(true);
        if (presenter == null) {
            return;
        }
        BusProvider.register(this);
        TourMenuPresenter tourMenuPresenter = presenter;
        TourHighlight tourHighlight = tourMenuPresenter.tourMenu.getTourHighlight();
        // Each highlight's bookmark flag is recomputed by id against the session's bookmarks. For
        // example, bookmarks with ids 5 and 9 against highlights 3 and 5 mark 3 as false and 5 as
        // true. This catches changes made on other screens.
        if (tourHighlight != null && tourHighlight.getTenHighLights() != null) {
            ArrayList<TourHighlightItem> tenHighLights = tourHighlight.getTenHighLights();
            for (int i = 0; i < tenHighLights.size(); i++) {
                boolean bookmarked = false;
                for (TourHighlightItem bookmark : tourMenuPresenter.userSession.getBookmarkHighlights()) {
                    if (bookmark.getId() == tenHighLights.get(i).getId()) {
                        bookmarked = true;
                        break;
                    }
                }
                tenHighLights.get(i).setBookMarked(bookmarked);
            }
            tourMenuPresenter.view.updateHighlights(tenHighLights);
        }
        presenter.refreshState();
    }

    /**
     * Stops playback when the current audio belongs to another tour and the saved current tour is
     * not active. With no audio, the id is -1, so for tour 7 the ids differ and playback stops
     * unless a tour is active.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        PlaybackService.Audio audio = playbackService.currentAudio;
        int audioTourId = audio != null ? audio.getTourId() : -1;
        if (audioTourId != this.tourId && !prefs.getCurrentTour().isActive()) {
            stopPlayback();
        }
    }

    /**
     * Events for other tours are ignored. A failure shows a long snackbar with the event's
     * message, or the no-internet text when that message is empty. Success re-runs
     * onDownloadClicked, which now finds the preview loaded.
     */
    @Subscribe
    public void onTourPreviewUpdated(TourPreviewUpdatedEvent event) {
        if (tourId == event.tourId) {
            tourMenuProgressbar.setVisibility(View.GONE);
            if (event.failed) {
                View container = mapImageCard;
                Snackbar snackbar = Snackbar.make(
                        container,
                        TextUtils.isEmpty(event.message) ? getString(R.string.no_internet_connection) : event.message,
                        Snackbar.LENGTH_LONG);

                View view = snackbar.getView();
                final Context context = container.getContext();
                final int bgColor = ContextCompat.getColor(context, R.color.connection_error_snackbar);
                view.setBackgroundColor(bgColor);
                final TextView tv = (TextView)
                        view.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);

                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0))
                        .getActionView()
                        .setTextColor(Color.WHITE);
                snackbar.show();
            } else {
                onDownloadClicked();
            }
        }
    }

    /**
     * Any download update refreshes the state, whichever tour it belongs to.
     */
    @Subscribe
    public void onUpdateDownloadsEvent(DownloadsUpdatedEvent event) {
        presenter.refreshState();
    }

    /**
     * Once a fragment with the class-name tag exists, the method returns and the fragment already
     * shown stays in place.
     */
    @Override
    public void showGallery(ArrayList<MediaItem> mediaItems) {
        galleryFragment = GalleryFragment.newInstance(mediaItems);
        String className = GalleryFragment.class.getName();
        if (getSupportFragmentManager().findFragmentByTag(className) != null)
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.galleryContainer, galleryFragment, className);
        fragmentTransaction.commit();
    }

    /**
     * Replaces the whole list and redraws every row. It does nothing when highlights were never
     * shown.
     */
    @Override
    public void updateHighlights(ArrayList<TourHighlightItem> tenHighLights) {
        TourHighlightsAdapter adapter = highlightsAdapter;
        if (adapter != null) {
            adapter.items = tenHighLights;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void openAudioTest(int tourId) {
        Intent intent = new Intent(this, AudioTestActivity.class);
        intent.putExtra("com.evvitra.guide.extra.tour.id", tourId);
        startActivity(intent);
    }

    @Override
    public void showReviews(ReviewResponse reviewResponse) {
        appReviewSection.setReviews(reviewResponse);
        ((TypefaceTextView) appReviewSection.appReviewHeader.findViewById(R.id.tvReviews)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        appReviewSection.appReviewHeader.setTextSizes(20, 28);
    }

    /**
     * The adapter gets two click paths: a HighlightClickListener built on this activity, and this
     * activity as its item listener.
     */
    @Override
    public void showHighlights(ArrayList<TourHighlightItem> allHighlights) {
        highlightsAdapter = new TourHighlightsAdapter(
                allHighlights, new HighlightClickListener(this));
        highlightsAdapter.listener = this;
        // The highlights form 2 rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rvHighlights.setLayoutManager(layoutManager);
        rvHighlights.setAdapter(highlightsAdapter);
    }

    /**
     * Every fix refreshes the shared LocationCache. Only the first fix after openTourPreview
     * launches the preview, because the flag is cleared before launching.
     */
    @Override
    public void onLocationReceived(Location location) {
        LocationCache.lastLocation = location;

        if (waitingForLocation) {
            waitingForLocation = false;
            tourMenuProgressbar.setVisibility(View.GONE);
            Intent intent = new Intent(this, TourPreviewActivity.class);
            intent.putExtra("com.evvitra.guide.extra.direction.id", selectedDirectionId);
            launchActivity(intent);
        }
    }

    @Override
    public void showLearnMore(String learnMoreLink) {
        llLearnMore.setVisibility(View.VISIBLE);
    }

    /**
     * The primary bar is held full and the secondary bar carries the percentage. For 40, the
     * secondary bar is at 40 and the text is formatted with 40. Only a map download changes the
     * description text.
     */
    @Override
    public void updateDownloadProgress(int progress, boolean isMap) {
        pbDownload.setProgress(100);
        pbDownload.setSecondaryProgress(progress);
        String text = isMap ?
                getString(R.string.downloading_map_1_d, progress) :
                getString(R.string.downloading_tour_1_d, progress);
        tvMainText.setText(text);
        if (isMap) {
            tvDescText.setText(getString(R.string.leave_app_open_until_complete));
        }
    }

    @Override
    public void hideReviews() {
        appReviewSection.setVisibility(View.GONE);
    }

    @Override
    public void hideHighlights() {
        tvHighlightTitle.setVisibility(View.GONE);
        rvHighlights.setVisibility(View.GONE);
        llViewHighlights.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
    }

    @Override
    public void retryLoad() {
        reloadContent();
    }

    /**
     * A false argument shows the active-download look (pause icon, determinate bar, Wi-Fi note). A
     * true argument shows the paused look (offline icon, no bar). updateDownloadState passes true
     * only for PAUSED.
     */
    @Override
    public void showDownloadPaused(boolean isNetworkError, int progress) {
        if (!isNetworkError) {
            tvMainText.setText(getString(R.string.downloading_tour_1_d, progress));
            ivDownload.setImageResource(R.drawable.ic_pause);
            ivDownload.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            pbDownload.setVisibility(View.VISIBLE);
            pbDownload.setIndeterminate(false);
            pbDownload.setSecondaryProgress(progress);
            tvDescText.setText(getString(R.string.wifi_recommended));
        } else {
            tvMainText.setText(getString(R.string.downloading_paused));
            ivDownload.setImageResource(R.drawable.ic_download_offline);
            ivDownload.setBackgroundResource(R.drawable.purchase_price_bg_action_bar);
            pbDownload.setVisibility(View.GONE);
            tvDescText.setText(getString(R.string.download_for_offline_use));
        }
    }

    @Override
    public void showPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void enablePurchase() {
        rlPurchase.setEnabled(true);
    }

    /**
     * DOWNLOADING and RESUMED look the same. COMPLETED only switches to the download option and
     * leaves the texts unchanged.
     */
    @Override
    public void updateDownloadState(DownloadableObject.State state, int progress) {
        // The download area is shown first so every state's texts land in visible views.
        showDownloadOption();
        switch (state) {
            case NOT_STARTED:
                tvMainText.setText(getString(R.string.download_now));
                tvDescText.setText(getString(R.string.download_for_offline_use));
                break;
            case DOWNLOADING:
            case RESUMED:
                showDownloadPaused(false, progress);
                break;
            case PAUSED:
                showDownloadPaused(true, progress);
                break;
            case QUEUED:
                showDownloadStatus(true, progress);
                break;
            case PREPARING:
                showDownloadStatus(false, progress);
                break;
            default:
                break;
        }
    }

    /**
     * Queued shows an empty determinate bar and a white download icon. Preparing shows an
     * indeterminate bar and a pause icon. Both keep the primary progress full.
     */
    public final void showDownloadStatus(boolean isQueued, int progress) {
        pbDownload.setVisibility(View.VISIBLE);
        pbDownload.setProgress(100);
        ivDownload.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        if (isQueued) {
            pbDownload.setIndeterminate(false);
            pbDownload.setSecondaryProgress(0);
            tvMainText.setText(getString(R.string.status_in_queue));
            ivDownload.setImageResource(R.drawable.ic_download);
            ivDownload.getDrawable().setTint(getResources().getColor(R.color.white));
        } else {
            tvMainText.setText(getString(R.string.status_preparing));
            pbDownload.setSecondaryProgress(progress);
            pbDownload.setIndeterminate(true);
            ivDownload.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Swaps the purchase option for the download area; nothing here switches it back.
     */
    @Override
    public void showDownloadOption() {
        llPurchaseOption.setVisibility(View.GONE);
        rlDownloadTour.setVisibility(View.VISIBLE);
    }

    /**
     * Only an argument of 1 changes the texts and icon; any other value only shows the download
     * area. The resume text compares the saved last tour with this activity's own tourId field,
     * not with the argument.
     */
    @Override
    public void showPurchasedState(int tourId) {
        showDownloadOption();
        if (tourId == 1) {
            pbDownload.setVisibility(View.GONE);
            boolean isTourActive = prefs.isResumedTour() && prefs.getLastActiveTourId() == this.tourId;
            tvMainText.setText(getString(isTourActive ? R.string.button_resume_tour : R.string.start_tour_now));
            tvDescText.setText(getString(R.string.tour_doesnt_expire));
            ivDownload.setImageResource(R.drawable.ic_check_mark);
            ivDownload.setBackgroundResource(R.drawable.purchase_price_bg_action_bar);
        }
    }

    /**
     * The status shows the liked text only when tourButton reports a like; otherwise it shows the
     * zero-likes text.
     */
    public final void updateLikes() {
        textLikesCount.setText(String.valueOf(
                tourButton.getLikes()
        ));
        textLikeStatus.setText(tourButton.isLiked() ?
                R.string.you_liked_template_tour_menu :
                R.string.like_zero);
    }

    @Override
    public void updateState(boolean enabled) {}

    /**
     * A tap on the purchase area follows the same guarded path as onDownloadClicked.
     */
    @Override
    @OnClick(R.id.rlPurchase)
    public void previewTourClicked() {
        onDownloadClicked();
    }
}
