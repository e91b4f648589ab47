/*
 * A listed message: its title, the uri that opens it and its creation date as text, each with a
 * plain getter and setter.
 */
package cn.brilelix.statecouncil.data.model;

public class Message {
    private String title;
    private String uri;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
