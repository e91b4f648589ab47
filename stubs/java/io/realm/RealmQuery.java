// Stand-in for Realm (its native store can't load on the JVM): filters the in-memory store by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            conditions.put(field, value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("no field " + fieldName + " in " + clazz.getName());
        }
        return this;
    }

    /**
     * Unlike Realm, whose results update live as the store changes, this copies into a plain list
     * the matches present at the call.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(clazz);
        synchronized (Realm.STORE) {
            for (Object o : Realm.stored(clazz)) {
                if (matches(o)) {
                    results.add(clazz.cast(o));
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(Object o) {
        try {
            for (Map.Entry<Field, Object> c : conditions.entrySet()) {
                Object v = c.getKey().get(o);
                if (v == null ? c.getValue() != null : !v.equals(c.getValue())) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
