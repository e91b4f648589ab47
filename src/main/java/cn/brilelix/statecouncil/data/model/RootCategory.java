package cn.brilelix.statecouncil.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A column with an id, a name and a url. The static selectedCategoryList is shared by the whole
 * process and starts empty. It is a plain ArrayList, so it must be read and changed on one thread.
 */
public class RootCategory {
    // the columns the home tab shows
    public static List<RootCategory> selectedCategoryList = new ArrayList<>();

    private int id;
    private String name;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
