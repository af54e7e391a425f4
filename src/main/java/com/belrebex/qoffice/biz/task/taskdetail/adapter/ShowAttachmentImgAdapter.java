/*
 * Pages through attachment images, building one fragment per attachment from its original URL. The
 * state-saving base adapter may destroy off-screen fragments and rebuild them later through
 * getItem.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.ShowAttachmentImgFragment;

import java.util.List;

public class ShowAttachmentImgAdapter extends FragmentStatePagerAdapter {

    private List<AttachmentVO> attachments;

    public ShowAttachmentImgAdapter(FragmentManager fm, List<AttachmentVO> attachments) {
        super(fm);
        this.attachments = attachments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size minus 1, so three attachments give pages 0, 1 and 2.
        return ShowAttachmentImgFragment.newInstance(attachments.get(position).getOriginalUrl());
    }

    @Override
    public int getCount() {
        return attachments.size();
    }
}
