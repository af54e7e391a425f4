/*
 * Shows a clickable search bar that displays the current keyword. Tapping anywhere on the root
 * view asks the host to start a search and logs an analytics event. One shared instance is handed
 * out by getInstance, and the host is captured in onAttach through OpenAccountListContract.
 * setKeyword may be called from outside at any time; it does nothing until the view exists, and an
 * empty keyword falls back to the host's keyword.
 */
package com.belrebex.qoffice.biz.openaccount.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.openaccount.contract.OpenAccountListContract;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class AddOpenAccountSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created on the first getInstance call and returned unchanged by every later call, so all
     * callers share one fragment.
     */
    private static AddOpenAccountSearchFragment instance = null;
    private OpenAccountListContract host;
    private View rootView;
    private TextView keywordView;

    public static AddOpenAccountSearchFragment getInstance() {
        if (null == instance) {
            instance = new AddOpenAccountSearchFragment();
        }
        return instance;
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
        rootView = inflater.inflate(R.layout.fragment_search, null);
        rootView.setOnClickListener(this);
        bindViews(rootView);
        // An empty string makes setKeyword fall back to the host's keyword, so a freshly built
        // view shows the current search term.
        setKeyword("");
        return rootView;
    }

    private void bindViews(View view) {
        keywordView = (TextView) view.findViewById(R.id.ad_key);
    }

    public void setKeyword(String keyword) {
        // Before onCreateView has run, keywordView is null and the call is ignored without storing
        // the keyword.
        if (null != keywordView) {
            if (StringUtils.isEmpty(keyword) && null != host) {
                keyword = host.getKeyword();
            }
            keywordView.setText(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != host) {
            host.search();
            MobclickAgent.onEvent(getActivity(), "serviceaccount_search_searchblock_click");
        }
    }
}
