package com.dorvira.alsong.utils;

/**
 * The older screens' one background worker: a thread handed in by whoever has work for it, started
 * by the tab screen when it resumes and interrupted when it pauses (which also drops the shared
 * instance, so the next getInstance starts fresh).
 */
public class BackgroundTaskManager {
    public static BackgroundTaskManager instance;

    public Thread thread;

    public static synchronized BackgroundTaskManager getInstance() {
        if (instance == null) {
            instance = new BackgroundTaskManager();
        }
        return instance;
    }
}
