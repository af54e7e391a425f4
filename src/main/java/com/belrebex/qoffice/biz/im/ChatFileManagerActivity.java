/*
 * Loads a chat's file messages from the local database once in onCreate and shows one text row per
 * message. The files list and the adapter's names list are filled in step, so a row position
 * indexes both. There is no refresh, so files that arrive while the screen is open appear only on
 * the next visit.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud disk files sent in a chat, newest first, by name; a tap opens the file.
 */
public class ChatFileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept in the same order as the rows, so onItemClick can look up the tapped file by position.
     */
    private final List<DiskMessageVo> files = new ArrayList<DiskMessageVo>();

    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, ChatFileManagerActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_record_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_file_manager);
        String cid = getIntent().getStringExtra("cid");
        IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation(cid);
        // A conversation the manager does not know is read from the single-chat table, and so is
        // any conversation that is not TYPE_GROUP.
        List<MessageVo> messages = conversation != null && conversation.getConversationType() == IConversation.TYPE_GROUP
                ? DatabaseManager.getInstance().getGroupMessageManager().queryByCidAndType(cid, 5)
                : DatabaseManager.getInstance().getSingleMessageManager().queryByCidAndType(cid, 5);
        List<String> names = new ArrayList<String>();
        if (messages != null) {
            for (MessageVo message : messages) {
                // The cast assumes every row returned for type 5 is a DiskMessageVo; any other row
                // would throw ClassCastException here.
                files.add((DiskMessageVo) message);
                names.add(message.content);
            }
        }
        GridView list = (GridView) findViewById(R.id.chat_record_grid);
        list.setNumColumns(1);
        list.setEmptyView(findViewById(R.id.chat_record_empty));
        // Each row's text is the message's content field, in the order the query returned.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position matches files because names was built alongside it in the same loop.
        CommonUtils.openDiskFile(this, files.get(position));
    }
}
