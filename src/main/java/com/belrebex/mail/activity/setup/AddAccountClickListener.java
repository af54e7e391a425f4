/*
 * Click handler for adding a mail account. If the holder's account limit still allows another
 * account, it opens the login screen for a fresh login; otherwise it shows a long toast quoting
 * the limit's maximum count.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;
import android.widget.Toast;

import com.belrebex.uban.R;

class AddAccountClickListener implements View.OnClickListener {

    final AccountSetupHolder holder;

    AddAccountClickListener(AccountSetupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.accountLimit.canAddAccount()) {
            LoginForMailActivity.startOrResume(holder.activity, false, false);
        } else {
            Toast.makeText(holder.activity, holder.activity.getString(R.string.mail_max_count, holder.accountLimit.getMaxCount()),
                    Toast.LENGTH_LONG).show();
        }
    }

}
