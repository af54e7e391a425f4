/*
 * Read-only: four strings with getters only, filled when the message JSON is parsed and not
 * checked for null here.
 */
package com.belrebex.framework.vo.im;

/**
 * One article of a multi-article message: its title, summary, picture and the page it opens.
 */
public class Articles {
    private String title;
    private String description;
    private String picUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
