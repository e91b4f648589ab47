/*
 * A titled group with its own url, an int showType and a list of MobileNetWorkVOsBean children,
 * each with a title, url and date. Unlike Interaction, it goes only two levels deep: the children
 * are a separate type with no list of their own.
 */
package cn.brilelix.statecouncil.data.model;

import java.util.List;

public class ServMoreInfo {
    private String title;
    private String url;
    /**
     * An int here, while Article keeps its showType as a String.
     */
    private int showType;
    private List<MobileNetWorkVOsBean> mobileNetWorkVOs;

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

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<MobileNetWorkVOsBean> getMobileNetWorkVOs() {
        return mobileNetWorkVOs;
    }

    public void setMobileNetWorkVOs(List<MobileNetWorkVOsBean> mobileNetWorkVOs) {
        this.mobileNetWorkVOs = mobileNetWorkVOs;
    }

    /**
     * Static, so instances need no enclosing ServMoreInfo and can be built on their own.
     */
    public static class MobileNetWorkVOsBean {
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
}
