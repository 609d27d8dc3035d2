/*
 * Stand-in for Realm Java's io.realm.Sort: the order RealmQuery.sort gives its results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
