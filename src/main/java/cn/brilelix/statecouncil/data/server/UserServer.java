/*
 * Reads and writes the stored User through one Realm instance, opened on the creating thread when
 * this object is made. Callers must call closeRealm when done, and the object can't be used after
 * that.
 */
package cn.brilelix.statecouncil.data.server;

import cn.brilelix.statecouncil.data.model.User;

import io.realm.Realm;

/**
 * The signed-in user: at most one User is stored.
 */
public class UserServer {
    private Realm mRealm = Realm.getDefaultInstance();

    public boolean existUserInRealm() {
        return queryUserFromRealm() != null;
    }

    public User queryUserFromRealm() {
        return mRealm.where(User.class).findFirst();
    }

    public void saveUser(User user) {
        mRealm.beginTransaction();
        // The delete runs inside the same transaction as the copy, so no reader sees an empty
        // table or two users.
        mRealm.where(User.class).findAll().deleteAllFromRealm();
        mRealm.copyToRealm(user);
        mRealm.commitTransaction();
    }

    public void deleteUser() {
        mRealm.beginTransaction();
        mRealm.where(User.class).findAll().deleteAllFromRealm();
        mRealm.commitTransaction();
    }

    public void closeRealm() {
        mRealm.close();
    }
}
