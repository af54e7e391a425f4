/*
 * Reads a chat's picture messages from the local database once and copies each message's content
 * onto its PictureVo as the URL. The pictures go into a four-column grid whose cells are a quarter
 * of the screen width tall. The same list feeds both the grid and the viewer, so a grid position
 * is also the viewer's start index.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures sent in a chat, newest first; a tap opens them in the viewer. A member count above
 * one means a group chat.
 */
public class ChatPictureManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<PictureVo> pictures = new ArrayList<PictureVo>();

    public static void start(Context context, String cid, int memberCount) {
        Intent intent = new Intent(context, ChatPictureManagerActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("memberCount", memberCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_record_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_picture_manager);
        String cid = getIntent().getStringExtra("cid");
        // Without the extra the count is 1, so the single-chat table is read.
        List<MessageVo> messages = getIntent().getIntExtra("memberCount", 1) > 1
                ? DatabaseManager.getInstance().getGroupMessageManager().queryByCidAndType(cid, 2)
                : DatabaseManager.getInstance().getSingleMessageManager().queryByCidAndType(cid, 2);
        if (messages != null) {
            for (MessageVo message : messages) {
                // Messages without a picture are skipped, so grid positions follow the pictures
                // list, not the message list.
                PictureVo picture = ((ImageMessageVo) message).picture;
                if (picture != null) {
                    // getView treats a URL starting with http as remote and anything else as a
                    // local path.
                    picture.setUrl(message.content);
                    pictures.add(picture);
                }
            }
        }
        // Example: on a 1080-pixel-wide screen each cell is 270 pixels tall, roughly square with
        // four columns.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = (GridView) findViewById(R.id.chat_record_grid);
        grid.setNumColumns(4);
        grid.setEmptyView(findViewById(R.id.chat_record_empty));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused; its layout params and image are set again every time
                // so it shows the new position.
                SimpleDraweeView image = convertView != null ? (SimpleDraweeView) convertView
                        : new SimpleDraweeView(ChatPictureManagerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                String url = pictures.get(position).getUrl();
                image.setImageURI(Uri.parse(url == null ? "" : url.startsWith("http") ? CommonUtils.appendThumbParam(url) : "file://" + url));
                return image;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShowImageActivity.start(this, pictures, position, false, true);
    }
}
