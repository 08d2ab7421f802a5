package com.jalrefen.baracchina.app;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: the app's fonts, and the colour of the category last opened from the menu.
 */
public class MyAndroidApp extends Application {
    private static MyAndroidApp mInstance;
    public String categoryColor;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyAndroidApp getInstance() {
        return mInstance;
    }

    public Typeface getBoldFont() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public Typeface getRobotoRegularFont() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public Typeface getMediumFont() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
