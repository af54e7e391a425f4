/*
 * Records a new gesture in two passes. firstPattern stays null until a first drawing is accepted,
 * and each finished pattern arrives in onPatternDetected. A first drawing shorter than MIN_CELLS
 * is marked red and not kept. A second drawing equal to the first is encoded and saved, in the
 * form LockActivity compares, together with the lock flag. A different second drawing resets the
 * process to the first pass.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Sets a new gesture: drawn once (at least MIN_CELLS cells), then again to confirm. The match is
 * saved for LockActivity and the lock turned on, and the screen closes with RESULT_OK. Opened
 * "login" after a re-login from the lock screen, it goes on to the main screen however it closes.
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    static final int MIN_CELLS = 4;

    private TextView hintView;
    private LockPatternView patternView;
    private String from;
    private String firstPattern;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, LockSetupActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        from = getIntent().getStringExtra("from");
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.lock_title);
        hintView = (TextView) findViewById(R.id.lock_hint);
        hintView.setText(R.string.lock_setup_hint);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> cells) {
        String pattern = LockPatternView.patternToString(cells);
        if (firstPattern == null) {
            // Length is checked only on the first drawing, and the second must equal it exactly;
            // e.g. cells 0,1,2 are refused and 0,1,2,5 are accepted.
            if (cells.size() < MIN_CELLS) {
                patternView.setError();
                hintView.setText(R.string.lock_too_short);
                return;
            }
            firstPattern = pattern;
            patternView.clearPattern();
            hintView.setText(R.string.lock_confirm_hint);
        } else if (firstPattern.equals(pattern)) {
            AppPrefs.getInstance().putString(LockActivity.KEY_GESTURE, ByteArrayUtils.encode(pattern));
            AppPrefs.getInstance().putBoolean(LockActivity.KEY_HAS_GESTURE, true);
            showShortToast(getString(R.string.lock_set_success));
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch drops the first drawing too, so the next drawing counts as a new first
            // one and is length-checked again.
            firstPattern = null;
            patternView.setError();
            hintView.setText(R.string.lock_not_same);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish on every path through finish; any other from, or none, just
        // closes the screen.
        if ("login".equals(from)) {
            MainActivity.start(this);
        }
        super.finish();
    }
}
