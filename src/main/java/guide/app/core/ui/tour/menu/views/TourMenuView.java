/*
 * The calls a tour menu presenter makes on its screen: details, gallery, highlights, reviews,
 * price and purchase, and download progress, pause and state. TourMenuPresenter uses showPrice,
 * updateDownloadState, showPurchasedState, updateDownloadProgress and openTourPreview.
 */
package guide.app.core.ui.tour.menu.views;

import com.evvitra.guide.model.MediaItem;
import com.evvitra.guide.model.TourHighlightItem;
import com.evvitra.guide.model.download.DownloadableObject;
import com.evvitra.guide.net.responses.ReviewResponse;

import java.util.ArrayList;

/** The tour menu screen as its presenter sees it. */
public interface TourMenuView {
    void showMessageDialog(String alertTitle, String alertMessage);

    void openTourPreview(int directionId);

    void openDisclaimer();

    void showDownloadPrompt(DownloadableObject downloadableObject);

    void showActionButtons();

    void showTourDetails();

    void refreshTour();

    void requestLocationPermission();

    void showGallery(ArrayList<MediaItem> mediaItems);

    void updateHighlights(ArrayList<TourHighlightItem> tenHighLights);

    void openAudioTest(int tourId);

    void showReviews(ReviewResponse reviewResponse);

    void showHighlights(ArrayList<TourHighlightItem> allHighlights);

    void showLearnMore(String learnMoreLink);

    void updateDownloadProgress(int progress, boolean isMap);

    void hideReviews();

    void hideHighlights();

    void retryLoad();

    void showDownloadPaused(boolean isNetworkError, int progress);

    void showPrice(String price);

    void enablePurchase();

    /**
     * Called with the download's current state and progress while it is not COMPLETED.
     */
    void updateDownloadState(DownloadableObject.State state, int progress);

    void showDownloadOption();

    /**
     * TourMenuPresenter.refreshState passes the constant 1 here once the download has completed.
     */
    void showPurchasedState(int tourId);

    void updateState(boolean enabled);

    void previewTourClicked();
}
