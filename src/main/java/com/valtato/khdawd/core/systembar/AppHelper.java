/*
 * Clears the translucent status flag and lets the window draw the bar background, so the
 * transparent colour takes effect. LAYOUT_FULLSCREEN lets content run under the bar, and
 * LAYOUT_STABLE keeps the insets steady when bars show or hide.
 */
package com.valtato.khdawd.core.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar transparent and lays the content under it; screens keep a placeholder
 * statusBarHeight high at their top.
 */
public class AppHelper {

    public static void configure(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The flags already set are kept by OR-ing, so a light status bar set earlier through
        // ViewHelper survives.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
