/*
 * Opens the mail list screen for the flag box of one account: all list behaviour comes from
 * MailListActivity, and this class only adds a launcher that passes the account and folder name as
 * extras.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;

import com.belrebex.mail.Account;

/**
 * The flag box: the account's flagged messages of all folders, in the mail list screen. The box is
 * kept on the device, so loading it reads the local store only.
 */
public class MailFlagListActivity extends MailListActivity {

    public static void start(Context context, Account account, String folderName) {
        Intent intent = new Intent(context, MailFlagListActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("FolderName", folderName);
        context.startActivity(intent);
    }
}
