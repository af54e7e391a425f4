/*
 * Wraps one check against AppPrefs; the constructor ignores its context.
 */
package com.belrebex.qoffice.util;

import android.content.Context;

import com.dragon.freeza.util.AppPrefs;

/**
 * Shows a feature's intro on its first use only: the key is marked used in the app's prefs the
 * first time it is checked.
 */
public class FirstUseHelper {

    public interface TaskAddPresenter {
        void onShowIntro();
    }

    public FirstUseHelper(Context context) {
    }

    public void checkFirstUse(String key, TaskAddPresenter presenter) {
        // A missing key reads as true. It is set to false before the presenter runs, so the intro
        // shows once even if onShowIntro throws.
        if (AppPrefs.getInstance().getBoolean(key, true)) {
            AppPrefs.getInstance().putBoolean(key, false);
            presenter.onShowIntro();
        }
    }
}
