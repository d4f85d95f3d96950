package com.dalbetec.real.drumset;

import android.app.Application;

import com.parse.Parse;

/**
 * Application needed in order to initialize Parse, it is called before any
 * other object is created.
 *
 */
public class ArtJSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, so Parse is initialized once with these keys.
        Parse.initialize(this, FacebookDialogBHService.PARSE_APPID, FacebookDialogBHService.PARSE_CLIENTKEY);
    }
}
