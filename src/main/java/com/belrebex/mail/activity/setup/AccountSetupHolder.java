/*
 * A footer view that inflates its layout into itself. It gives the add-account row a click
 * listener built with this holder, whose package-visible activity and accountLimit fields hold the
 * owning activity and the MailManager instance.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

/**
 * Footer of the mail folder and account lists: a row that adds another mail account, as long as
 * the account limit allows.
 */
public class AccountSetupHolder extends LinearLayout {
    final Activity activity;
    final MailManager accountLimit;

    public AccountSetupHolder(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        accountLimit = MailManager.getInstance();
        LayoutInflater.from(context).inflate(R.layout.mail_account_setup_footer, this);
        findViewById(R.id.add_account).setOnClickListener(new AddAccountClickListener(this));
    }
}
