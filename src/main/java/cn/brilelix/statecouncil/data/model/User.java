/*
 * The signed-in user kept in Realm: an int id, a name, an account and a phone. UserServer keeps at
 * most one row of it by clearing the table before each save.
 */
package cn.brilelix.statecouncil.data.model;

import io.realm.RealmObject;

public class User extends RealmObject {
    private int id;
    private String name;
    private String account;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
