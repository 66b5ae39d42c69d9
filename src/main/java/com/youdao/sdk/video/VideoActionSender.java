package com.youdao.sdk.video;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's receivers about a video ad by broadcast.
 */
public abstract class VideoActionSender {
    public static final String EXTRA_CODE = "code";

    public static void sendAction(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    /** The broadcast carries the error code under EXTRA_CODE. */
    public static void sendAction(Context context, String action, int code) {
        context.sendBroadcast(new Intent(action).putExtra(EXTRA_CODE, code));
    }
}
