// Stand-in for Realm (its native store can't load on the JVM): a query's matches, a plain list.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    // Removes these objects from the store (by identity); the list itself empties too.
    public boolean deleteAllFromRealm() {
        boolean removed = false;
        synchronized (Realm.STORE) {
            List<Object> stored = Realm.stored(clazz);
            for (E e : this) {
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (stored.get(i) == e) {
                        stored.remove(i);
                        removed = true;
                    }
                }
            }
        }
        clear();
        return removed;
    }
}
