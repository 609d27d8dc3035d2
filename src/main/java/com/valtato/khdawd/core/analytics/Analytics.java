/*
 * Thin wrappers over MobclickAgent.onEvent that build an event id from a prefix and a type and
 * pass a label, always through the application context from BaseApplication. The public methods
 * differ only in their prefix.
 */
package com.valtato.khdawd.core.analytics;

import com.umeng.analytics.MobclickAgent;
import com.valtato.khdawd.core.base.BaseApplication;

/**
 * Umeng events. The event id is the kind with its type, e.g. "ware_1"; the label is the ware id or
 * a note.
 */
public class Analytics {

    public static void logGuideEvent(int type, String msg) {
        log("guide_" + type, msg);
    }

    public static void logWareEvent(int type, String sid) {
        log("ware_" + type, sid);
    }

    public static void logUpdateEvent(int type) {
        // Update events carry an empty label.
        log("update_" + type, "");
    }

    public static void logBackEvent(int type, String sid) {
        log("back_" + type, sid);
    }

    public static void logEvent(int type, String msg) {
        log("event_" + type, msg);
    }

    public static void reportCollection(int type, String sid) {
        log("collection_" + type, sid);
    }

    private static void log(String eventId, String label) {
        MobclickAgent.onEvent(BaseApplication.getAppContext(), eventId, label);
    }
}
