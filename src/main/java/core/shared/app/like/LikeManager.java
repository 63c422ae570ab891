/*
 * Reports like changes to the backend. Each call builds its JSON body on the caller's thread and
 * posts it to the likes path on the io scheduler. For example, likeTour(7, true) sends type 1, id
 * 7, liked true.
 */
package core.shared.app.like;

import android.util.Log;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.Schedulers;
import com.google.gson.JsonObject;

import java.io.IOException;

/** Sends likes and unlikes to the backend ("likes": {type, id, liked}) in the background. */
public class LikeManager {
    public static final int TYPE_TOUR = 1;
    private static final LikeManager INSTANCE = new LikeManager();

    public static LikeManager getInstance() {
        return INSTANCE;
    }

    public void likeTour(int tourId, boolean liked) {
        likeItem(TYPE_TOUR, tourId, liked);
    }

    /**
     * A failed post is only logged and is not retried.
     */
    public void likeItem(int type, int id, boolean liked) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("id", id);
        body.addProperty("liked", liked);
        Schedulers.getInstance().io(() -> {
            try {
                DataManager.getInstance().post("likes", body.toString());
            } catch (IOException e) {
                Log.w("LikeManager", "like not sent", e);
            }
        });
    }
}
