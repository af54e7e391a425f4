/*
 * Shows the strings from the "strings" extra as a tappable list, with the "current" extra passed
 * to the adapter, and hands item taps to SelectTypeItemListener; the screen closes at once when no
 * list is supplied.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.SelectTypeAdapter;
import com.belrebex.uban.R;

public class ActSelectTypeActivity extends BaseActivity {

    public final static String TYPE_KEY = "Type";
    private ListView listView;
    public final static int TYPE_ONE = 1;
    public final static int TYPE_ELEVEN = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_select_type);
        initBackButton();
        listView = (ListView) findViewById(R.id.type_list);
        String[] list = (String[]) getIntent().getSerializableExtra("strings");
        String current = getIntent().getStringExtra("current");

        // A missing list closes the screen before an adapter is built, so the adapter never
        // receives null.
        if (null == list) {
            finish();
        } else {
            SelectTypeAdapter adapter = new SelectTypeAdapter(this, list, current);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SelectTypeItemListener(this));
            ((TextView) findViewById(R.id.tvTitle)).setText(R.string.card_select_label);
        }
    }
}
