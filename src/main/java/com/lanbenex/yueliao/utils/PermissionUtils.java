/*
 * One shared instance weakly remembers the activity last passed to getInstance.
 * setPermissionCallBack checks that this activity is still alive and that every result is granted,
 * and on API 23+ it skips the phone code. It then looks up switchPermissionsCode by reflection up
 * the class chain and calls it with true. getInstance must be called before setPermissionCallBack,
 * with the activity that should receive the call.
 */
package com.lanbenex.yueliao.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lanbenex.yueliao.common.Constans;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Routes a fully granted runtime-permission result to the activity's
 * switchPermissionsCode(int, boolean) (BaseActivity), which runs doCamera / doSDCard /
 * doLocation... Denials are left to the activity's own EasyPermissions handling.
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";
    private static final String DISPATCH_METHOD = "switchPermissionsCode";
    /** BaseActivity sends this code through PermissionsManager on API 23+, which reports it itself. */
    private static final int PHONE_CODE = Constans.PERMISSION_PHONE;

    private static final PermissionUtils instance = new PermissionUtils();

    /**
     * The weak reference keeps the singleton from holding a finished activity alive. Because it
     * starts empty, a callback before any getInstance call does nothing.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance(Activity activity) {
        synchronized (instance) {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    /**
     * When every entry of grantResults is granted, calls switchPermissionsCode(requestCode, true)
     * on the activity given to getInstance.
     */
    public void setPermissionCallBack(int requestCode, int[] grantResults) {
        Activity activity = activityRef.get();
        // An empty results array, such as one from a cancelled request, returns without
        // dispatching.
        if (activity == null || grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Returns here so the phone code is not dispatched a second time.
        if (requestCode == PHONE_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        Method method = findDispatch(activity.getClass());
        if (method == null) {
            Log.e(TAG, "no " + DISPATCH_METHOD + " on " + activity.getClass().getName());
            return;
        }
        try {
            method.invoke(activity, requestCode, true);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + DISPATCH_METHOD, e);
        } catch (InvocationTargetException e) {
            // Runtime exceptions and errors thrown inside the activity's method are rethrown
            // unwrapped, as if it had been called directly. Other causes are only logged.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            Log.e(TAG, DISPATCH_METHOD + " failed", cause);
        }
    }

    private static Method findDispatch(Class<?> type) {
        // getDeclaredMethod sees only methods declared by that exact class, so the loop climbs
        // superclasses to reach one declared in a base activity. setAccessible allows a non-public
        // one to be invoked.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(DISPATCH_METHOD, int.class, boolean.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look further up
            }
        }
        return null;
    }
}
