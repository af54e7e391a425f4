package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.protocol.AboutInfo;
import com.belrebex.uban.R;

import java.math.BigDecimal;

class StepResultCallback extends DataCallback {
    final SportFragment fragment;

    StepResultCallback(SportFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onDataSuccess(Object data) {
        showResult((AboutInfo) data);
    }

    /**
     * Truncates to two decimals, never rounding up, then scales by 100. For example, 0.8765
     * becomes 0.87, and 87 is shown as the share of users beaten; the goal is not touched.
     */
    protected void showResult(AboutInfo info) {
        BigDecimal p = new BigDecimal(info.getValue());
        int value = (int) (p.setScale(2, BigDecimal.ROUND_DOWN).floatValue() * 100);
        fragment.txtResult.setText(fragment.getString(R.string.label_pedometer_result, value));
    }
}
