/*
 * Connects AppSurveyDialog's views and click handlers to its inflated layout. The constructor
 * looks up each required view by id, casts it into the dialog's public fields and attaches
 * debounced click listeners, and unbind detaches those listeners. The consent buttons and close
 * icon are kept in fields so unbind can reach them. showSurvey must have set iv_next's listener
 * and eventDetails before a consent button is pressed.
 */
package com.evvitra.guide.ui.appsurvey.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitra.guide.R;

public class AppSurveyDialog_ViewBinding implements Unbinder {
  public View consentPositiveView;
  public View consentNegativeView;
  public View closeView;

  public AppSurveyDialog_ViewBinding(final AppSurveyDialog target, View source) {
    View view;
    target.iv_next = Utils.castView(Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next'"), R.id.iv_next, "field 'iv_next'", AppCompatImageView.class);
    target.tv_consent = Utils.castView(Utils.findRequiredView(source, R.id.tv_consent, "field 'tv_consent'"), R.id.tv_consent, "field 'tv_consent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_consent_positive, "field 'tv_consent_positive' and method 'consentPositiveClick'");
    target.tv_consent_positive = Utils.castView(view, R.id.tv_consent_positive, "field 'tv_consent_positive'", TextView.class);
    consentPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Accepting consent advances through the dialog's NextClickListener, then marks the event
        // shown and saves it, matching what showSurvey does when no consent is needed.
        target.iv_next.performClick();

        target.eventDetails.setSurveyShownToUser(true);
        target.prefs.updateEventDetail(target.eventDetails);
        // Both buttons are disabled so a second tap cannot advance the survey again.
        target.tv_consent_positive.setEnabled(false);
        target.tv_consent_negative.setEnabled(false);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consent_negative, "field 'tv_consent_negative' and method 'consentNegativeClick'");
    target.tv_consent_negative = Utils.castView(view, R.id.tv_consent_negative, "field 'tv_consent_negative'", TextView.class);
    consentNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Declining consent closes the survey without marking it shown or saving anything.
        target.dismiss();
      }
    });
    target.cl_consent = Utils.castView(Utils.findRequiredView(source, R.id.cl_consent, "field 'cl_consent'"), R.id.cl_consent, "field 'cl_consent'", ConstraintLayout.class);
    target.ll_dynamic_content = Utils.castView(Utils.findRequiredView(source, R.id.ll_dynamic_content, "field 'll_dynamic_content'"), R.id.ll_dynamic_content, "field 'll_dynamic_content'", LinearLayout.class);
    closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'handleUserExit'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUserExit();
      }
    });
  }

  @Override
  public void unbind() {
    // Removing the listeners drops their references to the target dialog.
    consentPositiveView.setOnClickListener(null);
    consentPositiveView = null;
    consentNegativeView.setOnClickListener(null);
    consentNegativeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
