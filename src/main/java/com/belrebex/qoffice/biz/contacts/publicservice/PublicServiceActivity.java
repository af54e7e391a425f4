/*
 * Shows the organisation's open phone numbers in a plain list, reusing the org-structure layout
 * under its own title. The numbers are fetched from OpenPhoneClient in a Task runnable into a
 * local list, then copied into phones on the UI thread. Because the adapter wraps phones,
 * notifyDataSetChanged then shows them. A tap passes the number to CallDialogHelper.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.aace.OpenPhoneResult;
import com.belrebex.framework.task.Task;
import com.belrebex.protocol.openphone.OpenPhoneClient;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation's public service numbers (the open phones); a tap offers the call options.
 */
public class PublicServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backs the adapter; it changes only on the UI thread and only after a successful fetch.
     */
    private final List<String> phones = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublicServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.contacts_public_service);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, R.layout.item_select_entry, R.id.tv_title, phones);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The progress shown here is dismissed in the UI callback whatever the result.
        showLoading();
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // Version -1 asks for the whole list.
                final ArrayList<String> list = new ArrayList<>();
                // Fills list and returns a status; the OpenPhoneResult is created fresh and not
                // read afterwards.
                final int ret = OpenPhoneClient.getInstance().getOpenPhones(-1, new OpenPhoneResult(), list);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Only 0 counts as success; any other status leaves the list as it was,
                        // empty on first load.
                        if (ret == 0) {
                            phones.clear();
                            phones.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String phone = phones.get(position);
        // The screen title is passed in the name slot; the last argument is an empty string.
        CallDialogHelper.newInstance().showPhoneOptions(this, phone, getString(R.string.contacts_public_service), "");
    }
}
