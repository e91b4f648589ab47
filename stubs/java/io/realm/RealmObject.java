// Stand-in for Realm (its native store can't load on the JVM): the base class of stored models.
package io.realm;

public abstract class RealmObject {
}
