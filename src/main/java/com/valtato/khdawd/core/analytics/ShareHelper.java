/*
 * Keeps local counters and saved links in StringResUtils storage. Every record method builds a key
 * and goes through count, which reads the stored int and writes it back plus one. saveShortLink
 * instead writes the link itself, replacing any earlier link for that sid.
 */
package com.valtato.khdawd.core.analytics;

import android.content.Context;

import com.valtato.khdawd.core.helper.StringResUtils;

/**
 * Records on the device: a counter per event kind and type, e.g. "ware_3", and the short links
 * per ware id.
 */
public class ShareHelper {

    public static void recordClick(Context context, int type) {
        count(context, "click_" + type);
    }

    public static void recordWareEvent(Context context, int type) {
        count(context, "ware_" + type);
    }

    public static void recordUpdateEvent(Context context, int type) {
        count(context, "update_" + type);
    }

    public static void recordEvent(Context context, int type) {
        count(context, "event_" + type);
    }

    public static void recordOpen(Context context) {
        count(context, "open");
    }

    public static void recordMessageEvent(Context context, int type, String sid) {
        // The key includes the sid, so each ware gets its own counter per type, e.g. "message_2_"
        // followed by the sid.
        count(context, "message_" + type + "_" + sid);
    }

    /**
     * A shared ware, counted per ware id and platform type.
     */
    public static void record(Context context, String sid, int mtype) {
        count(context, "share_" + mtype + "_" + sid);
    }

    public static void saveShortLink(Context context, String sid, String link) {
        // Overwrites rather than counts, so only the latest link per sid is kept.
        StringResUtils.put(context, "link_" + sid, link);
    }

    private static void count(Context context, String key) {
        // A stored 3 under "ware_1" becomes 4.
        StringResUtils.put(context, key, StringResUtils.getInt(context, key) + 1);
    }
}
