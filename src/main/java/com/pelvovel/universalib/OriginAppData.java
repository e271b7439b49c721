package com.pelvovel.universalib;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context where the repositories and helpers can reach it.
 * Java, so that callers may read it both as {@code OriginAppData.context} and {@code OriginAppData.getContext()}.
 */
public abstract class OriginAppData extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** Whether this is a debug build (logging and the like). */
    public abstract boolean isDebug();
}
