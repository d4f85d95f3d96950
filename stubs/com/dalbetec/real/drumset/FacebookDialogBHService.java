/*
 * Stand-in for the maker's promotion and ad dialog service, which can't be had here: it holds
 * placeholder Parse keys and lets the app's start and exit calls run, showing nothing.
 */
package com.dalbetec.real.drumset;

import android.app.Activity;

public class FacebookDialogBHService {

    public static final String PARSE_APPID = "placeholder-app-id";
    public static final String PARSE_CLIENTKEY = "placeholder-client-key";

    public static void start(Activity activity, boolean flag1, boolean flag2, String extra,
            boolean flag3, boolean flag4, boolean flag5) {
    }

    public static void exit(Activity activity) {
    }
}
