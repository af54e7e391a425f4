/*
 * Read-only: text has no setter, so nothing here changes it after parsing.
 */
package com.belrebex.framework.vo.common;

/**
 * One text item of a list the web page asks the app to show; parsed from the page's JSON.
 */
public class TextVo {
    private String text;

    public String getText() {
        return text;
    }
}
