package com.evvitra.guide.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/** Plays a tour's audio. Screens bind to it to see what plays and to stop it. */
public class PlaybackService extends Service {
    /** A tour's audio. */
    public static class Audio {
        private final int tourId;

        public Audio(int tourId) {
            this.tourId = tourId;
        }

        public int getTourId() {
            return tourId;
        }
    }

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /** What plays, or null. */
    public Audio currentAudio;
    public MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentAudio = null;
    }
}
