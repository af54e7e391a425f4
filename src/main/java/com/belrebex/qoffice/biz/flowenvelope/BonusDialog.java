/*
 * A dialog built from a BonusInfo and a group id. onCreate picks the button label from the bonus
 * state. onClick closes the dialog and either opens the detail screen at once or, for an open
 * bonus, asks the bonus manager to take a share first. In that case the details open only after
 * the request succeeds.
 */
package com.belrebex.qoffice.biz.flowenvelope;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.protocol.bonus.BonusInfo;
import com.belrebex.uban.R;

/**
 * A bonus received in a chat: who sent it and the greeting. While it can be opened the button
 * takes a share (groupId names the group chat, 0 outside one); otherwise it tells why not. Either
 * way the details follow.
 */
public class BonusDialog extends Dialog implements View.OnClickListener {

    /**
     * Both onCreate and onClick read the state from this object.
     */
    private final BonusInfo bonus;
    private final long groupId;

    public BonusDialog(Context context, BonusInfo bonus, long groupId) {
        super(context, R.style.share_dialog);
        this.bonus = bonus;
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus);
        ((TextView) findViewById(R.id.bonus_sender)).setText(bonus.getSenderName());
        ((TextView) findViewById(R.id.bonus_greeting)).setText(bonus.getGreeting());
        TextView action = (TextView) findViewById(R.id.bonus_action);
        int state = bonus.getState();
        // OPEN, GONE and EXPIRED each get their own label; any other state, such as taken, gets
        // the details label.
        action.setText(state == BonusInfo.STATE_OPEN ? R.string.bonus_open
                : state == BonusInfo.STATE_GONE ? R.string.bonus_gone
                : state == BonusInfo.STATE_EXPIRED ? R.string.bonus_expired : R.string.bonus_details);
        action.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first on every path, so it is gone whether the request later
        // succeeds or fails.
        dismiss();
        // Every state except open goes straight to the details without a request.
        if (bonus.getState() != BonusInfo.STATE_OPEN) {
            BonusDetailActivity.start(getContext(), bonus.getBonusId());
            return;
        }
        ServiceManager.getInstance().getBonusManager().openBonus(bonus.getBonusId(), groupId,
                new DataCallback<BonusInfo>(getContext()) {
                    @Override
                    protected void onDataSuccess(BonusInfo data) {
                        // The context comes from the callback, and the dialog's own bonus id is
                        // used, not the returned data. On failure no details open.
                        BonusDetailActivity.start(mContext, bonus.getBonusId());
                    }
                });
    }
}
