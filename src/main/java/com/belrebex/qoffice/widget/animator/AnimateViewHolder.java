/*
 * Serves as the base view holder for RecyclerView items that animate their own addition and
 * removal. Subclasses may prepare the view in the empty pre-animate hooks and must start each
 * animation, reporting its progress to the given ViewPropertyAnimatorListener.
 */
package com.belrebex.qoffice.widget.animator;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {

    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    public void preAnimateAdd() {
    }

    public void preAnimateRemove() {
    }

    public abstract void animateAdd(ViewPropertyAnimatorListener viewPropertyAnimatorListener);

    public abstract void animateRemove(ViewPropertyAnimatorListener viewPropertyAnimatorListener);
}
