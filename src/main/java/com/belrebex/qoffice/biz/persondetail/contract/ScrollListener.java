/*
 * SinFragment reports here through PersonDetailActivity.scrollListener, with the value capped at
 * 100.
 */
package com.belrebex.qoffice.biz.persondetail.contract;

/**
 * Told how far the detail page has scrolled, as an alpha on a 0 to 100 scale.
 */
public interface ScrollListener {
    void onAlphaChanged(float alpha);
}
