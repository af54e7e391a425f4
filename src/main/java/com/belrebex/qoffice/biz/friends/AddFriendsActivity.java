/*
 * Menu screen with three entries. Each entry is a view in the layout with this activity as its
 * click listener. onClick maps the clicked id to the screen to start and then passes the click to
 * the base class.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.uban.R;

/**
 * The ways to add a friend: search a phone number, match the phone's contacts, show my QR code.
 */
public class AddFriendsActivity extends MBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.friends_add_title);
        // Passing this as a click listener, along with the onClick override, means MBaseActivity
        // is a View.OnClickListener.
        findViewById(R.id.add_friends_by_phone).setOnClickListener(this);
        findViewById(R.id.add_friends_by_contacts).setOnClickListener(this);
        findViewById(R.id.add_friends_my_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids outside the three entries start nothing here and only reach the base handling.
        switch (v.getId()) {
            case R.id.add_friends_by_phone:
                FriendsSearchActivity.start(this);
                break;
            case R.id.add_friends_by_contacts:
                MatchContactsActivity.start(this);
                break;
            case R.id.add_friends_my_code:
                MyCodeActivity.start(this);
                break;
        }
        // The base onClick runs for every click, also after one of the three screens has been
        // started.
        super.onClick(v);
    }
}
