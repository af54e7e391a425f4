package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The gesture-lock screen. The drawn pattern is checked against the saved one (its digits through
 * ByteArrayUtils.encode under KEY_GESTURE); a match closes the screen with RESULT_OK. After
 * MAX_ATTEMPTS wrong patterns the gesture is dropped and the account logged out, and MainActivity
 * sends the user to the login screen with the phone filled in ("handLock"); a login with the same
 * phone then opens LockSetupActivity for a new pattern. Not a BaseActivity, so its own resume never
 * starts the lock check.
 */
public class LockActivity extends AppCompatActivity implements LockPatternView.OnPatternListener {
    /** Set while a gesture is saved; BaseActivity checks it. */
    public static final String KEY_HAS_GESTURE = "HasGesture";
    public static final String KEY_GESTURE = "GesturePassword";
    /** The wrong patterns since the last right one, kept across lock screens. */
    static final String KEY_FAILURES = "GestureFailures";
    static final int MAX_ATTEMPTS = 5;

    private TextView hintView;
    private LockPatternView patternView;
    private String from;
    private int failures;

    /**
     * @param from "loading" when the app comes back to the foreground: Back then leaves the app
     *             locked instead of closing the screen.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        from = getIntent().getStringExtra("from");
        findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(R.string.lock_title);
        hintView = (TextView) findViewById(R.id.lock_hint);
        hintView.setText(R.string.lock_draw_hint);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        failures = AppPrefs.getInstance().getInt(KEY_FAILURES);
    }

    @Override
    public void onPatternDetected(List<Integer> cells) {
        String saved = AppPrefs.getInstance().getString(KEY_GESTURE);
        if (ByteArrayUtils.encode(LockPatternView.patternToString(cells)).equals(saved)) {
            AppPrefs.getInstance().remove(KEY_FAILURES);
            setResult(RESULT_OK);
            finish();
            return;
        }
        AppPrefs.getInstance().putInt(KEY_FAILURES, ++failures);
        if (failures >= MAX_ATTEMPTS) {
            logoutToLogin();
            return;
        }
        patternView.setError();
        hintView.setText(getString(R.string.lock_wrong, MAX_ATTEMPTS - failures));
    }

    private void logoutToLogin() {
        // Read before logout clears it.
        String phone = AccountManager.getInstance().getPhone();
        AppPrefs.getInstance().putBoolean(KEY_HAS_GESTURE, false);
        AppPrefs.getInstance().remove(KEY_GESTURE);
        AppPrefs.getInstance().remove(KEY_FAILURES);
        AccountManager.getInstance().logout();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogout", true);
        intent.putExtra("fromWhere", "handLock");
        intent.putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if ("loading".equals(from)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
