/*
 * Keeps messages in the default Realm. observe() opens a live query sorted by date, newest first,
 * and pushes it to the listener at once and after each later change; save() writes or replaces one
 * message; close() detaches the listeners and then closes the Realm. Realm instances are bound to
 * the thread that opened them, so each instance must be used and closed on that thread.
 */
package com.valtato.khdawd.core.data;

import android.text.TextUtils;

import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.helper.CommonUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Messages kept on the device, newest first.
 */
public class MessageService {
    private final Realm realm = Realm.getDefaultInstance();
    private RealmResults<MessageBean> messages;

    /**
     * The listener gets the stored messages now and again after every change.
     */
    public void observe(RealmChangeListener<RealmResults<MessageBean>> listener) {
        // date is text, and the stamp format yyyy-MM-dd HH:mm:ss sorts in time order as text,
        // which is why a descending sort puts the newest first.
        messages = realm.where(MessageBean.class).sort("date", Sort.DESCENDING).findAll();
        messages.addChangeListener(listener);
        // Realm change listeners fire only on later changes, so the current results are passed by
        // hand here.
        listener.onChange(messages);
    }

    /**
     * A message without a date is stamped with the current time.
     */
    public void save(MessageBean message) {
        if (TextUtils.isEmpty(message.getDate())) {
            message.setDate(CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        }
        // copyToRealmOrUpdate needs MessageBean to have a primary key, and it replaces a stored
        // row with the same key instead of adding a second one.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(message));
    }

    public void close() {
        if (messages != null) {
            // Listeners are removed before the Realm closes, so none fires on closed results.
            messages.removeAllChangeListeners();
        }
        realm.close();
    }
}
