/*
 * A plain holder of four strings: name, url, img and date. Each is null until its setter runs, and
 * the class has no logic beyond getters and setters.
 */
package cn.brilelix.statecouncil.data.model;

public class GoJiaoqu {
    private String name;
    private String url;
    private String img;
    private String date;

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
