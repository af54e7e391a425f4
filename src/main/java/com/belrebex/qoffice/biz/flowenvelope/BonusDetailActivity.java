/*
 * Shows one bonus. start puts the id in an extra, onCreate reads it back and asks the bonus
 * manager for the bonus info, and the success callback fills the layout. The progress indicator
 * goes up before the request and comes down on both success and failure. After that, a failure
 * goes on to DataCallback's own handling. show writes the header fields and then builds one text
 * row per record for a stock single-line list.
 */
package com.belrebex.qoffice.biz.flowenvelope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.protocol.bonus.BonusInfo;
import com.belrebex.protocol.flowenvelope.BonusRecord;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bonus's details: sender, greeting, my share, and the shares taken so far.
 */
public class BonusDetailActivity extends BaseActivity {

    /**
     * The "bonusId" key must match the one onCreate reads; a screen started another way gets no
     * id.
     */
    public static void start(Context context, String bonusId) {
        Intent intent = new Intent(context, BonusDetailActivity.class);
        intent.putExtra("bonusId", bonusId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_detail);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.bonus_details);
        showLoading();
        ServiceManager.getInstance().getBonusManager().getBonusInfo(getIntent().getStringExtra("bonusId"), true,
                new DataCallback<BonusInfo>(this) {
                    @Override
                    protected void onDataSuccess(BonusInfo data) {
                        // The indicator is dismissed before rendering, so it is already gone if
                        // show throws.
                        dismissProgress();
                        show(data);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        dismissProgress();
                        // The indicator is dismissed first, then the error goes to the base
                        // callback's handling.
                        super.onException(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Fills the views from one BonusInfo. The header amount appears only in STATE_TAKEN and is
     * blank otherwise. The summary string gets three format arguments in this order: records taken
     * so far, bonus count and total.
     */
    private void show(BonusInfo bonus) {
        ((TextView) findViewById(R.id.bonus_sender)).setText(bonus.getSenderName());
        ((TextView) findViewById(R.id.bonus_greeting)).setText(bonus.getGreeting());
        ((TextView) findViewById(R.id.bonus_my_amount)).setText(bonus.getState() == BonusInfo.STATE_TAKEN
                ? getString(R.string.bonus_amount, bonus.getMyAmount()) : "");
        ((TextView) findViewById(R.id.bonus_summary)).setText(getString(R.string.bonus_summary,
                bonus.getRecords().size(), bonus.getCount(), bonus.getTotal()));
        List<String> rows = new ArrayList<String>();
        for (BonusRecord record : bonus.getRecords()) {
            // Each row is name, amount through the same bonus_amount string, and formatted time,
            // joined by two spaces, for example "name  <amount>  <time>".
            rows.add(record.getName() + "  " + getString(R.string.bonus_amount, record.getAmount()) + "  "
                    + DateFormatUtils.formatDefault(record.getTime()));
        }
        ((ListView) findViewById(R.id.bonus_records)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
