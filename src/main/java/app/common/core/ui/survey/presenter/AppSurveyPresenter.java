package app.common.core.ui.survey.presenter;

import app.common.core.ui.survey.views.SurveyView;
import guide.app.core.ui.base.BasePresenter;

/** The app survey's presenter: loading shows the survey. */
public class AppSurveyPresenter extends BasePresenter<SurveyView> {
    @Override
    protected void onLoad() {
        view.showSurvey();
    }
}
