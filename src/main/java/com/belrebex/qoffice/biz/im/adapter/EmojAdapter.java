/*
 * Pager adapter for the emoticon panel. A page position maps to its group by adding up the page
 * counts of the groups before it in enum order. getItem builds the page's fragment, stores it in
 * that group's slot of the caller's fragments array and returns it. The array's length sets how
 * many groups are shown, counted from SMILE. currentType changes only through selectPage and
 * setCurrentType.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.uban.R;

/**
 * The pages of the chat's emoticon panel: the pages of each group one after the other, the small
 * emoticons first. The panel shows as many groups as the fragment array has slots; each slot keeps
 * the page last built for its group. The current group follows the page selected.
 */
public class EmojAdapter extends FragmentStatePagerAdapter {

    /**
     * The emoticon groups. The big ones are bundled, named by their codes; using the group
     * registers its emoticons with DraftFormatter, so messages can show them.
     */
    public enum EmojType {
        SMILE, BIGSMILE, BIGSMILE2, BIGSMILE3, BIGSMILE4;

        /**
         * The static block reads this table at (ordinal - 1) * codes.length + i, so it must hold
         * PAGE_SIZE icons per big group, in enum order. For example, with 8 per group, BIGSMILE2's
         * third icon is at 8 + 2 = 10.
         */
        private static final int[] BIG_ICONS = {R.drawable.emoj_big1_1, R.drawable.emoj_big1_2, R.drawable.emoj_big1_3, R.drawable.emoj_big1_4,
                R.drawable.emoj_big1_5, R.drawable.emoj_big1_6, R.drawable.emoj_big1_7, R.drawable.emoj_big1_8,
                R.drawable.emoj_big2_1, R.drawable.emoj_big2_2, R.drawable.emoj_big2_3, R.drawable.emoj_big2_4,
                R.drawable.emoj_big2_5, R.drawable.emoj_big2_6, R.drawable.emoj_big2_7, R.drawable.emoj_big2_8,
                R.drawable.emoj_big3_1, R.drawable.emoj_big3_2, R.drawable.emoj_big3_3, R.drawable.emoj_big3_4,
                R.drawable.emoj_big3_5, R.drawable.emoj_big3_6, R.drawable.emoj_big3_7, R.drawable.emoj_big3_8,
                R.drawable.emoj_big4_1, R.drawable.emoj_big4_2, R.drawable.emoj_big4_3, R.drawable.emoj_big4_4,
                R.drawable.emoj_big4_5, R.drawable.emoj_big4_6, R.drawable.emoj_big4_7, R.drawable.emoj_big4_8};

        /**
         * Set once by the static block. SMILE shares SmilePageAdapter's array; each big group gets
         * PAGE_SIZE generated codes.
         */
        private String[] codes;

        static {
            // Runs once, when the enum is initialised, so the big emoticons reach DraftFormatter
            // only after EmojType is first used.
            for (EmojType type : values()) {
                if (type == SMILE) {
                    type.codes = SmilePageAdapter.SMILES;
                    continue;
                }
                type.codes = new String[EmojBigSmileFragment.PAGE_SIZE];
                for (int i = 0; i < type.codes.length; i++) {
                    // Each code is "big", the ordinal, "_" and a 1-based index; BIGSMILE's first
                    // code is "big1_1".
                    type.codes[i] = "big" + type.ordinal() + "_" + (i + 1);
                    int icon = BIG_ICONS[(type.ordinal() - 1) * type.codes.length + i];
                    // The code fills both text arguments of EmoticonInfo, and the icon both
                    // drawable arguments.
                    DraftFormatter.register(new DraftFormatter.EmoticonInfo(type.codes[i], type.codes[i], icon, icon));
                }
            }
        }

        public String[] getCodes() {
            return codes;
        }

        int getPageCount() {
            // A big group has PAGE_SIZE codes, so the rounded-up division always gives one page.
            // For example, 8 codes give (8 + 7) / 8 = 1.
            return this == SMILE ? SmilePageAdapter.getPageCount()
                    : (codes.length + EmojBigSmileFragment.PAGE_SIZE - 1) / EmojBigSmileFragment.PAGE_SIZE;
        }
    }

    /**
     * Indexed by ordinal and shared with the caller. Its length fixes how many groups are shown,
     * so it must not exceed the number of enum values.
     */
    private final BaseEmojFragment[] fragments;
    private final EmojSmileFragment.OnSmileClickListener smileListener;
    private final EmojBigSmileFragment.OnBigSmileClickListener bigSmileListener;
    private final int height;
    private EmojType currentType;

    public EmojAdapter(FragmentManager fm, EmojType type, BaseEmojFragment[] fragments,
                       EmojSmileFragment.OnSmileClickListener smileListener,
                       EmojBigSmileFragment.OnBigSmileClickListener bigSmileListener, int height) {
        super(fm);
        this.currentType = type;
        this.fragments = fragments;
        this.smileListener = smileListener;
        this.bigSmileListener = bigSmileListener;
        this.height = height;
    }

    @Override
    public int getCount() {
        // The total is the start of the last shown group plus its pages. For example, two slots
        // with a 3-page SMILE give 3 + 1 = 4.
        return getStartPage(EmojType.values()[fragments.length - 1]) + EmojType.values()[fragments.length - 1].getPageCount();
    }

    @Override
    public Fragment getItem(int position) {
        EmojType type = typeAt(position);
        // This is the page within its group. For example, with SMILE at 3 pages, position 3 is
        // BIGSMILE page 0.
        int page = position - getStartPage(type);
        BaseEmojFragment fragment = type == EmojType.SMILE
                ? EmojSmileFragment.newInstance(page, height, smileListener)
                : EmojBigSmileFragment.newInstance(type, page, height, bigSmileListener);
        // Each slot holds the fragment built last for its group. The pager may build pages in any
        // order, so this is not always the page on screen.
        fragments[type.ordinal()] = fragment;
        return fragment;
    }

    /** The first page of a group. */
    public int getStartPage(EmojType type) {
        // Recomputed on every call from the page counts of earlier groups; SMILE always starts at
        // 0.
        int start = 0;
        for (int i = 0; i < type.ordinal(); i++) {
            start += EmojType.values()[i].getPageCount();
        }
        return start;
    }

    private EmojType typeAt(int position) {
        // Only the shown groups are checked; the first group whose end lies past the position
        // wins.
        for (int i = 0; i < fragments.length; i++) {
            EmojType type = EmojType.values()[i];
            if (position < getStartPage(type) + type.getPageCount()) {
                return type;
            }
        }
        // Positions beyond the last page fall back to the last shown group instead of failing.
        return EmojType.values()[fragments.length - 1];
    }

    /** The number of pages of the group that page position belongs to. */
    public int getPageCount(int position) {
        return typeAt(position).getPageCount();
    }

    /** The first page of the group that page position belongs to. */
    public int getStartPosition(int position) {
        return getStartPage(typeAt(position));
    }

    public void selectPage(int position) {
        // Calling this from the pager's page change keeps getCurrentType on the selected page's
        // group.
        currentType = typeAt(position);
    }

    public EmojType getCurrentType() {
        return currentType;
    }

    public void setCurrentType(EmojType type) {
        this.currentType = type;
    }
}
