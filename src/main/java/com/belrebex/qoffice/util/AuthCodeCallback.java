/*
 * Callback that adds the fetched code to a prepared intent as the "code" extra and starts it from
 * the given context. A failure starts nothing and is handled by DataCallback.
 */
package com.belrebex.qoffice.util;

import android.content.Context;
import android.content.Intent;

import com.belrebex.framework.prefs.DataCallback;

/**
 * Opens an installed app of the app center with the single sign-on code fetched for it.
 */
class AuthCodeCallback extends DataCallback<String> {

    final Context context;
    final Intent intent;

    /**
     * ctx goes to DataCallback and context starts the activity; callers may pass the same object
     * for both.
     */
    AuthCodeCallback(Context context, Intent intent, Context ctx) {
        super(ctx);
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected void onDataSuccess(String code) {
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
