/*
 * Shows an app survey in a bottom sheet: an optional consent prompt, then questions stepped
 * through by the next button, and finally saving and broadcasting the collected answers. onCreate
 * applies the theme, onCreateDialog builds the sheet and binds the views, and onActivityCreated
 * starts the presenter's loader. showSurvey reads the EventDetails argument, fills questions and
 * wires the next button to a NextClickListener that drives the question flow. On the last question
 * showSubmitButton switches that button to submit mode, and submitSurvey stores answerJsonArray on
 * the EventDetails, saves it to Prefs, posts a SurveySentEvent and closes the dialog.
 */
package com.evvitra.guide.ui.appsurvey.views;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.common.core.dialogs.ConfirmDialogBuilder;
import guide.app.core.events.BusProvider;
import app.common.core.events.SurveySentEvent;
import guide.app.core.ui.base.BaseActivity;
import app.common.core.ui.base.BaseDialogFragment;
import app.common.core.ui.survey.components.SurveyListener;
import app.common.core.ui.survey.components.SurveyPresenter;
import app.common.core.ui.survey.presenter.AppSurveyPresenter;
import app.common.core.ui.survey.views.ExitConfirmListener;
import app.common.core.ui.survey.views.NextClickListener;
import app.common.core.ui.survey.views.SurveyView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitra.guide.R;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.AppSurvey.EventDetails;
import com.evvitra.guide.model.AppSurvey.Options;
import com.evvitra.guide.model.AppSurvey.Question;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Dialogue containing app survey ques and and its answers.
 */
public class AppSurveyDialog extends BaseDialogFragment implements SurveyView, SurveyPresenter.Callback, SurveyListener.Callback {

    /**
     * Its click listener is replaced in showSurvey by a NextClickListener, and on the last
     * question showSubmitButton tags it "submit_survey" and swaps its icon and tint.
     */
    @BindView(R.id.iv_next)
    public AppCompatImageView iv_next;
    @BindView(R.id.tv_consent)
    public TextView tv_consent;
    @BindView(R.id.tv_consent_positive)
    public TextView tv_consent_positive;
    @BindView(R.id.tv_consent_negative)
    public TextView tv_consent_negative;
    @BindView(R.id.cl_consent)
    public ConstraintLayout cl_consent;
    @BindView(R.id.ll_dynamic_content)
    public LinearLayout ll_dynamic_content;

    public LinearLayout datePickerLayout;
    public LinearLayout smileyLayout;
    public LinearLayout inputLayout;
    public LinearLayout dropdownLayout;
    public LinearLayout optionsLayout;
    public LinearLayout yesNoLayout;

    public JsonObject questionJson;
    public JsonObject dateAnswerJson;
    public JsonObject smileyAnswerJson;
    public JsonObject inputAnswerJson;
    public JsonObject dropdownAnswerJson;
    public JsonObject optionsAnswerJson;
    public JsonObject yesNoAnswerJson;

    public EventDetails eventDetails;

    /**
     * Zero-based position in questions; showSubmitButton compares it with questions.size() - 1 to
     * detect the last question.
     */
    public int currentQuestionIndex = 0;

    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    public final Prefs prefs = Prefs.getPrefs();
    /**
     * Collected answers, attached to eventDetails only when submitSurvey runs.
     */
    public final JsonArray answerJsonArray = new JsonArray();
    public final List<Question> questions = new ArrayList<>();
    public final SparseIntArray selectedOptions = new SparseIntArray();

    public Calendar calendar;

    public BottomSheetBehavior bottomSheetBehavior;

    public SurveyPresenter surveyPresenter;
    public SurveyListener surveyListener;

    /**
     * Set to cl_consent only when the consent prompt is shown, so it stays null when the survey
     * starts directly.
     */
    public View consentView;
    public View extraView;
    public EditText surveyEditText;
    public ConstraintLayout consentContainer;

    @Override
    public Object createPresenter() {
        return new AppSurveyPresenter();
    }

