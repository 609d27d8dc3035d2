/*
 * Static helpers used across the app for unit and text formatting, date parsing, bitmap scaling,
 * RxJava timers, device identifiers, manifest meta-data reads, and starting activities or toasts.
 * The class holds no state, and most methods catch their own exceptions, print the trace and fall
 * back to an empty string, zero, null, true or the input instead of throwing. The manifest readers
 * and showToast use the context from BaseApplication.getAppContext, so it must be set before they
 * run. getUniqueId chains getDeviceId, getSerialNumber and getDeviceBuildId; openUri goes through
 * openTaobaoUri, which uses isPackageInstalled and showToast; isEarningEnabled combines two flag
 * methods.
 */
package com.valtato.khdawd.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.network.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Maps a 0..255 alpha to a fraction with two decimals: 128 gives 0.50196, formatted as "0.50"
     * and parsed as 0.5.
     */
    public static float alphaToFloat(int alpha) {
        try {
            String format = new DecimalFormat("0.00").format(alpha / 255.0f);
            // DecimalFormat follows the default locale, which may write the fraction as "0,50";
            // Float.parseFloat only accepts a dot.
            if (format.contains(",")) {
                format = format.replace(",", ".");
            }
            return Float.parseFloat(format);
        } catch (Exception e) {
            e.printStackTrace();
            return 255.0f;
        }
    }

    /**
     * Picks uniformly from least to most inclusive: for 3 and 5, nextInt(3) yields 0..2 and adding
     * 3 gives 3, 4 or 5. most must not be below least, or nextInt gets a bound of zero or less and
     * throws.
     */
    public static int oneOfRandom(int least, int most) {
        int rand = (new Random().nextInt((most - least) + 1)) + least;
        if (rand < least) {
            return least;
        }
        if (rand > most) {
            return most;
        }
        return rand;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPx(Context context, double dpValue) {
        return (int) (context.getResources().getDisplayMetrics().density * dpValue + 0.5d);
    }

    /**
     * Uses the default locale and time zone. An unparsable or null date returns 0, which callers
     * cannot tell from the epoch; a bad pattern throws from the constructor, which sits outside
     * the try.
     */
    public static long parseTimeMillis(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null for a null source and the source itself when neither target side is positive;
     * otherwise a new bitmap, with the source left to the caller.
     */
    public static Bitmap scaleBitmap(Bitmap sourceImg, int w, int h) {
        if (sourceImg == null) {
            return null;
        }
        int width = sourceImg.getWidth();
        int height = sourceImg.getHeight();
        float scaleWidth;
        float scaleHeight;
        // With both sides positive, each axis is scaled on its own. With only one positive, both
        // axes take its factor, so the proportions stay; the branch is chosen by comparing w and
        // h, so a zero or negative value counts as unset.
        if (w > 0 && h > 0) {
            scaleWidth = (float) w / width;
            scaleHeight = (float) h / height;
        } else if (w > 0 || h > 0) {
            // A 200x100 source with w 0 and h 50 takes this branch, so both axes use 0.5 and the
            // result is 100x50.
            if (w <= h) {
                scaleHeight = (float) h / height;
                scaleWidth = scaleHeight;
            } else {
                scaleWidth = (float) w / width;
                scaleHeight = scaleWidth;
            }
        } else {
            return sourceImg;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag smooths pixels while scaling.
        return Bitmap.createBitmap(sourceImg, 0, 0, width, height, matrix, true);
    }

    /**
     * The first value reaches the subscriber at once on the calling thread; the later ones come
     * only after the caller subscribes to the returned Flowable, and only the caller can dispose
     * it.
     */
    public static Flowable<Long> startCountdown(int finishCount, ResultSubscriber<Long> subscriber) {
        subscriber.onStart();
        subscriber.onNext((long) finishCount);
        // Interval emits ticks 0, 1, 2... a second apart, the first after one second. Each tick is
        // turned into finishCount minus one minus tick. For finishCount 3, ticks 0..1 give 2, 1 and
        // tick 2 calls onComplete. Later ticks go negative and are ignored, but the interval keeps
        // running until it is disposed.
        return Flowable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnNext(tick -> {
            long countdown = finishCount - 1 - tick;
            if (countdown > 0) {
                subscriber.onNext(countdown);
            } else if (countdown == 0) {
                subscriber.onComplete();
            }
        });
    }

    /**
     * Reads a string from the app's manifest meta-data. A missing meta-data bundle throws inside
     * the try and leaves the empty string; a bundle without the key returns null from getString.
     */
    public static String getUmengChannel() {
        String channel = "";
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getApiHost() {
        String host = "";
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The backend the api classes call (API_HOST in the manifest), read on every call.
            host = appInfo.metaData.getString("API_HOST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * DecimalFormat rounds half-even to one decimal: 1234 gives 12.34 and "12.3", 1250 gives
     * "12.5". Zero or negative amounts skip formatting and return "0.0".
     */
    public static String formatFenAsYuan(long amountFen) {
        String value = "0.0";
        if (amountFen > 0) {
            value = new DecimalFormat("0.0").format(amountFen / 100.0d);
        }
        return value;
    }

    /**
     * The first non-empty of device id, serial number and build id wins.
     */
    public static final String getUniqueId(Context context) {
        String uniqueId = null;
        String imeiCode = getDeviceId(context);
        if (!TextUtils.isEmpty(imeiCode)) {
            uniqueId = imeiCode;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getSerialNumber();
        }
        if (TextUtils.isEmpty(uniqueId)) {
            return getDeviceBuildId();
        }
        return uniqueId;
    }

    /**
     * Parses the trimmed input with the first pattern and writes it with the second, e.g.
     * "HH:mm:ss" to "HH:mm" turns " 08:30:15" into "08:30". On failure the original text,
     * untrimmed, is returned.
     */
    public static String reformatDate(String fromDtFormat, String toDtFormat, String origin) {
        SimpleDateFormat fromFormat = new SimpleDateFormat(fromDtFormat);
        SimpleDateFormat toFormat = new SimpleDateFormat(toDtFormat);
        try {
            return toFormat.format(fromFormat.parse(origin.trim()));
        } catch (Exception e) {
            e.printStackTrace();
            return origin;
        }
    }

    /**
     * A null URI returns silently; if the fixed external package is missing, a toast asks the user
     * to install it. Failures when starting, such as an absent activity, are swallowed.
     */
    public static void openTaobaoUri(Context context, Uri data) {
        if (data == null) {
            return;
        }
        try {
            if (!isPackageInstalled(context, "com.taobao.taobao")) {
                showToast("请先安装手机淘宝APP");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
            // NEW_TASK lets a non-activity context start the activity, and with CLEAR_TASK the
            // target task is emptied first, so the page opens on a fresh stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("is_refund_order_url", false);
            intent.putExtra("alloweWebViewHistoryBack", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty link starts nothing; NEW_TASK allows an application context here.
     */
    public static void startWebActivity(Context context, Class clazz, String title, String link, boolean saveImage) {
        try {
            if (!TextUtils.isEmpty(link)) {
                Intent intent = new Intent(context, clazz);
                intent.putExtra("title", title);
                intent.putExtra("link", link);
                intent.putExtra("saveimage", saveImage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Existence is tested by opening the asset; the stream is closed at once so no handle stays
     * open.
     */
    public static boolean assetExists(Context context, String path) {
        try {
            InputStream stream = context.getAssets().open(path);
            if (stream != null) {
                stream.close();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.toString();
            if (message.contains("java.io.FileNotFoundException")) {
                // a missing asset is simply reported as not existing
            }
            return false;
        }
    }

    /**
     * The pattern is compiled on each call, and matches() needs the whole string to match, not
     * part of it.
     */
    public static boolean matchesRegex(String pattern, String origin) {
        return Pattern.compile(pattern).matcher(origin).matches();
    }

    /**
     * Accepts 13 characters whose first and last agree around 11 letters or digits that are not
     * all digits: "$ab12cd34ef5$" passes, "$12345678901$" fails on the lookahead.
     */
    public static boolean isValidCode(String origin) {
        if (origin.trim().length() != 13) {
            return false;
        }
        String markChar = origin.substring(0, 1);
        if (!origin.startsWith(markChar) || !origin.endsWith(markChar)) {
            return false;
        }
        String corePart = origin.substring(1, origin.length() - 1).trim();
        if (corePart.length() != 11 || !matchesRegex("(?!^\\d+$)[A-Za-z0-9]{11}", corePart)) {
            return false;
        }
        return true;
    }

    /**
     * Each guide URL is a decrypted fixed prefix with the current time in milliseconds appended,
     * so every call yields a different string.
     */
    public static String getEarnMoneyGuideUrl() {
        return StringDecryptor.decrypt("+zs6J0NweWYXzqQlIMoGc02VKPYoT77QfX8iUDQj1ko") + System.currentTimeMillis();
    }

    public static String getSaveMoneyGuideUrl() {
        return StringDecryptor.decrypt("+zs6J0NweWYXzqQlIMoGc02VKPYoT77QenYiUDQj1ko") + System.currentTimeMillis();
    }

    public static String getWithdrawGuideUrl() {
        return StringDecryptor.decrypt("+zs6J0NweWYXzqQlIMoGc02VKPYoT77Qc3YiUDQj1ko") + System.currentTimeMillis();
    }

    public static String getOrderNumberGuideUrl() {
        return StringDecryptor.decrypt("+zs6J0NweWYXzqQlIMoGc02VKPYoT77QbWMiUDQj1ko") + System.currentTimeMillis();
    }

    /**
     * Emits 0 at once, then 1 to finishCount-1 a second apart, then completes: for 3 that is 0, 1,
     * 2 at 0 s, 1 s, 2 s. Zero completes with no items.
     */
    public static Flowable<Long> intervalFlowable(int finishCount) {
        return Flowable.intervalRange(0, finishCount, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        String serial = null;
        try {
            serial = Build.SERIAL;
            if (TextUtils.isEmpty(serial) || serial.contains("unknown")) {
                Class<?> c = Class.forName("android.os.SystemProperties");
                serial = (String) c.getMethod("get", new Class[]{String.class}).invoke(c, new Object[]{"ro.serialno"});
            }
            return serial;
        } catch (Exception e) {
            e.printStackTrace();
            return serial;
        }
    }

    /**
     * Returns the first non-empty of Build.ID, HOST, DISPLAY and DEVICE, and otherwise 15
     * characters of a random UUID, which differs on each call.
     */
    public static String getDeviceBuildId() {
        try {
            String buildId = Build.ID;
            if (TextUtils.isEmpty(buildId)) {
                buildId = Build.HOST;
            }
            if (TextUtils.isEmpty(buildId)) {
                buildId = Build.DISPLAY;
            }
            if (TextUtils.isEmpty(buildId)) {
                buildId = Build.DEVICE;
            }
            if (TextUtils.isEmpty(buildId)) {
                buildId = generateUuid().substring(0, 15);
            }
            return buildId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    private static final String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return deviceId;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if (subscriberId == null) {
                subscriberId = "";
            }
            return subscriberId;
        } catch (Exception e) {
            e.printStackTrace();
            return subscriberId;
        }
    }

    /**
     * The decrypted prefix is followed directly by rid=, so it has to end where a query parameter
     * may begin; v carries the current time.
     */
    public static String buildRequestUrl() {
        return StringDecryptor.decrypt("+zs6JwpleSFK1es1MtEJe/FKJ3uujPsjkEemdBGqN/py5+L8RVHnABbZoA") + "rid=" + getRequestId() + "&atype=0&v=" + System.currentTimeMillis();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; null or empty input returns
     * "".
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // & 255 maps signed bytes to 0..255 (-1 becomes "ff"), and toHexString drops leading
            // zeros, so 0x0a would be "a" without the added "0".
            if (Integer.toHexString(byteArray[i] & 255).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(byteArray[i] & 255));
            } else {
                md5StrBuff.append(Integer.toHexString(byteArray[i] & 255));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * MATCH_UNINSTALLED_PACKAGES also finds packages removed with their data kept, so those count
     * as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUri(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            openTaobaoUri(context, Uri.parse(uri));
        }
    }

    /**
     * The application context is used so no activity is held by the toast.
     */
    public static void showToast(String toastString) {
        try {
            Toast.makeText(BaseApplication.getAppContext(), toastString, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            try {
                // Covers calls from a thread without a Looper: the toast is shown from the main
                // thread. A null message throws here and is caught by the inner catch.
                if (e.getMessage().contains("has not called Looper.prepare")) {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(BaseApplication.getAppContext(), toastString, Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The field is static, so the created instance only serves as the receiver for get; the
     * resource id is then turned into pixels, and any failure gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        try {
            // the status bar height lives in the hidden internal dimen resources
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    public static float[] getScreenMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Order is width px, height px, densityDpi, xdpi, ydpi; callers index the array by this
        // order.
        return new float[]{dm.widthPixels, dm.heightPixels, dm.densityDpi, dm.xdpi, dm.ydpi};
    }

    public static int getYearInt() {
        return 2020;
    }

    public static String getYearString() {
        return "2020";
    }

    public static int getAppIconSize(Context context) {
        return (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
    }

    /**
     * Formats with the default locale and time zone.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getRequestId() {
        // Spaces are stripped from the decrypted value; buildRequestUrl sends it as rid.
        return StringDecryptor.decrypt("oX59bgZ4ZnFIww").replace(" ", "");
    }

    public static String generateUuid() {
        // Yields 32 lowercase hex characters, of which getDeviceBuildId keeps 15.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isAlwaysAllowed() {
        return true;
    }

    /**
     * Reads a boolean meta-data flag that defaults to true when absent; any failure also gives
     * true.
     */
    public static boolean isAutoUpdateEnabled() {
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getBoolean("android.auto_update", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isEarningEnabled() {
        // Since isAlwaysAllowed returns true, the result follows isAutoUpdateEnabled alone.
        if (isAutoUpdateEnabled() && isAlwaysAllowed()) {
            return true;
        }
        return false;
    }
}
