// Stand-in for the Flurry analytics SDK, whose server can't be reached here: it keeps the open
// sessions in memory and writes each start and end to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final Map<Context, String> sessions = new HashMap<Context, String>();

    /** Opens a session for the context under the given API key. */
    public static synchronized void onStartSession(Context context, String apiKey) {
        sessions.put(context, apiKey);
        Log.i(TAG, "session started: " + context.getClass().getName() + " key " + apiKey);
    }

    /** Closes the context's session, if it has one open. */
    public static synchronized void onEndSession(Context context) {
        String apiKey = sessions.remove(context);
        if (apiKey != null) {
            Log.i(TAG, "session ended: " + context.getClass().getName() + " key " + apiKey);
        }
    }
}
