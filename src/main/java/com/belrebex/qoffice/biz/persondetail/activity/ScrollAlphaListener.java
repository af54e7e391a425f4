/*
 * Fades the activity's top bar in step with scrolling: each alpha report makes the bar visible if
 * needed and sets its opacity.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.biz.persondetail.contract.ScrollListener;

class ScrollAlphaListener implements ScrollListener {
   final PersonDetailActivity activity;

   ScrollAlphaListener(PersonDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAlphaChanged(float alpha) {
      if(this.activity.topBar != null) {
         // 0 is View.VISIBLE; the check avoids setting visibility again on every scroll step.
         if(this.activity.topBar.getVisibility() != 0) {
            this.activity.topBar.setVisibility(0);
         }

         // The incoming value is read as a percentage, so 50 gives 0.5 opacity and 100 gives fully
         // opaque.
         this.activity.topBar.setAlpha(alpha / 100.0F);
      }

   }
}
