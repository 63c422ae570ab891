package guide.app.core.util;

import com.evvitra.guide.data.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Tells the listening screens (on the main thread) how far a tour's download has come. */
public final class EventNotifier {
    public interface Listener {
        void onProgress(int tourId, int progress, boolean isMap);
    }

    private static final EventNotifier INSTANCE = new EventNotifier();

    public final List<Listener> listeners = new ArrayList<>();
    /** The screens listening. */
    public final Set<String> tags = new HashSet<>();

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    public void post(int tourId, int progress, boolean isMap) {
        Schedulers.getInstance().main(() -> {
            for (Listener listener : new ArrayList<>(listeners)) listener.onProgress(tourId, progress, isMap);
        });
    }
}
