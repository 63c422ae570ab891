package guide.app.core.ui.base;

/**
 * A screen's presenter. The screen attaches itself as the view when it creates the presenter;
 * loader.load() brings the view to its first state.
 */
public class BasePresenter<V> {
    public interface Loader {
        void load();
    }

    public V view;

    public final Loader loader = this::onLoad;

    protected void onLoad() {
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** Attaches a screen (or null, to detach) as the view of a presenter that is a BasePresenter. */
    @SuppressWarnings("unchecked")
    public static void attach(Object presenter, Object view) {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object>) presenter).view = view;
        }
    }
}
