/*
 * Shows the user's saved cards in a list that can be searched and picked from. Creation reads a
 * search action and a single-select flag from the arguments. View creation finds the views and
 * starts the database query, whose RolodexListCallback fills the list and adapters. search either
 * restores the full list for the current list-type preference or runs an in-memory search whose
 * SearchResultCallback feeds showSearchResult, which drops results for a keyword that is no longer
 * current.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexCardAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.belrebex.qoffice.biz.rolodex.model.RolodexLetterAdapter;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.widget.letter.LetterView;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.List;

public class RolodexSelectFragment extends BaseFragment {


    /**
     * The search action travels in the Bundle as a Serializable; singleSelect becomes true only
     * when selectType equals SINGLE_TYPE, and any other value leaves it false.
     */
    public static RolodexSelectFragment newInstance(SearchAction searchAction, int selectType) {
        RolodexSelectFragment fragment = new RolodexSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(SEARCH_ACTION_KEY, searchAction);
        bundle.putBoolean(SEARCH_SINGLE_KEY, selectType == SINGLE_TYPE);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static final String SEARCH_ACTION_KEY = "rolodex_search_action";
    public static final String SEARCH_SINGLE_KEY = "rolodex_search_single";
    public static int SINGLE_TYPE = 1;

    PinnedHeaderListView listView;
    SearchAction searchAction;

    LetterView letterView;

    /**
     * Letter-to-position index for the pinned list; rebuilt whenever the full list is shown again.
     */
    RolodexLetterAdapter sectionIndexer;

    TextView selectText;

    /**
     * Full list from the last database load; search filters it and an empty keyword restores it.
     */
    List<RolodexInfo> rolodexList;

    RolodexListAdapter pinnedAdapter;
    RolodexCardAdapter basicAdapter;

    boolean singleSelect = false;

    private DbRolodexManager rolodexManager;

    private View noResultView;
    private TextView noResultText;
    private View noRecordView;
    /**
     * Latest keyword passed to search; showSearchResult compares against it to drop late results.
     */
    private String searchKeyword = "";

    /**
     * Expects the adapter for the current list type to exist, so the list must have loaded first.
     * Setting searchKeyword before branching makes a cleared keyword discard any search still
     * running.
     */
    public void search(String keyword) {
        searchKeyword = keyword;

        if (TextUtils.isEmpty(keyword)) {
            noResultView.setVisibility(View.GONE);
            // 0: plain list, 1: letter-indexed list
            int type = AppPrefs.getInstance().getInt("Rolodex_list_type");
            switch (type) {
                case 0:
                    letterView.setVisibility(View.GONE);
                    basicAdapter.setItems(rolodexList);
                    listView.setEmptyView(noRecordView);
                    break;
                case 1:
                    pinnedAdapter.updateData(rolodexList);
                    // The index is rebuilt from the full list and the letter bar re-wired, since
                    // showing search results hides the letter bar.
                    sectionIndexer = new RolodexLetterAdapter(rolodexList);
                    letterView.setVisibility(View.VISIBLE);
                    letterView.setLetterIndex(sectionIndexer);
                    letterView.attachListView(listView, null);
                    letterView.setOnTouchingLetterChangedListener(new LetterSelectListener(this));
                    letterView.setOnTouchingLetterFinishListener(new LetterFinishListener(this));
                    listView.setEmptyView(noRecordView);
                    break;
            }
        } else {
            searchFromMemory(keyword);
        }
    }

    /**
     * Only redraws the adapter of the current list type; the null checks allow calls before the
     * first load.
     */
    public void refreshAdapter() {
        int type = AppPrefs.getInstance().getInt("Rolodex_list_type");
        switch (type) {
            case 0:
                if (basicAdapter != null) {
                    basicAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (pinnedAdapter != null) {
                    pinnedAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 搜索本地名片
     */
    private void searchFromMemory(final String keyword) {

        // The callback carries the keyword so its results can be checked against the current one.
        ServiceManager.getInstance().getRolodexSearchManager().searchAllRoldexFromMemory(keyword, rolodexList, new SearchResultCallback(this, getActivity(), keyword));
    }

    void showSearchResult(List rolodexList, String keyword) {
        // For example, typing "ab" then "abc" drops results for "ab" that arrive after "abc" was
        // set.
        if (TextUtils.isEmpty(keyword) || !keyword.equals(searchKeyword)) {
            // 输入变化，不应该显示结果
            return;
        }

        if (rolodexList == null || rolodexList.size() == 0) {
            if (listView.getEmptyView() != null) {
                listView.getEmptyView().setVisibility(View.INVISIBLE); // 不显示暂无名片
            }
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            int highlightColor = getResources().getColor(R.color.highlight_text);
            SpannableString nameSpan = new SpannableString(getString(R.string.no_result_hint, keyword));
            // Colours from index 4 to 4 plus the keyword length, so the keyword must start at
            // index 4 of the formatted hint; keyword "li" colours indices 4 and 5.
            nameSpan.setSpan(new ForegroundColorSpan(highlightColor), 4, keyword.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultText.setText(nameSpan);
        } else {
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);

            // Filtered results are shown without the letter bar in both list types, because the
            // section index still describes the full list.
            int type = AppPrefs.getInstance().getInt("Rolodex_list_type");
            switch (type) {
                case 0:
                    letterView.setVisibility(View.GONE);
                    basicAdapter.setItemsWithKeyword(rolodexList, keyword);
                    break;
                case 1:
                    pinnedAdapter.updateDataWithKeyword(rolodexList, keyword);
                    letterView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchAction = (SearchAction) getArguments().get(SEARCH_ACTION_KEY);
            singleSelect = getArguments().getBoolean(SEARCH_SINGLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_rolodex_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * The database query's result is handled by RolodexListCallback, which sets the adapter and
     * letter bar on the views found below.
     */
    public void initViews(View root) {
        rolodexManager = DatabaseManager.getInstance().getDbRolodexManager();
        rolodexManager.queryRolodexList(new RolodexListCallback(this));

        listView = (PinnedHeaderListView) root.findViewById(R.id.card_list);
        noRecordView = root.findViewById(R.id.no_record_emptyview);
        noResultView = root.findViewById(R.id.no_result_view);
        noResultText = (TextView) root.findViewById(R.id.tv_no_result);
        listView.setEmptyView(noRecordView);

        selectText = (TextView) root.findViewById(R.id.selecttext);
        selectText.setVisibility(View.GONE);
        letterView = (LetterView) root.findViewById(R.id.citys_bladeview);
    }

    /**
     * Serializable so it can be put into the fragment arguments; it is handed to both adapters.
     */
    public interface SearchAction extends Serializable {

        public boolean matches(String text);

        public void onClick(Object param, String keyword);

    }

}
