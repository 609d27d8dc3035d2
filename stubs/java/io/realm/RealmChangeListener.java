/*
 * Stand-in for Realm Java's io.realm.RealmChangeListener (the real library runs only on Android
 * devices): told after a committed write transaction changed the store.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
