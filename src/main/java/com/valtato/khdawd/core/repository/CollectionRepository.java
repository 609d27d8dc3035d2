/*
 * Stores collected wares in the Realm that BaseApplication provides. queryAll hands over live
 * results, collect writes a copy, setCollected and clearAll remove rows, and updateLinks changes
 * the links of a stored ware. Every write runs synchronously on the calling thread, and its
 * Runnable then runs on that same thread. A Realm is bound to its thread, so this repository has
 * to be used there and closed by its owner.
 */
package com.valtato.khdawd.core.repository;

import android.os.Handler;
import android.os.Looper;

import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.network.ObjectCallback;

import io.realm.Realm;

/**
 * The collected wares, kept in the default Realm under their sid. The list is handed over on the
 * next pass of the main looper, as Realm's async queries do.
 */
public class CollectionRepository {

    private final Realm realm = BaseApplication.getRealm();

    /**
     * The stored wares, as live results: they follow later changes to the store.
     */
    public void queryAll(ObjectCallback<WareBean> callback) {
        // The query runs inside the posted task on the main thread, so the Realm must belong to
        // the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onListLoaded(realm.where(WareBean.class).findAll()));
    }

    /**
     * collected false removes the ware stored under sid; then runs once the change is written.
     */
    public void setCollected(String sid, boolean collected, Runnable then) {
        if (!collected) {
            // Every row with that sid is removed; when none matches, nothing changes and no error
            // is raised.
            realm.executeTransaction(r -> r.where(WareBean.class).equalTo("sid", sid).findAll().deleteAllFromRealm());
        }
        then.run();
    }

    /**
     * Stores a copy of the ware (in place of one with the same sid); then runs once it is written.
     */
    public void collect(WareBean ware, Runnable then) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(WareBean.parse(ware)));
        then.run();
    }

    public void updateLinks(String sid, String shortLink, String clickLink, String token) {
        realm.executeTransaction(r -> {
            // findFirst gives null when no ware has that sid, and the transaction then changes
            // nothing.
            WareBean ware = r.where(WareBean.class).equalTo("sid", sid).findFirst();
            if (ware != null) {
                ware.setCrslink(shortLink);
                ware.setCrllink(clickLink);
                ware.setCrtoken(token);
            }
        });
    }

    public void clearAll() {
        // Removes every WareBean row in one transaction.
        realm.executeTransaction(r -> r.delete(WareBean.class));
    }

    public void close() {
        // Live results handed out by queryAll become invalid once the Realm is closed.
        realm.close();
    }
}
