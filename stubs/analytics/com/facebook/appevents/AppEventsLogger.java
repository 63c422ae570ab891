// Stand-in for the Facebook SDK's app events (com.facebook.android:facebook-core), the members
// the app calls. The real one needs the SDK set up with the app's Facebook app id and Facebook's
// servers, neither of which is here. This one writes each event to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }
}
