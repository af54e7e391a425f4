/*
 * Wires the folder list activity's views and click handlers from a view source, and clears them
 * again on unbind. bind looks up each required view by id through the finder and stores it in the
 * matching target field, casting it where the field has a specific type. It also attaches click
 * listeners that call the target's createMail and goHelpWeb. unbind sets the same five fields back
 * to null.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;

import com.belrebex.uban.R;

public class FolderListActivity$$ViewBinder<T extends com.belrebex.mail.activity.setup.FolderListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.folder_list, "field 'folderList'");
    target.folderList = finder.castView(view, R.id.folder_list, "field 'folderList'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The new-email and help views are stored uncast as plain View, because they only need a click
    // listener.
    view = finder.findRequiredView(source, R.id.action_new_email, "field 'createEmail' and method 'createMail'");
    target.createEmail = view;
    view.setOnClickListener(
      new View.OnClickListener(){
        public void onClick(
          android.view.View v
        ) {
          target.createMail();
        }
      }   );
    view = finder.findRequiredView(source, R.id.help_iv, "field 'helpIv' and method 'goHelpWeb'");
    target.helpIv = view;
    view.setOnClickListener(
      new View.OnClickListener(){
        public void onClick(
          android.view.View v
        ) {
          target.goHelpWeb();
        }
      }   );
    view = finder.findRequiredView(source, R.id.refreshable_view, "field 'refreshableView'");
    target.refreshableView = finder.castView(view, R.id.refreshable_view, "field 'refreshableView'");
  }

  /**
   * Clears only the fields; the click listeners set in bind stay attached to their views.
   */
  public void unbind(T target) {
    target.folderList = null;
    target.title = null;
    target.createEmail = null;
    target.helpIv = null;
    target.refreshableView = null;
  }
}
