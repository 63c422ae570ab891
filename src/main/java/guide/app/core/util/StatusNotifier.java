package guide.app.core.util;

import com.evvitra.guide.data.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Tells the listening screens (on the main thread) that a tour's download changed its state. */
public final class StatusNotifier {
    public interface Listener {
        void onStatusChanged(int tourId);
    }

    private static final StatusNotifier INSTANCE = new StatusNotifier();

    public final List<Listener> listeners = new ArrayList<>();
    /** The screens listening. */
    public final Set<String> tags = new HashSet<>();

    public static StatusNotifier getInstance() {
        return INSTANCE;
    }

    public void post(int tourId) {
        Schedulers.getInstance().main(() -> {
            for (Listener listener : new ArrayList<>(listeners)) listener.onStatusChanged(tourId);
        });
    }
}
