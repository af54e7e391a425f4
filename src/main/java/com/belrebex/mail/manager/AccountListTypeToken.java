/*
 * Subclassing TypeToken keeps the List<Account> type at runtime, so Gson can parse a JSON array
 * into accounts.
 */
package com.belrebex.mail.manager;

import com.google.gson.reflect.TypeToken;
import com.belrebex.mail.Account;

import java.util.List;

class AccountListTypeToken extends TypeToken<List<Account>> {
    final MailManager manager;

    AccountListTypeToken(MailManager mailmanager) {
        super();
        manager = mailmanager;
    }
}
