/*
 * Pages through stored card details in a ViewPager. In single mode only the given card id is paged
 * and the note line stays hidden. Otherwise the rolodex list is queried from the database, and
 * checkGestureLock turns the loaded cards into pager pages, sorting them by name when the
 * "Rolodex_list_type" preference is 1. It then moves to the card named by the "INFO" or "CARDID"
 * extra. checkGestureOnStop shows a swipe hint once per opening and afterwards a page position
 * such as "3/5".
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexInfoAdapter;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RolodexInfoActivity extends BaseActivity {

    /**
     * The "INFO" key used by start(Context, RolodexInfo) matches the key that logTopActivity
     * reads.
     */
    private static final String EXTRA_CARD_ID = "CARDID";
    private static final String EXTRA_INFO = "INFO";
    private static final String EXTRA_SINGLE = "SINGLE";
    public static final String EXTRA_NOTE_FLAG = "NOTEFLAG";

    private String cardId = "";
    private boolean single = false;
    private ViewPager viewPager;
    private TextView notesView;
    private List<String> cardIds;
    List<RolodexInfo> cards;
    private RolodexInfoAdapter pagerAdapter;
    private RolodexInfo currentInfo;
    private DbRolodexManager dbManager;

    public static void start(Context context, RolodexInfo info) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("INFO", info);
        context.startActivity(intent);
    }

    public static void start(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        context.startActivity(intent);
    }


    public static void startSingle(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        intent.putExtra(EXTRA_SINGLE, true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolodexinfo);
        // The hint flag is set again on every creation, so the swipe hint can appear once each
        // time the screen is opened.
        AppPrefs.getInstance().putBoolean(EXTRA_NOTE_FLAG, true);
        initBackButton();
        logTopActivity();
    }

    private void logTopActivity() {
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        currentInfo = (RolodexInfo) getIntent().getSerializableExtra("INFO");
        cardId = getIntent().getStringExtra(EXTRA_CARD_ID);

        notesView = (TextView) findViewById(R.id.notes);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.rolodex_info);
        viewPager = (ViewPager) findViewById(R.id.ar_viewpager);
        viewPager.addOnPageChangeListener(new RolodexPageChangeListener(this));
        if (single) {
            notesView.setVisibility(View.GONE);
            cardIds = new ArrayList<>();
            cardIds.add(cardId);
            pagerAdapter = new RolodexInfoAdapter(getSupportFragmentManager(), cardIds);
            viewPager.setAdapter(pagerAdapter);
        } else {
            dbManager = DatabaseManager.getInstance().getDbRolodexManager();
            dbManager.queryRolodexList(new RolodexInfoLoadCallback(this));
        }
    }

    /**
     * Needs cards already loaded and non-null. The sort reorders cards in place before the ids are
     * copied, so page order and the index search below follow the sorted order.
     */
    final void checkGestureLock() {
        if (AppPrefs.getInstance().getInt("Rolodex_list_type") == 1) {
            Collections.sort(cards, new RolodexNameComparator(this));
        }
        cardIds = new ArrayList<String>();

        for (int i = 0; i < cards.size(); i++) {
            cardIds.add(cards.get(i).getCardId());
        }

        pagerAdapter = new RolodexInfoAdapter(getSupportFragmentManager(), cardIds);
        viewPager.setAdapter(pagerAdapter);
        // When both INFO and CARDID match a card, the CARDID match is applied last and decides the
        // page.
        if (currentInfo != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (currentInfo.getCardId().equals(cards.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    // A fresh adapter starts on page 0, so at index 0 the note is refreshed
                    // directly here.
                    if (i == 0) {
                        checkGestureOnStop();
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(cardId)) {
            for (int i = 0; i < cards.size(); i++) {
                if (cardId.equals(cards.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    // With a match at index 0 the note is refreshed twice; if the first call shows
                    // the hint and clears the flag, the second replaces the hint with the
                    // position, for example "1/4".
                    checkGestureOnStop();
                    if (i == 0) {
                        checkGestureOnStop();
                    }
                }
            }
        }
    }

    final void checkGestureOnStop() {
        // The hint needs the flag and more than one card; otherwise the note shows the one-based
        // position in non-single mode, for example page index 2 of 5 as "3/5", and is hidden in
        // single mode.
        if (AppPrefs.getInstance().getBoolean(EXTRA_NOTE_FLAG, false) && cards != null && cards.size() > 1) {
            AppPrefs.getInstance().putBoolean(EXTRA_NOTE_FLAG, false);
            notesView.setVisibility(View.VISIBLE);
            notesView.setText(getString(R.string.left_right_look));
        } else {
            if (!single) {
                if (viewPager != null && cardIds != null && cardIds.size() > 0) {
                    notesView.setVisibility(View.VISIBLE);
                    notesView.setText((viewPager.getCurrentItem() + 1) + "/" + cardIds.size());
                }
            } else {
                notesView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 200 for request 100 closes this screen as well; any other result leaves it
        // open.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
