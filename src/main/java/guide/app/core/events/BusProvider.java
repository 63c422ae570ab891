package guide.app.core.events;

import android.os.Looper;

import com.evvitra.guide.data.Schedulers;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app's one event bus. Events posted off the main thread are delivered on it. */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            Schedulers.getInstance().main(() -> BUS.post(event));
        }
    }
}
