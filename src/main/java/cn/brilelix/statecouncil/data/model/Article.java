/*
 * A row of an article list. It holds the fields of a fetched article, plus showType, which marks
 * rows that carry no article, so one list can mix both kinds.
 */
package cn.brilelix.statecouncil.data.model;

public class Article {
    private int id;
    private String name;
    private String title;
    private String url;
    private String img;
    private String date;
    private String showType;

    /**
     * Every field starts null or 0 until its setter runs; a parser or the caller fills them in.
     */
    public Article() {
    }

    // a row kind that is not an article ("header", "articleTitle", "articleBtn")
    public Article(String showType) {
        this.showType = showType;
    }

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

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
