/*
 * setup must run before addTab, which stores a fragment class and arguments per tab tag. Tab
 * switches and attaching both go through onTabChanged, which builds one transaction adding the
 * chosen fragment on first use, showing it later and hiding all others. Fragments are found again
 * by tag, so tags must be unique.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tab host of the main screen and the pedometer: each tab is a fragment, added when its tab is
 * first shown and then only hidden and shown again, so that it keeps its view (and what it
 * registered in onCreateView) until the activity ends.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {

    private final Map<String, Class<?>> classes = new LinkedHashMap<>();
    /**
     * Both maps are keyed by tab tag; a repeated tag replaces the earlier class and arguments.
     */
    private final Map<String, Bundle> args = new LinkedHashMap<>();
    private FragmentManager manager;
    private int containerId;
    private boolean attached;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec spec, Class<?> fragment, Bundle arguments) {
        classes.put(spec.getTag(), fragment);
        args.put(spec.getTag(), arguments);
        addTab(spec.setContent(this));
    }

    @Override
    public View createTabContent(String tag) {
        // Each tab's real content is its fragment in containerId, so TabHost only gets an empty
        // view.
        return new View(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Tab changes before attachment are skipped, so the current tab's fragment is created here
        // once the view is in a window.
        onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tag) {
        if (!attached) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (String other : classes.keySet()) {
            Fragment fragment = manager.findFragmentByTag(other);
            if (other.equals(tag) && fragment == null) {
                // Instantiated by class name with the stored arguments, and tagged so the next
                // change finds it.
                transaction.add(containerId, Fragment.instantiate(getContext(), classes.get(tag).getName(), args.get(tag)), tag);
            } else if (other.equals(tag)) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commitNow runs at once, so a quick second change already finds the fragment added here
        // instead of adding a duplicate.
        transaction.commitNow();
    }
}
