package cn.brilelix.statecouncil.data.model;

/**
 * A message category: a name, an int indicator id, whether it is a local default, and an optional
 * url. The three-argument constructor leaves url null. The four-argument one chains to it and then
 * sets url, so both paths set the first three fields the same way.
 */
public class MsgCategory {
    private String name;
    private int indicatorId;
    // a default category from the resources (its name is the message's type)
    private boolean isLocal;
    private String url;

    public MsgCategory(String name, int indicatorId, boolean isLocal) {
        this.name = name;
        this.indicatorId = indicatorId;
        this.isLocal = isLocal;
    }

    public MsgCategory(String name, int indicatorId, boolean isLocal, String url) {
        this(name, indicatorId, isLocal);
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
