// Stand-in for Firebase core (com.google.firebase:firebase-common): the default app, which only
// holds the application context that the Remote Config stand-in reads its resources and files with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * Call once from Application.onCreate. Each call makes a new default app for the given
     * context, so a new Application (one per Robolectric test) gets fresh Firebase state.
     */
    public static FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context);
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
