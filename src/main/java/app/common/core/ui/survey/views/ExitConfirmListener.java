package app.common.core.ui.survey.views;

import android.content.DialogInterface;

import com.evvitra.guide.ui.appsurvey.views.AppSurveyDialog;

/** Answer to "close the survey?": yes closes the survey dialog, no keeps it. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final AppSurveyDialog surveyDialog;

    public ExitConfirmListener(AppSurveyDialog surveyDialog) {
        this.surveyDialog = surveyDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            surveyDialog.dismiss();
        }
    }
}
