/*
 * Shows task users as rows with a checkbox, an avatar and a name, and ticks the checkbox when the
 * user's uid is a key in a map the caller supplies. setSelectedMap must be called before the list
 * is drawn, because getView reads that map for every row. The adapter keeps the caller's map
 * reference, so changes the caller makes to it appear on the next redraw.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class SelectMemberAdapter extends BaseListAdapter<TaskUserVO> {
    /**
     * Keyed by uid; only whether a key is present matters, because this class never reads the
     * values.
     */
    private Map<Long, TaskUserVO> selectedMap;

    public SelectMemberAdapter(Context context, List<TaskUserVO> taskUserVOList) {
        super(context, taskUserVOList);
    }

    public void setSelectedMap(Map<Long, TaskUserVO> selecteMap) {
        this.selectedMap = selecteMap;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when the list passes one in, and finds child views through
        // ViewHolderUtils on that row.
        if (view == null) {
            view = View.inflate(context, R.layout.select_member_item, null);
        }

        final TaskUserVO temp = dataList.get(i);
        final CheckBox checkBox = (CheckBox) ViewHolderUtils.get(view, R.id.check_box);

        // Both branches set the checkbox, because a recycled row may still show the previous
        // user's checked state.
        if (selectedMap.containsKey(Long.valueOf(temp.getUid()))) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        AvatarImageView avatar = (AvatarImageView) ViewHolderUtils.get(view, R.id.select_member_item_avatar);
        avatar.setTextSize(10);
        TextView tvName = (TextView) ViewHolderUtils.get(view, R.id.select_member_item_name);
        avatar.setAvatar(temp.getName(), temp.getUid());
        tvName.setText(temp.getName());

        return view;
    }
}
