/*
 * A holder of three strings, title, url and date, with plain getters and setters and no checks.
 */
package cn.brilelix.statecouncil.data.model;

public class ServCat {
    private String title;
    private String url;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
