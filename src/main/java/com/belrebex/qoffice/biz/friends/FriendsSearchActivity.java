/*
 * Searches for a user by phone number. The title bar's right button sends clicks to onClick.
 * onClick trims the input and, if anything remains, hides the keyboard, shows progress and passes
 * the number to the friend manager's searchUser with a FriendSearchUserCallback. showNotFound
 * shows a confirm dialog with the not-found text and a NoOpConfirmListener.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

/**
 * Finds a user by phone number and opens the user's detail page, where the friend request is
 * made.
 */
public class FriendsSearchActivity extends MBaseActivity {

    private EditText input;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FriendsSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_search);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.friends_by_phone);
        TextView search = (TextView) findViewById(R.id.btnRight);
        search.setText(R.string.friends_search);
        search.setOnClickListener(this);
        input = (EditText) findViewById(R.id.friends_search_input);
    }

    @Override
    public void onClick(View v) {
        // The input is read on every click, including clicks that are not the search button.
        // Trimming means input of only spaces counts as empty.
        String mobile = input.getText().toString().trim();
        // Empty input or another view's click starts no search.
        if (v.getId() == R.id.btnRight && !TextUtils.isEmpty(mobile)) {
            hideKeyboard();
            showLoading();
            ServiceManager.getInstance().getFriendManager().searchUser(mobile, new FriendSearchUserCallback(this, this));
        }
        // The base onClick runs for every click, whether or not a search started.
        super.onClick(v);
    }

    void showNotFound() {
        ConfirmDialog dialog = new ConfirmDialog(this, new NoOpConfirmListener(this));
        dialog.setContent(getString(R.string.friends_not_found));
        dialog.show();
    }
}
