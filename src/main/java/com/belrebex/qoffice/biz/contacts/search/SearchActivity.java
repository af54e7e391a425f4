/*
 * Runs a contacts search as the user types. Each edit trims the query and schedules searchRunnable
 * 300 ms later, cancelling any pending one, so a burst of typing triggers one search. search picks
 * the manager call for a kind, and its callback passes results on to showResults only if the query
 * is still the one searched. showResults turns them into rows, adding Integer "more" rows in
 * combined mode, and ResultAdapter draws the rows. A tap on a "more" row searches that kind in
 * full with the current query; a tap on a hit opens the screen for its kind.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.ISearchManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of colleagues, phone contacts, business cards, groups and friends as the user types.
 * "type" narrows it: TYPE_ALL searches all kinds, three hits each, with a row that searches one
 * kind in full; TYPE_CARD only cards; TYPE_FRIEND only friends. A hit opens the person's detail,
 * the card or the group chat.
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Values of the "type" extra; searchRunnable maps TYPE_ALL to a combined search, TYPE_CARD to
     * cards and any other value to friends.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CARD = 8;
    public static final int TYPE_FRIEND = 10;
    /**
     * A combined section with exactly three hits of its kind ends with a "more" row.
     */
    private static final int COMBINED_LIMIT = 3;

    private int type;
    private EditText searchEdit;
    private View deleteView;
    private TextView emptyView;
    /**
     * ContactSearchResult hits and Integer kinds for "more" rows, in display order; ResultAdapter
     * and onItemClick both index into this list.
     */
    private final List<Object> rows = new ArrayList<>();
    private ResultAdapter adapter;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted
     * runnables run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The trimmed text of the box; updated on every edit and compared by callbacks to drop stale
     * results.
     */
    private String query = "";

    public static void start(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        initBackButton();
        type = getIntent().getIntExtra("type", TYPE_ALL);
        searchEdit = (EditText) findViewById(R.id.et_search);
        deleteView = findViewById(R.id.img_delete);
        // The activity itself listens; onClick below handles the delete icon and passes other
        // views on to BaseActivity.
        deleteView.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The list shows emptyView whenever rows is empty, with the text that showResults set.
        listView.setEmptyView(emptyView);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone neither start a search nor show the delete icon.
                query = s.toString().trim();
                deleteView.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
                handler.removeCallbacks(searchRunnable);
                // Example: typing "a" then "b" within 300 ms cancels the first post, so one search
                // runs, for "ab".
                handler.postDelayed(searchRunnable, 300);
            }
        });
        String key = getIntent().getStringExtra("key");
        // setText fires the watcher, so the first search starts 300 ms after the screen opens; a
        // missing key gives an empty box and an empty list.
        searchEdit.setText(key == null ? "" : key);
    }

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // -1 means combined; otherwise one ContactSearchResult kind is searched in full.
            search(type == TYPE_ALL ? -1 : type == TYPE_CARD ? ContactSearchResult.TYPE_ROLODEX
                    : ContactSearchResult.TYPE_FRIEND);
        }
    };

    /**
     * kind -1 searches every kind with the combined limit; a result kind searches it in full.
     */
    private void search(int kind) {
        // An empty query clears the rows without calling the search manager.
        if (TextUtils.isEmpty(query)) {
            showResults(new ArrayList<ContactSearchResult>(), false);
            return;
        }
        // Snapshot of the query this search is for; query may change before the callback runs.
        final String searched = query;
        final boolean combined = kind == -1;
        DataCallback<List<ContactSearchResult>> callback = new DataCallback<List<ContactSearchResult>>(this) {
            @Override
            protected void onDataSuccess(List<ContactSearchResult> results) {
                // Results for text the user has since changed are dropped, so a slow early search
                // cannot overwrite a newer one.
                if (searched.equals(query)) {
                    showResults(results, combined);
                }
            }
        };
        ISearchManager manager = ServiceManager.getInstance().getSearchManager();
        switch (kind) {
            case ContactSearchResult.TYPE_USER:
                manager.searchAllUserBySelect(null, searched, callback);
                break;
            case ContactSearchResult.TYPE_CONTACTS:
                manager.searchAllMobileBySelect(searched, callback);
                break;
            case ContactSearchResult.TYPE_ROLODEX:
                manager.searchAllRoldex(searched, callback);
                break;
            case ContactSearchResult.TYPE_GROUP:
                manager.searchAllGroup(searched, callback);
                break;
            case ContactSearchResult.TYPE_FRIEND:
                manager.searchAllFriend(searched, callback);
                break;
            default:
                // kind -1 lands here, with every boolean flag set true.
                manager.searchFromSelect(searched, true, true, true, true, true, callback);
                break;
        }
    }

    /**
     * Every hit gets its person filled in; a combined section that reached the limit ends with a
     * "more" row holding its kind.
     */
    private void showResults(List<ContactSearchResult> results, boolean combined) {
        rows.clear();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                ContactSearchResult result = results.get(i);
                // The person comes from whichever source field is set, checked in the order phone
                // contact, card, friend; the hit's kind is not consulted.
                if (result.userVo == null) {
                    if (result.contactsVo != null) {
                        result.userVo = new UserVo().setFromContacts(result.contactsVo);
                    } else if (result.rolodexVo != null) {
                        result.userVo = new UserVo().setFromRolodex(result.rolodexVo);
                    } else if (result.friendVo != null) {
                        result.userVo = new UserVo().setFromFriend(result.friendVo);
                    }
                }
                rows.add(result);
                // A section ends at the last hit or where the next hit's kind changes.
                boolean sectionEnd = i == results.size() - 1 || results.get(i + 1).type != result.type;
                // Counts this kind over the whole list for each hit; with kinds [1, 1, 1, 4], each
                // kind-1 hit gets count 3, so the row 1 follows the third one, and the group gets
                // count 1 and no row.
                int count = 0;
                for (ContactSearchResult other : results) {
                    count += other.type == result.type ? 1 : 0;
                }
                // A full search of one kind (combined false) never gets "more" rows, even with
                // exactly three hits.
                if (combined && sectionEnd && count == COMBINED_LIMIT) {
                    rows.add(result.type);
                }
            }
        }
        // No hint while the box is empty, so an empty list shows blank rather than the no-result
        // text.
        emptyView.setText(TextUtils.isEmpty(query) ? "" : getString(R.string.no_result_hint, query));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = rows.get(position);
        if (row instanceof Integer) {
            // Searches that kind in full for the current query; the results replace all rows.
            search((Integer) row);
            return;
        }
        ContactSearchResult result = (ContactSearchResult) row;
        switch (result.type) {
            case ContactSearchResult.TYPE_GROUP:
                ChatDetailActivity.startByCid(this, String.valueOf(result.groupVo.cid), 2);
                break;
            case ContactSearchResult.TYPE_ROLODEX:
                RolodexInfoActivity.start(this, result.rolodexVo);
                break;
            case ContactSearchResult.TYPE_FRIEND:
                // Friends open the detail screen from the Friend object, not from the filled-in
                // userVo.
                PersonDetailActivity.start(this, result.friendVo, null, SourceEnum.SOURCE_CONTACTS);
                break;
            default:
                UserVo user = result.userVo;
                // Colleagues and phone contacts: the uid is sent only when positive, otherwise an
                // empty string, along with name and mobile.
                PersonDetailActivity.start(this, user.name, user.uid > 0 ? String.valueOf(user.uid) : "",
                        user.mobile, SourceEnum.SOURCE_CONTACTS);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_delete) {
            // Clearing the text fires the watcher, which hides the icon and, 300 ms later, empties
            // the list.
            searchEdit.setText("");
        } else {
            super.onClick(v);
        }
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_person, parent, false);
                // The check box is hidden once, at inflation; recycled views already have it
                // hidden.
                convertView.findViewById(R.id.check_box).setVisibility(View.GONE);
            }
            AvatarImageView avatar = (AvatarImageView) convertView.findViewById(R.id.img_avatar);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
            TextView subView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            Object row = rows.get(position);
            if (row instanceof Integer) {
                // Avatar visibility is set on every bind because a recycled view may come from a
                // row of the other kind.
                avatar.setVisibility(View.GONE);
                nameView.setText(R.string.search_more);
                subView.setText("");
            } else {
                ContactSearchResult result = (ContactSearchResult) row;
                avatar.setVisibility(View.VISIBLE);
                if (result.type == ContactSearchResult.TYPE_GROUP) {
                    avatar.setAvatar(result.groupVo.name, null);
                    nameView.setText(result.groupVo.name);
                    subView.setText("");
                } else {
                    UserVo user = result.userVo;
                    // The uid goes to the avatar only when positive; otherwise only the name is
                    // given.
                    avatar.setAvatar(user.name, user.uid > 0 ? String.valueOf(user.uid) : null);
                    nameView.setText(user.name);
                    // The subtitle is the organisation name when set, otherwise the mobile number.
                    subView.setText(!TextUtils.isEmpty(user.orgName) ? user.orgName : user.mobile);
                }
            }
            return convertView;
        }
    }
}
