/*
 * Lists votes from the vote manager in a ListView and routes taps: a row opens ActVoteDetail with
 * that vote's id, and the title-bar button opens ActCreateNewVote. onCreate wires the views and
 * the adapter once, then onResume calls loadVotes on every return to the screen. That way a vote
 * created, cast or deleted on another screen shows when the user comes back. loadVotes replaces
 * the adapter's contents from the manager's callback.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.vote.model.Vote;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The vote center: the votes I created or was asked into, newest as the server sends them. A tap
 * opens the vote, the title button starts a new one. Opening it clears the app's new-vote dot.
 */
public class ActVoteCenter extends MBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the Vote objects themselves. The overridden getView, not Vote.toString, decides the
     * text each row shows.
     */
    private ArrayAdapter<Vote> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ActVoteCenter.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_center);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat_vote);
        TextView create = (TextView) findViewById(R.id.btnRight);
        create.setText(R.string.vote_create);
        create.setOnClickListener(this);
        // simple_list_item_2 has text1 and text2. Naming text1 as the field tells ArrayAdapter
        // where to write toString, which getView then overwrites with the subject.
        adapter = new ArrayAdapter<Vote>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView recycles convertView when one is given and fills text1, so both
                // texts are set again on every call.
                View view = super.getView(position, convertView, parent);
                Vote vote = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(vote.subject);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(R.string.vote_item_info,
                        vote.creatorName == null ? "" : vote.creatorName, vote.endTime));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.vote_list);
        // vote_empty shows while the adapter has no items, for example before the first load
        // returns.
        listView.setEmptyView(findViewById(R.id.vote_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Hides the vote app's dot as soon as the screen is created, whether or not the list then
        // loads.
        ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility(AppCenterManager.app_vote, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first start, so returning from detail or create
        // fetches the list again.
        loadVotes();
    }

    private void loadVotes() {
        // The progress shown here is dismissed in both callbacks.
        showLoading();
        ServiceManager.getInstance().getVoteManager().getVoteList(new DataCallback<List<Vote>>(this) {
            @Override
            protected void onDataSuccess(List<Vote> data) {
                dismissProgress();
                // The adapter is cleared before addAll, so a reload replaces the rows instead of
                // appending them. A null list leaves the adapter empty.
                adapter.clear();
                if (data != null) {
                    adapter.addAll(data);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                // The adapter is not touched on failure, so rows from the last successful load
                // stay on screen.
                showToastResId(R.string.vote_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list, so the click position maps straight onto the
        // adapter.
        ActVoteDetail.start(this, adapter.getItem(position).id);
    }

    @Override
    public void onClick(View v) {
        // Only btnRight is handled here, and every click, this one included, still reaches
        // super.onClick afterwards.
        if (v.getId() == R.id.btnRight) {
            ActCreateNewVote.start(this);
        }
        super.onClick(v);
    }
}
