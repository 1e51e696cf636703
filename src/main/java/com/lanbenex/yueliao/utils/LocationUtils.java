/*
 * Keeps one process-wide instance holding at most one AMapLocationClient and its listener.
 * startLocation first releases any current client, then builds and starts a new one with updates
 * every 2 s. stopLocation clears both fields, stops and unregisters the old client, and posts its
 * onDestroy to the main thread. Both public methods are synchronized, so the client and listener
 * always change together.
 */
package com.lanbenex.yueliao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Single AMap location client: startLocation begins continuous high-accuracy updates with
 * address, stopLocation ends them. Failures of the SDK are logged, never thrown.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    private static final long INTERVAL_MS = 2000;

    /**
     * volatile lets the double-checked getInstance skip the lock without seeing a half-built
     * instance.
     */
    private static volatile LocationUtils instance;

    /**
     * Bound to the main looper, so onDestroy runs on the main thread whatever thread called
     * stopLocation.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClient client;
    private AMapLocationListener listener;

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    /** Starts updates to listener, replacing any running request. */
    public synchronized void startLocation(Context context, AMapLocationListener listener) {
        releaseClient();
        try {
            // The application context keeps the client from holding on to an activity.
            AMapLocationClient newClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(false);
            option.setInterval(INTERVAL_MS);
            option.setHttpTimeOut(20000);
            newClient.setLocationOption(option);
            newClient.setLocationListener(listener);
            // The fields are stored before startLocation so that if that call throws,
            // releaseClient in the catch finds and stops this client.
            client = newClient;
            this.listener = listener;
            newClient.startLocation();
        } catch (Throwable t) {
            Log.e(TAG, "startLocation failed", t);
            releaseClient();
        }
    }

    /**
     * Stops updates. Safe to call from inside the listener: the client itself is destroyed on a
     * later main-loop turn.
     */
    public synchronized void stopLocation() {
        final AMapLocationClient old = client;
        final AMapLocationListener oldListener = listener;
        // The fields are cleared first, so a repeated or re-entrant call sees no client and
        // returns at once.
        client = null;
        listener = null;
        if (old == null) {
            return;
        }
        try {
            old.stopLocation();
            if (oldListener != null) {
                old.unRegisterLocationListener(oldListener);
            }
        } catch (Throwable t) {
            Log.e(TAG, "stopLocation failed", t);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    old.onDestroy();
                } catch (Throwable t) {
                    Log.e(TAG, "destroy failed", t);
                }
            }
        });
    }

    /**
     * Only goes through stopLocation when a client is stored, so a first start does nothing here.
     */
    private void releaseClient() {
        if (client != null) {
            stopLocation();
        }
    }
}
