// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2.RxPermissions): the members the app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits true when all permissions are granted. Missing ones are asked for with
     * Activity.requestPermissions; the answer is read when the activity resumes after the system
     * dialog has paused it.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                // checkSelfPermission and requestPermissions need API 23, and there is no branch
                // for older versions, where the library reports every permission granted.
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                boolean paused;

                @Override
                public void onActivityPaused(Activity a) {
                    if (a == activity) paused = true;
                }

                @Override
                public void onActivityResumed(Activity a) {
                    if (a != activity || !paused) return;
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    boolean granted = true;
                    for (String p : missing) granted &= a.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                    emitter.onNext(granted);
                    emitter.onComplete();
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }

                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            });
            // Request code 42 is fixed and onRequestPermissionsResult is not used, unlike the
            // library's fragment; the answer comes from the resume check instead.
            activity.requestPermissions(missing.toArray(new String[0]), 42);
        });
    }
}
