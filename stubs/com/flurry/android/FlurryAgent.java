package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics SDK, whose service is closed: it keeps the one session that
 * Game opens in onStart and closes in onStop, and logs both, instead of reporting them.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static Context session;

    private FlurryAgent() {
    }

    /**
     * Only logs; the real SDK reports sessions.
     */
    public static void onStartSession(Context context, String apiKey) {
        session = context;
        Log.i(TAG, "session started for " + apiKey);
    }

    public static void onEndSession(Context context) {
        if (session == context) {
            session = null;
            Log.i(TAG, "session ended");
        }
    }
}
