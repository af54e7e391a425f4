/*
 * Loads one vote by the id in the voteId extra and draws it as a column of checkboxes, one per
 * option. loadVote fetches the vote, and showVote rebuilds the option views and the submit and
 * delete buttons from it. submit collects the ticked option ids, casts them, then reloads, so the
 * screen redraws in its voted state. The vote field stays null until the first load succeeds, and
 * onClick ignores submit and delete until then.
 */
package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.vote.IVoteManager;
import com.belrebex.framework.service.vote.model.Option;
import com.belrebex.framework.service.vote.model.Vote;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One vote: subject, end time and options. Until I have voted and while it runs, the options can
 * be ticked (at most optCanSelect) and submitted. The counts show once I voted or it ended, unless
 * the vote hides results until its end. Its creator may delete it.
 */
public class ActVoteDetail extends MBaseActivity {

    /**
     * Read once from the intent. Every fetch, cast and delete uses this field, not vote.id.
     */
    private String voteId;
    private Vote vote;
    /**
     * Kept in the same order as the views in vote_options. Each box's tag holds its option id,
     * which submit reads back.
     */
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private IVoteManager voteManager;

    public static void start(Context context, String voteId) {
        Intent intent = new Intent(context, ActVoteDetail.class);
        intent.putExtra("voteId", voteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_vote);
        TextView delete = (TextView) findViewById(R.id.btnRight);
        delete.setText(R.string.delete);
        delete.setOnClickListener(this);
        findViewById(R.id.vote_submit).setOnClickListener(this);
        voteId = getIntent().getStringExtra("voteId");
        voteManager = ServiceManager.getInstance().getVoteManager();
        // This is the only load at creation time. After that, loadVote runs again only after a
        // successful cast.
        loadVote();
    }

    private void loadVote() {
        showLoading();
        voteManager.getVote(voteId, new DataCallback<Vote>(this) {
            @Override
            protected void onDataSuccess(Vote data) {
                dismissProgress();
                // A null vote ends the load without a message, leaving vote null and the submit
                // and delete taps inert.
                if (data != null) {
                    showVote(data);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                showToastResId(R.string.vote_load_failed);
            }
        });
    }

    private void showVote(Vote data) {
        vote = data;
        // ended is true once the parsed end time lies before now.
        boolean ended = DateUtils.isBeforeNow(DateUtils.parseSecondsOrZero(vote.endTime));
        // Any recorded option means the user has voted. Both null and empty mean the user has not
        // voted yet.
        boolean voted = vote.myOptions != null && !vote.myOptions.isEmpty();
        // && binds tighter than ||, so this reads ended || (voted && seeResult &&
        // !publicResultTime). For example, if the user voted and publicResultTime is true but the
        // vote has not ended, the counts stay hidden.
        boolean showCount = ended || voted && vote.seeResult && !vote.publicResultTime;
        ((TextView) findViewById(R.id.vote_subject)).setText(vote.subject);
        ((TextView) findViewById(R.id.vote_info)).setText(getString(R.string.vote_item_info,
                vote.creatorName == null ? "" : vote.creatorName, vote.endTime));
        LinearLayout optionsView = (LinearLayout) findViewById(R.id.vote_options);
        // Views and boxes are rebuilt from scratch on every showVote, so the reload after a cast
        // leaves no stale boxes behind.
        optionsView.removeAllViews();
        boxes.clear();
        if (vote.options != null) {
            for (Option option : vote.options) {
                CheckBox box = new CheckBox(this);
                box.setText(showCount ? getString(R.string.vote_option_count, option.name, option.count) : option.name);
                // Ticks only the options chosen earlier; before voting every box starts clear.
                box.setChecked(voted && vote.myOptions.contains(option.id));
                // Editable only while not voted and not ended, the same condition under which
                // submit is visible.
                box.setEnabled(!voted && !ended);
                // The tag carries the option id, so submit collects ids without indexing back into
                // vote.options.
                box.setTag(option.id);
                optionsView.addView(box);
                boxes.add(box);
            }
        }
        findViewById(R.id.vote_submit).setVisibility(voted || ended ? View.GONE : View.VISIBLE);
        // Delete shows only when the logged-in user's id equals vote.creator. equals is called on
        // the user id, so a null creator simply hides the button.
        findViewById(R.id.btnRight).setVisibility(
                AccountManager.getInstance().getUserId().equals(vote.creator) ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        List<String> chosen = new ArrayList<String>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                chosen.add((String) box.getTag());
            }
        }
        // The limit is optCanSelect, but never below 1. With optCanSelect 0 or 1 exactly one box
        // must be ticked, and with 3 the user may tick one to three. No boxes ticked always fails.
        if (chosen.isEmpty() || chosen.size() > Math.max(1, vote.optCanSelect)) {
            showToast(getString(R.string.vote_multiple_choice, Math.max(1, vote.optCanSelect)));
            return;
        }
        showLoading();
        voteManager.castVote(voteId, chosen, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                // Progress is left up here, and loadVote's callback dismisses it once the updated
                // vote is drawn.
                loadVote();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                // Progress is dismissed first, then the base callback handles the error.
                super.onException(errorCode, errorMsg);
            }
        });
    }

    private void delete() {
        showLoading();
        voteManager.deleteVote(voteId, new DataCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                dismissProgress();
                showToastResId(R.string.delete_success);
                // Leaves after the toast. ActVoteCenter, if it is beneath, fetches the list again
                // in onResume.
                finish();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                // The screen stays open on failure, with the delete button still in place.
                showToastResId(R.string.delete_failure);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both actions need a loaded vote. Taps before the first load does nothing here but still
        // reach super.onClick.
        if (vote != null && v.getId() == R.id.vote_submit) {
            submit();
        } else if (vote != null && v.getId() == R.id.btnRight) {
            delete();
        }
        super.onClick(v);
    }
}
