/*
 * Keeps one shared Handler that sends messages by their what value to registered callbacks and
 * runs posted Runnables. getInstance must be called first: it creates the instance, the
 * dispatching Handler and the callback table. addOnHandleMessageCallback and the send methods
 * depend on these. All state is static, so every caller shares one Handler and one callback table.
 */
package com.lanbenex.yueliao.qiniu;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;

public class HandlerUtils {

    private static String TAG = "HandlerUtils";
    /**
     * Holds one callback per what value, and Hashtable rejects a null callback with
     * NullPointerException.
     */
    private static Hashtable<Integer, OnHandleMessageCallback> callbackHashtables;
    private static HandlerUtils handlerUtils;
    private static Handler mHandler;

    /**
     * A second registration for the same what replaces the first one.
     */
    public void addOnHandleMessageCallback(int what, OnHandleMessageCallback callback) {
        callbackHashtables.put(what, callback);
    }

    public static HandlerUtils getInstance() {
        if (handlerUtils == null) {
            handlerUtils = new HandlerUtils();
        }
        if (mHandler == null) {
            // A Handler built without a Looper binds to the Looper of the thread that first calls
            // getInstance, so the callbacks run on that thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A message whose what has no registered callback is dropped.
                    if(callbackHashtables.get(msg.what) != null){
                        callbackHashtables.get(msg.what).handleMessage(msg);
                    }
                }
            };
        }
        if (callbackHashtables == null) {
            callbackHashtables = new Hashtable<>();
        }
        return handlerUtils;
    }

    public void post(Runnable runnable) {
        // The Handler made here has no handleMessage override, so messages sent through it reach
        // no callback.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The time is measured on the SystemClock.uptimeMillis base, not wall-clock time.
     */
    public void sendEmptyMessageAtTime(int what, long uptimeMillis) {
        mHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageAtTime(Message msg, long uptimeMillis) {
        mHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Removes only the pending messages with this what.
     */
    public void removeMessage(int what) {
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Cancels every pending post of this exact Runnable instance.
     */
    public void removeMessage(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }


    public void printAllMessage() {
        mHandler.getLooper();
    }

    public interface OnHandleMessageCallback {
        void handleMessage(Message msg);
    }
}
