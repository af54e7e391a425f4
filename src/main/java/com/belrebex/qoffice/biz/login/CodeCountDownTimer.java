/*
 * Drives the verification-code countdown on the guard-devices check screen. Each tick shows the
 * countdown view with the remaining whole seconds, and finishing hides it and reveals the resend
 * view.
 */
package com.belrebex.qoffice.biz.login;

import android.os.CountDownTimer;
import android.view.View;

import com.belrebex.uban.R;

class CodeCountDownTimer extends CountDownTimer {
    final GuardDevicesCheckCodeActivity activity;

    CodeCountDownTimer(GuardDevicesCheckCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.countdownView.setVisibility(View.VISIBLE);
        // Integer division truncates, so 4500 ms remaining shows as 4 and the last sub-second tick
        // shows 0.
        String remainderStr = String.valueOf(millisUntilFinished / 1000L);
        activity.countdownView.setText(activity.getString(R.string.code_message, remainderStr));
    }

    @Override
    public void onFinish() {
        activity.countdownView.setVisibility(View.GONE);
        activity.resendView.setVisibility(View.VISIBLE);
    }
}
