/*
 * Exercises the static helpers in CommonUtils and MoneyFormat: code validation, date parsing,
 * fen-to-yuan text, MD5, an Rx countdown, bitmap scaling and toasts shown from a worker thread.
 * The countdown test swaps the RxJava schedulers for a virtual clock and trampolines. The @After
 * hook resets them, so these overrides cannot leak into other tests.
 */
package com.valtato.khdawd.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.valtato.khdawd.core.network.ResultSubscriber;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void codeCheckWantsThirteenMarkedCharactersNotAllDigits() {
        // A valid code is 13 characters wrapped in '#' marks and is not all digits; the rejects
        // are all digits, a wrong closing mark, and 12 characters.
        assertTrue(CommonUtils.isValidCode("#A1234567890#"));
        assertFalse(CommonUtils.isValidCode("#12345678901#"));
        assertFalse(CommonUtils.isValidCode("#A1234567890$"));
        assertFalse(CommonUtils.isValidCode("#A123456789#"));
    }

    @Test
    public void datesParseAndReformat() {
        // With UTC as the default zone, "1970-01-02" parses to 86,400,000 ms, one day after the
        // epoch. Unparsable input yields 0, reformatDate trims the surrounding spaces, and input
        // it cannot parse is returned unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals(86400000L, CommonUtils.parseTimeMillis("yyyy-MM-dd", "1970-01-02"));
        assertEquals(0L, CommonUtils.parseTimeMillis("yyyy-MM-dd", "not a date"));
        assertEquals("2019/11/12", CommonUtils.reformatDate("yyyy-MM-dd", "yyyy/MM/dd", " 2019-11-12 "));
        assertEquals("bad", CommonUtils.reformatDate("yyyy-MM-dd", "yyyy/MM/dd", "bad"));
    }

    @Test
    public void fenToYuanAndMd5() {
        // 1234 fen is 12.34 yuan, which is shown with one decimal as "12.3"; 0 gives "0.0", and
        // md5 of null gives an empty string.
        assertEquals("12.3", CommonUtils.formatFenAsYuan(1234));
        assertEquals("0.0", CommonUtils.formatFenAsYuan(0));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.md5("abc"));
        assertEquals("", CommonUtils.md5(null));
    }

    @Test
    public void countdownStartsFirstAndCompletesAtZero() {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler becomes a virtual clock that advances only via advanceTimeBy,
        // while io and main-thread work runs at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        List<String> calls = new ArrayList<>();
        // Counting down from 2 calls onStart before the first tick, then emits 2 and 1 and
        // completes; 3 virtual seconds is more than the run needs.
        Disposable d = CommonUtils.startCountdown(2, new ResultSubscriber<Long>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onNext(Long data) {
                calls.add("next" + data);
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        }).subscribe();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        d.dispose();
        assertEquals("[start, next2, next1, complete]", calls.toString());
    }

    @Test
    public void scalingToOneSideKeepsTheProportions() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Passing 0 for one side derives it from the aspect ratio: a 200×100 source at width 100
        // gets height 50, and at height 50 it gets width 100.
        Bitmap byWidth = CommonUtils.scaleBitmap(source, 100, 0);
        assertEquals("100x50", byWidth.getWidth() + "x" + byWidth.getHeight());
        Bitmap byHeight = CommonUtils.scaleBitmap(source, 0, 50);
        assertEquals("100x50", byHeight.getWidth() + "x" + byHeight.getHeight());
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThreadAndLetsTheWorkerEnd() throws Exception {
        Thread worker = new Thread(() -> CommonUtils.showToast("链接已复制"));
        // Daemon, so a worker that never ends cannot keep the test JVM alive; the 5-second join
        // followed by the isAlive check asserts that showToast returns on a worker thread.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The toast is posted to the main looper, so it only appears after the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moneyIsSubtractedInDecimalAndFormattedShort() {
        // Subtracting in decimal gives exactly 4.9f. format drops trailing zeros, so 10 becomes
        // "10", and it rounds to two places, so 0.125 becomes "0.13".
        assertEquals(4.9f, MoneyFormat.subtract(9.9f, 5f), 0f);
        assertEquals("4.9", MoneyFormat.format(MoneyFormat.subtract(9.9f, 5f)));
        assertEquals("10", MoneyFormat.format(10f));
        assertEquals("0.13", MoneyFormat.format(0.125f));
        assertEquals("0", MoneyFormat.format(0f));
    }
}
