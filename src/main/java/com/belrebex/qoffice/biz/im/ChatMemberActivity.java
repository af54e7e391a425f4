/*
 * Shows a group's members in a ShowMemberFragment. The title first uses the cached group's
 * memberCount, then the member list fetched from the conversation manager replaces both the count
 * and the fragment's data. The remove button, when shown, switches the fragment adapter's delete
 * mode and its own label between cancel and remove.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.fragment.ShowMemberFragment;
import com.belrebex.uban.R;

import java.util.List;

/**
 * All members of a group. The group's creator can switch to removing members, except in a
 * security group, where the members only show.
 */
public class ChatMemberActivity extends BaseActivity {
    private ShowMemberFragment memberFragment;
    private TextView titleView;
    private TextView removeView;

    public static void start(Context context, long cid, boolean isSecurity) {
        Intent intent = new Intent(context, ChatMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("isSecurity", isSecurity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_member);
        initBackButton();
        long cid = getIntent().getLongExtra("cid", 0);
        boolean isSecurity = getIntent().getBooleanExtra("isSecurity", false);
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(cid);
        // Without a cached GroupVo there is no title, creator or name to show, so the screen
        // closes before any view is set up.
        if (group == null) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.chat_members_title, group.memberCount));
        removeView = (TextView) findViewById(R.id.chat_member_remove);
        // Both conditions must hold: a security group hides the button even from its creator, and
        // other members never see it.
        if (!isSecurity && AccountManager.getInstance().getUserId().equals(group.createId)) {
            removeView.setVisibility(View.VISIBLE);
            removeView.setOnClickListener(this);
        }
        // The fragment instance is kept in a field so the fetch callback and the remove toggle
        // both reach the same one.
        memberFragment = ShowMemberFragment.newInstance(isSecurity, cid, group.name);
        getSupportFragmentManager().beginTransaction().add(R.id.chat_member_container, memberFragment).commit();
        ServiceManager.getInstance().getConversationManager().getMembers(String.valueOf(cid),
                new DataCallback<List<GroupMemberVo>>(this) {
                    @Override
                    protected void onDataSuccess(List<GroupMemberVo> members) {
                        // A null result keeps the cached count and the fragment's data. For
                        // example, a group cached with 8 members whose fetch returns 10 ends up
                        // titled with 10.
                        if (members != null) {
                            titleView.setText(getString(R.string.chat_members_title, members.size()));
                            memberFragment.setMembers(members);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_member_remove) {
            // The new mode is the opposite of the adapter's current one, so the label stays in
            // step with the adapter as long as only this button changes the mode.
            boolean deleteMode = !memberFragment.adapter.isDeleteMode();
            memberFragment.adapter.setDeleteMode(deleteMode);
            removeView.setText(deleteMode ? R.string.dialog_cancle : R.string.chat_remove_member);
        } else {
            super.onClick(v);
        }
    }
}
