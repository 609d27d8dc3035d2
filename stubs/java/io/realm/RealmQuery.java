/*
 * Stand-in for Realm Java's io.realm.RealmQuery (the real library runs only on Android devices):
 * equality conditions on fields of one class, matched by reflection over the in-memory store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    // Each {field, wanted value}.
    private final List<Object[]> conditions;
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz, List<Object[]> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        add(fieldName, null);
        this.sortField = (Field) conditions.remove(conditions.size() - 1)[0];
        this.sortOrder = sortOrder;
        return this;
    }

    // Live results: they run this query again each time they are read.
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, copy());
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    RealmQuery<E> copy() {
        RealmQuery<E> query = new RealmQuery<>(realm, clazz, new ArrayList<>(conditions));
        query.sortField = sortField;
        query.sortOrder = sortOrder;
        return query;
    }

    Class<E> type() {
        return clazz;
    }

    List<E> run() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.rows(clazz)) {
            boolean match = true;
            for (Object[] condition : conditions) {
                // A wanted value whose type differs from the field's never matches here, whereas
                // Realm's equalTo rejects a type mismatch with an IllegalArgumentException.
                match &= matches(Realm.read((Field) condition[0], object), condition[1]);
            }
            if (match) found.add(clazz.cast(object));
        }
        if (sortField != null) {
            Collections.sort(found, (a, b) -> {
                @SuppressWarnings("unchecked")
                Comparable<Object> x = (Comparable<Object>) Realm.read(sortField, a);
                Object y = Realm.read(sortField, b);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -order : order;
            });
        }
        return found;
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                conditions.add(new Object[]{field, value});
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    // Numbers match by value whatever their boxed type (an int field against an Integer or a Long).
    private static boolean matches(Object actual, Object wanted) {
        if (actual instanceof Number && wanted instanceof Number) {
            return ((Number) actual).longValue() == ((Number) wanted).longValue();
        }
        return Objects.equals(actual, wanted);
    }
}
