/*
 * Tracks whether the app has a visible screen by counting activity start and stop callbacks in one
 * shared instance. init creates and registers that instance only once, and get returns null until
 * init has run.
 */
package com.tormefen.global.mykia.service.customer.Base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether any activity of the app is started (visible). Registered once from
 * Application.onCreate.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public enum AppStatus {
        FOREGROUND, BACKGROUND
    }

    private static Foreground instance;
    /**
     * When activity A starts B, B's onStart runs before A's onStop, so the count goes 1, 2, 1 and
     * stays above 0 during a switch inside the app. On a rotation it drops to 0 for a moment,
     * between the old activity's stop and the new one's start.
     */
    private int startedCount = 0;

    public static Foreground init(Application application) {
        // The null check stops a second init from registering a second callback, which would count
        // every start twice.
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get() {
        return instance;
    }

    public AppStatus getAppStatus() {
        // Activities already started before init were never counted, so init has to run before the
        // first activity starts.
        return startedCount > 0 ? AppStatus.FOREGROUND : AppStatus.BACKGROUND;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
