/*
 * Connects TaskListActivity's layout views to its fields and its click handling. bind finds each
 * view by id and casts it to the field's type. For five of the views it also installs a debouncing
 * listener that calls the activity's onClick. unbind clears the same seven fields, so the activity
 * no longer holds the views. bind must run after setContentView, because findRequiredView fails
 * when a view is absent.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> implements ButterKnife.ViewBinder<T> {
    public TaskListActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description strings only name the field and method in the error raised when the
        // lookup or the cast fails.
        View view = (View)finder.findRequiredView(source, R.id.back, "field \'back\' and method \'onClick\'");
        target.back = (FontIcon)finder.castView(view, R.id.back, "field \'back\'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.action_sort, "field \'actionSort\' and method \'onClick\'");
        target.actionSort = (FontIcon)finder.castView(view, R.id.action_sort, "field \'actionSort\'");
        view.setOnClickListener(new ActionSortClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.action_add, "field \'actionAdd\' and method \'onClick\'");
        target.actionAdd = (FontIcon)finder.castView(view, R.id.action_add, "field \'actionAdd\'");
        view.setOnClickListener(new ActionAddClickListener(this, target));
        view = (View)finder.findRequiredView(source, R.id.switching_type, "field \'switchingType\' and method \'onClick\'");
        target.switchingType = (ToggleButton)finder.castView(view, R.id.switching_type, "field \'switchingType\'");
        view.setOnClickListener(new SwitchingTypeClickListener(this, target));
        // The tab layout and the pager get no listener here; TaskListActivity wires them itself in
        // logTopActivity.
        target.tabLayout = (TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tab_layout, "field \'tabLayout\'"), R.id.tab_layout, "field \'tabLayout\'");
        target.viewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.viewpager, "field \'viewPager\'"), R.id.viewpager, "field \'viewPager\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'title\' and method \'onClick\'");
        target.title = (TextView)finder.castView(view, R.id.title, "field \'title\'");
        view.setOnClickListener(new TitleClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Listeners stay on the views; only the activity's references are cleared.
        target.back = null;
        target.actionSort = null;
        target.actionAdd = null;
        target.switchingType = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.title = null;
    }
}
