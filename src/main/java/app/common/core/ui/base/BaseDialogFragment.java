package app.common.core.ui.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import guide.app.core.ui.base.BasePresenter;

/**
 * The app's base dialog: like the base activity, it creates its presenter and attaches itself as
 * the presenter's view.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Object presenter;

    public abstract Object createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        BasePresenter.attach(presenter, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePresenter.attach(presenter, null);
    }
}
