/*
 * Connects NoteFragment's list, swipe-refresh layout and empty-state view to their layout ids
 * through ButterKnife. bind must run before the fragment touches these fields, and unbind clears
 * all three.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.EmptyNoteView;
import com.belrebex.uban.R;

/**
 * ButterKnife calls bind with the inflated root as source; findRequiredView fails with the quoted
 * field name if an id is missing from the layout.
 */
public class NoteFragment$$ViewBinder<T extends NoteFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.listView = finder.castView((View) finder.findRequiredView(source, R.id.events_swipeListview, "field 'listView'"), R.id.events_swipeListview, "field 'listView'");
		target.refreshView = finder.castView((View) finder.findRequiredView(source, R.id.refreshable_view, "field 'refreshView'"), R.id.refreshable_view, "field 'refreshView'");
		target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.note_null_tips, "field 'emptyView'"), R.id.note_null_tips, "field 'emptyView'");
	}

	/**
	 * Nulls the same three fields that bind sets, so the target holds no view references after its
	 * views go away.
	 */
	@Override public void unbind(T target) {
		target.listView = null;
		target.refreshView = null;
		target.emptyView = null;
	}
}
