/*
 * Shared state of an emoticon panel page: the subclasses' newInstance factories set page and
 * height before the fragment is shown.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.support.v4.app.Fragment;

/**
 * One page of the chat's emoticon panel: the page-th page of its group, laid out for a panel
 * height px high.
 */
public abstract class BaseEmojFragment extends Fragment {
    protected int page;
    protected int height;
}
