/*
 * Stand-in for Realm Java's io.realm.RealmResults (the real library runs only on Android devices):
 * a live list of the objects a query finds. Each read runs the query again, so later writes show.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    // A query over these results: their conditions, and any added to it.
    public RealmQuery<E> where() {
        realm.checkOpen();
        return query.copy();
    }

    // Called on the main thread after each committed write transaction that changed the store.
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        realm.checkOpen();
        // No thread check is made here, while Realm throws IllegalStateException when a listener
        // is added on a thread without a Looper.
        listeners.add(listener);
        realm.observe(this, true);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.observe(this, false);
    }

    // Removes the found objects from the store; true when there were any.
    public boolean deleteAllFromRealm() {
        List<E> found = query.run();
        realm.remove(query.type(), found);
        return !found.isEmpty();
    }

    void notifyListeners() {
        if (realm.isClosed()) return;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }
}
