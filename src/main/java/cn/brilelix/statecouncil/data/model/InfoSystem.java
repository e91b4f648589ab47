/*
 * The same shape as InfoAnnualReport: a long id, a title and a publish date held as a string, with
 * plain getters and setters.
 */
package cn.brilelix.statecouncil.data.model;

public class InfoSystem {
    private long id;
    private String title;
    private String publishDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
