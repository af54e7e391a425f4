/*
 * Shows the account search results that the hosting activity supplies through
 * OpenAccountListContract. onAttach captures the host, and onCreateView inflates the layout and
 * hands it to bindViews, which looks up the views and then loads the list. loadAccounts reads the
 * results and keyword from the host, then either shows the empty view and hides the title and
 * divider, or builds an OpenAccountAdapter and shows them. The accounts field is package-visible
 * so SearchResultItemClickListener can map a clicked position back to an account.
 */
package com.belrebex.qoffice.biz.openaccount.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.openaccount.adapter.OpenAccountAdapter;
import com.belrebex.qoffice.biz.openaccount.contract.OpenAccountListContract;
import com.belrebex.qoffice.widget.CommonEmptyView;
import com.belrebex.uban.R;

import java.util.List;

public class AddOpenAccountResultFragment extends Fragment {
    /**
     * Set only when the attaching context implements the contract; otherwise it stays null,
     * accounts is not filled from it, and the empty state is shown.
     */
    private OpenAccountListContract host;

    private OpenAccountAdapter adapter;
    private CommonEmptyView emptyView;
    private ListView listView;
    private View titleView;
    private View dividerView;

    List<OpenAccountVo> accounts;

    public static AddOpenAccountResultFragment newInstance() {
        AddOpenAccountResultFragment f = new AddOpenAccountResultFragment();
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OpenAccountListContract) {
            host = (OpenAccountListContract) context;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_searchresult, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        emptyView = (CommonEmptyView) view.findViewById(R.id.no_record_emptyview);
        emptyView.setTipsIcon(R.string.icon_font_sousuo);
        emptyView.setTipsTitle(R.string.searchopenaccountempty);
        emptyView.setTipsDesc(R.string.openaccountempty);
        listView = (ListView) view.findViewById(R.id.as_list);
        titleView = view.findViewById(R.id.title);
        dividerView = view.findViewById(R.id.divider);

        // loadAccounts is called only from here, so results are read once per view creation; later
        // changes on the host appear only when the view is rebuilt.
        loadAccounts();
    }

    private void loadAccounts() {
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
        if (null != host) {
            accounts = host.getSearchResults();
        }
        // A null list and an empty list both take the empty branch.
        if (null == accounts || accounts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // Registering the empty view also lets the ListView switch it on by itself whenever
            // its adapter is empty.
            listView.setEmptyView(emptyView);
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter = new OpenAccountAdapter(getActivity(), accounts, host.getKeyword());
            listView.setAdapter(adapter);
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
