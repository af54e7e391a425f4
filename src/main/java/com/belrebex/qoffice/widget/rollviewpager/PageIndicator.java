/*
 * Callers size the hint with init before calling setCurrent; RollPagerView passes a count of 0
 * when there is at most one page.
 */
package com.belrebex.qoffice.widget.rollviewpager;

/**
 * The page hint of a RollPagerView. init gets the page count and the alignment (0 left, 1 centre,
 * 2 right); setCurrent gets the 0-based page shown.
 */
public interface PageIndicator {
    void init(int pageCount, int hintPadding);

    void setCurrent(int current);
}
