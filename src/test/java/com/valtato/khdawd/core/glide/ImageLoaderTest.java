/*
 * Checks that ImageLoader.load decodes an image from the app's assets into an ImageView. Decoding
 * happens off the main thread, so the test polls: it sleeps, then drains the main looper until the
 * view holds the portrait bitmap.
 */
package com.valtato.khdawd.core.glide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsAnAssetImageIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Fixed 100×100 layout params give the loader a target size even though the view is never
        // laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        ImageLoader.load(activity, "file:///android_asset/splash.png", view);
        // Until Glide posts the decoded asset the view shows the square placeholder; the splash
        // image is portrait.
        for (int i = 0; i < 50 && !portrait(view); i++) {
            // Real sleeping is needed because decoding runs on background threads outside the
            // paused looper; 50 rounds of 100 ms allow about 5 seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(portrait(view));
    }

    private static boolean portrait(ImageView view) {
        // Assumes both the placeholder and the loaded image arrive as a BitmapDrawable; any other
        // drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getHeight() > bitmap.getWidth();
    }
}
