/*
 * Shows a grid of group members for one conversation. onCreateView hands the members list instance
 * to GroupMemberAdapter, and setMembers changes that same list in place, so the adapter always
 * reads current data. Tapping a member opens their profile. In the adapter's delete mode, a tap
 * instead starts a kick-out through the conversation manager. In security mode, taps do nothing.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.im.adapter.GroupMemberAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.CommonEmptyView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView memberGrid;
    private CommonEmptyView emptyView;

    public GroupMemberAdapter adapter;
    /**
     * This must stay the same instance; reassigning it would detach it from the adapter.
     */
    List<GroupMemberVo> members = new ArrayList<>();
    private boolean isSecurity;

    private long conversationId;
    private String groupName;

    public static ShowMemberFragment newInstance(boolean isSecurity, long conversationId, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSecurity", isSecurity);
        bundle.putLong("cid", conversationId);
        bundle.putString("name", groupName);
        ShowMemberFragment fragment = new ShowMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so instances are expected to come from
        // newInstance.
        isSecurity = getArguments().getBoolean("isSecurity");

        conversationId = getArguments().getLong("cid");

        groupName = getArguments().getString("name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View memberView = inflater.inflate(R.layout.group_member_fragment, null);
        memberGrid = (GridView) memberView.findViewById(R.id.all_group_member_gridview);
        memberGrid.setOnItemClickListener(this);
        emptyView = (CommonEmptyView) memberView.findViewById(R.id.no_record_emptyview);
        memberGrid.setEmptyView(emptyView);
        // The adapter is created with the same list that setMembers fills, so members set before
        // the view exists still appear.
        adapter = new GroupMemberAdapter(getActivity(), members);
        memberGrid.setAdapter(adapter);
        return memberView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isSecurity) {
            // position indexes members directly; this matches the adapter's order because both use
            // the same list.
            GroupMemberVo groupMemberVo = members.get(position);
            if (adapter.isDeleteMode()) {
                // The current user is never kicked, so tapping yourself in delete mode does
                // nothing.
                if (!AccountManager.getInstance().getUserId().equals(groupMemberVo.uid)) {
                    // Loading is shown before the asynchronous call, and KickoutMemberCallback
                    // receives the member being removed.
                    showLoading();
                    ServiceManager.getInstance().getConversationManager().kickoutMember(conversationId, groupMemberVo.uid, groupMemberVo.name,
                            new KickoutMemberCallback(this, getActivity(), groupMemberVo));
                }
            } else {
                PersonDetailActivity.start(getActivity(), groupMemberVo.name, "" + groupMemberVo.uid, "", SourceEnum.SOURCE_TRIB, groupName);
            }
        }
    }

    /**
     * Does nothing before onCreateView, because the adapter does not exist yet.
     */
    public void setAdapterSecurity(boolean security) {
        if (adapter != null)
            adapter.setSecurity(security);
    }

    /**
     * Copies newMembers into the existing list rather than keeping the reference; newMembers must
     * not be null, since addAll dereferences it.
     */
    public void setMembers(List<GroupMemberVo> newMembers) {
        this.members.clear();
        this.members.addAll(newMembers);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
