/*
 * An information record holding five strings: title, redirect link, publish date, file number and
 * organ name. Nothing is parsed or checked. The date stays text, and any field is null until set.
 */
package cn.brilelix.statecouncil.data.model;

public class Information {
    private String title;
    private String redirectLink;
    private String publishDate;
    private String fileNum;
    private String organName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getFileNum() {
        return fileNum;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
