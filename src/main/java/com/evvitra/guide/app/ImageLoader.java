package com.evvitra.guide.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.Schedulers;

import java.io.IOException;

/** Fetches images in the background and hands the decoded bitmap, or the failure, over on the main thread. */
public class ImageLoader {
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);

        /** No bitmap could be had: no url, a failed fetch or bytes that don't decode. */
        default void onBitmapFailed() {
        }
    }

    /** The image, decoded at no less than width x height where it is larger. */
    public void loadBitmap(String url, Callback callback, int width, int height) {
        fetch(url, callback, width, height);
    }

    public void downloadBitmap(String url, Callback callback) {
        fetch(url, callback, 0, 0);
    }

    private void fetch(String url, Callback callback, int width, int height) {
        if (url == null || url.isEmpty()) {
            Schedulers.getInstance().main(callback::onBitmapFailed);
            return;
        }
        Schedulers.getInstance().io(() -> {
            try {
                byte[] bytes = DataManager.getInstance().download(url);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sample = 1;
                while (width > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap != null) Schedulers.getInstance().main(() -> callback.onBitmapLoaded(bitmap));
                else Schedulers.getInstance().main(callback::onBitmapFailed);
            } catch (IOException e) {
                Schedulers.getInstance().main(callback::onBitmapFailed);
            }
        });
    }
}
