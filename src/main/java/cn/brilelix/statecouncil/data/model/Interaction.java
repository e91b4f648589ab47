package cn.brilelix.statecouncil.data.model;

import java.util.List;

/**
 * An item with an id, title, url and date. It may hold further Interaction items in
 * mobileNetWorkVOs, so the type nests to any depth.
 */
public class Interaction {
    private int id;
    private String title;
    private String url;
    private String date;
    /**
     * This is null, not empty, until set. Code that walks the nesting has to check for null at
     * each level.
     */
    private List<Interaction> mobileNetWorkVOs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Interaction> getMobileNetWorkVOs() {
        return mobileNetWorkVOs;
    }

    public void setMobileNetWorkVOs(List<Interaction> mobileNetWorkVOs) {
        this.mobileNetWorkVOs = mobileNetWorkVOs;
    }
}
