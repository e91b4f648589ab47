/*
 * A saved favourite stored in Realm as a RealmObject. It holds a page's title, url, image and date
 * as plain strings, each with a getter and setter.
 */
package cn.brilelix.statecouncil.data.model;

import io.realm.RealmObject;

public class Favourite extends RealmObject {
    private String title;
    private String url;
    private String img;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
