/*
 * Static clipboard helpers that share one ClipboardManager, fetched from the first context passed
 * in and then cached. paste consumes the clip: it returns the text of the first item and blanks
 * the clipboard, so a second paste returns an empty string.
 */
package com.valtato.khdawd.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
    private static ClipboardManager manager;
    
    /**
     * text must not be null.
     */
    public static String extractText(String text) {

        // Needs the bracket prefix, a marker, the closing bracket and both delimiter phrases; for
        // example "【寳】这段描述ABC后到x" returns "ABC", the text between the first delimiter and the
        // following one.
        if (text.startsWith("【") &&
                (text.contains("淘♂寳♀") || text.contains("淘寳") || text.contains("寳"))
                && text.contains("】") && text.contains("这段描述") && text.contains("后到")) {
            String[] parts = text.split("这段描述");
            return parts[1].split("后到")[0];
        }

        // Any other text comes back wrapped in $#$#$ on both sides.
        return "$#$#$"+text+"$#$#$";
    }
    

    public static void clear(Context context) {
        ensureManager(context);
        // Unlike copy, failures here are not caught.
        manager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    public static void copy(Context context, String text) {
        try {
            ensureManager(context);
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        } catch (Exception e) {}
    }


    public static String paste(Context context) {
        String result = "";
        try {
            ensureManager(context);

            if(manager.hasPrimaryClip()) {
                ClipData clipData = manager.getPrimaryClip();
                if(clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence text = item.getText();
                    if (!TextUtils.isEmpty(text)) {
                        manager.setPrimaryClip(ClipData.newPlainText(null, ""));
                        result = text.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    private static void ensureManager(Context context) {
        if(manager == null) {
            manager = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }
    }
    
}
