package app.common.core.ui.survey.components;

/** A survey's listener component; its callback is the survey screen. */
public class SurveyListener {
    public interface Callback {
    }
}
