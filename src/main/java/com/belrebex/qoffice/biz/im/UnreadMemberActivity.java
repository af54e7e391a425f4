/*
 * Shows which group members have read a message and which have not, in two grids. The cid, the
 * message id and a security flag arrive as intent extras through start. onCreate binds the views
 * first and then loads the members, so the adapters exist before the callback fills their lists.
 * The adapters share the readMembers and unreadMembers lists by reference, so adding to a list and
 * calling notifyDataSetChanged is enough to update a grid. Tapping a member opens their person
 * detail.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.adapter.GroupMemberAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class UnreadMemberActivity extends BaseActivity {
    private TextView unreadCountView;
    private GridView unreadGridView;
    private TextView readCountView;
    private View unreadDivider;
    private GridView readGridView;
    private GroupMemberAdapter unreadAdapter, readAdapter;
    View loadingView;
    boolean isSecurity;
    private String conversationId;
    /**
     * Adapters hold these same list objects, so the lists must be changed in place and never
     * replaced.
     */
    List<GroupMemberVo> readMembers = new ArrayList<>();
    List<GroupMemberVo> unreadMembers = new ArrayList<>();

    /**
     * mid is the message whose read state is listed; the extras keys must match those read in
     * onCreate and loadMembers.
     */
    public static void start(Context ctx, String cid, long mid, boolean isSecurity) {
        Intent intent = new Intent(ctx, UnreadMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("mid", mid);
        intent.putExtra("isSecurity", isSecurity);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unread_member);
        // A missing extra defaults to false.
        isSecurity = getIntent().getBooleanExtra("isSecurity", false);
        initViews();
        loadMembers();
    }

    private void initViews() {
        initBackButton();
        readCountView = (TextView) findViewById(R.id.read_count);
        readGridView = (GridView) findViewById(R.id.read_gridview);
        readAdapter = new GroupMemberAdapter(this, readMembers);
        readGridView.setAdapter(readAdapter);
        // The tap position indexes the same list the adapter shows, so the member matches the
        // tapped cell.
        readGridView.setOnItemClickListener((parent, view, position, id) -> openPersonDetail(readMembers.get(position)));
        unreadCountView = (TextView) findViewById(R.id.unread_count);
        unreadGridView = (GridView) findViewById(R.id.unread_gridview);
        unreadAdapter = new GroupMemberAdapter(this, unreadMembers);
        unreadGridView.setAdapter(unreadAdapter);
        unreadGridView.setOnItemClickListener((parent, view, position, id) -> openPersonDetail(unreadMembers.get(position)));
        unreadDivider = findViewById(R.id.unread_member_divide);
        loadingView = findViewById(R.id.pbLoading);
    }

    private void openPersonDetail(GroupMemberVo member) {
        // The conversation is looked up by the id set in loadMembers, and its name is passed as
        // the detail screen's source context.
        IConversation iConversation = ServiceManager.getInstance().getConversationManager().getConversation(conversationId);
        // If the conversation cannot be found, the tap does nothing.
        if (iConversation != null) {
            PersonDetailActivity.start(this, member.name, member.uid + "", "", SourceEnum.SOURCE_TRIB, iConversation.getName());
        }
    }

    private void loadMembers() {
        conversationId = getIntent().getStringExtra("cid");
        // A missing mid extra defaults to 0.
        long mid = getIntent().getLongExtra("mid", 0l);
        ServiceManager.getInstance().getConversationManager().getUnreadMembers(conversationId, mid, new DataCallback<List<GroupMemberVo>>(this) {

            @Override
            public void onDataSuccess(List<GroupMemberVo> members) {
                for (GroupMemberVo member : members) {
                    // Status 0 marks an unread member and any positive status a reader; members
                    // with a negative status are left out of both grids.
                    if (member.status == 0) {
                        unreadMembers.add(member);
                    } else if (member.status > 0) {
                        readMembers.add(member);
                    }
                }

                // The grids are refreshed first, then the loading view is hidden; this happens
                // only on success.
                refreshViews();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides any section that has no members and otherwise updates its grid and count label. The
     * divider shows only when both sections are present.
     */
    final void refreshViews() {
        if (readMembers.size() == 0) {
            readCountView.setVisibility(View.GONE);
            readGridView.setVisibility(View.GONE);
        } else {
            readAdapter.notifyDataSetChanged();
            // The count goes into the string resource as a format argument; for example, three
            // readers gives the read label with 3.
            readCountView.setText(getString(R.string.read_member_count, readMembers.size()));
        }

        if (unreadMembers.size() == 0) {
            unreadCountView.setVisibility(View.GONE);
            unreadGridView.setVisibility(View.GONE);
        } else {
            unreadAdapter.notifyDataSetChanged();
            unreadCountView.setText(getString(R.string.unread_count_2, unreadMembers.size()));
        }

        // The divider is only ever set visible here, never hidden, so its hidden state must come
        // from the layout.
        if (readMembers.size() != 0 && unreadMembers.size() != 0) {
            unreadDivider.setVisibility(View.VISIBLE);
        }
    }
}
