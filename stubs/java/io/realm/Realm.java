/*
 * Stand-in for Realm Java's io.realm.Realm (the real library needs its native Android part and a
 * bytecode transformer): an in-memory object store, one per configuration name for the whole
 * process, keeping each class's objects in insertion order. Writes need a write transaction;
 * committing one that changed data tells the change listeners of live results.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    // Guards STORES and OBSERVERS, shared by all instances and threads.
    private static final Object LOCK = new Object();
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static final Map<String, List<RealmResults<?>>> OBSERVERS = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final String name;
    // Each stored object with its field values as at beginTransaction; null outside a transaction.
    private Map<Class<?>, List<List<Object>>> before;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        name = configuration.getRealmFileName();
        synchronized (LOCK) {
            if (!STORES.containsKey(name)) {
                STORES.put(name, new HashMap<Class<?>, List<RealmObject>>());
                OBSERVERS.put(name, new ArrayList<RealmResults<?>>());
            }
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        if (defaultConfiguration == null) throw new IllegalStateException("No default RealmConfiguration was set.");
        // A new instance on every call; the library hands each thread one cached,
        // reference-counted instance per configuration.
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, new ArrayList<Object[]>());
    }

    public void beginTransaction() {
        checkOpen();
        if (before != null) throw new IllegalStateException("The Realm is already in a write transaction.");
        before = snapshot();
    }

    // Listeners run on the main thread: at once when committing there, else posted to it.
    public void commitTransaction() {
        checkWritable();
        // Any change to any class tells every registered results of this store, where the library
        // tells only those results whose query outcome changed.
        boolean changed = !snapshot().equals(before);
        before = null;
        if (!changed) return;
        final List<RealmResults<?>> observers;
        synchronized (LOCK) {
            observers = new ArrayList<>(OBSERVERS.get(name));
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (RealmResults<?> results : observers) results.notifyListeners();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run();
        else new Handler(Looper.getMainLooper()).post(notify);
    }

    // Puts back the stored objects and their field values as they were at beginTransaction.
    public void cancelTransaction() {
        checkWritable();
        synchronized (LOCK) {
            STORES.get(name).clear();
            for (Map.Entry<Class<?>, List<List<Object>>> entry : before.entrySet()) {
                List<Field> fields = fields(entry.getKey());
                for (List<Object> row : entry.getValue()) {
                    for (int i = 0; i < fields.size(); i++) write(fields.get(i), row.get(0), row.get(i + 1));
                    table(entry.getKey()).add((RealmObject) row.get(0));
                }
            }
        }
        before = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (before != null) cancelTransaction();
            throw e;
        }
    }

    // Stores the object itself, in place of a stored one with the same @PrimaryKey value.
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWritable();
        Field key = null;
        for (Field field : fields(object.getClass())) if (field.isAnnotationPresent(PrimaryKey.class)) key = field;
        if (key == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        synchronized (LOCK) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(read(key, table.get(i)), read(key, object))) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        remove(clazz, rows(clazz));
    }

    @Override
    public void close() {
        // Marks only this instance closed; the library closes a thread's shared instance once each
        // getDefaultInstance has been matched by a close.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only closing is checked; the library also throws when an instance is used on a thread other
     * than the one that opened it.
     */
    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkWritable() {
        checkOpen();
        if (before == null) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    List<RealmObject> rows(Class<?> clazz) {
        synchronized (LOCK) {
            return new ArrayList<>(table(clazz));
        }
    }

    void remove(Class<?> clazz, Collection<? extends RealmObject> objects) {
        checkWritable();
        synchronized (LOCK) {
            for (RealmObject object : objects) {
                List<RealmObject> table = table(clazz);
                for (int i = table.size() - 1; i >= 0; i--) if (table.get(i) == object) table.remove(i);
            }
        }
    }

    // Registers (on) or drops the results whose listeners a change is told to; by identity.
    void observe(RealmResults<?> results, boolean on) {
        synchronized (LOCK) {
            List<RealmResults<?>> observers = OBSERVERS.get(name);
            for (int i = observers.size() - 1; i >= 0; i--) if (observers.get(i) == results) observers.remove(i);
            if (on) observers.add(results);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = STORES.get(name).get(clazz);
        if (table == null) STORES.get(name).put(clazz, table = new ArrayList<>());
        return table;
    }

    private Map<Class<?>, List<List<Object>>> snapshot() {
        Map<Class<?>, List<List<Object>>> copy = new HashMap<>();
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<RealmObject>> table : STORES.get(name).entrySet()) {
                List<Field> fields = fields(table.getKey());
                List<List<Object>> rows = new ArrayList<>();
                for (RealmObject object : table.getValue()) {
                    Object[] row = new Object[fields.size() + 1];
                    row[0] = object;
                    for (int i = 0; i < fields.size(); i++) row[i + 1] = read(fields.get(i), object);
                    rows.add(Arrays.asList(row));
                }
                if (!rows.isEmpty()) copy.put(table.getKey(), rows);
            }
        }
        return copy;
    }

    // The instance fields of a class and its superclasses below RealmObject, made accessible.
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
