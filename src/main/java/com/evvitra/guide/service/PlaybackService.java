package com.evvitra.guide.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.model.TourLocation;

import java.io.File;
import java.io.IOException;

import app.event.PlayerUpdateEvent;
import app.util.FileUtils;
import guide.app.core.events.BusProvider;

/**
 * The tour audio's player: a stop's audio plays here, past the screen that started it. Screens
 * bind to the service to see which tour's audio it holds and to stop it.
 */
public class PlaybackService extends Service {
    /** A tour stop's audio. */
    public static class Audio {
        private final int tourId;
        private final int locationId;

        Audio(int tourId, int locationId) {
            this.tourId = tourId;
            this.locationId = locationId;
        }

        public int getTourId() {
            return tourId;
        }

        public int getLocationId() {
            return locationId;
        }
    }

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    private static MediaPlayer player;
    /** What plays or is paused, or null. */
    public static Audio currentAudio;

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The same stop pauses or resumes; another one starts from the beginning (downloaded file, else streamed). */
    public static void toggle(int tourId, TourLocation location) {
        if (player != null && currentAudio.locationId == location.getId()) {
            if (player.isPlaying()) player.pause(); else player.start();
            BusProvider.post(new PlayerUpdateEvent(location.getId(), player.isPlaying(), false));
            return;
        }
        stop();
        File file = new File(FileUtils.getFilePath(location.getAudio()));
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.isFile() ? file.getPath() : DataManager.getInstance().url(location.getAudio()));
        } catch (IOException e) {
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        currentAudio = new Audio(tourId, location.getId());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            BusProvider.post(new PlayerUpdateEvent(location.getId(), true, false));
        });
        mediaPlayer.setOnCompletionListener(mp -> BusProvider.post(new PlayerUpdateEvent(location.getId(), false, true)));
        mediaPlayer.prepareAsync();
    }

    public static void stop() {
        if (player != null) {
            player.release();
        }
        player = null;
        currentAudio = null;
    }
}
