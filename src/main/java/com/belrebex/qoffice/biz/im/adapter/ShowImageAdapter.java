/*
 * Pages through a picture list, building a ShowImageFragment for each position. Each fragment gets
 * the picture's url, local path, size and gif flag, along with the viewer-wide security and token
 * flags fixed at construction. FragmentStatePagerAdapter calls getItem only when a page's fragment
 * has to be created.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;

import java.util.List;

/**
 * The pictures of the viewer, one page each.
 */
public class ShowImageAdapter extends FragmentStatePagerAdapter {
    private final List<PictureVo> pictures;
    private final boolean isSecurity;
    private final boolean needToken;

    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures, boolean isSecurity, boolean needToken) {
        super(fm);
        this.pictures = pictures;
        this.isSecurity = isSecurity;
        this.needToken = needToken;
    }

    @Override
    public Fragment getItem(int position) {
        // Nothing is cached here; each call builds a fresh fragment from the picture at that
        // position.
        PictureVo picture = pictures.get(position);
        return ShowImageFragment.newInstance(picture.getUrl(), picture.getPath(), picture.getWidth(),
                picture.getHeight(), isSecurity, needToken, picture.isGif());
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
