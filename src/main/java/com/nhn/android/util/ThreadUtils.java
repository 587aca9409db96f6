package com.nhn.android.util;

/**
 * Sleeps the current thread; an interrupt ends the sleep and stays set on the thread.
 */
public class ThreadUtils {
    public static void sleep (long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
