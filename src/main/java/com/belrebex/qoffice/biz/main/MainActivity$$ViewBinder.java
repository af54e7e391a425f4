/*
 * Binds MainActivity's four tab icon fields by id. bind finds each required view and casts it to
 * its field's type, and unbind nulls the same four fields. findRequiredView fails on a missing id,
 * so the main layout must keep all four icons.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.belrebex.uban.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Only the four tab icons are bound; the tab views get their listeners in initTabs.
    view = finder.findRequiredView(source, R.id.tab_message_icon, "field 'tabMessageIcon'");
    target.tabMessageIcon = finder.castView(view, R.id.tab_message_icon, "field 'tabMessageIcon'");
    view = finder.findRequiredView(source, R.id.tab_youban_icon, "field 'tabYoubanIcon'");
    target.tabYoubanIcon = finder.castView(view, R.id.tab_youban_icon, "field 'tabYoubanIcon'");
    view = finder.findRequiredView(source, R.id.tab_contacts_icon, "field 'tabContactsIcon'");
    target.tabContactsIcon = finder.castView(view, R.id.tab_contacts_icon, "field 'tabContactsIcon'");
    view = finder.findRequiredView(source, R.id.tab_center_icon, "field 'tabCenterIcon'");
    target.tabCenterIcon = finder.castView(view, R.id.tab_center_icon, "field 'tabCenterIcon'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields that bind sets, so the two lists change together.
    target.tabMessageIcon = null;
    target.tabYoubanIcon = null;
    target.tabContactsIcon = null;
    target.tabCenterIcon = null;
  }
}
