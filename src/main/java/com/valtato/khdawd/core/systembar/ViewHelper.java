/*
 * Sets or clears the light status bar flag on the decor view and leaves every other visibility
 * flag as it was.
 */
package com.valtato.khdawd.core.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon colour: dark icons for light screens (Android 6.0 and later).
 */
public class ViewHelper {

    public static void configure(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The flag exists only from API 23 on, so older devices are left unchanged.
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // dark true adds the flag, which gives dark icons; false masks it out.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
