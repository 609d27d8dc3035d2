/*
 * Runs the app end to end on the JVM. It starts BackendServer, builds SplashActivity and keeps
 * draining the main looper until the splash fires the intent for its next screen. That intent
 * builds MainActivity, which gets a few more seconds of looper time before its tab row, current
 * fragment and first list rows are printed. idle pumps the looper in real time so that network
 * callbacks can post back. firstList and texts walk the view tree to find a filled list and
 * flatten its visible text.
 */
package com.valtato.khdawd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command: starts the backend stand-in, launches the splash
 * under Robolectric, follows it to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 200 times at 50 ms each, about ten seconds, for the splash's next activity.
        // If none arrives, next is still null when MainActivity is built.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Three seconds lets the first page's requests answer before any view is read.
        idle(3000);
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[]{R.id.rb_jx, R.id.rb_fl, R.id.rb_fx, R.id.rb_tj, R.id.rb_wd}) {
            RadioButton tab = main.findViewById(id);
            // The checked tab is wrapped in brackets and the others are not, e.g. "A [B] C D E"
            // when the second tab is selected.
            tabs.append(tab.isChecked() ? "[" + tab.getText() + "] " : tab.getText() + " ");
        }
        System.out.println("tabs: " + tabs.toString().trim());
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        System.out.println("page: " + page.getClass().getSimpleName());
        // At most five rows are printed. When no list with text is found, list is null and no rows
        // print.
        RecyclerView list = firstList(page.getView());
        for (int i = 0; list != null && i < Math.min(5, list.getChildCount()); i++) {
            System.out.println("row " + (i + 1) + ": " + texts(list.getChildAt(i)).trim());
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Real time bounds the wait, not the looper's clock. Each pass runs everything queued on
        // the main looper, then sleeps 20 ms so background threads can post more.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first and returns the first RecyclerView whose first child shows some text.
     * Empty lists and lists whose first row has no visible text are skipped in favour of a later
     * one.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0
                && !texts(((RecyclerView) view).getChildAt(0)).trim().isEmpty()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins visible TextView text in tree order, each piece followed by two spaces. Visibility is
     * checked only on text views, so a hidden or gone TextView adds nothing, but the children of a
     * hidden ViewGroup are still read.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "  " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
