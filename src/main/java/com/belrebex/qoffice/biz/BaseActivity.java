/*
 * Base activity for screens such as YbCameraBaseActivity. It applies the configured locale on
 * create and reports page start and end to MobclickAgent. It shows a gesture lock screen when a
 * logged-in user with a gesture set comes back to the app, and it wraps progress dialogs, toasts,
 * the soft keyboard and framework tasks. The lock works through the "isCurrentRunningForeground"
 * preference: onStop stores whether the app is still in the foreground, and the next onResume
 * starts LockActivity when that value is false. The progress dialog is one field that the
 * package's cancel listeners and HideProgressRunnable reach back into.
 */
package com.belrebex.qoffice.biz;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.core.task.TaskReporter;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected View backButton;
    /**
     * Created lazily by showProgressDialog and kept for reuse until dismissProgress clears it. It
     * is package-private so CancelCallbackListener, DismissOnCancelListener and
     * HideProgressRunnable can reach it.
     */
    ProgressDialog progressDialog;
    /**
     * When true, onStop leaves the foreground preference unchanged, so coming back does not lock.
     * onResume resets it to false on every screen except splash and login.
     */
    private boolean skipGestureCheck;

    /**
     * Static, so one toast is shared by every activity that calls showToastWithDuration.
     */
    private static Toast sharedToast = null;

    /**
     * Only fragments that implement ActivityResultCallback receive the result; any other fragment
     * is silently skipped.
     */
    protected void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof ActivityResultCallback) {
            ((ActivityResultCallback)fragment)
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void initBackButton() {
        // The layout must contain a view with id back; its clicks reach onClick, which finishes
        // the activity.
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation, after super.onCreate and before any subclass code that
        // follows its super call.
        CommonUtils.setLocale(AppConfig.locale);

    }

    private void logTopActivity() {

        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one, and logs the class name of that task's top
        // activity.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        AppLogger.debug("getClassName", "@@@@ActivityName:"
                + info.topActivity.getClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        checkGestureLock();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 跳过了解锁的检查
     */
    public void setSkipGestureCheck(boolean skipGestureCheck) {
        this.skipGestureCheck = skipGestureCheck;
    }

    /**
     * 用于进入解锁页面的检查
     */
    private void checkGestureLock() {
        // Splash and login are never locked. The comparison matches the exact class name, so a
        // subclass of either screen counts as an ordinary page.
        final boolean isSplashPage = this.getClass().getName().equals(SplashActivity.class.getName());
        final boolean isLoginPage = this.getClass().getName().equals(LoginActivity.class.getName());

        if (!isSplashPage && !isLoginPage) {
            // Cleared on each resume, so a skip set on a screen covers only that screen's next
            // stop.
            skipGestureCheck = false;
            AccountManager accountManager = AccountManager.getInstance();
            // Locking needs both a stored login token and the HasGesture preference; without
            // either, nothing happens.
            if (!TextUtils.isEmpty(accountManager.getToken()) && AppPrefs.getInstance().getBoolean("HasGesture")) {
                // A stored false means the last onStop found the app out of the foreground. A true
                // value means the user only moved between screens of the app.
                if (!AppPrefs.getInstance().getBoolean("isCurrentRunningForeground")) {
                    LockActivity.start(this, "loading");
                    boolean isForeground = CommonUtils.isAppInForeground(getApplicationContext());
                    // Stores the current foreground state right away, so that once it reads true,
                    // further resumes do not start the lock again.
                    AppPrefs.getInstance().putBoolean("isCurrentRunningForeground", isForeground);
                }
            }
        }
    }

    /**
     * 页面停止时记录应用是否仍在前台
     */
    private void checkGestureOnStop() {
        // While skipping, the value stored before this stop is kept, so the next resume behaves as
        // it would have before this screen was left.
        if (!skipGestureCheck) {
            final boolean isSplashPage = this.getClass().getName().equals(SplashActivity.class.getName());
            final boolean isLoginPage = this.getClass().getName().equals(LoginActivity.class.getName());

            if (!isSplashPage && !isLoginPage) {
                AccountManager accountManager = AccountManager.getInstance();
                if (!TextUtils.isEmpty(accountManager.getToken()) && AppPrefs.getInstance().getBoolean("HasGesture")) {
                    // Example: when isAppInForeground reports false here, false is stored, and the
                    // next onResume on any screen but splash or login starts LockActivity.
                    boolean isForeground = CommonUtils.isAppInForeground(getApplicationContext());
                    AppPrefs.getInstance().putBoolean("isCurrentRunningForeground", isForeground);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkGestureOnStop();
    }

    @Override
    protected void onDestroy() {
        // Reports code 2 with this activity's class name, the same report logEvent sends with a
        // caller-given name.
        TaskReporter.reporter.report(2, getActivityClassName());
        super.onDestroy();
    }

    public void showKeyboard(Activity activity, View view){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager manager;
        // Needs a focused view for its window token; with no focus the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            manager = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    public void setCancelCallback(CancelCallback callback) {
        // Needs a dialog already made by showProgressDialog. This listener replaces
        // DismissOnCancelListener, so a cancel then both dismisses the dialog and calls the
        // callback.
        progressDialog.setOnCancelListener(new CancelCallbackListener(this, callback));
    }

    /**
     * 显示等待界面，是否可取消由参数决定
     */
    public void showLoadingCancelable(boolean isCancelable) {
      // Uses the loading text like showLoading, but the caller decides whether the dialog can be
      // cancelled.
      showProgress(getString(R.string.loading),isCancelable);
    }

    /**
     *显示等待界面，可以取消
     *
     * **/
    public void showLoading() {
        showLoadingMessage(getString(R.string.loading));
    }

    public void showLoadingMessage(String message){
       showProgress(message,true);
    }

    public void showProgress(String message, boolean cancelable){
        showProgressDialog("",message,cancelable);
    }


    public void showProgressDialog(String title,String msg,boolean cancelable) {
        // Nothing happens once the activity is finishing. The dialog is built once, indeterminate,
        // with DismissOnCancelListener; later calls only reshow it and ignore their title, message
        // and cancelable flag. Example: showLoadingMessage("A"), a cancel, then
        // showLoadingMessage("B") shows "A" again, because the cancel listener dismisses without
        // clearing the field.
        if (!this.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this,
                        title, msg, true, cancelable,new DismissOnCancelListener(this));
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
        // Only a showing dialog is dismissed and dropped; a hidden one stays in the field and is
        // reused by the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void dismissProgressOnUiThread() {
        //如果不是UI线程， 放入ui线程做处理
        Looper mainLooper = Looper.getMainLooper();

        // Dialogs are handled on the main thread, so a call from any other thread posts a
        // HideProgressRunnable to the main looper instead.
        if (mainLooper != Looper.myLooper()) {
            Handler uiHandler = new Handler(mainLooper);
            uiHandler.post(new HideProgressRunnable(this));
        } else {
            dismissProgress();
        }
    }

    /**
     * Told after the progress dialog is cancelled, once registered through setCancelCallback.
     */
    public interface CancelCallback {
        void onCancelled();
    }

    /**
     * Implemented by fragments that want the results that dispatchActivityResult passes on.
     */
    public interface ActivityResultCallback {

        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    public void showToast(String message) {
        // Makes a new centred toast on each call; unlike showLongToast, it does not skip empty
        // messages.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenteredToast(String message, Context context) {
        if(!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showLongToast(String message) {
        if(!TextUtils.isEmpty(message)) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; every other id falls through and does nothing.
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17; older versions fall back to isFinishing, which
        // turns true before destruction completes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                (this.isDestroyed()) : this.isFinishing();
    }

    public void runAsync(String name, Runnable runnable) {
        // Tagged with this activity's class name, the same tag that startTask and
        // startTaskWithFlags use.
        Task.ofRunnable(runnable).setName(name).setTag(getActivityClassName())
                .setBackground(false).execute();
    }

    public <Result> Task<Result> startTask(String name,
                                           TaskCallback<Result> callback) {
        return startTaskWithFlags(name,0,callback);
    }

    public <Result> Task<Result> startTaskWithFlags(String name, int taskFlag, TaskCallback<Result> callback) {
        // The callback is passed as both constructor arguments. taskFlag goes to setRetryCount,
        // and startTask passes 0.
        Task<Result> task = new Task<Result>(callback, callback)
                .setName(name).setRetryCount(taskFlag).setTag(getActivityClassName()).setBackground(false);

        task.execute();

        return task;
    }

    public <Result> Task<Result> startTaskWithTag(String name, String tag, TaskCallback<Result> callback) {
        return startTaskWithTagFlags(name,tag,0,callback);
    }

    public <Result> Task<Result> startTaskWithTagFlags(String name, String tag,int taskFlag, TaskCallback<Result> callback) {
        // Same as startTaskWithFlags, except the tag is chosen by the caller instead of being the
        // activity class name.
        Task<Result> task = new Task<Result>(callback, callback)
                .setName(name).setRetryCount(taskFlag).setTag(tag).setBackground(false);

        task.execute();

        return task;
    }

    public void logEvent(String name) {
        TaskReporter.reporter.report(2, name);
    }

    public void onStatusChanged(String status) {}

    public String getActivityClassName() {
        // The full class name of this activity's component, used as the default task tag and in
        // the onDestroy report.
        return getComponentName().getClassName();
    }

    /**
     * 显示Toast（复用同一个Toast）
     */
    public void showShortToast(String toast){
        // Goes through the shared static toast, so each call updates that one toast's text and
        // duration instead of making a new toast.
        showToastWithDuration(this, toast,Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast（复用同一个Toast）
     */
    public void showToastResId(int resId){
        showToastWithDuration(this, getString(resId),Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String toast, int duration) {
        // The first caller's application context creates the shared toast. Later calls only change
        // its text and duration, so it keeps that context and its default position.
        if (sharedToast == null) {
            sharedToast = Toast.makeText(context.getApplicationContext(), toast, duration);
        } else {
            sharedToast.setText(toast);
            sharedToast.setDuration(duration);
        }
        sharedToast.show();
    }
}
