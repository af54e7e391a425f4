/*
 * Gives fragments short aliases for BaseFragment's loading and dismiss helpers, and a short toast
 * through BaseActivity's shared toast helper. showProgress and showLoadingView do the same thing.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.widget.Toast;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.BaseFragment;

/**
 * BaseFragment with the short forms of its progress and toast helpers. Like MBaseActivity it
 * registers nothing on EventBus.
 */
public abstract class MBaseFragment extends BaseFragment {

    public void showProgress() {
        showLoading();
    }

    public void showProgressDialog(String message) {
        showLoadingWithMessage(message);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        dismissProgress();
    }

    /**
     * Reuses the toast shared with BaseActivity; nothing is shown once the fragment is detached.
     */
    public void showShortToast(int resId) {
        // getString needs an attached fragment, so checking getActivity first skips the toast
        // instead of throwing after detach.
        if (getActivity() != null) {
            BaseActivity.showToastWithDuration(getActivity(), getString(resId), Toast.LENGTH_SHORT);
        }
    }
}
