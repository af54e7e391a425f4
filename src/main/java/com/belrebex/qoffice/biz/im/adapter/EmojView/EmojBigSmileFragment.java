/*
 * Builds one page of a big-emoticon group as a four-column grid whose cells index the group's code
 * array, starting at page * PAGE_SIZE. newInstance writes the fields directly and onCreateView
 * reads them, so the factory must be the only way this page is built. Each cell turns its code
 * into a drawable through DraftFormatter. A tap hands only the code to the listener.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.AbsListView;

import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.util.DraftFormatter;

/**
 * A page of big emoticons of one group, two rows of four, each sent as a message of its own. The
 * bundled ones have a code and no URL.
 */
public class EmojBigSmileFragment extends BaseEmojFragment {
    /**
     * Eight cells per page, which is two rows with four columns.
     */
    public static final int PAGE_SIZE = 8;
    private EmojAdapter.EmojType type;
    private OnBigSmileClickListener listener;

    public static EmojBigSmileFragment newInstance(EmojAdapter.EmojType type, int page, int height, OnBigSmileClickListener listener) {
        EmojBigSmileFragment fragment = new EmojBigSmileFragment();
        fragment.type = type;
        fragment.page = page;
        fragment.height = height;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] codes = type.getCodes();
        // For a group of 20 codes, page 2 starts at 16 and shows min(8, 20 - 16) = 4 cells; only
        // the last page can come out short.
        final int start = page * PAGE_SIZE;
        final int count = Math.min(PAGE_SIZE, codes.length - start);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return codes[start + position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is built on every call and convertView is not reused.
                ImageView image = new ImageView(parent.getContext());
                image.setImageResource(DraftFormatter.getEmoticon(codes[start + position]).resourceId);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Each row gets a third of the panel height, so 600 gives 200-pixel cells; a
                // height of 0 or less lets cells size to their content.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? height / 3 : ViewGroup.LayoutParams.WRAP_CONTENT));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the code is passed, so url and content are always null from this page.
                listener.onBigSmileClick(codes[start + position], null, null);
            }
        });
        return grid;
    }

    public interface OnBigSmileClickListener {
        void onBigSmileClick(String code, String url, String content);
    }
}
