/*
 * Replaces DefaultItemAnimator's add and remove animations with horizontal slides and keeps its
 * move and change handling. Each add or remove raises running and hands an EndListener either to
 * the holder's own animation or to a ViewCompat slide. The listener lowers running and reports the
 * holder finished. Once neither these slides nor the default animations are running, it signals
 * that all animations have ended.
 */
package com.belrebex.qoffice.widget.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Added items slide in from the left and overshoot a little; removed items slide out to the left.
 * A holder that is an AnimateViewHolder runs its own animations instead. Moves and changes are
 * animated as by DefaultItemAnimator.
 */
public class OvershootInLeftAnimator extends DefaultItemAnimator {

    private int running;

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Cancels any earlier animation on this holder first, so a stale slide cannot leave the
        // view offset or finish later.
        endAnimation(holder);
        running++;
        ViewPropertyAnimatorListener listener = new EndListener(holder, true);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAdd();
            ((AnimateViewHolder) holder).animateAdd(listener);
        } else {
            View view = holder.itemView;
            // The item starts one root-view width to the left, fully off screen, and slides to 0
            // with an overshoot of tension 1.
            view.setTranslationX(-view.getRootView().getWidth());
            ViewCompat.animate(view).translationX(0).setDuration(getAddDuration())
                    .setInterpolator(new OvershootInterpolator(1f)).setListener(listener).start();
        }
        // Returning false tells RecyclerView the animation has already started, so no
        // runPendingAnimations call is requested for it.
        return false;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // As in animateAdd, any earlier animation is ended before this one is counted.
        endAnimation(holder);
        running++;
        ViewPropertyAnimatorListener listener = new EndListener(holder, false);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemove();
            ((AnimateViewHolder) holder).animateRemove(listener);
        } else {
            View view = holder.itemView;
            ViewCompat.animate(view).translationX(-view.getRootView().getWidth())
                    .setDuration(getRemoveDuration()).setListener(listener).start();
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        super.endAnimation(item);
    }

    @Override
    public boolean isRunning() {
        // Counts the slides begun here as well as the default moves and changes, so RecyclerView
        // waits for both.
        return running > 0 || super.isRunning();
    }

    private class EndListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;
        private final boolean add;
        private boolean done;

        EndListener(RecyclerView.ViewHolder holder, boolean add) {
            this.holder = holder;
            this.add = add;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            finish(view);
        }

        @Override
        public void onAnimationCancel(View view) {
            finish(view);
        }

        private void finish(View view) {
            // A cancelled animation can report both cancel and end; done makes sure running is
            // lowered and the holder reported only once.
            if (done) {
                return;
            }
            done = true;
            // Resets the offset so a recycled view does not reappear shifted.
            view.setTranslationX(0);
            running--;
            if (add) {
                dispatchAddFinished(holder);
            } else {
                dispatchRemoveFinished(holder);
            }
            // Only the last finishing animation, of either kind, sends the overall finish.
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }
    }
}
