/*
 * Shows one page of small emoticons by handing the work to SmilePageAdapter.createPage, with a
 * quarter of the panel height as the row height.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;

/**
 * A page of small emoticons, three rows of them, that go into the text being typed.
 */
public class EmojSmileFragment extends BaseEmojFragment {
    private OnSmileClickListener listener;

    public static EmojSmileFragment newInstance(int page, int height, OnSmileClickListener listener) {
        EmojSmileFragment fragment = new EmojSmileFragment();
        fragment.page = page;
        fragment.height = height;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A 600-pixel panel gives 150-pixel rows; a height under 4 divides to 0, which createPage
        // treats as wrap-content.
        return SmilePageAdapter.createPage(getActivity(), page, height / 4, listener);
    }

    /**
     * Adds nothing to SmilePageAdapter.OnSmileListener; it only gives that listener type a name
     * under this fragment.
     */
    public interface OnSmileClickListener extends SmilePageAdapter.OnSmileListener {
    }
}
