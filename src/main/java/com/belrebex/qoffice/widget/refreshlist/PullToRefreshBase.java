/*
 * Runs a state machine (idle, pulling, release, refreshing) over the touch stream.
 * onInterceptTouchEvent watches downs and moves and takes over the gesture once the finger has
 * moved down past the touch slop while the wrapped view is at its top. onTouchEvent then moves the
 * header with the finger, and on lift it either starts a refresh or hides the header again. The
 * header is hidden by a negative top padding equal to its measured height, so every show or hide
 * is a padding change.
 */
package com.belrebex.qoffice.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * Wraps a scrolling view with a pull-down header. Pulling down while the view is at its top reveals
 * the header; letting go past the header's height starts a refresh and calls the listener, which
 * ends it with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    protected T refreshableView;
    protected View headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Measured once in the constructor; it is both the hidden offset and the pull distance that
     * arms a refresh.
     */
    private int headerHeight;
    private int state = STATE_IDLE;
    private boolean showIndicator = true;
    private boolean disableScrollingWhileRefreshing = true;
    /**
     * Passed as selectFirst by onRefreshComplete().
     */
    protected boolean needAutoSetSelection = true;
    /**
     * Reset to the point where the pull is recognised, so the slop distance does not count toward
     * the header.
     */
    private float startY;
    private boolean dragging;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = View.inflate(context, R.layout.pull_to_refresh_header, null);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        // Measured without constraints before it is attached, to learn its natural height.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // The abstract methods are called from this constructor, so a subclass's own fields are
        // not yet set when they run.
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(refreshableView, headerView);
        // The header starts fully hidden above the top.
        setHeaderPadding(-headerHeight);
    }

    /**
     * Creates the wrapped view.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Puts the wrapped view and the header into this layout.
     */
    protected abstract void addRefreshableView(T view, View header);

    /**
     * True when the wrapped view shows its very top, so a pull should reveal the header.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        // Hiding only stops moves from changing the text; the texts for refreshing and completion
        // are still set.
        headerText.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
    }

    /**
     * When true, a refresh in progress takes every touch, so the wrapped view cannot scroll until
     * onRefreshComplete.
     */
    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public void setNeedAutoSetSelection(boolean need) {
        this.needAutoSetSelection = need;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public void onRefreshComplete() {
        onRefreshComplete(needAutoSetSelection, true);
    }

    /**
     * Hides the header again. selectFirst also scrolls the view back to its first item; a failed
     * refresh says so in the header until the next pull.
     */
    public void onRefreshComplete(boolean selectFirst, boolean success) {
        // Can be called in any state; it always returns to idle and hides the header.
        state = STATE_IDLE;
        headerProgress.setVisibility(View.GONE);
        headerText.setText(success ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_failed);
        setHeaderPadding(-headerHeight);
        if (selectFirst) {
            scrollToTop();
        }
    }

    /**
     * Scrolls the wrapped view to its first item.
     */
    protected abstract void scrollToTop();

    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true intercepts the gesture, so during a refresh the wrapped view gets no
        // touches when disabling is on; false leaves the touches to it.
        if (state == STATE_REFRESHING) {
            return disableScrollingWhileRefreshing;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop while the view is at its top starts a pull;
                // upward moves and moves in a scrolled view stay with the wrapped view.
                if (event.getY() - startY > touchSlop && isReadyForPull()) {
                    startY = event.getY();
                    dragging = true;
                    state = STATE_PULLING;
                }
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return disableScrollingWhileRefreshing;
        }
        // Touches that reach this layout without a recognised pull are not handled here.
        if (!dragging) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // the header follows half the finger's distance
                int pulled = (int) Math.max(0, (event.getY() - startY) / 2);
                // With a 60 px header, 80 px of finger travel shows 40 px (padding -20); 120 px of
                // travel reaches padding 0 and arms the release.
                setHeaderPadding(pulled - headerHeight);
                state = pulled >= headerHeight ? STATE_RELEASE : STATE_PULLING;
                if (showIndicator) {
                    headerText.setText(state == STATE_RELEASE ? R.string.pull_to_refresh_release_label
                            : R.string.pull_to_refresh_pull_label);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A lift or cancel while armed starts the refresh with the header fully shown at
                // padding 0; otherwise the header hides again.
                if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    setHeaderPadding(0);
                    headerProgress.setVisibility(View.VISIBLE);
                    headerText.setText(R.string.pull_to_refresh_refreshing_label);
                    if (onRefreshListener != null) {
                        // The listener must later call onRefreshComplete; until then the state
                        // stays refreshing and touches follow the disable flag.
                        onRefreshListener.onRefresh();
                    }
                } else {
                    state = STATE_IDLE;
                    setHeaderPadding(-headerHeight);
                }
                return true;
        }
        // Any other action during a drag is consumed as well.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
