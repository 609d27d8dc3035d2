/*
 * Stand-in for Realm Java's io.realm.RealmObject (the real library runs only on Android devices):
 * the base of the model classes the in-memory store in this folder keeps.
 */
package io.realm;

/**
 * Empty here, unlike Realm's RealmObject, which offers instance methods such as isValid and
 * deleteFromRealm.
 */
public abstract class RealmObject {
}
