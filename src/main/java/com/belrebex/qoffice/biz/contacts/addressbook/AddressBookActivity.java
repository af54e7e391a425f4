/*
 * Loads the phone's contacts asynchronously through CloudContactLoader into the contacts field,
 * which the inner adapter reads directly. The list has one header row, so click positions are
 * shifted by the header count. The backup button sends the loaded list through the phone contacts
 * manager. Section letters are worked out row by row from each contact's sort key.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudAddressBookActivity;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactLoader;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book, read and sorted by name (and kept as the local cloud contact copy).
 * A contact opens the detail of his first number; the title button backs the address book up to
 * the cloud, and the first row opens the cloud backup.
 */
public class AddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Final and changed in place, so the inner adapter always reads the same list object; only the
     * loader callback fills it.
     */
    private final List<CloudContactVo> contacts = new ArrayList<>();
    private ContactAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.contacts_phone_address_book);
        TextView backup = (TextView) findViewById(R.id.btnRight);
        backup.setText(R.string.contacts_backup);
        backup.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        // Inflated with the list as parent for its layout params, but not attached; addHeaderView
        // attaches it.
        TextView cloudRow = (TextView) getLayoutInflater().inflate(R.layout.item_select_entry, listView, false);
        cloudRow.setText(R.string.cloud_mobile_list);
        // Added before setAdapter, so the header is part of the list from the start.
        listView.addHeaderView(cloudRow);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        showLoading();
        // The list stays empty until this callback arrives, and the backup button does nothing in
        // the meantime.
        CloudContactLoader.getInstance().loadContactsAsync(this, new DataCallback<List<CloudContactVo>>(this) {
            @Override
            protected void onDataSuccess(List<CloudContactVo> loaded) {
                dismissProgress();
                // Clearing before adding keeps a second load from duplicating rows, and a null
                // result leaves the list empty.
                contacts.clear();
                if (loaded != null) {
                    contacts.addAll(loaded);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                dismissProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, a tap at position 0 becomes -1 and opens the cloud backup, while
        // position 3 becomes contact index 2.
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            CloudAddressBookActivity.start(this);
        } else if (position < contacts.size()) {
            CloudContactVo contact = contacts.get(position);
            // A contact with no numbers opens the detail with an empty number.
            String number = contact.number == null || contact.number.isEmpty() ? "" : contact.number.get(0);
            PersonDetailActivity.start(this, contact.name, "", number, SourceEnum.SOURCE_NULL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            // With nothing loaded, no request is sent and no message is shown.
            if (contacts.isEmpty()) {
                return;
            }
            showLoading();
            ServiceManager.getInstance().getPhoneContactsManager().setUserPhoneData(contacts, new DataCallback<Void>(this) {
                @Override
                protected void onDataSuccess(Void data) {
                    dismissProgress();
                    showToast(getString(R.string.contacts_backup_success));
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    dismissProgress();
                }
            });
        } else {
            // Other clicks, such as the back button, go to BaseActivity.
            super.onClick(v);
        }
    }

    /**
     * Reads the outer contacts list directly, so it only needs notifyDataSetChanged after a load.
     */
    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.phone_list_item, parent, false);
            }
            CloudContactVo contact = contacts.get(position);
            // The section is the first character of the sort key, and a null key gives an empty
            // section.
            String section = contact.getItemSortKey() == null ? "" : contact.getItemSortKey().substring(0, 1);
            // A row shows its section header when it is the first row or when the previous key
            // does not start with its letter. For keys Anna, Alex, Bob, rows 0 and 2 show A and B
            // and row 1 hides its header. This relies on the list being sorted so that equal
            // letters are next to each other.
            boolean first = position == 0 || contacts.get(position - 1).getItemSortKey() == null
                    || !contacts.get(position - 1).getItemSortKey().startsWith(section);
            // Set in both directions because recycled rows may carry the other state.
            convertView.findViewById(R.id.section_layout).setVisibility(first ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_section)).setText(section);
            ((AvatarImageView) convertView.findViewById(R.id.img_avatar)).setAvatar(contact.name, null);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(contact.name);
            ((TextView) convertView.findViewById(R.id.tv_sub_title)).setText(
                    contact.number == null || contact.number.isEmpty() ? "" : contact.number.get(0));
            return convertView;
        }
    }
}
