package app.common.core.ui.survey.components;

/** A survey's presenter component; its callback is the survey screen. */
public class SurveyPresenter {
    public interface Callback {
    }
}
