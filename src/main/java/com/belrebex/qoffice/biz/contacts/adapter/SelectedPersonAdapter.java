/*
 * A RecyclerView adapter over the caller's list of picked users. Each item view is itself the
 * AvatarImageView, so the holder needs no view lookups. The caller changes the list and then
 * notifies the adapter.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The strip of picked people's avatars at the top of the picker.
 */
public class SelectedPersonAdapter extends RecyclerView.Adapter<SelectedPersonAdapter.AvatarHolder> {
    private final LayoutInflater inflater;
    private final List<UserVo> users;

    public SelectedPersonAdapter(Context context, List<UserVo> users) {
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the root view of item_selected_avatar to be an AvatarImageView.
        return new AvatarHolder((AvatarImageView) inflater.inflate(R.layout.item_selected_avatar, parent, false));
    }

    /**
     * A reused avatar may carry the mark of a pending backspace; it is cleared here.
     */
    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        UserVo user = users.get(position);
        AvatarImageView avatar = (AvatarImageView) holder.itemView;
        avatar.setAlpha(1f);
        avatar.clearColorFilter();
        // A uid of 0 or below is passed as null, the same as in ContactSelectAdapter.
        avatar.setUserAvatar(user.name, user.uid > 0 ? String.valueOf(user.uid) : null);
    }

    @Override
    public int getItemCount() {
        // Unlike the list adapters there is no null check, so the list passed in must not be null.
        return users.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        AvatarHolder(AvatarImageView itemView) {
            super(itemView);
        }
    }
}
