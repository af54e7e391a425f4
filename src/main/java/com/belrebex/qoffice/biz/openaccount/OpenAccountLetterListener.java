/*
 * Scrolls the main list to the first account under the letter picked on the side letter bar, and
 * does nothing if no adapter is set yet.
 */
package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.qoffice.widget.letter.LetterView;

class OpenAccountLetterListener
  implements LetterView.LetterChangeListener
{
  final OpenAccountMainActivity activity;
  
  OpenAccountLetterListener(OpenAccountMainActivity paramOpenAccountMainActivity)
  {
    activity = paramOpenAccountMainActivity;
  }
  
  @Override
  public void onLetterChanged(String paramString)
  {
    if (activity.adapter == null) {
      return;
    }
    // Either lookup can return a negative value for a letter that has no accounts, and that leaves
    // the list where it is.
    int i = activity.indexer.getSectionForLetter(paramString);
    if (i < 0) {
      return;
    }
    i = activity.indexer.getPositionForSection(i);
    if (i < 0) {
      return;
    }
    // Header rows sit above the data rows, so their count is added: with one header, data position
    // 4 selects list row 5.
    activity.listView.setSelection(i + activity.listView.getHeaderViewsCount());
  }
}
