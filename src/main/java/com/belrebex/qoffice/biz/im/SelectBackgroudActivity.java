/*
 * Shows the built-in backgrounds as a three-column grid and saves the tapped one through the
 * conversation manager, as a group or single chat setting chosen by the type extra. It then shows
 * a toast and closes. start passes the chat's cid and type, which onCreate reads back under the
 * same keys. The grid borrows the chat record layout and its grid view.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * Picks one of the built-in chat backgrounds; it is stored as "local" and its number, which the
 * chat reads back. Type 1 is a single chat, 2 a group.
 */
public class SelectBackgroudActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * A tile's position becomes the saved number, so reordering or inserting entries changes which
     * image an already saved setting points to.
     */
    private static final int[] BACKGROUNDS = {R.drawable.hhbj_0, R.drawable.hhbj_1, R.drawable.hhbj_2, R.drawable.hhbj_3,
            R.drawable.hhbj_4, R.drawable.hhbj_5, R.drawable.hhbj_6, R.drawable.hhbj_7};
    private String cid;
    private int type;

    public static void start(Context context, String cid, int type) {
        Intent intent = new Intent(context, SelectBackgroudActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_record_list);
        initBackButton();
        cid = getIntent().getStringExtra("cid");
        // Any type other than 2 is saved as a single chat setting, including a missing extra,
        // which defaults to 1.
        type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_change_background);
        // Each tile's height is a third of the screen width, matching the width of one of the
        // three columns, so tiles come out about square. For example, 1080 pixels wide gives
        // 360-pixel tiles.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.chat_record_grid);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return BACKGROUNDS.length;
            }

            @Override
            public Object getItem(int position) {
                return BACKGROUNDS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored and a fresh view is built on every call; the grid has
                // only eight entries.
                ImageView image = new ImageView(SelectBackgroudActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setBackgroundResource(BACKGROUNDS[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at position 3 is saved as "local3".
        String background = "local" + position;
        if (type == 2) {
            ServiceManager.getInstance().getConversationManager().setGroupBackgroud(cid, background);
        } else {
            ServiceManager.getInstance().getConversationManager().setSingleBackgroud(cid, background);
        }
        ToastUtils.show(this, R.string.chat_background_set);
        finish();
    }
}
