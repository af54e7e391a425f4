/*
 * Holds the file path of one media item; the selectors compare, store and return items by this
 * path.
 */
package com.belrebex.qoffice.biz.selector.support;

/**
 * A picture or video of the device's media store, shown in a selector grid.
 */
public class SelectorItem {
    private final String path;

    public SelectorItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
