/*
 * Serves ViewPager pages from a fragment list owned by the caller and titles from string resource
 * ids. The page count comes from the titles array, so the list must hold at least that many
 * fragments. replaceFragment swaps a fragment in place, and getItemPosition reports POSITION_NONE
 * for a fragment no longer in the list, which lets the pager drop replaced pages after
 * notifyDataSetChanged. The second tab's title gains a drawable marker while the app center
 * manager reports a dot for the disk tab.
 */
package com.belrebex.qoffice.widget.ViewPage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.util.BitmapUtils;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class TitleListViewPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private Context context;
    private int[] titles = null;
    private ArrayList<Fragment> fragments;

    /**
     * The fragment list is stored by reference, so changes the caller makes to it show through
     * here.
     */
    public TitleListViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments, int[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    public void replaceFragment(int index, TaskListFragment fragment) {
        // Index 0 replaces the first fragment and any other index replaces the second, so the list
        // needs at least two entries.
        if (index == 0) {
            fragments.remove(0);
            fragments.add(0, fragment);
        } else {
            fragments.remove(1);
            fragments.add(1, fragment);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, a fragment at index 1 returns 1, while one removed by replaceFragment is
        // not found and returns POSITION_NONE.
        if (object != null && fragments.contains(object)) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment.equals(object)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        boolean isShowDot = ServiceManager.getInstance().getAppCenterManager().isShowAppDotForDiskTab();
        // The flag is read on every call, so the title follows its current value.
        if (position == 1 && isShowDot) {
            return getTitleWithIcon(position);
        }
        // The modulo keeps any non-negative position inside the titles array.
        return context.getString(titles[position % titles.length]);
    }

    /**
     * 获取带icon标记数据
     * */
    public SpannableString getTitleWithIcon(int position) {
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.disk_share_tab);
        int size = BitmapUtils.dpToPx(this.context, 8.0F);
        // The marker is twice as tall as it is wide, with the width set to 8.0 converted by
        // BitmapUtils.dpToPx.
        drawable.setBounds(0, 0, size, size * 2);

        String title = context.getString(titles[position % titles.length]);
        // The trailing space is the one character the ImageSpan covers, from title.length() to
        // title.length() + 1.
        SpannableString sb = new SpannableString(title + " ");
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan(span, title.length(), title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
