/*
 * Looks up each of the tour menu screen's views in the given source view and assigns it to the
 * matching field of the target activity, checking the view's class. Every lookup is required: a
 * missing id or a view of another class throws during construction, with a message naming the
 * field. The rlPurchase view is also kept in previewTourView so that unbind can remove its click
 * listener. unbind touches nothing else, so the target's fields keep their views afterwards, and a
 * second unbind finds previewTourView null.
 */
package com.evvitra.guide.ui.tour.tourmenu.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitra.guide.R;
import com.evvitra.guide.view.AppReviewSection;
import com.evvitra.guide.view.ArticleSection;

/**
 * Binds the tour menu's views, each by the id of its field's name, and the download/start
 * button (rlPurchase) to previewTourClicked.
 */
public class TourMenuActivity_ViewBinding implements Unbinder {
  /**
   * The only view given a listener here; it is held only so that unbind can clear it.
   */
  public View previewTourView;

  /**
   * The lookups run in the order written, so the first missing or mistyped view stops all later
   * ones.
   */
  public TourMenuActivity_ViewBinding(final TourMenuActivity target, View source) {
    // Used only for rlPurchase, which needs both a field and a listener.
    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view isn't a
    // CardView; each message names cvTravelTips.
    target.cvTravelTips = Utils.castView(Utils.findRequiredView(source, R.id.cvTravelTips, "field 'cvTravelTips'"), R.id.cvTravelTips, "field 'cvTravelTips'", CardView.class);
    // The custom section classes must be what the layout declares under these ids, or the cast
    // fails.
    target.appReviewSection = Utils.castView(Utils.findRequiredView(source, R.id.appReviewSection, "field 'appReviewSection'"), R.id.appReviewSection, "field 'appReviewSection'", AppReviewSection.class);
    target.buttonBack = Utils.castView(Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack'"), R.id.buttonBack, "field 'buttonBack'", LinearLayout.class);
    target.buttonLike = Utils.castView(Utils.findRequiredView(source, R.id.buttonLike, "field 'buttonLike'"), R.id.buttonLike, "field 'buttonLike'", View.class);
    target.pbDownload = Utils.castView(Utils.findRequiredView(source, R.id.pbDownload, "field 'pbDownload'"), R.id.pbDownload, "field 'pbDownload'", ProgressBar.class);
    // islandImage, ivStop1, ivStop2 and mapImage are cast to AppCompatImageView, so each must be
    // that class or a subclass at runtime.
    target.islandImage = Utils.castView(Utils.findRequiredView(source, R.id.islandImage, "field 'islandImage'"), R.id.islandImage, "field 'islandImage'", AppCompatImageView.class);
    target.ivStop1 = Utils.castView(Utils.findRequiredView(source, R.id.ivStop1, "field 'ivStop1'"), R.id.ivStop1, "field 'ivStop1'", AppCompatImageView.class);
    // ivDownload accepts any ImageView, unlike the AppCompat-typed image fields around it.
    target.ivDownload = Utils.castView(Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload'"), R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    target.ivStop2 = Utils.castView(Utils.findRequiredView(source, R.id.ivStop2, "field 'ivStop2'"), R.id.ivStop2, "field 'ivStop2'", AppCompatImageView.class);
    target.mapImage = Utils.castView(Utils.findRequiredView(source, R.id.mapImage, "field 'mapImage'"), R.id.mapImage, "field 'mapImage'", AppCompatImageView.class);
    target.view5 = Utils.castView(Utils.findRequiredView(source, R.id.view5, "field 'view5'"), R.id.view5, "field 'view5'", View.class);
    target.rlDescription = Utils.castView(Utils.findRequiredView(source, R.id.rlDescription, "field 'rlDescription'"), R.id.rlDescription, "field 'rlDescription'", RelativeLayout.class);
    // Typed as View, so any widget under this id passes the check.
    target.mapImageCard = Utils.castView(Utils.findRequiredView(source, R.id.mapImageCard, "field 'mapImageCard'"), R.id.mapImageCard, "field 'mapImageCard'", View.class);
    target.mediaContainer = Utils.castView(Utils.findRequiredView(source, R.id.mediaContainer, "field 'mediaContainer'"), R.id.mediaContainer, "field 'mediaContainer'", View.class);
    target.tourTitle = Utils.castView(Utils.findRequiredView(source, R.id.tourTitle, "field 'tourTitle'"), R.id.tourTitle, "field 'tourTitle'", TextView.class);
    // Both article sections are cast to ArticleSection, so both ids must name that class.
    target.tourRelatedArticle = Utils.castView(Utils.findRequiredView(source, R.id.tourRelatedArticle, "field 'tourRelatedArticle'"), R.id.tourRelatedArticle, "field 'tourRelatedArticle'", ArticleSection.class);
    target.handPickArticle = Utils.castView(Utils.findRequiredView(source, R.id.handPickArticle, "field 'handPickArticle'"), R.id.handPickArticle, "field 'handPickArticle'", ArticleSection.class);
    target.textDetailTitle = Utils.castView(Utils.findRequiredView(source, R.id.textDetailTitle, "field 'textDetailTitle'"), R.id.textDetailTitle, "field 'textDetailTitle'", TextView.class);
    target.textDetailText = Utils.castView(Utils.findRequiredView(source, R.id.textDetailText, "field 'textDetailText'"), R.id.textDetailText, "field 'textDetailText'", TextView.class);
    target.textDetailExtra = Utils.castView(Utils.findRequiredView(source, R.id.textDetailExtra, "field 'textDetailExtra'"), R.id.textDetailExtra, "field 'textDetailExtra'", TextView.class);
    target.textLikesCount = Utils.castView(Utils.findRequiredView(source, R.id.textLikesCount, "field 'textLikesCount'"), R.id.textLikesCount, "field 'textLikesCount'", TextView.class);
    target.textLikeStatus = Utils.castView(Utils.findRequiredView(source, R.id.textLikeStatus, "field 'textLikeStatus'"), R.id.textLikeStatus, "field 'textLikeStatus'", TextView.class);
    target.tourDescription = Utils.castView(Utils.findRequiredView(source, R.id.tourDescription, "field 'tourDescription'"), R.id.tourDescription, "field 'tourDescription'", TextView.class);
    target.llMoreDescription = Utils.castView(Utils.findRequiredView(source, R.id.llMoreDescription, "field 'llMoreDescription'"), R.id.llMoreDescription, "field 'llMoreDescription'", LinearLayout.class);
    target.tvPrice = Utils.castView(Utils.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvMainText = Utils.castView(Utils.findRequiredView(source, R.id.tvMainText, "field 'tvMainText'"), R.id.tvMainText, "field 'tvMainText'", TextView.class);
    target.tvDescText = Utils.castView(Utils.findRequiredView(source, R.id.tvDescText, "field 'tvDescText'"), R.id.tvDescText, "field 'tvDescText'", TextView.class);
    target.tvHighlightTitle = Utils.castView(Utils.findRequiredView(source, R.id.tvHighlightTitle, "field 'tvHighlightTitle'"), R.id.tvHighlightTitle, "field 'tvHighlightTitle'", TextView.class);
    target.llViewHighlights = Utils.castView(Utils.findRequiredView(source, R.id.llViewHighlights, "field 'llViewHighlights'"), R.id.llViewHighlights, "field 'llViewHighlights'", LinearLayout.class);
    target.llStops = Utils.castView(Utils.findRequiredView(source, R.id.llStops, "field 'llStops'"), R.id.llStops, "field 'llStops'", LinearLayout.class);
    // This lookup's message names both the field and the method, because the same view serves
    // both.
    view = Utils.findRequiredView(source, R.id.rlPurchase, "field 'rlPurchase' and method 'previewTourClicked'");
    // The field takes the cast view, and the listener goes on the same view object.
    target.rlPurchase = Utils.castView(view, R.id.rlPurchase, "field 'rlPurchase'", RelativeLayout.class);
    // Kept so that unbind can detach the listener set below.
    previewTourView = view;
    // The debouncing listener passes one click and drops others that arrive at nearly the same
    // moment, so a quick double tap calls previewTourClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reaches the activity through the captured target, so the listener holds the activity
        // until unbind clears it.
        target.previewTourClicked();
      }
    });
    // Bound after rlPurchase, so a failure here leaves rlPurchase's listener already attached.
    target.llPurchaseOption = Utils.castView(Utils.findRequiredView(source, R.id.llPurchaseOption, "field 'llPurchaseOption'"), R.id.llPurchaseOption, "field 'llPurchaseOption'", LinearLayout.class);
    target.llLearnMore = Utils.castView(Utils.findRequiredView(source, R.id.llLearnMore, "field 'llLearnMore'"), R.id.llLearnMore, "field 'llLearnMore'", LinearLayout.class);
    target.tourMenuProgressbar = Utils.castView(Utils.findRequiredView(source, R.id.tourMenuProgressbar, "field 'tourMenuProgressbar'"), R.id.tourMenuProgressbar, "field 'tourMenuProgressbar'", LinearLayout.class);
    target.rlDownloadTour = Utils.castView(Utils.findRequiredView(source, R.id.rlDownloadTour, "field 'rlDownloadTour'"), R.id.rlDownloadTour, "field 'rlDownloadTour'", RelativeLayout.class);
    // rvHighlights must be a RecyclerView; no adapter or layout manager is set here.
    target.rvHighlights = Utils.castView(Utils.findRequiredView(source, R.id.rvHighlights, "field 'rvHighlights'"), R.id.rvHighlights, "field 'rvHighlights'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clears only the click listener; the target's view fields still point at their views.
    previewTourView.setOnClickListener(null);
    // Nulled so the view is no longer held; a second unbind then throws NullPointerException.
    previewTourView = null;
  }
}
