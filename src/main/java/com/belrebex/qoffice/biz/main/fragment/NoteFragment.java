/*
 * Shows the user's notes in a swipe-to-refresh list, with a popup menu that filters them three
 * ways and a long-press menu that deletes a note. onCreateView must run first: it binds the views,
 * registers with the EventBus, builds the list and adapter, and then starts a local database
 * query. The notes list is shared with the adapter. The onEvent handlers and the database, service
 * and delete callbacks (which get this fragment) feed the list, and each change is followed by
 * notifyDataSetChanged. The filter popup and pull-to-refresh both reload from timestamp 0 using
 * the current filterType.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.event.FilterEvent;
import com.belrebex.framework.event.NoteChangeEvent;
import com.belrebex.framework.event.NoteEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.main.adapter.NoteListAdapter;
import com.belrebex.qoffice.biz.note.NoteUtils;
import com.belrebex.qoffice.widget.EmptyNoteView;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Page size passed to every getNotes request.
     */
    private static final int LOAD_SIZE = 20;

    @Bind(R.id.events_swipeListview)
    ListView listView;
    @Bind(R.id.refreshable_view)
    SwipeRefreshLayout refreshView;
    @Bind(R.id.note_null_tips)
    EmptyNoteView emptyView;
    ProgressBar footerProgressBar;
    TextView footerContentView;

    /**
     * This instance is handed to NoteListAdapter, so adding or removing here and then calling
     * notifyDataSetChanged is how the list on screen changes; final keeps that shared reference
     * fixed.
     */
    final List<NoteVo> notes = new ArrayList<>();
    NoteListAdapter adapter;
    boolean hasMore = false;
    /**
     * Takes the values 0, 1 and 2, set in onClick. It picks the highlighted menu entry and is sent
     * with every getNotes call.
     */
    private int filterType = 0;
    PopupWindow filterPopupWindow;
    TextView allEventsView, eventsToMeView, eventsToOthersView;
    Dialog longClickDialog;

    /**
     * Only nextSeq changes this; it holds the last number handed out.
     */
    long requestSeq = 0;
    boolean refreshPending = false;

    public static NoteFragment newInstance() {
        return new NoteFragment();
    }

    public void onEvent(NoteEvent event) {
        // Only positive task ids trigger a lookup; events with zero or negative ids are dropped.
        if (event.taskId > 0) {
            ServiceManager.getInstance().getNoteManager().getNoteById(event.taskId, new NoteUpdateCallback(this, getActivity(), event));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NoteChangeEvent event) {
        // Type 1 adds a note, 2 removes it and 3 replaces it; any other type is ignored. Removing
        // and replacing depend on NoteVo equality to find the entry.
        switch (event.type) {
            case 1:
                notes.add(event.note);
                // After an add the list is re-sorted so the new note lands in comparator order
                // rather than at the end.
                Collections.sort(notes, NoteUtils.noteComparator);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                if (notes.remove(event.note)) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // Replacing at the found index keeps the note's position without re-sorting. If
                // the note isn't present (index -1), nothing changes.
                int index = notes.indexOf(event.note);
                if (index != -1) {
                    notes.remove(index);
                    notes.add(index, event.note);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_youban, null);
        ButterKnife.bind(this, view);
        // onCreateView can run again for the same instance while unregister happens only in
        // onDestroy, so this check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews needs the bound fields, and loadLocalNotes needs the adapter that initViews
        // creates, so this order matters.
        initViews();
        loadLocalNotes();
        return view;
    }

    private void initViews() {
        refreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshView.setOnRefreshListener(this);

        // Create footer view
        View footerView = View.inflate(getActivity(), R.layout.listview_load_more, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        footerContentView = (TextView) footerView.findViewById(R.id.footview_content);
        // The footer is added before setAdapter and is not selectable (false). Its progress bar
        // and text are kept in fields for the other callbacks.
        listView.addFooterView(footerView, null, false);

        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);

        adapter = new NoteListAdapter(getActivity(), notes);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new NoteLongClickListener(this));
        listView.setOnItemClickListener(new NoteItemClickListener(this));
        listView.setOnScrollListener(new NoteScrollListener(this));
    }

    //长按显示删除菜单
    final void showLongClickMenu(final NoteVo noteVO) {
        // The menu items come from a string array, and NoteMenuClickListener gets this fragment
        // and the pressed note to act on the choice.
        longClickDialog = new ListDialog(getActivity(), getResources().getStringArray(R.array.long_click_delete),
                new NoteMenuClickListener(this, noteVO));
        longClickDialog.show();
    }

    //删除当前便签
    void deleteNote(NoteVo note) {
        // The callback is given the "deleting" text and the note being deleted.
        NoteUtils.deleteNote2(getActivity(), note, 1, new NoteDeleteCallback(this, getActivity(), getString(R.string.deleting), note));
    }

    private void loadLocalNotes() {
        DatabaseManager.getInstance().getNoteManager().query(new EmptyNoteListCallback(this, getActivity()));
    }

    /**
     * Pre-increment, so the first call returns 1 and each later call returns one more than the
     * last.
     */
    final long nextSeq() {
        return ++requestSeq;
    }

    void loadNotes(final long noteTimestamp, final boolean reset) {
        // noteTimestamp goes both to the service and to the callback. Both callers shown here pass
        // 0 with reset false, which requests the first LOAD_SIZE notes under the current
        // filterType.
        ServiceManager.getInstance().getNoteManager().getNotes(filterType, noteTimestamp, LOAD_SIZE, reset, new NoteListCallback(this, getActivity(), noteTimestamp));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public void showFilterMenu() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "filter_click");
        DataClick.onEvent(204);
        // Acts as a toggle: a visible popup is dismissed, otherwise it is shown.
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        } else {
            // Built lazily on first use and then reused, so the three menu TextViews exist only
            // after the first call.
            if (filterPopupWindow == null) {
                initFilterPopup();
            }

            float density = getResources().getDisplayMetrics().density;
            // Anchored top-right, 48 dp below the top of the fragment's view; at density 2.0 that
            // is 96 px.
            filterPopupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, (int) (48 * density));
        }
    }

    private void initFilterPopup() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.menu_popwindow_youban, null, false);
        contentView.setOnTouchListener(new PopupDismissTouchListener(this));
        allEventsView = (TextView) contentView.findViewById(R.id.all_events);
        allEventsView.setOnClickListener(this);
        eventsToMeView = (TextView) contentView.findViewById(R.id.events_to_me);
        eventsToMeView.setOnClickListener(this);
        eventsToOthersView = (TextView) contentView.findViewById(R.id.events_to_others);
        eventsToOthersView.setOnClickListener(this);

        filterPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take input, and outside touches are delivered to it.
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Each entry posts a FilterEvent with its code and stores the same code in filterType
        // before calling updateFilterSelection, which reads filterType. The order matters.
        switch (v.getId()) {
            case R.id.all_events:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "alluban_click");
                DataClick.onEvent(205);
                EventBus.getDefault().post(new FilterEvent(0));
                filterType = 0;
                updateFilterSelection();
                break;
            case R.id.events_to_me:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "senduban_click");
                DataClick.onEvent(207);
                EventBus.getDefault().post(new FilterEvent(1));
                filterType = 1;
                updateFilterSelection();
                break;
            case R.id.events_to_others:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "receiveuban_click");
                DataClick.onEvent(206);
                EventBus.getDefault().post(new FilterEvent(2));
                filterType = 2;
                updateFilterSelection();
                break;
        }
    }

    private void updateFilterSelection() {
        // All three entries are reset to the main color first, so only the entry matching
        // filterType ends up with the link color.
        allEventsView.setTextColor(getResources().getColor(R.color.s_text_main_color));
        eventsToMeView.setTextColor(getResources().getColor(R.color.s_text_main_color));
        eventsToOthersView.setTextColor(getResources().getColor(R.color.s_text_main_color));
        switch (filterType) {
            case 0:
                allEventsView.setTextColor(getResources().getColor(R.color.s_text_link_color));
                break;
            case 1:
                eventsToMeView.setTextColor(getResources().getColor(R.color.s_text_link_color));
                break;
            case 2:
                eventsToOthersView.setTextColor(getResources().getColor(R.color.s_text_link_color));
                break;
        }
        // Stops any refresh spinner, scrolls to the top and reloads the first page under the new
        // filter. The popup is always non-null here because these clicks come from it.
        resetRefreshState();
        listView.setSelection(0);
        loadNotes(0, false);
        filterPopupWindow.dismiss();
    }

    /**
     * Clears both the spinner and refreshPending, so a later onRefresh starts from a known state.
     */
    final void resetRefreshState() {
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        refreshPending = false;
    }

    @Override
    public void onRefresh() {
        // The unread and new-reply request is made with a null callback, and then the first page
        // reloads from timestamp 0.
        refreshPending = false;
        ServiceManager.getInstance().getNoteManager().getUnreadAndNewReplyNotes(null);
        loadNotes(0, false);
    }
}
