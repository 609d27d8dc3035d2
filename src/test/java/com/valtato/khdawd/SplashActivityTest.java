/*
 * Runs SplashActivity against BackendServer and follows the hand-over. The test waits for the
 * splash image, then polls until MainActivity is started. It checks that the prefetched categories
 * travel in the intent and reach the category tab unchanged.
 */
package com.valtato.khdawd;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.core.bean.AssortBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashHandsOverWithThePrefetchedCategories() throws Exception {
        BackendServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash image starts a one-second countdown; the main screen waits for its end.
        waitFor(() -> splash.img.getDrawable() != null);
        // Nothing is started while the countdown runs.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        // Up to 300 rounds of idling plus a 20 ms sleep, about six seconds, for the countdown to
        // end.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The two flags together start MainActivity in a fresh task, with the splash gone from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(splash.isFinishing());
        List<AssortBean> categories = JSON.parseArray(next.getStringExtra("data"), AssortBean.class);
        assertEquals(14, categories.size());
        assertEquals("1505,1506,1507", next.getStringExtra("key"));

        // The main screen hands the same categories to its 分类 page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.group.check(R.id.rb_fl);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // The category page receives the intent's data string unchanged as its "assorts" argument.
        assertEquals(next.getStringExtra("data"), page.getArguments().getString("assorts"));
    }
}
