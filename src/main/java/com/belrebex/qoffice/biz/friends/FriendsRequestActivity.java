/*
 * Lists friend requests. onCreate builds the adapter and item-tap handling. onResume queries the
 * requests each time the screen comes to the front, replaces the rows and marks every request in
 * the new state as read. The accept button calls acceptFriend and redraws the rows on success.
 * Because rows ask isFriend at bind time, an accepted request then shows the added label. Both
 * accept and item taps turn a request into a SimpleUser that holds only uid and name.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.friend.Model.SimpleUser;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.util.AppConstants;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The friend requests, newest first. A request from someone who is not a friend yet can be
 * accepted; a tap opens the person. Showing the list marks the new requests as read.
 */
public class FriendsRequestActivity extends MBaseActivity implements AdapterView.OnItemClickListener {

    private ArrayAdapter<FriendReqEntity> adapter;
    /**
     * Taken once in onCreate; the row binding, onResume and accept all use this instance.
     */
    private FriendManager friendManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendsRequestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.my_new_friend);
        friendManager = ServiceManager.getInstance().getFriendManager();
        // super.getView writes toString into the name view, which getView then overwrites with the
        // request's name.
        adapter = new ArrayAdapter<FriendReqEntity>(this, R.layout.friends_item, R.id.friends_item_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final FriendReqEntity request = getItem(position);
                ((TextView) view.findViewById(R.id.friends_item_name)).setText(request.getName());
                ((TextView) view.findViewById(R.id.friends_item_info)).setText(request.getContent() != null
                        ? request.getContent() : CommonUtils.getFriendRequestText(request.getState(), request.getName()));
                Button action = (Button) view.findViewById(R.id.friends_item_action);
                // Friend status is asked from friendManager on each bind, not stored in the row,
                // so notifyDataSetChanged picks up a new acceptance.
                boolean friend = friendManager.isFriend(request.getUid());
                action.setText(friend ? R.string.friends_added : R.string.friends_accept);
                action.setEnabled(!friend);
                // The listener is set again on every bind so a recycled row accepts its current
                // request, not the one bound before.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accept(request);
                    }
                });
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.friends_list);
        TextView empty = (TextView) findViewById(R.id.friends_empty);
        empty.setText(R.string.friends_requests_empty);
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs in onResume rather than onCreate, so returning from another screen
        // reloads the list.
        friendManager.queryFriendRequests(new DataCallback<List<FriendReqEntity>>(this) {
            @Override
            protected void onDataSuccess(List<FriendReqEntity> data) {
                // Clearing first keeps repeated resumes from stacking duplicate rows.
                adapter.clear();
                adapter.addAll(data);
                for (FriendReqEntity request : data) {
                    // With the constant on the left, a null state compares false instead of
                    // throwing.
                    if (AppConstants.FRIEND_REQ_STATE_NEW.equals(request.getState())) {
                        // Marks by uid with a null second argument, after the rows are already
                        // filled.
                        DatabaseManager.getInstance().getDbFriendReqManager().markRead(request.getUid(), null);
                    }
                }
            }
        });
    }

    /**
     * Only uid and name are copied; the other SimpleUser fields keep their defaults.
     */
    private static SimpleUser user(FriendReqEntity request) {
        SimpleUser user = new SimpleUser();
        user.setUid(request.getUid());
        user.setName(request.getName());
        return user;
    }

    private void accept(FriendReqEntity request) {
        // The progress indicator stays up until one of the two callback branches dismisses it.
        showLoading();
        friendManager.acceptFriend(user(request), new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                dismissProgress();
                showToastResId(R.string.addfriend_succerr);
                // Nothing is queried again. Rebinding re-runs isFriend so the accepted row
                // switches to the added label.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                // The error code and message are not shown and super.onException is not called, so
                // this toast is the only report of the failure.
                showToastResId(R.string.addfriend_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the person with a null first argument, a SimpleUser built from the tapped request
        // and SOURCE_NET as the source.
        PersonDetailActivity.start(this, null, user(adapter.getItem(position)), SourceEnum.SOURCE_NET);
    }
}