    /**
     * Starts loading through the presenter once the activity is created.
     * @param savedInstanceState saved instance.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AppSurveyPresenter) presenter).loader.load();
    }

    /**
     * Create dialog fragment.
     * This includes applying the custom bottom sheet theme.
     * @param savedInstanceState instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Creates the dialog and bottom sheet behavior.
     * @param savedInstanceState saved instances.
     * @return dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses open the exit confirmation instead of closing the sheet, so with the
        // outside-touch and hideable settings below, the user cannot close it by back press,
        // outside tap or swiping down.
        final BottomSheetDialog dialog = new BottomSheetDialog(Objects.requireNonNull(getActivity()), getTheme()) {
            @Override
            public void onBackPressed() {
                handleUserExit();
            }
        };

        final View parent = View.inflate(getContext(), R.layout.dialog_app_survey, null);
        dialog.setContentView(parent);
        dialog.setCanceledOnTouchOutside(false);

        // The sheet container is the content view's parent, which exists only after
        // setContentView, so this lookup must follow it; onStart relies on this field being set
        // here.
        bottomSheetBehavior = BottomSheetBehavior.from((View) parent.getParent());
        bottomSheetBehavior.setHideable(false);

        // Binding against the decor view fills the @BindView fields that showSurvey and the other
        // methods use.
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully each time the dialog starts instead of leaving it at its collapsed
        // height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Asks the user to confirm closing the survey.
     */
    @OnClick(R.id.iv_close)
    public void handleUserExit() {

        ConfirmDialogBuilder exitBuilder = new ConfirmDialogBuilder();
        exitBuilder.titleRes = R.string.close_survey_alert_title;
        exitBuilder.positiveRes = R.string.btnYes;
        exitBuilder.negativeRes = R.string.btnNo;
        exitBuilder.listener = new ExitConfirmListener(this);
        exitBuilder.show((BaseActivity) getActivity());
    }

    @Override
    public void showSurvey() {
        // if need to show then show consent and then survey ques
        eventDetails = (EventDetails) getArguments().getSerializable("com.evvitra.guide.extra.survey.response");
        // addAll appends, so a second call would queue every question twice.
        questions.addAll(eventDetails.getSurvey());

        // Preload the images of the smiley options.
        for(Question question : questions) {
            if(question.getQuestionType().equals("smileys")) {
                for (Options options : question.getOptions()) {
                    Glide.with(Objects.requireNonNull(getActivity())).load(options.getImage()).preload();
                }
            }
        }

        iv_next.setOnClickListener(new NextClickListener(this));

        // The consent prompt is shown only when the survey asks for it and there is consent text;
        // a null or empty consent question goes straight to the first question.
        if(eventDetails.isNeedToAskForSurvey() && !TextUtils.isEmpty(eventDetails.getConsentQuestion())) {
            consentView = cl_consent;
            cl_consent.setVisibility(View.VISIBLE);
            tv_consent.setText(eventDetails.getConsentQuestion());
        } else {
            // Same steps as accepting consent: the click runs the NextClickListener set above, and
            // the event is marked as shown and saved to Prefs.
            iv_next.performClick();
            eventDetails.setSurveyShownToUser(true);
            prefs.updateEventDetail(eventDetails);
        }
    }

    /**
     * Inflates a layout for the dynamic content container without attaching it.
     * @param layoutId layout resource id
     * @return inflated view of layout resource
     */
    public final View inflateDynamicContent(int layoutId) {
        // attachToRoot is false, so the view gets layout parameters from ll_dynamic_content but
        // the caller must still add it to the container.
        return getLayoutInflater().inflate(layoutId,
                ll_dynamic_content, false);
    }

    /**
     * Shows submit button to the user if its last question.
     */
    public final void showSubmitButton() {
        // With three questions this holds at index 2; with no questions size() - 1 is -1, so it
        // never matches.
        if(currentQuestionIndex == questions.size() - 1) {
            iv_next.setTag("submit_survey");
            iv_next.setImageResource(R.drawable.ic_check);
            iv_next.setColorFilter(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
        }
    }

    /**
     * When the user finishes all questions then submit data.
     */
    public final void submitSurvey() {
        // Saving before posting means the stored EventDetails already holds the answers when
        // SurveySentEvent is posted.
        eventDetails.setAnswerJsonArray(answerJsonArray);
        prefs.updateEventDetail(eventDetails);

        BusProvider.post(new SurveySentEvent(eventDetails));

        Toast.makeText(getActivity(), R.string.survey_send_successfully, Toast.LENGTH_SHORT).show();
        dismiss();
    }

}
