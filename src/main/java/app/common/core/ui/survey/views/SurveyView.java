package app.common.core.ui.survey.views;

/** A screen that shows a survey. */
public interface SurveyView {
    void showSurvey();
}
