/*
 * Shows either all call records or only missed ones, chosen by the ARG_PAGE argument. It registers
 * on the EventBus in onCreate and unregisters in onDestroy. onCreateView builds the list on the
 * shared records list and starts a load. The load callbacks hand their results to showRecords, and
 * each CallRecordEvent triggers a new load.
 */
package com.belrebex.qoffice.biz.umeet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.framework.event.CallRecordEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneRecordAdapter;
import com.belrebex.qoffice.widget.CommonEmptyView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneRecordsFragment extends BaseFragment{


    private int page;
    public static final String ARG_PAGE_KEY = "ARG_PAGE";
    public static final int ALL = 0;
    public static final int MISSED = 1;
    private ListView listView;
    private CommonEmptyView emptyView;

    PhoneRecordAdapter adapter;
    List<PhoneRecordVo> records = new ArrayList<>();


    /**
     * Stores the page in the fragment arguments, which survive recreation; loadRecords reads them,
     * so instances should be built here.
     */
    public static PhoneRecordsFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_KEY, page);
        PhoneRecordsFragment fragment = new PhoneRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_record_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (CommonEmptyView) view.findViewById(R.id.no_record_emptyview);
        listView.setEmptyView(emptyView);
        adapter = new PhoneRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecordItemClickListener(this));
        listView.setOnItemLongClickListener(new RecordItemLongClickListener(this));
        loadRecords();
        return view;
    }

    public void onEventMainThread(CallRecordEvent callRecordEvent) {
        loadRecords();
    }

    private void loadRecords() {
        // Re-read on every load; ALL (0) asks for all records and any other value, such as MISSED,
        // asks for unreceived ones.
        page = getArguments().getInt(ARG_PAGE_KEY);
        if (page == ALL) {
            ServiceManager.getInstance().getPhoneRecordManager().getAllRecord(new FragmentRecordsCallback(this, getActivity()));
        } else {
            ServiceManager.getInstance().getPhoneRecordManager().getUnreceiverRecord(new PhoneRecordsLoadCallback(this, getActivity()));
        }

    }

    /**
     * A null result leaves the list as it was. Otherwise the contents are replaced in the same
     * list the adapter holds and sorted by PhoneRecordVo's natural order before redrawing.
     */
    void showRecords(List<PhoneRecordVo> result) {
        if (result != null) {
            records.clear();
            records.addAll(result);
            Collections.sort(records);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       EventBus.getDefault().unregister(this);
    }
}
