/*
 * Lists the user's groups from the local database and sends a tap either to the group chat or into
 * a forward flow. onCreate reads the forwarding extras once and loads the groups. It builds the
 * adapter's names in the same order as groups, so onItemClick can map a list position straight
 * back to a group. The share dialog is built once and reused, with only its link and comment reset
 * on each tap. The confirm dialog is rebuilt on every tap.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.widget.dialog.ForwardDialogItem;
import com.belrebex.qoffice.widget.dialog.ForwardShareDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups. A tap opens the group chat, or, when the screen was opened with a message
 * to forward ("message", with "isSend" and "fromOutside" as for SelectPersonActivity), asks
 * before forwarding it to the group.
 */
public class MyGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Replaced in onCreate by the database query; its order must stay the same as the adapter's
     * names list.
     */
    private List<GroupVo> groups = new ArrayList<>();
    GroupVo groupVo;
    ForwardMessageVo forwardMessageVo;
    boolean isSend;
    boolean fromOutside;
    ForwardDialogItem confirmDialog;
    private ForwardShareDialog shareDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyGroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.my_group);
        // A null message means plain browsing; onItemClick checks this before looking at the other
        // two flags.
        forwardMessageVo = getIntent().getParcelableExtra("message");
        isSend = getIntent().getBooleanExtra("isSend", false);
        fromOutside = getIntent().getBooleanExtra("fromOutside", false);

        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView empty = (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(empty);
        groups = DatabaseManager.getInstance().getGroupManager().queryGroups();
        // Built in the same order as groups, so row n of the list is groups.get(n).
        List<String> names = new ArrayList<>();
        for (GroupVo group : groups) {
            names.add(group.name);
        }
        // The adapter holds only the names, so onItemClick uses the position to find the group
        // itself.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_entry, R.id.tv_title, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        groupVo = groups.get(position);
        // The group's cid is sent as a string to both the chat and the dialogs.
        String cid = String.valueOf(groupVo.cid);
        if (forwardMessageVo == null) {
            ChatDetailActivity.startByCid(this, cid, 2);
        } else if (fromOutside && forwardMessageVo.getType() == 10) {
            // Built on the first tap, so it keeps the forwardMessageVo from that tap. Later taps
            // only set a new link and comment, for example the cid and name of whichever group was
            // tapped last.
            if (shareDialog == null) {
                shareDialog = new ForwardShareDialog(this, new GroupForwardDialogListener(this), forwardMessageVo);
            }
            shareDialog.setSourceLink(cid);
            shareDialog.setComment(groupVo.name);
            shareDialog.show();
        } else {
            // A fresh dialog on each tap, filled with the tapped group's members and name. Any
            // earlier dialog is dropped from the field.
            confirmDialog = new ForwardDialogItem(this, new GroupShareConfirmListener(this));
            confirmDialog.showGroup(cid, groupVo.members, groupVo.name);
            confirmDialog.show();
        }
    }
}
