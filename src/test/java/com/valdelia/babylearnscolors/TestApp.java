/*
 * Starts MainActivity through Robolectric with AsyncTasks run inline and the network reported
 * offline during setup, then restores the network state. Taps, swipes and back presses are sent as
 * real events, and each ends with wait(0) so work they post to the main looper runs before the
 * next assertion. Sounds are checked through shadows of MainActivity's two static sound pools.
 */
package com.valdelia.babylearnscolors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Starts MainActivity as the system does and drives it as a user does. The start is offline, so
 * the promo check that onCreate starts never calls the real promo host.
 */
final class TestApp {

    private TestApp() {
    }

    static ActivityController<MainActivity> start() {
        // Runs every AsyncTask on the calling thread, so background work finishes inside the test
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes setup see no connection; the saved info is put back only
        // after wait(0) has run the start's queued work.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        wait(0);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        return controller;
    }

    /** Lets the main looper's clock run on by the given milliseconds. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        wait(0);
    }

    /** A horizontal swipe over the view by dx pixels: negative to the left. */
    static void swipe(View view, float dx) {
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, dx);
        wait(0);
    }

    /** A user touches only what is shown. */
    private static void touch(View view, int action, float dx) {
        assertTrue(view.isShown());
        // Touches at the view's center; a swipe shifts only the UP event by dx, so the DOWN-to-UP
        // distance is exactly dx.
        float x = view.getWidth() / 2f;
        // An obtained event is taken from a pool, hence the recycle below.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x + dx, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void back(MainActivity activity) {
        // Both DOWN and UP are sent because an activity handles back on the key's release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        wait(0);
    }

    /** Whether a color name was spoken; the raw clip of a one-word name is that name. */
    static boolean spoke(String colorName) {
        Context context = RuntimeEnvironment.getApplication();
        // Lowercases the name to find the raw resource, so "Red" looks up red; an unknown name
        // gives id 0.
        int rawId = context.getResources().getIdentifier(colorName.toLowerCase(), "raw", context.getPackageName());
        return shadowOf(MainActivity.colorSoundPool).wasResourcePlayed(rawId);
    }

    static boolean played(int effectRawId) {
        return shadowOf(MainActivity.effectSoundPool).wasResourcePlayed(effectRawId);
    }

    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
