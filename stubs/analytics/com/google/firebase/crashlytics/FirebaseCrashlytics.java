// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), the members the
// app calls. The real one needs a FirebaseApp set up from the app's google-services project and
// its upload service, neither of which runs here. This one writes each recorded error to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
