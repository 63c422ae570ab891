package com.evvitra.guide.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where work runs: io() in the background, main() on the main thread. */
public class Schedulers {
    private static final Schedulers INSTANCE = new Schedulers();

    private final ExecutorService io = Executors.newCachedThreadPool();

    public static Schedulers getInstance() {
        return INSTANCE;
    }

    public void io(Runnable task) {
        io.execute(task);
    }

    public void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
