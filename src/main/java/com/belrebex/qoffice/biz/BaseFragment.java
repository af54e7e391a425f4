/*
 * Base fragment with the same helpers as BaseActivity: MobclickAgent page start and end by class
 * name, a reusable progress dialog, and centred toasts. Each helper depends on getActivity().
 * showProgressDialog and the toasts check for a missing host activity, while hideKeyboard assumes
 * one is attached. The fragment keeps its own progressDialog, separate from the host activity's.
 */
package com.belrebex.qoffice.biz;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment{
    /**
     * Created on first show and cleared only when dismissProgress closes a showing dialog.
     */
    ProgressDialog progressDialog;

    protected void hideKeyboard() {
        InputMethodManager manager;
        // Uses the host activity's focused view; when no view has focus, nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            manager = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }


    /**
     * 显示等待界面，可以取消
     *
     * **/
    public void showLoading() {
        showLoadingWithMessage(getString(R.string.loading));
    }

    protected void showLoadingWithMessage(String message){
        showProgress(message,true);
    }

    protected void showProgress(String message, boolean cancelable){
        showProgressDialog("",message,cancelable);
    }

    protected void showProgressDialog(String title,String msg,boolean cancelable) {
        // Skipped when the fragment is detached or the host is gone or finishing. Otherwise the
        // dialog is built once and only reshown, keeping its first title and message.
        if (!isDetached() && getActivity() != null
                && !getActivity().isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(
                        getActivity(),
                        title, msg, true,cancelable,new DismissOnCancelFragmentListener(this));
            } else {
                if(!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        }
    }

    /**
     * 关闭等待界面对话框
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String message) {
        // An empty message or a missing host activity skips the toast.
        if(!TextUtils.isEmpty(message)) {
            if (getActivity() != null) {
                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public void showLongToast(String message) {
        if(!TextUtils.isEmpty(message)) {
            if (getActivity() != null) {
                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public boolean isGestureEnabled() {
        // Returns false by default; a subclass can override it to return true.
        return false;
    }
}
