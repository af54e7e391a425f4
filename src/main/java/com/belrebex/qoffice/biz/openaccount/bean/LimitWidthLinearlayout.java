/*
 * LinearLayout that first lays out its children normally, then replaces the layout params of any
 * child whose laid-out width falls outside minWidth to maxWidth. The new params hold the bound
 * that was crossed and the child's current height. The bounds come only from setWidthLimits. Until
 * it is called both are 0, so every child wider than 0 is given width 0. setLayoutParams requests
 * a new layout, so the clamped width shows on the next pass.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LimitWidthLinearlayout
  extends LinearLayout
{
  private int leftLimit;
  private int maxWidth;
  private int minWidth;
  private int rightLimit;
  
  public LimitWidthLinearlayout(Context paramContext)
  {
    super(paramContext);
  }
  
  public LimitWidthLinearlayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public LimitWidthLinearlayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @TargetApi(21)
  public LimitWidthLinearlayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
  }
  
  // Clamps each child's width between minWidth and maxWidth
  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // The parameters are reused as loop variables once the superclass has laid out the children.
    paramInt1 = 0;
    while (paramInt1 < getChildCount())
    {
      View localView = getChildAt(paramInt1);
      paramInt2 = localView.getWidth();
      // With minWidth 40 and maxWidth 200, a 250-pixel child becomes 200 wide and a 30-pixel child
      // becomes 40 wide. A width between the bounds is left alone.
      if (paramInt2 > maxWidth) {
        // Fresh LinearLayout.LayoutParams replace the child's old ones, so any weight, gravity or
        // margins it had are dropped.
        localView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, localView.getHeight()));
      }
      if (paramInt2 < minWidth) {
        localView.setLayoutParams(new LinearLayout.LayoutParams(minWidth, localView.getHeight()));
      }
      paramInt1 += 1;
    }
  }
  
  /**
   * Takes the left limit, minimum width, maximum width and right limit, in that order. onLayout
   * applies only the minimum and maximum.
   */
  public void setWidthLimits(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    leftLimit = paramInt1;
    minWidth = paramInt2;
    maxWidth = paramInt3;
    rightLimit = paramInt4;
  }
}
